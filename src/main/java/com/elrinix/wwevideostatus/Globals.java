package com.elrinix.wwevideostatus;

import java.io.File;
import java.util.ArrayList;

/**
 * Values shared between screens: the folder that downloads are saved into, and the paths of the
 * saved files that MyCreationActivity lists.
 */
public class Globals {
    public static final ArrayList<String> IMAGEALLARY = new ArrayList<>();
    public static final String Edit_Folder_name = "WWEVideoStatus";

    /**
     * Adds the path of each file in the folder to IMAGEALLARY. A missing folder adds nothing.
     */
    public static void listAllImages(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                IMAGEALLARY.add(file.getAbsolutePath());
            }
        }
    }
}
