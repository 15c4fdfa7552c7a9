/*
 * Reads the channel name from a properties asset once and caches it in a static field for later
 * calls.
 */
package com.mb.mp.api.util.analytics;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class AssetChannel {
    private static String cachedChannel;

    public static String getChannel(Context context) {
        if (cachedChannel == null) {
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open("IACF");
                Properties properties = new Properties();
                properties.load(inputStream);
                cachedChannel = properties.getProperty("channel");
                inputStream.close();
            } catch (Exception e) {
                // Any read failure caches an empty string so the asset is not opened again; a file
                // that loads but has no channel key leaves null, and the next call reads it again.
                cachedChannel = "";//设置一个空字符串，防止每次都去读
                try {
                    if (inputStream != null) inputStream.close();
                } catch (Exception ignore) {
                }
            }
        }
        if (cachedChannel == null || cachedChannel.trim().equals("")) {
            Log.e("@@@@@", "channel == null");
        }
        return cachedChannel;
    }

}
