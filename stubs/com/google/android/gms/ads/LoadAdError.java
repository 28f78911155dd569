// Stand-in for Google Mobile Ads' LoadAdError: the error a stand-in load answers with when the ad
// unit id is null or empty.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
