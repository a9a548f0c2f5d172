/*
 * Lists the titles from the get_latest_video answer in a simple ListFragment and keeps the
 * matching ids in a parallel list, so a tapped position maps back to its video id.
 */
package com.example.mytube;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.util.ApiTask;
import com.example.util.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Home tab: the server's latest videos; a tap opens the video's details.
 */
public class MainActivityHome extends ListFragment {

    /**
     * Filled in the same loop as the adapter's titles, so index i in one matches index i in the
     * other; null until the answer arrives.
     */
    private ArrayList<String> mIds;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.no_data));
        new ApiTask() {
            @Override
            protected void onPostExecute(JSONArray items) {
                // A fragment replaced before the answer came has no activity left to show it.
                if (!isAdded()) {
                    return;
                }
                ArrayList<String> titles = new ArrayList<>();
                mIds = new ArrayList<>();
                // A null answer skips the loop and sets an empty adapter, so the list shows the
                // no-data empty text.
                for (int i = 0; items != null && i < items.length(); i++) {
                    JSONObject objJson = items.optJSONObject(i);
                    // optString gives an empty string for a missing key, so an item without id or
                    // title still gets a row and keeps the two lists aligned.
                    mIds.add(objJson.optString("id"));
                    titles.add(objJson.optString("video_title"));
                }
                setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
            }
        }.execute("get_latest_video");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The id is also kept in the static Constant.HOME_VIDEO_IDD until the next tap; tapping
        // position 1 with ids "1","2" stores and sends "2".
        Constant.HOME_VIDEO_IDD = mIds.get(position);
        Intent intent = new Intent(getActivity(), ActivityVideoDetails.class);
        intent.putExtra("Id", Constant.HOME_VIDEO_IDD);
        startActivity(intent);
    }
}
