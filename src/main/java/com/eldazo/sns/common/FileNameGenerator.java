package com.eldazo.sns.common;

/**
 * File names from a seed: the MD5 hex of the seed, so the same seed gives the same name and the
 * name is safe in any file system.
 */
public class FileNameGenerator {

    public static String generator(String seed) {
        return CommUtil.MD5(seed);
    }
}
