// Stand-in for AdMob's reward item: only the parameter type of onRewarded (never called, no video plays).
package com.google.android.gms.ads.reward;

/**
 * Declares no getType or getAmount, which AdMob's RewardItem has.
 */
public interface RewardItem {
}
