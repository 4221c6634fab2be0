// Stand-in: the ad of every network SDK behind the b.a.aa.*Receiver stand-ins; it loads a plain placeholder ad.
package b.a.aa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.mediation.api.AdSize;
import ad.mediation.api.IAdNativeView;
import ad.mediation.api.IMediateAd;
import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IThirdAd;

import java.util.HashSet;
import java.util.Set;

/**
 * A placeholder ad of one network: loading builds a labelled view, showing puts it in a
 * full-screen dialog, a tap on it reports a click and dismissing the dialog reports the close.
 * Networks that have an init call load nothing until it ran.
 */
public class PlaceholderReceiver implements IThirdAd {

    /** False stands for a build without the networks' jars: every receiver lookup then fails. */
    public static boolean installed = true;

    private static final Set<String> started = new HashSet<>();

    private final String network;
    private final boolean needsInit;
    private ViewGroup adView;
    private Dialog dialog;
    private boolean loaded;

    PlaceholderReceiver(String network, boolean needsInit) {
        this.network = network;
        this.needsInit = needsInit;
    }

    static IThirdAd create(String network, boolean needsInit) {
        if (!installed) throw new IllegalStateException(network + " SDK not installed");
        return new PlaceholderReceiver(network, needsInit);
    }

    static synchronized void start(String network) {
        started.add(network);
    }

    private static synchronized boolean isStarted(String network) {
        return started.contains(network);
    }

    /**
     * The activity, appId and debug are ignored; init only marks the network started.
     */
    @Override
    public void init(Activity activity, String appId, boolean debug) {
        start(network);
    }

    /**
     * Loading is synchronous and offline: the label view is built and onAdLoaded is called before
     * returning, unlike a network SDK, which reports later from a request.
     */
    @Override
    public void loadAd(Context context, String placementId, final IMediateAd adapter, boolean debug) {
        if (needsInit && !isStarted(network)) {
            adapter.loadFailed();
            return;
        }
        TextView label = new TextView(context);
        label.setText(network + (debug ? " test ad\n" : " ad\n") + placementId);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        adView = new FrameLayout(context);
        adView.setBackgroundColor(Color.LTGRAY);
        adView.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdSize size = adapter instanceof IMediateBanner ? ((IMediateBanner) adapter).getAdSize() : null;
        if (size != null) {
            float density = context.getResources().getDisplayMetrics().density;
            adView.setLayoutParams(new ViewGroup.LayoutParams((int) (size.getWidth() * density), (int) (size.getHeight() * density)));
        }
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onAdClicked();
            }
        });
        loaded = true;
        adapter.onAdLoaded(adView);
    }

    /**
     * One load allows one show, since loaded is cleared here; the ad is a grey labelled view in a
     * full-screen dialog.
     */
    @Override
    public void showAd(final IMediateAd adapter) {
        if (!loaded) return;
        loaded = false;
        dialog = new Dialog(adView.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                adapter.onAdClosed();
            }
        });
        dialog.show();
        adapter.onAdShown();
    }

    @Override
    public ViewGroup getContextView(Context context, IAdNativeView nativeView, final IMediateAd adapter) {
        if (!loaded) return null;
        if (nativeView == null) {
            adapter.onAdShown();
            return adView;
        }
        nativeView.getTitleView().setText(((TextView) adView.getChildAt(0)).getText());
        ViewGroup layout = nativeView.getAdLayout();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onAdClicked();
            }
        });
        adapter.onAdShown();
        return layout;
    }

    @Override
    public boolean isValid() {
        return loaded;
    }

    @Override
    public void destroyAd() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
        adView = null;
        loaded = false;
    }
}
