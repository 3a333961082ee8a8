// Stand-in for the helloyako ImageCropView library, not the library itself: shows the picture file,
// keeps the aspect ratio set, and getCroppedImage() cuts the largest centred region of that ratio.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the library, there is no pinch or drag, so the cut is always centred.
 */
public class ImageCropView extends ImageView {
    private Bitmap bitmap;
    private int aspectWidth;
    private int aspectHeight;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageFilePath(String path) {
        bitmap = BitmapFactory.decodeFile(path);
        setImageBitmap(bitmap);
    }

    public void setAspectRatio(int width, int height) {
        aspectWidth = width;
        aspectHeight = height;
    }

    /** The largest centred part of the loaded picture at the aspect ratio (all of it if none is set). */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (aspectWidth > 0 && aspectHeight > 0) {
            if ((long) w * aspectHeight > (long) h * aspectWidth) {
                w = Math.max(1, Math.round((float) h * aspectWidth / aspectHeight));
            } else {
                h = Math.max(1, Math.round((float) w * aspectHeight / aspectWidth));
            }
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
    }
}
