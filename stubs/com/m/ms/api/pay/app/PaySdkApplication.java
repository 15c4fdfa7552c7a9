// Stand-in for the pay SDK's base Application (com.m.ms.api.pay.app.PaySdkApplication): a plain
// Application, since the stand-in SDK needs no set-up.
package com.m.ms.api.pay.app;

import android.app.Application;

public class PaySdkApplication extends Application {
}
