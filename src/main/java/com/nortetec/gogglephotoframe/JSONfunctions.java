/*
 * Fetches a URL synchronously and parses its body into a JSONObject. The call blocks on network
 * I/O, so it belongs off the main thread.
 */
package com.nortetec.gogglephotoframe;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JSONfunctions {

    /**
     * GETs the URL and parses the body as a JSON object. A failed download or parse is logged and
     * gives an empty object, so the caller's lookups fail with a JSONException.
     */
    public static JSONObject getJSONfromURL(String url) {
        JSONObject json = new JSONObject();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop. Until then the body
            // is appended in chunks of up to 8 KB.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8, whatever charset the response declares.
            json = new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("log_tag", "Error getting JSON from " + url + ": " + e);
        }
        return json;
    }
}
