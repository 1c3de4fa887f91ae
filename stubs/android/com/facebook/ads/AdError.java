// Stand-in for the Facebook Audience Network SDK (not rebuilt here): why an ad failed. The
// stand-in's ads never fail.
package com.facebook.ads;

/**
 * Carries no code or message here, unlike the SDK's AdError.
 */
public class AdError {
}
