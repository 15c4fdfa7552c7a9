/*
 * Application class whose startup only defers to PaySdkApplication's onCreate.
 */
package com.telmevex.car.main;

import com.m.ms.api.pay.app.PaySdkApplication;

public class PokeApplication extends PaySdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
