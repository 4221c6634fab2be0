/*
 * Robolectric tests that drive several ad adapters through load, show, click, close and destroy,
 * recording each listener callback as a word in events so the exact order can be compared as one
 * string. Interstitials and rewarded video show as dialogs, closed through the shadow dialog with
 * the main looper idled; banners and native ads hand back views that are clicked directly. Other
 * tests cover SDK init calls before loading, a load made while no activity is live, and loads that
 * fail while PlaceholderReceiver.installed is false and succeed on retry.
 */
package ad.mediation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.api.IAdNativeView;
import b.a.aa.PlaceholderReceiver;

/** The adapters as written, over the stand-in network receivers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsTest {

    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();
    private final AdAdapterBase.AdListener recorder = new AdAdapterBase.AdListener() {
        @Override
        public void onAdLoaded(AdAdapterBase adapter) {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(AdAdapterBase adapter) {
            events.add("failed");
        }

        @Override
        public void onAdShown(AdAdapterBase adapter) {
            events.add("shown");
        }

        @Override
        public void onAdClicked(AdAdapterBase adapter) {
            events.add("clicked");
        }

        @Override
        public void onAdClosed(AdAdapterBase adapter) {
            events.add("closed");
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idling the main looper runs the callbacks posted by the dismissal, so the closed event and
     * the cleared guard are in place before the asserts.
     */
    private static void closeLatestDialog() {
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        ChartBoostAdapterLoader.initChartBoost(activity, "app", "secret", true);
        ChartInterstitialAdapter ad = new ChartInterstitialAdapter();
        ad.setAdListener(recorder);
        ad.loadAd(activity, "chart-placement");
        assertTrue(ad.isValid());

        ad.showAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The show guard reports a showing ad while the dialog is open, and no longer after it
        // closes, as asserted below.
        assertTrue(AdShowGuard.isShowing());
        ((View) ad.getAd()).performClick();
        closeLatestDialog();

        assertEquals("[loaded, shown, clicked, closed]", events.toString());
        // Once closed, the interstitial is no longer valid, so it has to be loaded again before
        // another show.
        assertFalse(ad.isValid());
        assertFalse(AdShowGuard.isShowing());
        ad.destroy();
        assertNull(ad.getAd());
    }

    @Test
    public void rewardedVideoLoadsOnMainThreadShowsAndCloses() {
        VungleRewardedVideoAdapter ad = new VungleRewardedVideoAdapter();
        ad.setAdListener(recorder);
        ad.loadAd(activity, "vungle-placement");
        assertTrue(ad.isValid());

        ad.showAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        closeLatestDialog();

        // No click here, so the sequence goes straight from shown to closed.
        assertEquals("[loaded, shown, closed]", events.toString());
        assertFalse(ad.isValid());
        ad.destroy();
    }

    @Test
    public void bannerHandsBackItsView() {
        MopBannerAdapter2 ad = new MopBannerAdapter2();
        // No view exists before a load.
        assertNull(ad.getContextView());
        ad.setAdListener(recorder);
        ad.loadAd(activity, "mop-banner");

        ViewGroup banner = ad.getContextView();
        // For this banner the view handed back is the ad object itself, and its first child is a
        // label naming the placement.
        assertSame(ad.getAd(), banner);
        TextView label = (TextView) banner.getChildAt(0);
        assertTrue(label.getText().toString().contains("mop-banner"));
        banner.performClick();
        // The banner reports shown as part of loading, and unlike the interstitial it stays valid
        // after a click until destroy.
        assertEquals("[loaded, shown, clicked]", events.toString());
        assertTrue(ad.isValid());

        ad.destroy();
        assertFalse(ad.isValid());
    }

    @Test
    public void nativeAdIsBoundIntoTheCallersLayout() {
        final FrameLayout layout = new FrameLayout(activity);
        final TextView title = new TextView(activity);
        layout.addView(title);
        IAdNativeView nativeView = new IAdNativeView() {
            @Override
            public ViewGroup getAdLayout() {
                return layout;
            }

            @Override
            public TextView getTitleView() {
                return title;
            }
        };
        MopNativeAdapter ad = new MopNativeAdapter();
        ad.setAdListener(recorder);
        ad.loadAd(activity, "mop-native");

        // The adapter fills the caller's layout and title view instead of building its own, and
        // returns that same layout.
        assertSame(layout, ad.getContextView(nativeView));
        assertTrue(title.getText().toString().contains("mop-native"));
        layout.performClick();
        assertEquals("[loaded, shown, clicked]", events.toString());
    }

    @Test
    public void interstitialLoadedWithoutActivityWaitsForTheNextOne() {
        // The only activity is watched and then finished, so the load below runs with just the
        // application context and no live activity.
        NoRecoveryActivity.watch(activity);
        activity.finish();
        MopInterstitialAdapter ad = new MopInterstitialAdapter();
        ad.loadAd(activity.getApplicationContext(), "mop-interstitial");
        assertFalse(ad.isValid());

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Building the next activity is enough for the waiting ad to become valid, with its view
        // created in that new activity.
        assertTrue(ad.isValid());
        assertSame(next, ((View) ad.getAd()).getContext());
    }

    @Test
    public void sdkInitCallsLetTheirNetworksLoad() {
        AlvInterstitialAdapter applovin = new AlvInterstitialAdapter();
        DispBannerAdapter displayIo = new DispBannerAdapter();
        TcashVideoAdapter tcash = new TcashVideoAdapter();

        // Each SDK's init call comes before its adapter's load; the asserts show that each load
        // then succeeds within the call.
        ApplovinAdapterLoader.initApplovin(activity, "key", true);
        DisplayIoAdapterLoader.initDisplayIo(activity, "server", false);
        TcashInitializer.getInstance().init(activity, "tcash-app");
        applovin.loadAd(activity, "alv");
        displayIo.loadAd(activity, "disp");
        tcash.loadAd(activity, "tcash");

        assertTrue(applovin.isValid());
        assertTrue(displayIo.isValid());
        // The banner's view already holds content right after the load.
        assertTrue(displayIo.getContextView().getChildCount() > 0);
        assertTrue(tcash.isValid());
    }

    @Test
    public void missingReceiverFailsTheLoadAndTheNextLoadRetries() {
        HillsInterstitialAdapter hills = new HillsInterstitialAdapter();
        VungleInterstitialAdapter vungle = new VungleInterstitialAdapter();
        hills.setAdListener(recorder);
        vungle.setAdListener(recorder);
        // Switching the receiver off makes both loads fail; the finally restores it even if a load
        // throws, so later tests see it on.
        PlaceholderReceiver.installed = false;
        try {
            hills.loadAd(activity, "hills");
            vungle.loadAd(activity, "vungle");
        } finally {
            PlaceholderReceiver.installed = true;
        }
        assertEquals("[failed, failed]", events.toString());
        assertFalse(hills.isValid());
        // Showing an ad that never loaded opens no dialog.
        hills.showAd();
        assertNull(ShadowDialog.getLatestDialog());

        // The same adapters load again without being rebuilt, and their loaded events are appended
        // after the two failures.
        hills.loadAd(activity, "hills");
        vungle.loadAd(activity, "vungle");
        assertEquals("[failed, failed, loaded, loaded]", events.toString());
        assertTrue(hills.isValid());
        assertTrue(vungle.isValid());
    }
}
