// Stand-in for the Bugly SDK's Beta (upgrade and Tinker hot fix; served, but it needs the Bugly
// servers): the settings are kept, and an upgrade check finds no new version.
package com.tencent.bugly.beta;

public class Beta {

    public static boolean autoCheckUpgrade = true;
    public static int largeIconId;
    public static int smallIconId;
    /** How many upgrade checks were asked for (the stand-in reports what was asked). */
    public static int upgradeChecks;

    public static void installTinker() {
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        upgradeChecks++;
    }
}
