package com.jalnoren.utils;

import com.jalnoren.app.App;

import java.io.File;
import java.io.IOException;

/**
 * Files of the app on the SD card: its own folder of the external storage, which needs no permission.
 */
public class SDCardUtil {

    /** The app's folder under the SD card path. */
    public static final String JALNOREN_PATH = "/jalnoren/";

    public static String getSDPATH() {
        return App.get().getExternalFilesDir(null).getPath();
    }

    public static boolean checkFileExist(String path) {
        return new File(path).exists();
    }

    /** Creates the file, empty, with its folders. */
    public static File createFile2SDCard(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }
}
