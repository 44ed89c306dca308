package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads interstitial: the ad service is not rebuilt here.
 * SplashScreen only declares a field of this type, so it has no members.
 */
public class InterstitialAd {
}
