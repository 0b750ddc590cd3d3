// Stand-in for the ShareSDK share and sign-in SDK: names the Wechat platform for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
