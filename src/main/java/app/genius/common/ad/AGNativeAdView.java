/*
 * Wraps one native ad in a frame that inflates either a medium or a large layout, loads an ad for
 * a set unit id, and swaps a placeholder for the filled ad view once the ad has arrived and the
 * caller has asked for it to be shown. The loading flag blocks overlapping requests, and the held
 * ad blocks new ones until releaseAd clears it. The shown flag lets showWhenReady be called before
 * the load finishes, so that onAdLoaded can then display the ad itself.
 */
package app.genius.common.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.genius.common.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AGNativeAdView extends FrameLayout {
    /**
     * Must be set through setAdUnitId before loadAd, because the loader is built from it.
     */
    public String adUnitId;
    public NativeAd nativeAd;
    public boolean loading;
    public boolean shown;

    public AGNativeAdView(Context context, boolean isMedium) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(
            isMedium ? R.layout.ag_native_ad_view_medium : R.layout.ag_native_ad_view_large, this);
    }

    public static void setLoading(AGNativeAdView ad, boolean loading) {
        ad.loading = loading;
    }

    /**
     * Registers each asset view with the NativeAdView and fills in text only for the assets the ad
     * supplies, so a missing headline, body or button label leaves the layout's own text in place.
     * The icon is also skipped when the layout has no icon view. setNativeAd comes last, after
     * every asset view has been registered.
     */
    public static void populateAdView(NativeAdView adView, NativeAd nativeAd) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        if (nativeAd.getHeadline() != null)
            ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());

        adView.setBodyView(adView.findViewById(R.id.ad_body));
        if (nativeAd.getBody() != null)
            ((TextView)adView.getBodyView()).setText(nativeAd.getBody());

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        if (nativeAd.getCallToAction() != null)
            ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        adView.setIconView(adView.findViewById(R.id.ad_icon));
        if (nativeAd.getIcon() != null && adView.getIconView() != null)
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

        adView.setMediaView(adView.findViewById(R.id.ad_media));
        ((MediaView) adView.findViewById(R.id.ad_media)).setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setNativeAd(nativeAd);
    }

    public void releaseAd() {
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
    }

    /**
     * Destroys any ad already held before replacing it, then shows the new one only if
     * showWhenReady was called earlier. Clearing loading ends the request, but loadAd still
     * refuses while an ad is held.
     */
    public final void onAdLoaded(NativeAd nativeAd) {
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
        if (shown) {
            showAd();
        }

        loading = false;
    }

    /**
     * Starts at most one request at a time, and none while an ad is held; call releaseAd first to
     * fetch a fresh one.
     */
    public void loadAd() {
        if (nativeAd != null) return;
        if (loading) return;

        loading = true;
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), adUnitId)
            .forNativeAd(nativeAd -> {
                onAdLoaded(nativeAd);
            });

        // On failure only the flag is cleared, which leaves the placeholder visible and lets a
        // later loadAd retry.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                setLoading(AGNativeAdView.this, false);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Swaps the placeholder for the ad. The ad stays held, so releaseAd destroys it.
     */
    public final void showAd() {
        NativeAdView adView = findViewById(R.id.native_ad_view);
        adView.setVisibility(VISIBLE);

        View loadingView = findViewById(R.id.ad_placeholder);
        loadingView.setVisibility(INVISIBLE);

        if (nativeAd != null) {
            populateAdView(adView, nativeAd);
        }
    }

    /**
     * Marks the view as wanting display; if no ad has loaded yet, onAdLoaded shows it later.
     */
    public void showWhenReady() {
        this.shown = true;
        if (this.nativeAd == null) return;
        showAd();
    }

    public void setHighlighted(boolean isHighlighted) {
        // Resource 0 clears the background.
        findViewById(R.id.root).setBackgroundResource(isHighlighted ? R.drawable.bg_native_ad : 0);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
