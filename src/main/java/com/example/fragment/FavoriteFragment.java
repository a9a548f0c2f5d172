package com.example.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.mytube.ActivityVideoDetails;
import com.example.mytube.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Favorite tab: the videos that ActivityVideoDetails saved as favourite (id to title in the
 * "favorite" preferences); a tap opens the video's details.
 */
public class FavoriteFragment extends ListFragment {

    /**
     * Filled in onResume; every list row has a matching entry, so a tap always finds an id.
     */
    private ArrayList<String> mIds;

    // Read on each resume, so a favourite changed on the details screen shows on return.
    @Override
    public void onResume() {
        super.onResume();
        setEmptyText(getString(R.string.no_favorite));
        // With no saved favourites the map is empty, the list stays empty and the no_favorite text
        // shows.
        Map<String, ?> favorites = getActivity().getSharedPreferences("favorite", Context.MODE_PRIVATE).getAll();
        // The ids and the adapter's titles both come from this one map, and a tap relies on their
        // positions lining up.
        mIds = new ArrayList<>(favorites.keySet());
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>(favorites.values())));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), ActivityVideoDetails.class);
        intent.putExtra("Id", mIds.get(position));
        startActivity(intent);
    }
}
