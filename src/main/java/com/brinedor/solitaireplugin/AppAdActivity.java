/*
 * Shows a full-screen promotion for another app whose action view pulses in a loop. The two loaded
 * animations each start the other when they end, so the pulse keeps going for as long as the
 * screen is shown. Tapping the ad opens the store page of the promoted package and logs an event,
 * and the close handler finishes the screen. Other screens open it through the static launcher,
 * which does so only when the promoted package is not installed.
 */
package com.brinedor.solitaireplugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import unnamed.AppInstaller;
import unnamed.EventTracker;

public class AppAdActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_ad);

        final View adAction = findViewById(R.id.ad_action);
        final Animation animBreathIn = AnimationUtils.loadAnimation(this, R.anim.breath_in);
        final Animation animBreathOut = AnimationUtils.loadAnimation(this, R.anim.breath_out);
        // Each animation's end listener starts the other one on the same view, which gives an
        // endless in/out cycle that begins with breath-in.
        animBreathIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adAction.startAnimation(animBreathOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animBreathOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adAction.startAnimation(animBreathIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        adAction.startAnimation(animBreathIn);
    }

    public void onClickAd(View view) {
        // The store argument is the promoted package followed by a URL-encoded referrer:
        // utm_source%3D decodes to utm_source=, and the flavor name becomes its value.
        AppInstaller.openStore(this, BuildConfig.AD_APP + "&referrer=utm_source%3D"+BuildConfig.AD_Flavor_name);
        EventTracker.logEvent("点击推广广告", "plugin", BuildConfig.APPLICATION_ID);
    }

    public void onClose(View view) {
        finish();
    }

    /**
     * Returns true after starting this screen when the promoted package is missing, and false
     * otherwise. The install check uses the application context, while the launch uses the
     * caller's context.
     */
    public static boolean launchAdIfAdAppMissing(Context context) {
        if (!AppInstaller.isInstalled(context.getApplicationContext(), BuildConfig.AD_APP)) {
            context.startActivity(new Intent(context, AppAdActivity.class));
            return true;
        }

        return false;
    }
}
