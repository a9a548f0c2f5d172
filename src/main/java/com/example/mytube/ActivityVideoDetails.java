/*
 * Builds its views in code, labels the favourite button from saved state at once, then fetches the
 * video in the background and fills the texts when the answer arrives. The button only toggles
 * once the load succeeds, because its listener is attached in that callback. Favourites sit in the
 * favorite preferences keyed by video id, with the shown title as the value.
 */
package com.example.mytube;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.ApiTask;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The video named by extra "Id", loaded with get_single_video, and a button that saves it as a
 * favourite on the device (id to title, read by FavoriteFragment) or removes it.
 */
public class ActivityVideoDetails extends AppCompatActivity {

    String Id;
    boolean isNotification;
    TextView txtTitle, txtDescription;
    Button btnFavorite;
    SharedPreferences favorites;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Id = getIntent().getStringExtra("Id");
        // Defaults to false, so only callers that set this extra get the extra step on back.
        isNotification = getIntent().getBooleanExtra("isNotification", false);
        favorites = getSharedPreferences("favorite", MODE_PRIVATE);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        txtTitle = new TextView(this);
        txtDescription = new TextView(this);
        btnFavorite = new Button(this);
        layout.addView(txtTitle);
        layout.addView(txtDescription);
        layout.addView(btnFavorite);
        setContentView(layout);
        // Runs before the request so the button shows the saved state while loading; it needs
        // btnFavorite and favorites assigned above.
        showFavorite();

        new ApiTask() {
            @Override
            protected void onPostExecute(JSONArray items) {
                // A null list (failed or unparsable request) and an empty one both give null here,
                // because optJSONObject returns null for an index out of range. For example, an id
                // the server doesn't know gives an empty array and so the no-data toast, and the
                // button is left without a click listener.
                JSONObject video = items == null ? null : items.optJSONObject(0);
                if (video == null) {
                    Toast.makeText(ActivityVideoDetails.this, getString(R.string.no_data), Toast.LENGTH_LONG).show();
                    return;
                }
                txtTitle.setText(video.optString("video_title"));
                txtDescription.setText(video.optString("video_description"));
                // The listener is attached only after a successful load, so the title saved with a
                // favourite is the loaded one, not an empty text.
                btnFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (favorites.contains(Id)) {
                            // apply writes to disk later but updates the in-memory preferences at
                            // once, so the showFavorite call below already sees the change.
                            favorites.edit().remove(Id).apply();
                        } else {
                            favorites.edit().putString(Id, txtTitle.getText().toString()).apply();
                        }
                        showFavorite();
                    }
                });
            }
        }.execute("get_single_video", Id);
    }

    private void showFavorite() {
        btnFavorite.setText(favorites.contains(Id) ? R.string.remove_favorite : R.string.add_favorite);
    }

    /**
     * Opened from a notification the app may have no screen behind this one, so back opens
     * MainActivity first.
     */
    @Override
    public void onBackPressed() {
        // The start comes before super.onBackPressed, which finishes this activity.
        if (isNotification) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
