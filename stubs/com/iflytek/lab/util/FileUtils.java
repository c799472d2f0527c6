// Replacement for the maker's utility library, written from the app's calls.
package com.iflytek.lab.util;

import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stand-in for the maker's utility library: file helpers (text files are UTF-8). */
public class FileUtils {
    public static String readDataFromFile(String path) throws IOException {
        File f = new File(path);
        byte[] data = new byte[(int) f.length()];
        FileInputStream in = new FileInputStream(f);
        try {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, "UTF-8");
        } finally {
            in.close();
        }
    }

    /** Creates or overwrites the file, with its folders. */
    public static void writeDataToFile(String path, String data) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(f);
        try {
            out.write(data.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** Deletes a file or a folder with its contents. */
    public static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return f.delete();
    }

    public static void delDir(File dir) {
        delete(dir);
    }

    public static long getVolumeAvailableSize(String path) {
        return new StatFs(path).getAvailableBytes();
    }
}
