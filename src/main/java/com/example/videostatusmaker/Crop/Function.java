package com.example.videostatusmaker.Crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.videostatusmaker.Application;
import com.example.videostatusmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for the crop screen.
 */
public class Function {

    /**
     * Draws the view, with its children, into a new bitmap of the view's current size. The view
     * must already be laid out, or the zero size makes createBitmap throw.
     */
    public static Bitmap viewToBitmap(View view) {
        // ARGB_8888 keeps transparency at 4 bytes per pixel; a 1080x1080 view takes 4,665,600
        // bytes, about 4.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG named fileName into the app's cache folder (the folder
     * Utils.getCacheDirectoryPath uses), replacing any file of that name, and returns its path.
     */
    public static String saveBitmap(String fileName, Bitmap bitmap) {
        Context context = Application.getContext();
        File directory = new File(context.getCacheDir().getAbsolutePath() + File.separator + context.getResources().getString(R.string.root_directory));
        if (!directory.exists()) {
            // mkdir creates only the last folder; getCacheDir provides the parent.
            directory.mkdir();
        }
        File file = new File(directory, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            // A failed write is only logged, and the path is still returned.
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
