// Stand-in for ShareSDK's WechatClientNotExistException (not served).
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
}
