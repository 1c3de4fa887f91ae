// Stand-in for the Facebook Audience Network SDK (not rebuilt here): a video ad with a reward.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends ListenedAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void show() {
        // Closes without onRewardedVideoCompleted, so this stub grants no reward.
        show(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoClosed();
            }
        });
    }
}
