package com.example.util;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a request to Constant.API_URL in the background, as MainActivity does: strings[0] is the
 * method_name, strings[1] a video_id if given. onPostExecute gets the answer's MY_TUBE_APP array,
 * or null when the answer is empty.
 */
public abstract class ApiTask extends AsyncTask<String, Void, JSONArray> {

    @Override
    protected JSONArray doInBackground(String... strings) {
        JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new API());
        jsObj.addProperty("method_name", strings[0]);
        // Only a second string adds video_id; get_single_video passes the id there.
        if (strings.length > 1) {
            jsObj.addProperty("video_id", strings[1]);
        }
        String result = JsonUtils.getJSONString(Constant.API_URL, API.toBase64(jsObj.toString()));
        try {
            // Some answers give null: an empty body "" and text that isn't JSON throw
            // JSONException, as does an answer without MY_TUBE_APP such as "{}".
            return result == null ? null : new JSONObject(result).getJSONArray("MY_TUBE_APP");
        } catch (JSONException e) {
            return null;
        }
    }
}
