// Stand-in for Audience Network's Ad (Facebook's served SDK pulls unserved jars): no ad ever fills here;
// loadAd() reports onError(ad, AdError.NO_FILL) to the ad's listener on the main looper.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
