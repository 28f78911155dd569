// Stand-in for the User Messaging Platform SDK's ConsentForm: a plain dialog whose accept button
// stores OBTAINED and reports the form dismissed with no error.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

public final class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Consent (test form)")
                .setMessage("This app asks for your consent to use your data to show ads.")
                .setCancelable(false)
                .setPositiveButton("Accept", (dialog, which) -> {
                    UserMessagingPlatform.getConsentInformation(activity)
                            .setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
                    // The form has no decline choice, unlike the SDK's form, so closing it always
                    // leaves consent OBTAINED.
                    listener.onConsentFormDismissed(null);
                })
                .show();
    }
}
