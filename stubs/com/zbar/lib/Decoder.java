// Stand-in for the camera and ZBar's native decoder: there is no camera here, so nothing is read
// from a picture. The decoded text is the one a run's or a test's own call gave
// (setNextResult("http://...")), for the next scan only; with none given, nothing is decoded (null).
package com.zbar.lib;

public class Decoder {
    private static String nextResult;

    /** The text of the code in front of the camera, or null when none was decoded. */
    public String decode() {
        synchronized (Decoder.class) {
            String result = nextResult;
            nextResult = null;
            return result;
        }
    }

    /** For runs and tests: the decoded text of the next scan only. */
    public static synchronized void setNextResult(String text) {
        nextResult = text;
    }
}
