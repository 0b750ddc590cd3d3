package com.eldazo.sns.common;

import android.text.TextUtils;

import java.io.File;

/**
 * Clears and measures folders (the image cache).
 */
public class FileUtils {

    /**
     * Deletes everything under the path; the folder itself too when deleteThisPath is true.
     */
    public void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /** Size in bytes of the file, or of everything under the folder. */
    public long getFileSize(File file) throws Exception {
        if (!file.isDirectory()) {
            return file.exists() ? file.length() : 0;
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFileSize(child);
            }
        }
        return size;
    }
}
