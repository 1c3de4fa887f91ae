// Stand-in for the Facebook Audience Network SDK (not rebuilt here): an ad that NativeAdView
// renders into the app's own layout.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends ListenedAd<AdListener> {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
