/*
 * Robolectric tests that drive XMAdManagerHolder's singleton as a game would. They judge it by a
 * shared event log, the views and dialogs on screen, toasts and the fields the Xiaomi classes
 * expose. The holder, DfGameAdSdk, RwAdConstant and the platform classes are static or singleton
 * state that outlives a test, so setUp puts each back to a known start. Ad loads answer later
 * through the main looper, so tests advance it with idle() or idleFor() before they assert.
 */
package com.renritia.common.xmad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.xmad.impl.XMBannerAdImpl;
import com.renritia.common.xmad.impl.XMInteractionExpressAdImpl;
import com.renritia.common.xmad.impl.XMRewardVideoImpl;
import com.renritia.common.xmad.impl.XMSplashAdImpl;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The jobs that a game runs through XMAdManagerHolder.getInstance(), on the stand-ins in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class XMAdManagerHolderTest {

    /**
     * Every listener and callback appends one short word, so a test checks the order of all calls
     * with one list comparison; onInitCompleted and onRewardedCompleted both log "completed".
     */
    private final List<String> events = new ArrayList<>();
    private final CommonAdListener listener = new CommonAdListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(int code, String msg) {
            // Keeps the code but not the message, so an empty ad code, which StubAdLoader reports
            // as ERROR_NO_CODE, logs "failed -1".
            events.add("failed " + code);
        }

        @Override
        public void onAdOpened() {
            events.add("opened");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onRewardVerify() {
            events.add("reward");
        }

        @Override
        public void onRewardedCompleted() {
            events.add("completed");
        }

        @Override
        public void onTimetooShort() {
            events.add("too short");
        }
    };
    private final DFInitCallback initCallback = new DFInitCallback() {
        @Override
        public void onInitCompleted() {
            events.add("completed");
        }

        @Override
        public void onInitFail(String msg) {
            // An empty message logs "fail " with its trailing space, as the empty-app-id test
            // expects.
            events.add("fail " + msg);
        }
    };

    private XMAdManagerHolder holder;
    private DfGameAdSdk sdk;
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is visible and can
        // host dialogs and toasts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The holder is a singleton: each test starts from the ads a new program has.
        holder = XMAdManagerHolder.getInstance();
        // Fresh ad objects drop anything a previous test loaded, preloaded or left showing.
        holder.bannerAd = new XMBannerAdImpl();
        holder.interactionExpressAd = new XMInteractionExpressAdImpl();
        holder.rewardVideo = new XMRewardVideoImpl();
        holder.splashAd = new XMSplashAdImpl();
        holder.registerUserAgreedCallBack(() -> events.add("session"));
        RwAdConstant.isTest = false;
        RwAdConstant.bNeedDelayLoginSdk = false;
        RwAdConstant.showAdTimeInterval = 0;
        sdk = DfGameAdSdk.getInstance();
        sdk.versionNoads = false;
        sdk.isOnline = false;
        sdk.bNeedLogoLoginSdk = false;
        sdk.bOnlySHowFullAD = false;
        // Uses the test activity's own class name, so this activity counts as the main one; no
        // activity here has the logo name.
        sdk.mainActivityName = Activity.class.getName();
        sdk.logoActivityName = "com.example.game.LogoActivity";
        DfGameAdSdk.AdParam param = sdk.getAdSdkConfig().getAdParam();
        param.app_id = "2882303761517";
        param.app_key = "5871751785817";
        param.app_name = "Game";
        param.banner_code = "banner-code";
        param.splash_code = "splash-code";
        param.full_video_code = "full-video-code";
        param.interaction_code = "interaction-code";
        param.reward_video_code = "reward-code";
        sdk.getAdSdkConfig().setInterstitialAdTime(0);
        MiCommplatform.getInstance().userAgreed = false;
        // Login result 0 is the one the succeeding tests rely on; -102 and -12 below give the
        // failure and cancel tips.
        MiCommplatform.getInstance().setNextLoginResult(0);
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock, so posted loads
        // answer but delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Moves the clock by ms and runs what falls due: a task delayed 1000 ms stays queued after
        // idleFor(999) and runs after one more idleFor(1).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<View> find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches text case-insensitively by substring, and only inside root's view tree, so views
        // in a dialog's own window are not found from screen().
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static boolean shows(View root, String text) {
        return !find(root, text).isEmpty();
    }

    /** Clicks the view that shows text under root, as a person would. */
    private static void click(View root, String text) {
        List<View> found = find(root, text);
        // Exactly one match is required, so a missing or repeated text fails with that text as the
        // message.
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
        idle();
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        // Making the container the content view puts ads added to it into the visible view tree
        // that screen() searches.
        activity.setContentView(container);
        return container;
    }

    @Test
    public void gameCentreStartGetsAppIdAndKey() {
        // No idle is needed: the completion is logged before mustFirstInit returns.
        holder.mustFirstInit(activity, initCallback);

        assertEquals("2882303761517", MiCommplatform.appInfo.getAppId());
        assertEquals("5871751785817", MiCommplatform.appInfo.getAppKey());
        assertEquals(Arrays.asList("completed"), events);
    }

    @Test
    public void adSdkStartSucceedsWithAppIdAndFailsWithout() {
        holder.init(activity, new HashMap<>(), initCallback);
        assertEquals("2882303761517", MiMoNewSdk.appId);
        assertEquals("Game", MiMoNewSdk.appName);
        assertFalse(MiMoNewSdk.config.debug);
        assertFalse(MiMoNewSdk.config.staging);

        // With the app id emptied, the second init reports failure with an empty message, after
        // the first one completed.
        sdk.getAdSdkConfig().getAdParam().app_id = "";
        holder.init(activity, new HashMap<>(), initCallback);

        assertEquals(Arrays.asList("completed", "fail "), events);
    }

    @Test
    public void personalisedAdsReachBothSdks() {
        holder.setPersonalizedAdEnabled(true);
        assertTrue(MimoSdk.personalizedAdEnabled && MiMoNewSdk.personalizedAdEnabled);

        holder.setPersonalizedAdEnabled(false);
        assertFalse(MimoSdk.personalizedAdEnabled || MiMoNewSdk.personalizedAdEnabled);
    }

    @Test
    public void testModeSkipsGameCentreAndLogin() {
        RwAdConstant.isTest = true;
        // A login result that would fail; in test mode the session still starts and userAgreed
        // stays false.
        MiCommplatform.getInstance().setNextLoginResult(-102);

        holder.mustFirstInit(activity, initCallback);
        holder.init(activity, new HashMap<>(), null);
        assertTrue(MiMoNewSdk.config.debug && MiMoNewSdk.config.staging);
        holder.onUserAgreed(activity);
        // The session starts exactly 1000 ms after agreement: nothing at 999 ms, and "session"
        // after one more.
        idleFor(999);
        assertTrue(events.isEmpty());
        idleFor(1);

        assertFalse(MiCommplatform.getInstance().userAgreed);
        assertEquals(Arrays.asList("session"), events);
    }

    @Test
    public void agreementLogsInOnTheMainActivityOnly() {
        holder.onUserAgreed(activity);
        assertTrue(MiCommplatform.getInstance().userAgreed);
        idleFor(999);
        assertTrue(events.isEmpty());
        idleFor(1);
        assertEquals(Arrays.asList("session"), events);

        // With bNeedLogoLoginSdk the logo activity logs in, so the main activity is any other.
        sdk.bNeedLogoLoginSdk = true;
        MiCommplatform.getInstance().userAgreed = false;
        // This time the session starts at once, with no idle, and the game centre is not told.
        holder.onUserAgreed(activity);

        assertFalse(MiCommplatform.getInstance().userAgreed);
        assertEquals(Arrays.asList("session", "session"), events);
    }

    @Test
    public void failedOrCancelledLoginShowsTipAndAgreesAgain() {
        RwAdConstant.bNeedDelayLoginSdk = true;
        // jiankangAfterGameDelaytime is not reset in setUp, so the test sets it; each login
        // attempt then waits half of it, 1500 ms.
        RwAdConstant.jiankangAfterGameDelaytime = 3000L;
        MiCommplatform.getInstance().setNextLoginResult(-102);
        holder.onUserAgreed(activity);
        // At 1500 ms the first attempt fails with -102, shows the failure tip and starts no
        // session.
        idleFor(1500);
        assertEquals("登录失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());

        MiCommplatform.getInstance().setNextLoginResult(-12);
        // At 3000 ms the retry gets -12, shows the cancel tip and again starts no session.
        idleFor(1500);
        assertEquals("您取消了登录，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());

        idleFor(1500);
        assertEquals(Arrays.asList("session"), events);
    }

    @Test
    public void loginOnDemandCompletesWhateverTheResult() {
        MiCommplatform.getInstance().setNextLoginResult(-12);
        // Even a cancelled login (-12) ends in onInitCompleted, with no idle needed.
        holder.loginSDK(activity, initCallback);

        assertEquals(Arrays.asList("completed"), events);
    }

    @Test
    public void offlineExitConfirmedFinishesAndEndsTheProcess() {
        holder.onExit(activity);
        idle();
        assertTrue("interstitial requested", shows(screen(), "插屏广告"));

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
        // System.exit is turned into a SecurityException carrying its status; every other
        // permission check passes, so the test itself keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // fail throws an AssertionError, which the catch below does not take, so a click that
            // returns normally fails the test.
            fail("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the earlier manager even when an assertion fails, so later tests run under
            // the usual one.
            System.setSecurityManager(before);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineExitGoesThroughAdsDialogAndCancelKeepsTheGame() {
        sdk.isOnline = true;
        // versionNoads suppresses the interstitial, and an online exit shows the ads dialog first.
        sdk.versionNoads = true;
        holder.onExit(activity);
        idle();
        assertFalse("no interstitial with versionNoads", shows(screen(), "插屏广告"));

        AlertDialog adsDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Closing the ads dialog fires its onAdClosed, after which the exit prompt appears.
        adsDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt != adsDialog && prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertFalse(activity.isFinishing());
    }

    @Test
    public void bannerShowsScaledAndHides() {
        FrameLayout container = container();
        sdk.versionNoads = true;
        holder.showBannerAd(activity, new HashMap<>(), container, null, 600, 90);
        idle();
        assertEquals(0, container.getChildCount());

        sdk.versionNoads = false;
        holder.showBannerAd(activity, new HashMap<>(), container, null, 600, 90);
        idle();
        assertEquals(1, container.getChildCount());
        // RwAdConstant.fBannerScale, 0.8 by default, scales the container itself about its centre.
        assertEquals(0.8f, container.getScaleX(), 0f);
        assertEquals(0.8f, container.getScaleY(), 0f);
        // The 90 px banner shrinks to 72 px about its centre and moves up 9 px to the top edge.
        assertEquals(-9f, container.getY(), 0.001f);

        holder.hideBannerAd(new HashMap<>());
        idle();
        assertEquals(0, container.getChildCount());

        holder.showBannerAd(activity, new HashMap<>(), container, () -> events.add("remove"), 600, 90);
        idle();
        // The close button calls removeAllView on the callback and empties the container.
        click(container, "关闭");
        assertEquals(Arrays.asList("remove"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialShowsAndCountsUp() {
        holder.showInsertAd(activity, new HashMap<>(), false, listener);
        idle();
        click(screen(), "插屏广告");
        // A click on the ad word logs "clicked", and the close button logs "closed" and removes
        // the view.
        click(screen(), "关闭");

        assertEquals(Arrays.asList("loaded", "opened", "clicked", "closed"), events);
        assertEquals(1, sdk.getAdSdkConfig().getInterstitialAdTime());
        assertFalse(shows(screen(), "插屏广告"));
    }

    @Test
    public void interstitialTooSoonAfterTheLastShow() {
        // A 60 s gap is needed between shows; idle() never moves the clock, so the second request
        // below comes 0 s after the first.
        RwAdConstant.showAdTimeInterval = 60;
        holder.showInsertAd(activity, new HashMap<>(), false, listener);
        idle();
        click(screen(), "关闭");
        events.clear();

        holder.showInsertAd(activity, new HashMap<>(), false, listener);
        idle();

        assertEquals(Arrays.asList("too short"), events);
    }

    @Test
    public void fifthInterstitialUsesTheFullVideoSlotUnlessOnlyFullAd() {
        // An empty interaction code fails to load, which tells the two slots apart.
        sdk.getAdSdkConfig().getAdParam().interaction_code = "";
        holder.showInsertAd(activity, new HashMap<>(), false, listener);
        idle();
        // The first show uses the interaction code, which is empty, so it fails with -1 and shows
        // nothing.
        assertEquals(Arrays.asList("failed -1"), events);
        assertFalse(shows(screen(), "插屏广告"));

        // A count of 4 makes this the fifth show, which loads from the full-video code that is
        // set.
        sdk.getAdSdkConfig().setInterstitialAdTime(4);
        holder.showInsertAd(activity, new HashMap<>(), false, listener);
        idle();
        assertEquals(Arrays.asList("failed -1", "loaded", "opened"), events);

        sdk.getAdSdkConfig().setInterstitialAdTime(4);
        // With bOnlySHowFullAD, the fifth show goes back to the empty interaction code and fails.
        sdk.bOnlySHowFullAD = true;
        holder.showInsertAd(activity, new HashMap<>(), false, listener);
        idle();
        assertEquals(Arrays.asList("failed -1", "loaded", "opened", "failed -1"), events);

        // The failed show leaves no show pending, so a load-only request still loads.
        holder.showInsertAd(activity, new HashMap<>(), true, listener);
        idle();
        assertEquals(Arrays.asList("failed -1", "loaded", "opened", "failed -1", "failed -1"), events);
    }

    @Test
    public void preloadedInterstitialShowsAtOnce() {
        holder.prepareAllAd(activity, new HashMap<>());
        idle();
        assertFalse("a preload shows nothing", shows(screen(), "插屏广告"));

        // With the ad already loaded, the show opens at once without idle and logs no "loaded",
        // since the load happened before this listener was given.
        holder.showInsertAd(activity, new HashMap<>(), false, listener);

        assertEquals(Arrays.asList("opened"), events);
        assertTrue(shows(screen(), "插屏广告"));
    }

    @Test
    public void preloadRegistersOnceAndIsDroppedWithItsActivity() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        holder.prepareAllAd(first.get(), new HashMap<>());
        idle();
        // Reads the Application's private list of lifecycle callbacks, so the test can check that
        // a second prepareAllAd adds none.
        List<?> callbacks = ReflectionHelpers.getField(activity.getApplication(), "mActivityLifecycleCallbacks");
        int registered = callbacks.size();
        holder.prepareAllAd(first.get(), new HashMap<>());
        idle();
        assertEquals(registered, callbacks.size());

        // Destroying the activity that preloaded drops its ads, so the next show loads anew:
        // "loaded" then "opened".
        first.destroy();
        holder.showInsertAd(activity, new HashMap<>(), false, listener);
        idle();
        assertEquals(Arrays.asList("loaded", "opened"), events);
    }

    @Test
    public void rewardVideoShowsBehindTheLoadingIndicator() {
        holder.showRewardAd(activity, new HashMap<>(), false, listener);
        // The loading dialog is up before idle, and its text sits in the dialog's own window, so
        // it is searched there.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        assertTrue(shows(loading.getWindow().getDecorView(), "正在加载广告中..."));
        idle();
        assertFalse(loading.isShowing());
        click(screen(), "关闭");

        assertEquals(Arrays.asList("opened", "completed", "reward", "closed"), events);
    }

    @Test
    public void rewardVideoLoadErrorHidesIndicatorAndShowsTip() {
        sdk.getAdSdkConfig().getAdParam().reward_video_code = "";
        holder.showRewardAd(activity, new HashMap<>(), false, listener);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The empty reward code fails with -1, which hides the indicator and shows a failure
        // toast.
        idle();

        assertEquals(Arrays.asList("failed -1"), events);
        assertFalse(loading.isShowing());
        assertEquals("广告加载失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashGoesToMainOnceOnDismissOrSkip() {
        FrameLayout container = container();
        holder.showSplashAd(activity, new HashMap<>(), container, () -> events.add("main"));
        idle();
        assertTrue(shows(container, "开屏广告"));
        // Left alone for 6000 ms, the splash ends with one "main" and an empty container.
        idleFor(6000);
        assertEquals(Arrays.asList("main"), events);
        assertEquals(0, container.getChildCount());

        holder.showSplashAd(activity, new HashMap<>(), container, () -> events.add("main"));
        idle();
        // Skipping ends the splash; the later 6000 ms add no second "main" for the same splash.
        click(container, "跳过");
        idleFor(6000);
        assertEquals(Arrays.asList("main", "main"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashShortCodeGoesToMainAtOnceAndTimeOutAddsNothing() {
        // A four-character splash code calls gotoMain before showSplashAd returns, without any
        // idle.
        sdk.getAdSdkConfig().getAdParam().splash_code = "1234";
        FrameLayout container = container();
        holder.showSplashAd(activity, new HashMap<>(), container, () -> events.add("main"));
        assertEquals(Arrays.asList("main"), events);

        idleFor(6000);
        assertEquals(Arrays.asList("main"), events);
        assertEquals(0, container.getChildCount());
    }
}
