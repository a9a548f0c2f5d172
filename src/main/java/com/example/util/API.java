package com.example.util;

import android.util.Base64;

/**
 * A request to the server: Gson turns a new API into JSON, the caller adds method_name and its
 * parameters, and toBase64 gives the body that JsonUtils.getJSONString posts.
 */
public class API {

    public static String toBase64(String json) {
        // NO_WRAP keeps the encoded body on one line, with no line breaks inserted.
        return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }
}
