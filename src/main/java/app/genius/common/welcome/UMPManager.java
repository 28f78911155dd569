/*
 * Runs the Google User Messaging Platform consent flow for one activity and reports each outcome
 * through a ConsentCallback. requestConsent refreshes the consent info. On success it stores
 * whether privacy options are required, then either loads and shows the consent form when the
 * status is REQUIRED, or takes the not-required path, which grants ads consent. Failures to update
 * the info or load the form go to onConsentError. consentResultLiveData starts false and is posted
 * true when the not-required path finishes or the form is dismissed. showPrivacyOptionsForm is a
 * separate entry point for reopening privacy choices later.
 */
package app.genius.common.welcome;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import app.genius.common.utils.Preferences;

import com.genius.common.R;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class UMPManager {

    private static final String TAG = "UMPManager";
    public final ConsentInformation consentInformation;
    /**
     * Set with postValue so UMP callbacks on any thread can update it. It is never set back to
     * false.
     */
    public final MutableLiveData<Boolean> consentResultLiveData = new MutableLiveData<>(false);

    public final Activity activity;
    public ConsentForm consentForm;
    /**
     * The last callback passed to requestConsent. notifyCallbackFinished and grantAdsConsent read
     * this field, while the other handlers use the callback passed to them as a parameter.
     */
    public ConsentCallback callback;

    public UMPManager(Activity activity) {
        this.activity = activity;
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    }

    public void requestConsent(ConsentCallback callback) {
        this.callback = callback;
        Log.d(TAG, "Starting UMP initialization");
        logConsentStatus();

        // UMP 初始化
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("7B8362D4FB2A60E9D75F093084CD952E")
                .build();

        // Marks the request as not tagged for users under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();

        // Start time for the elapsed-time log in handleConsentUpdateSuccess.
        long oldTime = System.currentTimeMillis();
        // 请求同意信息更新
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> onConsentUpdateSuccess(oldTime, callback),
                error -> onConsentUpdateFailed(callback, error)
        );
    }

    public final void onConsentUpdateSuccess(long oldTime, ConsentCallback callback) {
        handleConsentUpdateSuccess(oldTime, callback);
    }

    public final void onConsentUpdateFailed(ConsentCallback callback, FormError error) {
        handleConsentUpdateFailure(error, callback);
    }

    public final void handleConsentUpdateSuccess(
            long oldTime, ConsentCallback callback) {
        Log.d(TAG, "Consent info update success, took " + (System.currentTimeMillis() - oldTime)
                + "ms");

        logConsentStatus();

        boolean isPrivacyOptionsRequired =
                consentInformation.getPrivacyOptionsRequirementStatus()
                        == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        // The flag is written under the same key to both the "PREFERENCE" shared preferences file
        // and the default Preferences, so readers of either one find it.
        activity.getSharedPreferences("PREFERENCE", android.content.Context.MODE_PRIVATE).edit().putBoolean("pref_key_privacy_options_required", isPrivacyOptionsRequired).apply();
        Preferences.getDefault().putBoolean("pref_key_privacy_options_required", isPrivacyOptionsRequired);

        // The form is loaded only when one is available and the status is REQUIRED. Any other
        // combination, such as OBTAINED with a form available, goes to onConsentNotRequired.
        if (consentInformation.isConsentFormAvailable()) {
            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                loadConsentForm(callback);
            } else {
                onConsentNotRequired(callback);
            }
        } else {
            onConsentNotRequired(callback);
        }
    }

    public final void handleConsentUpdateFailure(FormError error, ConsentCallback callback) {
        Log.e(TAG, "Consent info update failed" + error.getMessage());
        // onConsentFinished fires only if consent from an earlier session still allows ad
        // requests. onConsentError fires in every case, and consentResultLiveData is left
        // unchanged.
        if (consentInformation.canRequestAds()) {
            // notify
            notifyCallbackFinished();
        }
        callback.onConsentError(error);
    }

    public final void onConsentNotRequired(ConsentCallback callback) {
        // Callbacks fire in this order: onConsentFinished, then onAdsConsentGranted, then
        // onNoConsentRequired, and the live data is posted last.
        Log.d(TAG, "Consent not required");
        notifyCallbackFinished();
        grantAdsConsent();
        callback.onNoConsentRequired();
        consentResultLiveData.postValue(true);
    }

    public final void notifyCallbackFinished() {
        if (callback == null) {
            return;
        }
        callback.onConsentFinished();
    }

    public final void loadConsentForm(ConsentCallback callback) {
        Log.d(TAG, "Loading consent form");
        UserMessagingPlatform.loadConsentForm(
                activity,
                form -> onConsentFormLoaded(callback, form),
                error -> onConsentFormLoadFailed(callback, error)
        );
    }

    public final void onConsentFormLoaded(ConsentCallback callback, ConsentForm form) {
        Log.d(TAG, "Consent form loaded successfully");
        consentForm = form;
        // The status is checked again after loading, so if it is no longer REQUIRED the form is
        // not shown.
        if (consentInformation.getConsentStatus()
                == ConsentInformation.ConsentStatus.REQUIRED) {
            showConsentForm(callback);
        } else {
            onConsentNotRequired(callback);
        }
    }

    public final void onConsentFormLoadFailed(ConsentCallback callback, FormError error) {
        // Unlike the update-failure path, onConsentFinished fires here regardless of
        // canRequestAds, and the live data stays unchanged.
        Log.e(TAG, "Failed to load consent form" + error.getMessage());
        notifyCallbackFinished();
        callback.onConsentError(error);
    }

    public final void logConsentStatus() {
        Log.d(TAG, "Current consent status: " + describeConsentStatus(consentInformation.getConsentStatus()));
        Log.d(TAG, "Privacy options required: " + consentInformation.getPrivacyOptionsRequirementStatus());
        Log.d(TAG, "Can request ads: " + consentInformation.canRequestAds());
        Log.d(TAG, "Is consent form available: " + consentInformation.isConsentFormAvailable());
    }

    /**
     * Maps UMP status constants to names for logging. Unrecognised values return UNKNOWN_STATUS.
     */
    public final String describeConsentStatus(int status) {
        switch (status) {
            case ConsentInformation.ConsentStatus.REQUIRED:
                return "REQUIRED";
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                return "NOT_REQUIRED";
            case ConsentInformation.ConsentStatus.OBTAINED:
                return "OBTAINED";
            case ConsentInformation.ConsentStatus.UNKNOWN:
                return "UNKNOWN";
            default:
                return "UNKNOWN_STATUS";
        }
    }

    public final void grantAdsConsent() {
        // Only informs the stored callback; no ad setting is written here.
        Log.d(TAG, "Ads consent set to true");
        if(callback != null) {
            callback.onAdsConsentGranted();
        }
    }

    public final void showConsentForm(ConsentCallback callback) {
        // Without a loaded form it returns with no callback and no live-data update.
        if (consentForm == null) {
            return;
        }
        consentForm.show(
                activity,
                error -> onConsentFormDismissed(callback, error));
    }

    /**
     * The live data is set true on both the error and the closed paths. onConsentFinished and
     * onAdsConsentGranted fire only when ads can be requested.
     */
    public final void onConsentFormDismissed(ConsentCallback callback, FormError error) {
            if (error != null) {
                Log.e(TAG, "Error showing consent form" + error.getMessage());
                callback.onConsentError(error);
            } else {
                Log.d(TAG, "Consent form was closed");
                logConsentStatus();
                if (consentInformation.canRequestAds()) {
                    // notify
                    notifyCallbackFinished();
                    grantAdsConsent();
                }
                callback.onConsentFormClosed();
            }
            consentResultLiveData.postValue(true);
    }

    /**
     * Opens the UMP privacy options form. Exceptions thrown while starting it are logged and shown
     * to the user as a short toast.
     */
    public void showPrivacyOptionsForm(ConsentCallback callback) {
        try {
            if (activity == null) {
                showFormError(activity);
                return;
            }

            UserMessagingPlatform.showPrivacyOptionsForm(
                    activity,
                    error -> onPrivacyOptionsFormClosed(callback, error)
            );
        } catch (Exception e) {
            Log.e(TAG, "Failed to show privacy options form", e);
            showFormError(activity);
        }
    }

    public final void onPrivacyOptionsFormClosed(ConsentCallback callback, FormError error) {
        if (error != null) {
            Log.e(TAG, "Privacy options form error: " + error.getMessage());
            showFormError(activity);
        } else {
            // 表单成功关闭，检查新的同意状态
            final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            Log.d(TAG, "Privacy options form closed. New consent status: " +
                    describeConsentStatus(consentInformation.getConsentStatus()));

            // 如果可以请求广告，通知回调完成
            if (consentInformation.canRequestAds()) {
                // Only onConsentFinished is called on this path; onAdsConsentGranted and the live
                // data are not touched.
                callback.onConsentFinished();
            }
        }
    }


    /**
     * Shows the privacy_form_error toast. A null activity shows nothing.
     */
    public final void showFormError(Activity activity) {
        if (activity != null) {
            Toast.makeText(activity,
                    R.string.privacy_form_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onConsentError can follow onConsentFinished within one flow, as on the update-failure path
     * when ads can already be requested.
     */
    public interface ConsentCallback {
        void onConsentFinished();
        void onAdsConsentGranted();
        void onConsentError(FormError error);
        void onNoConsentRequired();
        void onConsentFormClosed();
    }

}
