/*
 * Creates the target directory when needed and compresses the bitmap at quality 100 into the named
 * file. The file is deleted again when compression returns false or writing throws. A null bitmap
 * writes nothing.
 */
package com.ixdetix.devil.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap file helpers of the image cache.
 */
public class ImageTools {

    /**
     * Writes the bitmap to dir/name.ext, as PNG for "png" and JPEG otherwise.
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName,
            String extension) {
        if (photoBitmap == null) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photoFile = new File(dir, photoName + "." + extension);
        // Example: "PNG" matches ignoring case, so it is written as PNG. "jpg", "webp" or any
        // other extension is written as JPEG, whatever the file name says.
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(extension)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(photoFile);
            if (!photoBitmap.compress(format, 100, out)) {
                photoFile.delete();
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            photoFile.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
