// Stand-in for the ShareSDK share and sign-in SDK: the signed-in account of a Platform, filled by
// Platform.showUser and cleared by removeAccount.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String userName;

    PlatformDb() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
