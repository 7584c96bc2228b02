/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): the reward a user earned.
 */
package com.applovin.mediation;

/**
 * This stub has no members, while the real MaxReward offers getLabel and getAmount.
 */
public interface MaxReward {
}
