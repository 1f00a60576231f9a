// Stand-in for AdMob's MobileAds: no ad ever fills, so there is nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    // Nothing to initialize: no ad service is reached.
    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * Returns a new RewardedVideoAd on every call, whereas AdMob hands out one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
