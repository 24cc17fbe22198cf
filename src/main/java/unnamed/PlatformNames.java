/*
 * Collects the ShareSDK platform name constants that SocialAuthHelper compares a requested
 * platform against.
 */
package unnamed;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public interface PlatformNames {
    
    String WECHAT   = Wechat.NAME;         // 微信好友
    String WECHAT_MOMENTS = WechatMoments.NAME;    // 微信朋友圈
    String QQ       = cn.sharesdk.tencent.qq.QQ.NAME;
    String QZONE    = cn.sharesdk.tencent.qzone.QZone.NAME;
    String SINA_WEIBO = SinaWeibo.NAME;   // 新浪微博
}
