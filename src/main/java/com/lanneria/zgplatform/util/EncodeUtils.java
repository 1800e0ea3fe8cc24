package com.lanneria.zgplatform.util;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class EncodeUtils {

    /**
     * The file's bytes as Base64 (with line breaks; callers strip them), or null when it cannot be
     * read.
     */
    public static String encodeBase64File(String path) {
        File file = new File(path);
        byte[] buffer = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }
}
