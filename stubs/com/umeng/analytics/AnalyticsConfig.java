// Stand-in for Umeng analytics (com.umeng.analytics.AnalyticsConfig): keeps the channel and the
// encryption switch it is given.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {
    private static String channel;
    public static boolean encrypt;

    public static void setChannel(String name) {
        channel = name;
    }

    public static String getChannel(Context context) {
        // The context is ignored, whereas Umeng can also read the channel from the manifest.
        return channel;
    }

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }
}
