/*
 * Wraps the Firebase Remote Config singleton, obtained once when the class loads, and reads
 * boolean values from it by key.
 */
package com.eldevia.deskclock.utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfig {
    public static FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    public static boolean getBooleanValue(String key) {
        return remoteConfig.getBoolean(key);
    }
}
