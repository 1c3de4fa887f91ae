// Stand-in for the Facebook Audience Network SDK (not rebuilt here): a banner's height.
package com.facebook.ads;

public class AdSize {
    /**
     * The only size in this stub; the SDK also has BANNER_HEIGHT_90 and others.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
