// Stand-in for ShareSDK's QZone platform (not served): its NAME and ShareParams.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    private QZone() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
