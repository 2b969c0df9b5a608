/*
 * Entry screen of the plugin, which hands its theme to a separate target app. On create it reads
 * and clears a first-launch flag, logs a start event and pulses a button. On later launches with a
 * recent enough target installed, it may also open the promotion screen. The install button either
 * broadcasts the theme payload to the target, launching the target first if it is not ready, or
 * sends the user to the target's store page. Flurry sessions run from onStart to onStop, and
 * onResume hides the waiting overlay that the install button shows.
 */
package com.brinedor.solitaireplugin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppInstaller;
import unnamed.EventTracker;
import unnamed.PluginPayload;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private View waitingView = null;
    private View adView;

    /**
     * Shared event parameters, filled once in onCreate and reused by every later event logged with
     * parameters.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Installed version of the target app as reported by the installer helper; onClick treats a
     * negative value as not installed.
     */
    private int targetVersion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final SharedPreferences appDataPrefs = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        // The flag defaults to true and is set to false at once with a synchronous commit, so only
        // the first onCreate sees true. The old value kept in isFirstLaunch decides the promotion
        // below.
        boolean isFirstLaunch = appDataPrefs.getBoolean("isFirstLaunch", true);
        appDataPrefs.edit().putBoolean("isFirstLaunch", false).commit();

        waitingView = findViewById(R.id.waiting_view);
        // Hidden here and again in onResume; the install button shows it while the target is
        // launched or the store opens.
        waitingView.setVisibility(View.GONE);

        params.put("plugin", BuildConfig.APPLICATION_ID);
        params.put("target_app", BuildConfig.TARGET_APP);
        EventTracker.logEventWithParams("启动插件", params);

        final View button = findViewById(R.id.button);
        final Animation animBreathIn = AnimationUtils.loadAnimation(this, R.anim.breath_in);
        final Animation animBreathOut = AnimationUtils.loadAnimation(this, R.anim.breath_out);
        // Same endless breath-in/breath-out loop as the promotion screen: each animation's end
        // starts the other on the button.
        animBreathIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                button.startAnimation(animBreathOut);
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
                button.startAnimation(animBreathIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        button.startAnimation(animBreathIn);

        adView = findViewById(R.id.part_ad);
        targetVersion = AppInstaller.getInstalledVersion(this, BuildConfig.TARGET_APP);
        // With a minimum of 47, a version of 46 or a negative value skips the promotion, while 47
        // or more on a second launch goes ahead. AppAdActivity still shows nothing if the promoted
        // app is already installed.
        if (targetVersion >= BuildConfig.TARGET_APP_MIN_VER && !isFirstLaunch) {
            EventTracker.logEvent("展示推广广告", "plugin", BuildConfig.APPLICATION_ID);
            AppAdActivity.launchAdIfAdAppMissing(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_install) {
            waitingView.setVisibility(View.VISIBLE);
            // Read again on each click, because the target may have been installed or updated
            // since onCreate.
            targetVersion = AppInstaller.getInstalledVersion(this, BuildConfig.TARGET_APP);
            if (targetVersion >= BuildConfig.TARGET_APP_MIN_VER) {
                EventTracker.logEventWithParams("启动主应用", params);
                if (AppInstaller.isAppReady(this, BuildConfig.TARGET_APP)) {
                    broadcastPluginData();
                } else {
                    // When the target isn't ready, it is launched and the broadcast follows
                    // 1000 ms later. The Handler isn't cancelled, so it fires even if this screen
                    // has closed by then.
                    AppInstaller.launch(BuildConfig.TARGET_APP, this);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            broadcastPluginData();
                        }
                    }, 1000);
                }
            } else {
                // Below the minimum, a negative version is logged as not installed and any other
                // version as too old. Both cases then open the target's store page with this
                // plugin's flavor as referrer.
                if (targetVersion < 0) {
                    EventTracker.logEventWithParams("主应用未安装", params);
                } else {
                    EventTracker.logEventWithParams("主应用版本过低", params);
                }
                AppInstaller.openStore(this, BuildConfig.TARGET_APP + "&referrer=utm_source%3D"+ BuildConfig.Flavor_name);
                EventTracker.logEventWithParams("进入应用市场", params);
            }
        } else if (v.getId() == R.id.ad_btn_close) {
            // The close button only hides the inline promotion panel; it does not open
            // AppAdActivity.
            adView.setVisibility(View.GONE);
            EventTracker.logEvent("关闭推广广告", "plugin", BuildConfig.APPLICATION_ID);
        } else {
            // Any other clicked view counts as a tap on the inline promotion: it gets the same
            // store link and event as AppAdActivity.onClickAd, and then the panel is hidden.
            AppInstaller.openStore(this, BuildConfig.AD_APP + "&referrer=utm_source%3D"+BuildConfig.AD_Flavor_name);
            EventTracker.logEvent("点击推广广告", "plugin", BuildConfig.APPLICATION_ID);
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends an implicit broadcast with the plugin_apply action that carries the theme JSON and
     * this package's name, so a receiver can tell which plugin sent it.
     */
    private void broadcastPluginData() {
        Intent intent = new Intent();
        intent.putExtra("plugin_data", PluginPayload.buildThemeJson(this));
        intent.putExtra("packageName", getPackageName());
        intent.setAction("com.brinedor.solitaire.plugin_apply");
        sendBroadcast(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The session starts here and ends in onStop, so each visible period is tracked as one
        // session.
        FlurryAgent.onStartSession(this, BuildConfig.FLURRY_ID);
    }

    @Override
    protected void onResume() {
        // Hides the waiting overlay when the user comes back, for example after onClick opened the
        // store or the target app.
        waitingView.setVisibility(View.GONE);
        super.onResume();
        FlurryAgent.onPageView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
