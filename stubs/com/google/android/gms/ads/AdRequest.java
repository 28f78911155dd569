// Stand-in for Google Mobile Ads' AdRequest: the stand-in loaders serve a local test ad, so a
// request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
