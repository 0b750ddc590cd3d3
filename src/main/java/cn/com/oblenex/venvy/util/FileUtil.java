/*
 * Manages the single ffconcat list file in the cache folder, which VideoViewBase writes for
 * multi-segment videos, and takes file names from paths.
 */
package cn.com.oblenex.venvy.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil {
    /** The ffconcat list of a multi-segment quality, in the app's cache folder. */
    public static String getConcatFilePath(Context context) {
        return new File(context.getCacheDir(), "venvy_concat.ffconcat").getAbsolutePath();
    }

    /** Makes sure the cache folder exists and empties the concat list; callers append to it. */
    public static void prepareConcatFile(Context context) {
        File file = new File(getConcatFilePath(context));
        file.getParentFile().mkdirs();
        try {
            // Opening without append truncates the file to zero bytes. An IOException is only
            // printed, so callers go on as if the file were empty.
            new FileOutputStream(file, false).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The last part of a path, e.g. "clip.mp4" for "/sdcard/Movies/clip.mp4". */
    public static String getName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        // With no slash, the whole path is returned unchanged.
        return slash < 0 ? path : path.substring(slash + 1);
    }
}
