/*
 * Reports pages and events to Umeng's MobclickAgent when a static enabled state allows it.
 * isEnabled settles that state on its first call from manifest meta-data and the channel
 * AnalyticsConfig already holds, caching -1 (unknown), 0 (off) or 1 (on) so later calls skip the
 * lookup. When enabled, getInstance sets the channel, turns on encryption and resumes the agent.
 * Each tracking call resumes the agent again before it reports, and trackPage pairs with endPage.
 * Agent errors are caught and dropped.
 */
package com.mb.mp.api.util.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengTracker {
    private static UmengTracker instance = null;
    /**
     * optional
     */
    protected static String channelOverride = null;
    private static Context context;
    /**
     * -1 means not yet decided; once isEnabled stores 0 or 1, it does not recompute the value.
     */
    private static int enabledState = -1;//起始状态，未赋值

    private UmengTracker(Context applicationContext) {
    }

    protected static UmengTracker getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new UmengTracker(applicationContext);
            context = applicationContext;
            try {
                // This runs after context is assigned, which isEnabled needs for its package
                // meta-data lookup on the first call.
                if (isEnabled()) {
                    AnalyticsConfig.setChannel(resolveChannel());
                    AnalyticsConfig.enableEncrypt(true);

                    MobclickAgent.onResume(context);
                }
            } catch (Exception ignore) {

            } catch (Throwable ignore) {

            }
        }
        return instance;
    }

    /**
     * A non-blank channelOverride wins; otherwise the cached asset channel is used, and that may
     * be null or empty.
     */
    private static String resolveChannel() {
        if (channelOverride == null || channelOverride.trim().equals("")) {
            return AssetChannel.getChannel(context);
        } else {
            return channelOverride;
        }
    }

    private static boolean isEnabled() {
        String key = null, channel = null;
        ApplicationInfo ai;
        if (-1 == enabledState) {
            try {
                //                获取Meta原始数据
                String pkName = context.getPackageName();
                ai = context.getPackageManager().getApplicationInfo(pkName, PackageManager.GET_META_DATA);
                Object channelObj;
                channelObj = ai.metaData.get("UMENG_CHANNEL");
                if (channelObj != null) {
                    channel = channelObj.toString();
                }
                Object keyObj;
                keyObj = ai.metaData.get("UMENG_APPKEY");
                if (keyObj != null) {
                    key = keyObj.toString();
                }
//                只有没有指定渠道才允许用配置的值
                String originChannel = AnalyticsConfig.getChannel(context);
                // Tracking is off when Umeng already holds a non-blank channel that differs from
                // the resolved one, for example "a" stored and "b" resolved; equal or blank values
                // go on to the key check.
                if (originChannel != null && !originChannel.trim().equals("") && !originChannel.equals(resolveChannel())) {
                    enabledState = 0;
                } else if (channel == null || channel.trim().equals("")
                        || key == null || key.trim().length() <= 9) {
                    // Also off when the UMENG_CHANNEL meta-data is blank or the trimmed
                    // UMENG_APPKEY has nine or fewer characters.
                    enabledState = 0;
                } else {
                    enabledState = 1;
                }
            } catch (Exception e) {
                // Any failure, such as a missing meta-data bundle, leaves tracking off, because
                // the state is not recomputed.
                enabledState = 0;
            } catch (Throwable e) {
                enabledState = 0;
            }
        }
        if (1 == enabledState) {
            return true;
        } else {
            return false;
        }
    }

    protected void trackPage(String pageName) {
        if (isEnabled()) {
            try {
                MobclickAgent.onResume(context);
                MobclickAgent.onPageStart(pageName);
            } catch (Exception ignore) {

            } catch (Throwable ignore) {

            }
        }
    }

    protected void endPage(String pageName) {
        if (isEnabled()) {
            try {
                MobclickAgent.onPageEnd(pageName);
            } catch (Exception ignore) {

            } catch (Throwable ignore) {

            }
        }
    }

    /**
     * @param functionName 超过255个字符会被截断。
     */
    protected void trackEvent(String category, String functionName) {
        if (isEnabled()) {
            try {
                MobclickAgent.onResume(context);
                if (functionName != null && functionName.length() > 255) {
                    functionName = functionName.substring(0, 255);
                }
                MobclickAgent.onEvent(context, category, functionName);
            } catch (Exception ignore) {

            } catch (Throwable ignore) {

            }
        }
    }

    /**
     * @param title 超过127个字符会被截断。
     * @param value 超过255个字符会被截断。
     */
    protected void trackEventWithParam(String category, String title, String value) {
        if (isEnabled()) {
            try {
                MobclickAgent.onResume(context);
                if (title != null && title.length() > 127) {
                    title = title.substring(0, 127);
                }
                if (value != null && value.length() > 255) {
                    value = value.substring(0, 255);
                }
                Map<String, String> totalMap = new HashMap<String, String>();
                // The title becomes the single key with the value as its entry, so a 300-character
                // value reaches Umeng as its first 255 characters.
                totalMap.put(title, value);
                MobclickAgent.onEvent(context, category, totalMap);
            } catch (Exception ignore) {

            } catch (Throwable ignore) {

            }
        }
    }
}
