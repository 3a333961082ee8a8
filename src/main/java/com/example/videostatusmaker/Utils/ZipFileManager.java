/*
 * Extracts the entries of a zip file into an output folder, creating that folder and any missing
 * subfolders and overwriting files that already exist. Errors are caught, logged and not rethrown,
 * so files written before a failure stay in place.
 */
package com.example.videostatusmaker.Utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFileManager {

    public static void unZipDirectory(String zipFilePath,String outputDirectoryPath) {
        try (ZipInputStream inputStreamZip = new ZipInputStream(new FileInputStream(zipFilePath))) {
            File outputDirectory = new File(outputDirectoryPath);
            if (!outputDirectory.isDirectory()) {
                outputDirectory.mkdirs();
            }

            int len;
            ZipEntry entry = null;
            byte[] bytes = new byte[1024];
            String outputRoot = outputDirectory.getCanonicalPath() + File.separator;

            while((entry = inputStreamZip.getNextEntry()) != null) {
                // Entry names are appended directly, so outputDirectoryPath must end with a
                // separator: with "/x/out" and entry "a.png" the target is "/x/outa.png", which
                // fails the check below and is skipped.
                String fileNameEntry =  outputDirectoryPath + entry.getName();
                // skip entries that would land outside the output directory
                if (!new File(fileNameEntry).getCanonicalPath().startsWith(outputRoot)) {
                    continue;
                }
                if(entry.isDirectory()){
                    File directory = new File(fileNameEntry);
                    if (!directory.isDirectory()) {
                        directory.mkdirs();
                    }
                }else{
                    // An archive may list a file without an entry for its folder.
                    new File(fileNameEntry).getParentFile().mkdirs();
                    try (FileOutputStream fileOutputStream = new FileOutputStream(fileNameEntry,false)) {
                        while((len = inputStreamZip.read(bytes)) != -1) {
                            fileOutputStream.write(bytes,0,len);
                        }
                    }
                    // The inner loop reads only to the end of the current entry, after which
                    // closeEntry lets getNextEntry move on.
                    inputStreamZip.closeEntry();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("UnZipException",Log.getStackTraceString(e));
        }
    }
}
