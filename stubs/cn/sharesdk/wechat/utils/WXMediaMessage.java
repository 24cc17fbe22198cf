// Stand-in for ShareSDK's WeChat WXMediaMessage (not served): the members the app reads.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
