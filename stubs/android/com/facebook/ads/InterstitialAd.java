// Stand-in for the Facebook Audience Network SDK (not rebuilt here): a full-screen ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends ListenedAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void show() {
        // Closes at once without the user, unlike the SDK's full-screen ad.
        show(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }
}
