/*
 * Reads a whole text file from the given path and returns its content as one string, with lines
 * joined without their line breaks: a two-line file holding "{" and "}" comes back as "{}". Any
 * failure, such as a missing file, is logged and yields an empty string instead of an exception.
 */
package com.example.videostatusmaker.Utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonFileManager {

    public static String readJsonFile(String fileName){
        try {

            File jsonFilePath = new File(fileName);

            InputStream inputStream = null;
            inputStream = new FileInputStream(jsonFilePath);

            //Read this file into InputStream
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            //read the inputStream
            StringBuilder jsonString = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null){
                jsonString.append(line);
            }
            //close InputStream
            inputStream.close();
            return jsonString.toString();
        }
        catch (Throwable e){
            Log.e("FileException>>>>",Log.getStackTraceString(e));
            return "";
        }
    }
}
