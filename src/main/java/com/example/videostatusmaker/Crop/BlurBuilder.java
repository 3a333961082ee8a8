/*
 * Blurs a bitmap with RenderScript's intrinsic blur and shows the result in an ImageView. A caller
 * gets a builder from create, sets the source bitmap, radius and async flag through chained
 * setters, and then calls applyTo. applyTo either runs blurBitmap on the calling thread or hands
 * the builder to a BlurTask, which runs blurBitmap in the background and sets the image when it is
 * done. Each blur creates and frees its own RenderScript objects, so builders share no state.
 */
package com.example.videostatusmaker.Crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BlurBuilder {

    private float blurRadius = 8f;
    private Context context;
    private Bitmap sourceBitmap;
    /**
     * Upper bound for the radius; the intrinsic blur accepts radii above 0 and up to 25.
     */
    private float maxBlurRadius = 25f;
    private boolean runAsync=false;
    /**
     * Both sides are scaled by this before blurring, e.g. 1000x800 becomes 300x240, so the blur
     * works on fewer pixels and the returned bitmap has this reduced size.
     */
    private float downScale=0.3f;



    private BlurBuilder(Context context){
        this.context=context;
    }

    public static BlurBuilder create(Context context){
        return new BlurBuilder(context);
    }

    /**
     * The heart of the builder
     * @return a bitmap that has been blurred.
     */
    Bitmap blurBitmap(){
        // With no source set, null is returned and nothing is blurred.
        if(sourceBitmap==null) {
            return sourceBitmap;
        }

        Bitmap inputBitmap = Bitmap.createScaledBitmap(sourceBitmap,
                Math.round(sourceBitmap.getWidth()*downScale),
                Math.round(sourceBitmap.getHeight()*downScale),false);

        // The destination takes the scaled size, so the input and output allocations match.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs= RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(
                rs, Element.U8_4(rs));

        //@ create in and out allocation from bitmap
        Allocation inputAllocation = Allocation.createFromBitmap(rs,inputBitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(rs,outputBitmap);




        intrinsicBlur.setRadius(blurRadius);
        intrinsicBlur.setInput(inputAllocation);
        intrinsicBlur.forEach(outputAllocation);
        outputAllocation.copyTo(outputBitmap);
        // The RenderScript objects are made for this one blur, so they are freed here.
        inputAllocation.destroy();
        outputAllocation.destroy();
        intrinsicBlur.destroy();
        rs.destroy();
        return outputBitmap;
    }


    //__________________________  Attribute section __________________________
    public BlurBuilder setBlurRadius(float blurRadius) {
        // Radii of 25 or more, zero and negatives all become 25: 30 gives 25 and 0 gives 25, while
        // 5 stays 5.
        if(blurRadius>=maxBlurRadius||blurRadius<=0){
            blurRadius=maxBlurRadius;
        }
        this.blurRadius = blurRadius;
        return this;
    }



    public BlurBuilder setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        return this;
    }

    public BlurBuilder setRunAsync(boolean runAsync) {
        this.runAsync = runAsync;
        return this;
    }

    public void applyTo(ImageView imageView){
        if(runAsync){
            new BlurTask(this,imageView).execute();
        }else {
            try {
                // On the calling thread, blurBitmap runs before the view is updated; a
                // NullPointerException from either is only printed.
                imageView.setImageBitmap(blurBitmap());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }






    /**
     * Blurs the source bitmap off the UI thread and shows it in the view if still present.
     */
    private class BlurTask extends AsyncTask<Void,Void,Bitmap>{

        /**
         * Held weakly so a pending blur does not keep the view alive.
         */
        private WeakReference<ImageView> viewRef;
        final BlurBuilder builder;

        public BlurTask(BlurBuilder builder, ImageView imageView) {
            this.builder = builder;
            viewRef=new WeakReference<>(imageView);

        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return blurInBackground(voids);
        }

        protected Bitmap blurInBackground(Void... voids) {
            return builder.blurBitmap();
        }

        protected void showResult(Bitmap result) {
            ImageView iv=viewRef.get();
            // A view that is gone, or a null result from a builder with no source bitmap, leaves
            // nothing to update.
            if(iv!=null&&result!=null){
                iv.setImageBitmap(result);
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showResult(result);
        }
    }
}
