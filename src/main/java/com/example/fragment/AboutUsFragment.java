/*
 * Returns a TextView at once showing the app name, then a background get_app_details request fills
 * in the rest. Its callback runs on the main thread and appends the developer from the answer's
 * first item, passing it through an ItemAbout; a failed or empty answer leaves only the name.
 */
package com.example.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.item.ItemAbout;
import com.example.mytube.R;
import com.example.util.ApiTask;

import org.json.JSONArray;

/**
 * About tab: the app's name and, from get_app_details, who developed it.
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView textView = new TextView(getActivity());
        textView.setText(R.string.app_name);
        new ApiTask() {
            @Override
            protected void onPostExecute(JSONArray items) {
                // isAdded guards getString, which needs an attached activity, so a tab left before
                // the answer came doesn't throw; null means the request or its parsing failed.
                if (isAdded() && items != null && items.length() > 0) {
                    ItemAbout itemAbout = new ItemAbout();
                    itemAbout.setappDevelpoby(items.optJSONObject(0).optString("app_developed_by"));
                    // The developer fills the placeholder of developed_by on a new line, so the
                    // text becomes the app name, a line break, then that sentence.
                    textView.append("\n" + getString(R.string.developed_by, itemAbout.getappDevelpoby()));
                }
            }
        }.execute("get_app_details");
        return textView;
    }
}
