/*
 * Shows the short-lived overlays of a race screen: skill notices, attack warnings, hit flashes,
 * stat-gain pops, a gold counter and a last-group banner, all on views looked up by id in the
 * activity's layout. Each public method picks a view, sets its background or text, attaches an
 * animation, and hides the view again when that animation ends, so each overlay clears itself.
 * Several methods share one view: the three warnings use game_be_aim_img and the four hit displays
 * use game_hit_img, so a later call replaces the image and animation of an earlier one. The skill
 * notices read a level from the shared XorValueStore, return early when it is 0, and map it to a
 * badge drawable through levelDrawable. Android views must be touched on the UI thread, so the one
 * background thread here posts back to the view before changing it.
 */
package com.telmevex.car.view2d.game;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pokegame.moto.R;
import com.telmevex.car.play.normalrace.XorValueStore;
import com.telmevex.car.prefs.ClientConstants;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.skill.SkillRegistry;
import com.telmevex.woo3d.sound.SoundManager;
import com.telmevex.woo3d.util.TimeUtil;

public class GameNoticeView{

    /**
     * Every view lookup goes through this activity, so its layout must hold all the ids used
     * below.
     */
    private Activity activity;
    /**
     * Number of blink steps taken since the last resetHit; blinkHitView stops rescheduling itself
     * once this reaches 8.
     */
    private int hitCount = 0;
    /**
     * Taken once from the GameDataManager singleton; all later level reads go through this
     * reference.
     */
    private XorValueStore raceData = null;

    public GameNoticeView(Activity activity){
        this.activity = activity;
        raceData = GameDataManager.getInstance().store;
    }

    /**
     * Fills the shared notice panel with an image, a level badge and text, then plays item_notice
     * on it. When img is false the image and badge keep their current visibility, which is GONE
     * after any earlier notice has ended, so only the text shows.
     */
    private void showNotice(int imgResID, int levelResID, String text, boolean img){
        final View itemNotice = activity.findViewById(R.id.item_notice);
        final View itemNoticeImg = activity.findViewById(R.id.item_notice_img);
        itemNoticeImg.setBackgroundResource(imgResID);
        final View itemNoticeLevel = activity.findViewById(R.id.item_notice_level);
        itemNoticeLevel.setBackgroundResource(levelResID);
        TextView textView = (TextView) activity.findViewById(R.id.item_notice_text);
        textView.setText(text);
        
        if(img){
            itemNoticeImg.setVisibility(View.VISIBLE);
            itemNoticeLevel.setVisibility(View.VISIBLE);
        }
        itemNotice.setVisibility(View.VISIBLE);
        // setAnimation, unlike startAnimation, attaches the animation to run when the view is next
        // drawn; making the panel visible just above causes that draw.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.item_notice);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding all three parts resets the panel, so a later text-only notice does not
                // inherit a visible image or badge from this one.
                itemNotice.setVisibility(View.GONE);
                itemNoticeImg.setVisibility(View.GONE);
                itemNoticeLevel.setVisibility(View.GONE);
                // Clearing the animation detaches it, so the next showNotice attaches a fresh one.
                itemNotice.clearAnimation();
            }
        });
        itemNotice.setAnimation(animation);
    }

    /**
     * Maps levels 1 to 5 to their badge drawables. Callers skip level 0 first; any other value
     * outside 1..5 throws, which stops the notice from being shown.
     */
    private int levelDrawable(int level){
        int levelResID = 0;
        switch (level) {
            case 1: levelResID = R.drawable.item_notice_lv1;break;
            case 2: levelResID = R.drawable.item_notice_lv2;break;
            case 3: levelResID = R.drawable.item_notice_lv3;break;
            case 4: levelResID = R.drawable.item_notice_lv4;break;
            case 5: levelResID = R.drawable.item_notice_lv5;break;
            default:throw new RuntimeException("the level is error");
        }
        return levelResID;
    }

    /**
     * Writes the amount into gold_show and fades the prize panel in from alpha 0 to 1 over 1000
     * ms; when the fade ends the panel is hidden at once.
     */
    private void showGold(int gold){
        TextView view = (TextView) activity.findViewById(R.id.gold_show);
        view.setText(gold+"");
        final View goldView = activity.findViewById(R.id.notice_prize);
        goldView.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(1000l);
        animation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation arg0) {}
            @Override
            public void onAnimationRepeat(Animation arg0) {}
            @Override
            public void onAnimationEnd(Animation arg0) {
                goldView.setVisibility(View.GONE);
            }

        });
        goldView.setAnimation(animation);
    }

    /**
     * Alternates the two hit overlays every 100 ms by posting itself back onto hitView1. hitCount
     * 0, 2, 4, 6 show view 1 and 1, 3, 5, 7 show view 2, so there are eight frames over about 800
     * ms; the ninth call, at count 8, hides both and posts nothing more.
     */
    final void blinkHitView(){
        final ImageView hitView1 = (ImageView)activity.findViewById(R.id.game_got_hit_view_big1);
        final ImageView hitView2 = (ImageView)activity.findViewById(R.id.game_got_hit_view_big2);
        // If either view is missing from the layout the method returns before touching hitCount,
        // so nothing blinks and no callback is scheduled.
        if(hitView1==null || hitView2==null){
            return;
        }
        if(hitCount >= 8){
            hitView1.setVisibility(View.GONE);
            hitView2.setVisibility(View.GONE);
        }else{
            if (hitCount % 2 == 0) {
                hitView1.setVisibility(View.VISIBLE);
                hitView2.setVisibility(View.INVISIBLE);
            } else {
                hitView1.setVisibility(View.INVISIBLE);
                hitView2.setVisibility(View.VISIBLE);
            }
            hitView1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    blinkHitView();
                }
            }, 100l);
        }
        // The count rises on every call that gets past the null check, including the final hiding
        // one, so it ends at 9 until resetHit sets it back to 0.
        hitCount++;
    }

    /**
     * Shows the warning image centred near the top of the screen and plays game_warning_attack on
     * it; showMissileWarning and showBigWarning follow the same steps on the same view with other
     * drawables.
     */
    public void showAimWarning(){
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final ImageView imageView = (ImageView) activity.findViewById(R.id.game_be_aim_img);
        imageView.setBackgroundResource(R.drawable.game_mine_got_hit);
        // Integer division: on a screen 1920 pixels high the margin is 274. The CENTER_HORIZONTAL
        // rule only takes effect when the parent is a RelativeLayout.
        lp.topMargin = ClientConstants.screenHeight / 7;
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setLayoutParams(lp);
        imageView.setVisibility(View.VISIBLE);

        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.game_warning_attack);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing before hiding makes sure the finished animation does not keep drawing
                // the image.
                imageView.clearAnimation();
                imageView.setVisibility(View.GONE);
            }
        });
        imageView.startAnimation(animation);
    }

    /**
     * Only shows the image; nothing here hides it again. showLastGroup uses the same notice_img
     * view and hides it when its slide ends.
     */
    public void showNoticeImage(int imgID){
        final ImageView noticeImage = (ImageView)activity.findViewById(R.id.notice_img);
        noticeImage.setBackgroundResource(imgID);
        noticeImage.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the stat-gain overlay: the attribute icon slides through game_task with a glow scaled
     * by finish_foguang, and every stat whose flag is true gets a rising "+1" and a flashing icon.
     * A resource id of 0 means there is nothing to show.
     */
    public void showAttributeGain(int attributeResID, boolean missile,
                                  boolean defense, boolean speed, boolean mine, boolean big) {
        if (attributeResID == 0) { return; }
        
        final View attributeLayerView = this.activity.findViewById(R.id.game_attribute);
        ImageView attributeView = (ImageView)this.activity.findViewById(R.id.game_attribute_icon);
        ImageView foguangView = (ImageView)this.activity.findViewById(R.id.game_attribute_bg);
        // The glow and icon views are checked for null before use; if either is missing, nothing
        // at all is shown.
        if (attributeView == null || foguangView == null) { return; }

        attributeView.setBackgroundResource(attributeResID);
        attributeLayerView.setVisibility(View.VISIBLE);

        Animation translate = AnimationUtils.loadAnimation(activity, R.anim.game_task);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                attributeLayerView.setVisibility(View.GONE);
            }
        });
        attributeLayerView.setAnimation(translate);
        Animation foguangScale = AnimationUtils.loadAnimation(activity, R.anim.finish_foguang);
        foguangView.setAnimation(foguangScale);

        // These three arrays line up by index in the order missile, defense, speed, mine, big; a
        // new stat has to be added at the same position in all three.
        int[] plusOneID = {R.id.missile_plus_one, R.id.defense_plus_one, R.id.speed_plus_one
                , R.id.mine_plus_one, R.id.big_plus_one};
        int[] iconFlashID = {R.id.missile_icon_flash, R.id.defense_icon_flash, R.id.speed_icon_flash
                , R.id.mine_icon_flash, R.id.big_icon_flash};
        boolean[] get = {missile, defense, speed
                , mine, big};
        for(int idx = 0; idx < get.length; idx++){
            if(get[idx]){
                final View plusView = activity.findViewById(plusOneID[idx]);
                plusView.setVisibility(View.VISIBLE);
                //设置动画
                AnimationSet plusSet = new AnimationSet(true);
                // Alpha and translate both run 500 ms, so the "+1" fades out as it moves 30 pixels
                // up. The listener attached to the translate sets the view INVISIBLE rather than
                // GONE, so the layout keeps its space.
                AlphaAnimation plusAlpha = new AlphaAnimation(1, 0);
                plusAlpha.setDuration(500);
                TranslateAnimation plusTran = new TranslateAnimation(0, 0, 0, -30);
                plusTran.setDuration(500);
                plusTran.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        plusView.setVisibility(View.INVISIBLE);
                    }
                });
                plusSet.addAnimation(plusTran);
                plusSet.addAnimation(plusAlpha);
                plusView.startAnimation(plusSet);

                final View iconView = activity.findViewById(iconFlashID[idx]);
                //设置动画
                AnimationSet iconSet = new AnimationSet(true);
                AlphaAnimation iconAlpha = new AlphaAnimation(1, 0.3f);
                iconAlpha.setDuration(500);
                // With no pivot given the scale grows from the view's top-left corner; the -9
                // pixel translate below moves it up and left while it grows to 1.8 times its size
                // and fades to alpha 0.3.
                ScaleAnimation iconScale = new ScaleAnimation(1f,1.8f, 1f, 1.8f);
                iconScale.setDuration(500);
                TranslateAnimation iconTran = new TranslateAnimation(0, -9, 0, -9);
                iconTran.setDuration(500);
                iconTran.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iconView.setVisibility(View.INVISIBLE);
                    }
                });
                iconSet.addAnimation(iconScale);
                iconSet.addAnimation(iconAlpha);
                iconSet.addAnimation(iconTran);
                iconView.startAnimation(iconSet);
            }
        }
    }

    /**
     * Shows the defense notice, with its badge level read from store key 32 and the caller's text
     * after the "Defense :" prefix.
     */
    public void showDefenseNotice(String text){
        final int defenseLevel = raceData.get(32);
        // A stored 0 means no level, so no notice; this check keeps levelDrawable from throwing on
        // 0.
        if(defenseLevel == 0) { return; }

        final int img = R.drawable.game_normal_defense;
        final int levelResID = levelDrawable(defenseLevel);
        final String textNotice = "Defense :"+text;
        showNotice(img, levelResID, textNotice, true);
    }

    /**
     * Same steps as showAimWarning on game_be_aim_img, with the missile drawable; a call while
     * another warning is still playing replaces that warning's image and animation.
     */
    public void showMissileWarning(){
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final ImageView imageView = (ImageView) activity.findViewById(R.id.game_be_aim_img);
        imageView.setBackgroundResource(R.drawable.game_missle_got_hit);
        lp.topMargin = ClientConstants.screenHeight / 7;
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setLayoutParams(lp);
        imageView.setVisibility(View.VISIBLE);
        
        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.game_warning_attack);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.clearAnimation();
                imageView.setVisibility(View.GONE);
            }
        });
        imageView.startAnimation(animation);
    }

    /**
     * Shows a hit image at the right edge, one seventh of the screen height down, and plays
     * game_missile on it; showBigHitImage and showMissileHit differ from this only in the
     * drawable.
     */
    public void showHitImage(){
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final ImageView hitView = (ImageView)activity.findViewById(R.id.game_hit_img);
        hitView.setBackgroundResource(R.drawable.item_notice_defense_img);
        lp.topMargin = ClientConstants.screenHeight / 7;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        hitView.setLayoutParams(lp);
        hitView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.game_missile);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                hitView.clearAnimation();
                hitView.setVisibility(View.GONE);
            }
        });
        hitView.startAnimation(animation);
    }

    /**
     * Same steps as showAimWarning on game_be_aim_img, with the big drawable.
     */
    public void showBigWarning(){
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final ImageView imageView = (ImageView) activity.findViewById(R.id.game_be_aim_img);
        imageView.setBackgroundResource(R.drawable.game_big_got_hit);
        lp.topMargin = ClientConstants.screenHeight / 7;
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setLayoutParams(lp);
        imageView.setVisibility(View.VISIBLE);

        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.game_warning_attack);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.clearAnimation();
                imageView.setVisibility(View.GONE);
            }
        });
        imageView.startAnimation(animation);
    }

    /**
     * Starts a new blink run from frame 0; blinkHitView then schedules the remaining frames on its
     * own.
     */
    public void resetHit() {
        hitCount = 0;
        blinkHitView();
    }

    /**
     * Shows the mine hit overlay with no animation and hides it 800 ms later through a runnable
     * posted to the same view.
     */
    public void showMineHit() {
        final ImageView imageView = (ImageView)activity.findViewById(R.id.game_got_hit_view_missle_mine1);
        imageView.setVisibility(View.VISIBLE);
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.GONE);
            }
        }, 800l);
    }

    /**
     * Same steps as showHitImage on game_hit_img, with the big drawable.
     */
    public void showBigHitImage() {
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final ImageView hitView = (ImageView)activity.findViewById(R.id.game_hit_img);
        hitView.setBackgroundResource(R.drawable.item_notice_big_img);
        lp.topMargin = ClientConstants.screenHeight / 7;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        hitView.setLayoutParams(lp);
        hitView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.game_missile);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                hitView.clearAnimation();
                hitView.setVisibility(View.GONE);
            }
        });
        hitView.startAnimation(animation);
    }
    
    /**
     * Reads the level from store key 22, looks up the reward in repairSkill's record for that
     * level, and shows it twice: as the fading gold counter and as the text of the notice.
     */
    public void showGoldGain() {
        final int mineLevel = raceData.get(22);
        if(mineLevel == 0) { return; }

        // recordAt receives the same level used for the badge, so the reward and the badge always
        // refer to one level.
        int gold = SkillRegistry.repairSkill.recordAt(mineLevel).reward;
        showGold(gold);

        final int img = R.drawable.game_normal_mine;
        final int levelResID = levelDrawable(mineLevel);
        final String textNotice = "Gain Gold " + gold;
        showNotice(img, levelResID, textNotice, true);
    }
    
    /**
     * Shows the enemy-stop notice, with the level from store key 21 and a duration in seconds from
     * boostSkill.
     */
    public void showEnemyStop() {
        // The same stored value serves as the badge level and as the argument to valueAt.
        final int time = raceData.get(21);
        if(time == 0) { return; }

        // The value from valueAt is divided by 1000 for the seconds label; the float only holds
        // what the division produces.
        final float last = SkillRegistry.boostSkill.valueAt(time) / 1000l;

        final int img = R.drawable.game_normal_mine;
        final int levelResID = levelDrawable(time);
        final String textNotice = "Enemy Stop " + last + "秒";
        showNotice(img, levelResID, textNotice, true);
    }
    
    /**
     * Shows a text-only notice: passing false leaves the image and badge hidden, though the
     * missile level from key 13 still picks the badge and must be 1 to 5.
     */
    public void showOutOfRange() {
        final int missileLevel = this.raceData.get(13);
        if(missileLevel == 0) { return; }
        
        final int img = R.drawable.game_normal_missile;
        final int levelResID = levelDrawable(missileLevel);
        final String textNotice = "out of range！";
        
        this.showNotice(img, levelResID, textNotice, false);
    }
    
    /**
     * Shows the acceleration notice, with its level from key 11 and its duration from the amount
     * in missileSkill's slot for that level.
     */
    public void showAccTrigger() {
        final int accLevel = this.raceData.get(11);
        if(accLevel == 0) { return; }
        
        // The cast truncates before the float is made. An amount of 2500 becomes 2 and prints as
        // "2.0".
        final float last = (int)(SkillRegistry.missileSkill.slotAt(accLevel).amount / 1000l);

        final int img = R.drawable.game_normal_missile;
        final int levelResID = levelDrawable(accLevel);
        final String textNotice = "trigger acc ! last" + last + " seconds ";
        this.showNotice(img, levelResID, textNotice, true);
    }
    
    /**
     * Shows the stop notice, with its level from key 12 and its duration from
     * mineSkill.getStopTime for that level.
     */
    public void showStopMissile() {
        final int stopMissile = this.raceData.get(12);
        if(stopMissile == 0) { return; }
        
        final float last = SkillRegistry.mineSkill.getStopTime(stopMissile) / 1000l;

        final int img = R.drawable.game_normal_missile;
        final int levelResID = levelDrawable(stopMissile);
        final String textNotice = "Enemy Stop " + last + "秒";
        this.showNotice(img, levelResID, textNotice, true);
    }

    /**
     * Plays the last-group sound and slides the banner across the screen: it enters from the left,
     * stays put, then leaves to the right.
     */
    public void showLastGroup() {
        SoundManager.getInstance().playSound(R.raw.last_group);

        // The banner's own width sets where the slides start and end, so the image begins and ends
        // partly off-screen.
        int imageWidth = this.activity.getResources().getDrawable(R.drawable.game_last).getIntrinsicWidth();
        final ImageView lastGroupImg = (ImageView)activity.findViewById(R.id.notice_img);
        lastGroupImg.setBackgroundResource(R.drawable.game_last);
        lastGroupImg.setVisibility(View.VISIBLE);

        AnimationSet anset = new AnimationSet(true);
        // With a 1080 pixel wide screen and a 400 pixel image: fromX is -1080 + 200 = -880, and
        // toX2 below is 540 + 200 = 740.
        float fromX = -ClientConstants.screenWidth + imageWidth/2;
        float toX = 0;
        TranslateAnimation translateAnimation1 = new TranslateAnimation(fromX, toX, 0, 0);
        translateAnimation1.setDuration(500l);

        // The second slide starts at 0, where the first ends, so joining the two in one set gives
        // no jump: 500 ms in, about 1000 ms still, then 500 ms out from the 1500 ms offset.
        float fromX2 = toX;
        float toX2 = ClientConstants.screenWidth/2 + imageWidth/2;
        TranslateAnimation translateAnimation2 = new TranslateAnimation(fromX2, toX2, 0, 0);
        translateAnimation2.setStartOffset(1500l);
        translateAnimation2.setDuration(500l);

        anset.addAnimation(translateAnimation1);
        anset.addAnimation(translateAnimation2);
        anset.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view when the whole set ends also clears what showNoticeImage may
                // have left on notice_img.
                lastGroupImg.setVisibility(View.GONE);
            }
        });
        lastGroupImg.startAnimation(anset);
    }

    /**
     * Shows the mine image at the right edge and shakes it with game_shake; a background thread
     * also hides it after two seconds.
     */
    public void showMineShake() {
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final ImageView hitView = (ImageView)activity.findViewById(R.id.game_hit_img);
        hitView.setBackgroundResource(R.drawable.game_mine);
        lp.topMargin = ClientConstants.screenHeight / 7;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        hitView.setLayoutParams(lp);
        hitView.setVisibility(View.VISIBLE);

        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.game_shake);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                hitView.clearAnimation();
                hitView.setVisibility(View.GONE);
            }
        });
        hitView.startAnimation(animation);

        // hide the mine image again after two seconds
        new Thread(new Runnable() {
            // This thread runs off the UI thread, so the hide is posted back to the view. After
            // two seconds it clears game_hit_img only while that view still runs the mine's shake.
            @Override
            public void run() {
                TimeUtil.sleep(2000L);
                hitView.post(new Runnable() {
                    @Override
                    public void run() {
                        // startAnimation makes the shake the view's current animation and
                        // onAnimationEnd clears it, so this check fails both when the shake
                        // already ended and when another call replaced it, and the later image is
                        // left alone.
                        if (hitView.getAnimation() == animation) {
                            hitView.clearAnimation();
                            hitView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Same steps as showHitImage on game_hit_img, with the missile-hit drawable; it also replaces
     * any shake still running there, which stops the mine thread's delayed hide.
     */
    public void showMissileHit() {
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final ImageView hitView = (ImageView)activity.findViewById(R.id.game_hit_img);
        hitView.setBackgroundResource(R.drawable.game_missile_hit);
        lp.topMargin = ClientConstants.screenHeight / 7;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        hitView.setLayoutParams(lp);
        hitView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.game_missile);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                hitView.clearAnimation();
                hitView.setVisibility(View.GONE);
            }
        });
        hitView.startAnimation(animation);
    }

}
