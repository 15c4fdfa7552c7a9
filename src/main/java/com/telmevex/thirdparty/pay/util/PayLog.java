/*
 * Sends every billing message to Android's log at warning level under the given tag.
 */
package com.telmevex.thirdparty.pay.util;

import android.util.Log;

/**
 * 计费日志
 */
public class PayLog
{
    public static void log(String tag, String msg)
    {
        Log.w(tag, msg);
    }
}
