/*
 * Builds the Setting tab as a single SwitchCompat returned as the whole view: its starting state
 * is read from MyApplication, and each toggle is written back there and passed on to OneSignal.
 */
package com.example.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.example.mytube.MyApplication;
import com.example.mytube.R;
import com.onesignal.OneSignal;

/**
 * Setting tab: the notifications switch, saved in MyApplication and passed on to OneSignal.
 */
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MyApplication myApplication = MyApplication.getInstance();
        SwitchCompat switchNotification = new SwitchCompat(getActivity());
        switchNotification.setText(R.string.notification);
        // The state is set before the listener is attached, so showing the saved value neither
        // saves it again nor calls OneSignal.
        switchNotification.setChecked(myApplication.getNotification());
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myApplication.saveIsNotification(isChecked);
                // The push subscription is turned on or off to match the switch, so the saved flag
                // and OneSignal move together.
                OneSignal.setSubscription(isChecked);
            }
        });
        return switchNotification;
    }
}
