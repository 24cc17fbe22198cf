// Stand-in for the Bugly SDK's Bugly (crash report and upgrade; served, but its init starts
// threads, native code and network calls, which cannot run here): init does nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
