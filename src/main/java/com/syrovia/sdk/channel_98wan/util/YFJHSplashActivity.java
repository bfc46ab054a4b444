/*
 * Launcher splash screen. It loads the channel config, shows a full-screen gray frame with a
 * splash image chosen by orientation, and fades the image in over three seconds. When the fade
 * ends, or when no splash image exists, it starts the game activity named in the config and
 * finishes itself.
 */
package com.syrovia.sdk.channel_98wan.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrovia.yfsdk.SDKTools;

public class YFJHSplashActivity extends Activity {

    /**
     * Not used in the code shown.
     */
    Button btn_enter;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before appendAnimation, because toGameActivity reads the map and can run
        // synchronously when no splash image exists.
        Util.channelConfigMap = SDKTools.getAssetPropConfig(this, "channel_config_yf.properties");
        // Android requires window features to be requested before setContentView, so this call
        // order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 图片边长优先
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.GRAY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(imageView, layoutParams);
        setContentView(frameLayout);
        appendAnimation(imageView);
    }

    private void appendAnimation(ImageView imageView) {
        // The landscape image is the default and the portrait image replaces it in portrait
        // orientation. getIdentifier returns 0 when no drawable of that name exists.
        int id = getResources().getIdentifier("jh_sdk_splash_landscape", "drawable", getPackageName());
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            id = getResources().getIdentifier("jh_sdk_splash_portrait", "drawable", getPackageName());
        }
        // When no image exists, the game starts at once and no animation is set up.
        if (id == 0) {
            toGameActivity();
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            // Fades from transparent to opaque over 3000 ms. With a repeat count of 0, the REVERSE
            // mode has no effect.
            alphaAnimation.setDuration(3000);
            alphaAnimation.setRepeatCount(0);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            imageView.setImageResource(id);
            imageView.setAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    toGameActivity();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


    }

    private void toGameActivity() {

        // The class name comes from the main_activity_yf key. If the key is missing or the class
        // can't be loaded, the exception is only printed and the splash stays open without
        // finishing.
        String game = Util.channelConfigMap.get("main_activity_yf");
        try {
            Class tarActivity = Class.forName(game);
            Intent intent = new Intent(YFJHSplashActivity.this,
                    tarActivity);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
