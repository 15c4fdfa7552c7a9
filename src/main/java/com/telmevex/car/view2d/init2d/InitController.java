/*
 * On any received broadcast, logs and reloads GameConfig using the receiving context.
 */
package com.telmevex.car.view2d.init2d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmevex.woo3d.util.Logger;

public class InitController extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("reload!");
        GameConfig.reload(context);
    }
}
