// Stand-in for the User Messaging Platform SDK's ConsentInformation: the consent status, form
// availability and privacy-options status are kept on the device in the stand-in's own
// SharedPreferences. A request with the EEA debug geography makes consent REQUIRED (unless already
// OBTAINED) with a form and privacy options; any other request makes it NOT_REQUIRED.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Unlike the SDK, which finds the user's region itself, the result depends only on the
            // debug geography. The debug settings must be set or this throws, and onFailure is
            // never called.
            boolean eea = params.consentDebugSettings.debugGeography
                    == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
            int status = !eea ? ConsentStatus.NOT_REQUIRED
                    : getConsentStatus() == ConsentStatus.OBTAINED ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
            prefs.edit()
                    .putInt("consent_status", status)
                    .putBoolean("form_available", eea)
                    .putString("privacy_options", (eea ? PrivacyOptionsRequirementStatus.REQUIRED
                            : PrivacyOptionsRequirementStatus.NOT_REQUIRED).name())
                    .apply();
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return prefs.getInt("consent_status", ConsentStatus.UNKNOWN);
    }

    void setConsentStatus(int status) {
        prefs.edit().putInt("consent_status", status).apply();
    }

    public boolean isConsentFormAvailable() {
        return prefs.getBoolean("form_available", false);
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.valueOf(
                prefs.getString("privacy_options", PrivacyOptionsRequirementStatus.UNKNOWN.name()));
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }
}
