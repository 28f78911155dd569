// Stand-in for Google Mobile Ads' AdListener: AdLoader calls it when its local load fails.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
