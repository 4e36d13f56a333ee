/*
 * Stand-in for the account of Xiaomi's game-centre SDK, not Xiaomi's code.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
