// Stand-in for the Facebook Audience Network SDK (not rebuilt here): an ad that loads at once and
// answers its listener on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

abstract class ListenedAd<L extends AdListener> implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    L listener;

    ListenedAd(Context context, String placementId) {
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    /**
     * Always reports a load without any request, unlike the SDK, which may call onError instead.
     */
    public void loadAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(ListenedAd.this);
            }
        });
    }

    public void destroy() {
    }

    /** Shows the ad as to a user who closes it at once: the listener hears it on the main thread. */
    void show(Runnable closed) {
        Log.i("FacebookAds", getClass().getSimpleName() + " shown");
        mainHandler.post(closed);
    }
}
