/*
 * Fullscreen, screen-on splash that shows the logo for one second, then closes itself and starts
 * the target activity with "fromLauncher" set to true.
 */
package com.telmevex.car.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.pokegame.moto.R;
import com.telmevex.car.games.AdManager;

public class SplashActivity extends Activity {
  /**
   * Subclasses override this to choose the screen opened after the splash.
   */
  protected Class getTargetActivity() {
    return MainActivity.class;
  }

  @Override
  public void onBackPressed() {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AdManager.init(this);

    // Window features must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(R.layout.logo);

    getWindow().getDecorView().postDelayed(new Runnable() {
      @Override
      public void run() {
        // The splash finishes before the next screen is started, so it is not left in the back
        // stack.
        finish();
        final Intent intent = new Intent(getApplicationContext(), getTargetActivity());
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromLauncher", true);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    }, 1000L);
  }

}
