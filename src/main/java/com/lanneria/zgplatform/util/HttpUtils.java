/*
 * Fetches an image with HttpURLConnection and decodes it straight from the response stream into a
 * Bitmap.
 */
package com.lanneria.zgplatform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * Blocking download and decode; must not run on the main thread. Null on failure.
     */
    public static Bitmap getBitmapFromUrl(String url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null for bytes it cannot decode, so a response that is not an
            // image also gives a null result.
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (OutOfMemoryError | IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
