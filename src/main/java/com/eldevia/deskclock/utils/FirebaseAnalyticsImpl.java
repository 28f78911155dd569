/*
 * Implements IAnalytics on top of Firebase Analytics: track logs an event under the given name
 * with no parameters, using the instance obtained from the context at construction.
 */
package com.eldevia.deskclock.utils;

import android.content.Context;

import app.genius.common.utils.IAnalytics;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsImpl implements IAnalytics {
    public final FirebaseAnalytics analytics;

    public FirebaseAnalyticsImpl(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void track(String name) {
        analytics.logEvent(name, null);
    }
}
