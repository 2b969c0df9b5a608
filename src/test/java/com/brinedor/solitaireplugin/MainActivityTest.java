/*
 * Robolectric tests of MainActivity and AppAdActivity. Fake packages are registered through the
 * shadow package manager before start() builds the activity, since the screen reads them on setup
 * and on click. Results are checked through three channels: FlurryAgent stub lines in the log,
 * activities queued by startActivity, and sent broadcasts.
 */
package com.brinedor.solitaireplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * GAME is the host game the plugin targets; APPLY is the broadcast action that carries the
     * theme to it.
     */
    private static final String GAME = BuildConfig.TARGET_APP, APPLY = "com.brinedor.solitaire.plugin_apply";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * versionCode feeds the minimum-version check, and flags can carry FLAG_STOPPED to imitate a
     * game that was never started.
     */
    private void install(String packageName, int version, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private ActivityController<MainActivity> start(boolean firstLaunch) {
        // Without real animations Robolectric leaves getAnimation null, and the pulse checks would
        // fail.
        ShadowView.setUseRealViewAnimations(true);
        // commit writes synchronously, so the flag is in place before the activity reads it during
        // setup.
        app.getSharedPreferences("app_data", 0).edit().putBoolean("isFirstLaunch", firstLaunch).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    private static boolean logged(String text) {
        // Matches by substring on any FlurryAgent log line so far, so a message once logged stays
        // found for the rest of the test.
        return ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(item -> item.msg.contains(text));
    }

    private Intent started() {
        // Pops the next queued activity start, or null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertStore(String app, String source) {
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The referrer is URL-encoded, with %3D for '=', and its source names where the store
        // visit came from.
        assertEquals("market://details?id=" + app + "&referrer=utm_source%3D" + source, intent.getDataString());
    }

    private static View click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        return view;
    }

    @Test
    public void launchShowsScreenLogsAndClearsFirstLaunch() {
        MainActivity activity = start(true).get();
        // The main button pulses from the first frame.
        assertNotNull(activity.findViewById(R.id.button).getAnimation());
        assertTrue(activity.findViewById(R.id.btn_install).isShown());
        assertTrue(activity.findViewById(R.id.ad_btn_close).isShown());
        assertFalse(activity.findViewById(R.id.waiting_view).isShown());
        assertTrue(logged("启动插件 {plugin=" + app.getPackageName() + ", target_app=" + GAME + "}"));
        assertFalse(app.getSharedPreferences("app_data", 0).getBoolean("isFirstLaunch", true));
    }

    @Test
    public void promotionOnlyOnLaterLaunchWhileAdAppMissing() {
        install(GAME, 47, 0);
        start(true);
        assertFalse(logged("展示推广广告"));
        start(false);
        assertTrue(logged("展示推广广告"));
        assertEquals(AppAdActivity.class.getName(), started().getComponent().getClassName());
        install(BuildConfig.AD_APP, 1, 0);
        start(false);
        // Null: with AD_APP installed nothing was started.
        assertNull(started());
    }

    @Test
    public void applySendsThemeToReadyGame() {
        install(GAME, 47, 0);
        // Version 47 and not stopped means the theme is broadcast at once and the waiting view is
        // shown.
        assertTrue(click(start(true).get(), R.id.btn_install).getRootView().findViewById(R.id.waiting_view).isShown());
        assertTrue(logged("启动主应用"));
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(APPLY, broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getStringExtra("packageName"));
        String cdn = "https://cdn.example/game/180sports";
        // org.json escapes '/' as '\/', so slashes are unescaped and double quotes swapped for
        // single ones to keep the expected text readable; plugin_data is a one-element array of
        // the PluginEntry.
        assertEquals("[{'packageName':'" + app.getPackageName() + "','iconUrl':'" + cdn + "_icon.png',"
                        + "'theme':{'id':180,'cardBackId':180,'name':'sports','cardFaceId':180,'alpha':153,"
                        + "'iconId':180,'bgUrl':'" + cdn + "_bg.png','bgLandUrl':'" + cdn + "_bg_land.png',"
                        + "'zipUrl':'" + cdn + ".zip','locked':false,'extra':null,'type':'local'},'version':1}]",
                broadcast.getStringExtra("plugin_data").replace("\\/", "/").replace('"', '\''));
    }

    @Test
    public void applyStartsStoppedGameThenBroadcastsOneSecondLater() throws Exception {
        install(GAME, 47, ApplicationInfo.FLAG_STOPPED);
        // The launcher activity and filter make getLaunchIntentForPackage return non-null, so the
        // stopped game can be started.
        ComponentName game = new ComponentName(GAME, GAME + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, filter);
        click(start(true).get(), R.id.btn_install);
        assertEquals(game, started().getComponent());
        // At 999 ms the delayed broadcast has not run yet; one more millisecond reaches the 1000
        // ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(APPLY, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void applyWithMissingOrOldGameOpensStore() {
        MainActivity activity = start(true).get();
        click(activity, R.id.btn_install);
        assertTrue(logged("主应用未安装"));
        assertStore(GAME, "Plugin_Sports");
        assertTrue(logged("进入应用市场"));
        // 46 is refused while 47 passes in the tests above, so 47 is the lowest accepted version.
        install(GAME, 46, 0);
        click(activity, R.id.btn_install);
        assertTrue(logged("主应用版本过低"));
        assertStore(GAME, "Plugin_Sports");
    }

    @Test
    public void closingPromotionHidesIt() {
        // Closing hides the promotion area.
        assertFalse(click(start(true).get(), R.id.ad_btn_close).isShown());
        assertTrue(logged("关闭推广广告"));
    }

    @Test
    public void followingPromotionOpensStoreAndHidesIt() {
        // A click on the promotion area opens the ad app's store page and hides the area.
        assertFalse(click(start(true).get(), R.id.part_ad).isShown());
        assertStore(BuildConfig.AD_APP, "Solitaire_algame_in_Plugin_Sports");
        assertTrue(logged("点击推广广告"));
    }

    @Test
    public void promotionScreenPulsesOpensStoreAndCloses() {
        ShadowView.setUseRealViewAnimations(true);
        // Built without an intent, since AppAdActivity needs none.
        AppAdActivity activity = Robolectric.buildActivity(AppAdActivity.class).setup().get();
        assertNotNull(click(activity, R.id.ad_action).getAnimation());
        assertStore(BuildConfig.AD_APP, "Solitaire_algame_in_Plugin_Sports");
        assertTrue(logged("点击推广广告"));
        click(activity, R.id.ad_btn_close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sessionFollowsScreenAndReturnHidesWaiting() {
        ActivityController<MainActivity> controller = start(true);
        View waiting = click(controller.get(), R.id.btn_install).getRootView().findViewById(R.id.waiting_view);
        assertTrue(logged("onStartSession") && logged("onPageView") && waiting.isShown());
        controller.pause().stop();
        assertTrue(logged("onEndSession"));
        // Coming back from the game hides the waiting view again.
        controller.restart().resume();
        assertFalse(waiting.isShown());
    }
}
