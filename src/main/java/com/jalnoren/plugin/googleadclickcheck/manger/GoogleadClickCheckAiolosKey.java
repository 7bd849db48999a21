package com.jalnoren.plugin.googleadclickcheck.manger;

/**
 * Aiolos event keys of the ad click check.
 */
public class GoogleadClickCheckAiolosKey {
    /** An ad screen closed back on the game. */
    public static final String GOOGLE_AD_CLICK_CLOSE = "google_ad_click_close";
    /** An ad screen closed into the store (the app went to the background). */
    public static final String GOOGLE_AD_CLICK_JUMP_GP = "google_ad_click_jump_gp";
}
