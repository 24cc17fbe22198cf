// Stand-in for ShareSDK's QQ platform (not served): its NAME and ShareParams.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    private QQ() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
