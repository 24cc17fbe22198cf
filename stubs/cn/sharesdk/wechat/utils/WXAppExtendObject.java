// Stand-in for ShareSDK's WeChat WXAppExtendObject (not served): the members the app reads.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
