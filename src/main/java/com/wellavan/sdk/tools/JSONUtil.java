/*
 * Puts a key and value into a JSONObject; a JSONException is logged together with the key and is
 * not rethrown.
 */
package com.wellavan.sdk.tools;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    public static void add(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            Logger.Log("JSONUtil add failed key is " + key + " " + e.getMessage());
        }
    }
}
