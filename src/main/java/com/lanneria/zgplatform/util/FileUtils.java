package com.lanneria.zgplatform.util;

public class FileUtils {

    /**
     * The extension without the dot, e.g. "jpg" for "/a/b.jpg"; "" when there is none.
     */
    public static String getFileSuffix(String path) {
        int dot = path.lastIndexOf('.');
        if (dot == -1 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot + 1);
    }
}
