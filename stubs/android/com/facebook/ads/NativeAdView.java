// Stand-in for the Facebook Audience Network SDK (not rebuilt here): renders a native ad as a
// plain placeholder of the asked height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_100(100), HEIGHT_120(120), HEIGHT_400(400);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        // Ignores nativeAd's content, unlike the SDK, which renders it.
        return new AdView(context, "", new AdSize(type.heightDp));
    }
}
