/*
 * Holds a confirm-exit dialog and one preloaded native ad, which is moved into the dialog each
 * time it opens. preloadAd should run before show, or the dialog opens with buttons only. Button
 * clicks report to the caller's listener and then dismiss the dialog. release destroys the ad and
 * closes an open dialog.
 */
package app.genius.common.ad;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import app.genius.common.AGModuleConfig;
import app.genius.common.utils.Dimensions;

import com.genius.common.R;

public class ExitAdManager {
    public Dialog dialog;
    public AGNativeAdView adView;

    public ExitAdManager() {
    }

    public void release() {
        if (adView != null) {
            adView.releaseAd();
            adView = null;
        }
        
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Creates the ad and starts loading it only once; later calls return while an ad view exists,
     * even one that is still loading.
     */
    public void preloadAd(Activity activity) {
        if (adView != null) return;

        adView = new AGNativeAdView(activity, false);
        adView.setAdUnitId(AGModuleConfig.getInstance().getExitAdUnitId());
        adView.loadAd();
    }

    public interface ExitDialogListener {
        void onConfirm();
        void onCancel();
    }

    public void show(Activity activity, ExitDialogListener listener) {
        // Prevents a second dialog from opening while one is on screen.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        Dialog dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_exit, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            int margin = activity.getResources().getDimensionPixelSize(R.dimen.dialog_margin);
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // The width is the screen width minus the margin on both sides, for example 1080 px
            // with a 40 px margin gives 1000 px. This replaces the MATCH_PARENT set above.
            params.width = metrics.widthPixels - (margin * 2);
            window.setAttributes(params);
        }

        Button btnYes = view.findViewById(R.id.btn_yes);
        Button btnNo = view.findViewById(R.id.btn_no);

        btnYes.setOnClickListener(v -> onConfirmClicked(listener, dialog, v));
        btnNo.setOnClickListener(v -> onCancelClicked(listener, dialog, v));

        // Add ad view if available
        if (adView != null) {
            // A View can have only one parent, so the ad is detached from the previous dialog's
            // layout before it is added here; addView would throw otherwise.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            
            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            );
            adParams.topMargin = Dimensions.dpToPx(24.0F);
            adView.setLayoutParams(adParams);
            
            ((ViewGroup) view).addView(adView);
            adView.showWhenReady();
        }

        // The dialog is not cancelable, so back or an outside touch does not close it; only the
        // two buttons do.
        dialog.setCancelable(false);
        dialog.show();

        this.dialog = dialog;
    }

    /**
     * The listener runs before the dialog closes; with a null listener the dialog is just
     * dismissed.
     */
    public static void onConfirmClicked(ExitDialogListener listener, Dialog dialog, View v) {
        if (listener != null) {
            listener.onConfirm();
        }
        dialog.dismiss();
    }

    public static void onCancelClicked(ExitDialogListener listener, Dialog dialog, View v) {
        if (listener != null) {
            listener.onCancel();
        }
        dialog.dismiss();
    }
}
