// Stand-in for the TuSdk photo-editing SDK: the result an editor hands to its delegate;
// imageSqlInfo.path is the file holding the finished picture.
package org.lasque.tusdk.core;

public class TuSdkResult {
    public ImageSqlInfo imageSqlInfo;

    public static class ImageSqlInfo {
        public String path;
    }
}
