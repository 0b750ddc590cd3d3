// Stand-in for the ShareSDK share and sign-in SDK: names the SinaWeibo platform for ShareSDK.getPlatform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
