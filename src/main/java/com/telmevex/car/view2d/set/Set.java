/*
 * Runs the settings screen: three on/off toggles (music, gravity, vibration) and a strip of tabs
 * that switches between set, about, help and exchange panels. Each toggle is a pair of views where
 * exactly one is visible; tapping the visible one calls the opposite enable or disable method.
 * That method swaps the visibility, writes the new value into the shared GameDataManager singleton
 * and persists it at once with GameConfig.save. onCreate must set the content view before the init
 * and bind methods run, since they all look up their views with findViewById.
 */
package com.telmevex.car.view2d.set;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.pokegame.moto.R;
import com.telmevex.car.exchange.ExchangeDialog;
import com.telmevex.car.games.AdManager;
import com.telmevex.car.main.ActivityLifecycle;
import com.telmevex.car.main.BaseGameActivity;
import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.woo3d.media.Engine3D;
import com.telmevex.woo3d.sound.SoundManager;

public class Set extends BaseGameActivity{

    private View musicOpenView;
    private View musicOpenEndView;
    private View gravityOnView;
    private View gravityOffView;
    private View vibrationOnView;
    private View vibrationOffView;
    private View setButton;
    private View setPanel;
    private View aboutButton;
    private View aboutPanel;
    private View helpButton;
    private View helpPanel;
    private View exchangeButton;
    private View exchangePanel;
    /**
     * Created lazily on the first exchange call and then reused, so repeated taps show the same
     * dialog instance.
     */
    private ExchangeDialog exchangeDialog = null;

    /**
     * Must run after setContentView, or findViewById returns null and setOnClickListener throws.
     */
    private void bindSetButton(){
        setButton = findViewById(R.id.set_set);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetTab();
            }
        });
    }
    
    private void bindAboutButton(){
        aboutButton = findViewById(R.id.set_about);
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutTab();
            }
        });
    }
    private void bindHelpButton(){
    	helpButton = findViewById(R.id.set_help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpTab();
            }
        });
    }

    /**
     * Shows the "on" view and hides the "end" view, stores 1 in stage, and saves. initGravity
     * treats any stage value other than 1 as off.
     */
    final void enableGravity(){
        gravityOnView.setVisibility(View.VISIBLE);
        gravityOffView.setVisibility(View.INVISIBLE);
        GameDataManager.getInstance().stage = 1;
        GameConfig.save(getApplicationContext());
    }
    /**
     * Mirror of enableGravity: it stores 0 and saves immediately.
     */
    final void disableGravity(){
        gravityOnView.setVisibility(View.INVISIBLE);
        gravityOffView.setVisibility(View.VISIBLE);
        GameDataManager.getInstance().stage = 0;
        GameConfig.save(getApplicationContext());
    }
    /**
     * The vibration setting is kept in GameDataManager's musicOn field, so this and initVibration
     * read and write musicOn, not soundOn.
     */
    final void disableVibration(){
        vibrationOnView.setVisibility(View.INVISIBLE);
        vibrationOffView.setVisibility(View.VISIBLE);
        GameDataManager.getInstance().musicOn = false;
        GameConfig.save(getApplicationContext());
    }
    final void enableVibration(){
        vibrationOnView.setVisibility(View.VISIBLE);
        vibrationOffView.setVisibility(View.INVISIBLE);
        // post queues the vibration on the UI thread's message queue, so it runs after the current
        // click handler returns; the buzz lasts 500 ms.
        getWindow().getDecorView().post(new Runnable() {
            public void run() {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(500);
            }
        });
        //需要啟用振動
        GameDataManager.getInstance().musicOn = true;
        GameConfig.save(getApplicationContext());
    }
    /**
     * Same view and flag changes as enableVibration, without the posted vibration.
     */
    private void showVibrationOn(){
    	vibrationOnView.setVisibility(View.VISIBLE);
        vibrationOffView.setVisibility(View.INVISIBLE);
        GameDataManager.getInstance().musicOn = true;
        GameConfig.save(getApplicationContext());
    }
    /**
     * Stops SoundManager music, then pauses and stops Engine3D, before clearing soundOn and
     * saving.
     */
    final void disableMusic(){
        musicOpenView.setVisibility(View.INVISIBLE);
        musicOpenEndView.setVisibility(View.VISIBLE);
        SoundManager.getInstance().stopMusic();
        Engine3D.getInstance().pause();
        Engine3D.getInstance().stop();
        GameDataManager.getInstance().soundOn = false;
        GameConfig.save(getApplicationContext());

    }
    /**
     * Undoes disableMusic: it restarts SoundManager music, resumes Engine3D and also asks
     * ActivityLifecycle to play the 2D game music.
     */
    final void enableMusic(){
        musicOpenView.setVisibility(View.VISIBLE);
        musicOpenEndView.setVisibility(View.INVISIBLE);
        SoundManager.getInstance().playMusic();
        Engine3D.getInstance().resume();
        ActivityLifecycle.playGame2dMusic();
        GameDataManager.getInstance().soundOn = true;
        GameConfig.save(getApplicationContext());
    }
 
    /**
     * Startup goes through enableGravity or disableGravity, so the stored value is normalised and
     * saved on every open. For example, a stored stage of 2 takes the else branch and is saved
     * back as 0.
     */
    private void initGravity(){
        gravityOnView = findViewById(R.id.set_open_2);
        gravityOffView = findViewById(R.id.set_open_2_end);
        if(GameDataManager.getInstance().stage == 1){
            enableGravity();
        } else{
            disableGravity();
        }
        // An INVISIBLE view receives no touches, so a tap always lands on whichever view of the
        // pair is showing and flips the setting.
        gravityOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableGravity();
            }
        });
        gravityOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableGravity();
            }
        });
    }
    private void initVibration(){
        vibrationOnView = findViewById(R.id.set_open_3);
        vibrationOffView = findViewById(R.id.set_open_3_end);

        // On startup this uses showVibrationOn rather than enableVibration, so opening the screen with
        // the setting already on does not make the device vibrate. Only a tap vibrates.
        if(GameDataManager.getInstance().musicOn){
            showVibrationOn();
        } else{
            disableVibration();
        }
        vibrationOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableVibration();
            }
        });
        vibrationOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableVibration();
            }
        });
    }
    
    /**
     * Unlike initVibration, startup here calls enableMusic when soundOn is true, so opening the
     * screen starts music and resumes Engine3D. With soundOn false it stops them.
     */
    private void initMusic(){
        musicOpenView = findViewById(R.id.set_open_1);
        musicOpenEndView = findViewById(R.id.set_open_1_end);
        if(GameDataManager.getInstance().soundOn){
            enableMusic();
        } else{
            disableMusic();
        }
        musicOpenEndView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableMusic();
            }
        });
        musicOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableMusic();
            }
        });
    }


    /**
     * All eight tab views are looked up again on each call; the exchange button and the four
     * panels are assigned only in these show methods. The selected tab gets its "_down"
     * background, and the other three get their normal ones.
     */
    public void showSetTab() {
        setButton = findViewById(R.id.set_set);
        setPanel = findViewById(R.id.set_set_ui1);
        aboutButton = findViewById(R.id.set_about);
        aboutPanel = findViewById(R.id.set_about_ui2);
        helpButton = findViewById(R.id.set_help);
        helpPanel = findViewById(R.id.set_help_ui3);
        exchangeButton = findViewById(R.id.set_exchange);
        exchangePanel = findViewById(R.id.set_exchange_ui4);
        
        setButton.setBackgroundResource(R.drawable.set_top_set_down);
        aboutButton.setBackgroundResource(R.drawable.set_top_about);
        helpButton.setBackgroundResource(R.drawable.set_top_help);
        exchangeButton.setBackgroundResource(R.drawable.set_top_exchange);
        
        setPanel.setVisibility(View.VISIBLE);
        aboutPanel.setVisibility(View.INVISIBLE);
        helpPanel.setVisibility(View.INVISIBLE);
        exchangePanel.setVisibility(View.INVISIBLE);
        
    }
    
    
    
    
	/**
	 * Besides switching panels, this fills in the version and name labels on each visit.
	 */
	public void showAboutTab() {
		setButton = findViewById(R.id.set_set);
		setPanel = findViewById(R.id.set_set_ui1);
		aboutButton = findViewById(R.id.set_about);
		aboutPanel = findViewById(R.id.set_about_ui2);
		helpButton = findViewById(R.id.set_help);
        helpPanel = findViewById(R.id.set_help_ui3);
        exchangeButton = findViewById(R.id.set_exchange);
        exchangePanel = findViewById(R.id.set_exchange_ui4);
        
		setButton.setBackgroundResource(R.drawable.set_top_set);
		aboutButton.setBackgroundResource(R.drawable.set_top_about_down);
		helpButton.setBackgroundResource(R.drawable.set_top_help);
        exchangeButton.setBackgroundResource(R.drawable.set_top_exchange);
		
		aboutPanel.setVisibility(View.VISIBLE);
		setPanel.setVisibility(View.INVISIBLE);
		helpPanel.setVisibility(View.INVISIBLE);
        exchangePanel.setVisibility(View.INVISIBLE);

        
        // If the package lookup throws NameNotFoundException, packageInfo stays null and the
        // version label keeps its layout text.
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            String version = packageInfo.versionName;
            TextView2 v = findViewById(R.id.version);
            // For example, a versionName of "1.2" shows "Version :1.2".
            v.setText("Version :" + version);
        }
		TextView2 name = findViewById(R.id.name);
		name.setText("Name :"+this.getResources().getString(R.string.app_name));

		// This replaces the listener set by bindAboutButton with one that has the same effect,
		// calling this method again.
		aboutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAboutTab();
			}
		});
	}
    
    
    
    /**
     * Sets inSubActivity before finishing so that code elsewhere can react to the user leaving
     * this screen. The view argument is unused, so null is allowed.
     */
    public void back(View v){
    	GameConfig.inSubActivity = true;
    	finish();
    }



    /**
     * The system back key goes through back(null), so it sets the same flag as the on-screen back
     * view before finishing.
     */
    @Override
    public void onBackPressed() {
        back(null);
    }

    /**
     * The flag keeps the screen awake while this activity is in front. No tab method is called
     * here, so panel visibility at launch comes from the layout until a tab is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.set_activity);
        // Each init call applies the saved state, which can start or stop music and rewrite the
        // saved config before any user input.
        initMusic();
        initGravity();
        initVibration();
        bindSetButton();
        bindAboutButton();
        bindHelpButton();
        // The banner is loaded into the AdView declared in set_activity, so this must follow
        // setContentView.
        AdManager.getInstance(this).loadBanner((AdView) findViewById(R.id.adView));
    }
    
    
   /**
    * Same view lookup and highlighting pattern as showSetTab, with the help panel as the only
    * visible one.
    */
   public void showHelpTab() {
		setButton = findViewById(R.id.set_set);
		setPanel = findViewById(R.id.set_set_ui1);
		aboutButton = findViewById(R.id.set_about);
		aboutPanel = findViewById(R.id.set_about_ui2);
		helpButton = findViewById(R.id.set_help);
        helpPanel = findViewById(R.id.set_help_ui3);
        exchangeButton = findViewById(R.id.set_exchange);
        exchangePanel = findViewById(R.id.set_exchange_ui4);
        
		setButton.setBackgroundResource(R.drawable.set_top_set);
		aboutButton.setBackgroundResource(R.drawable.set_top_about);
		helpButton.setBackgroundResource(R.drawable.set_top_hel_down);
		exchangeButton.setBackgroundResource(R.drawable.set_top_exchange);
		
		setPanel.setVisibility(View.INVISIBLE);
		aboutPanel.setVisibility(View.INVISIBLE);
		helpPanel.setVisibility(View.VISIBLE);	
		exchangePanel.setVisibility(View.INVISIBLE);
	}
   /**
    * The View argument is not read; it creates the dialog on first use and shows it on every call.
    */
   public void exchange(View v){
       if(exchangeDialog == null){
           exchangeDialog = new ExchangeDialog(this);
       }
       exchangeDialog.show();
   }
}
