// Stand-in for the pay SDK's entry point (com.m.ms.api.pay.GPay): hands out the one GPayAPI.
package com.m.ms.api.pay;

public class GPay {
    private static final GPayAPI api = new GPayAPI();

    public static GPayAPI getAPI() {
        return api;
    }
}
