/*
 * Builds the Profile tab as one TextView whose text comes from MyApplication's saved login state,
 * read once when the view is created.
 */
package com.example.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mytube.MyApplication;
import com.example.mytube.R;

/**
 * Profile tab: the saved user name and email when logged in.
 */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication myApplication = MyApplication.getInstance();
        TextView textView = new TextView(getActivity());
        // A login saved while the tab is open shows only once the view is built again; when logged
        // in, name and email go on separate lines.
        textView.setText(myApplication.getIsLogin()
                ? myApplication.getUserName() + "\n" + myApplication.getUserEmail()
                : getString(R.string.not_login));
        return textView;
    }
}
