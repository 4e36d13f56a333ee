/*
 * Stand-in for the reward of Xiaomi's mediation ad SDK, not Xiaomi's code.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
