/*
 * Lists saved videos as thumbnails about half the screen wide, giving each tile a height from the
 * video's width, loading its frame with Glide and opening the player on tap. The context is cast
 * to Activity for screen metrics and to MyCreationActivity for taps, so the host must be a
 * MyCreationActivity. Each bind measures the screen and the video again, as nothing is cached
 * between binds.
 */
package com.example.videostatusmaker.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.videostatusmaker.Activity.MyCreationActivity;
import com.example.videostatusmaker.Model.EffectClass;
import com.example.videostatusmaker.R;
import com.example.videostatusmaker.Utils.Utils;

import java.util.List;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.MyViewHolder> {

    EffectClass effectClass = new EffectClass();
    Context context;
    public List<String> videosList;

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView effectImageView;
        ImageView iv_select;

        MyViewHolder(View view) {
            super(view);
            this.effectImageView = view.findViewById(R.id.iv_theme_image);
            this.iv_select = view.findViewById(R.id.iv_select);
        }
    }

    public MyCreationAdapter(Context context, List<String> videosList) {
        super();
        this.context = context;
        this.videosList = videosList;
        // Calls size() here, so a null list fails at construction.
        Log.e("mfetchDownloadedVideo",""+this.videosList.size());
    }


    /**
     * Only a width of exactly 540 counts as upright and gets a 16:9 height; any other width gets
     * 9:16. With a 300 px column, 540 gives 4800 / 9 = 533 and any other width gives 2700 / 16 =
     * 168, since integer division drops the fraction.
     */
    private int getVideoHeight(int videoWidth, int columnWidth) {
        int afterHeight = 0;
        if (videoWidth == 540) {
            afterHeight = columnWidth * 16 / 9;
        } else {
            afterHeight = columnWidth * 9 / 16;
        }
        return afterHeight;
    }

    public int getItemCount() {
        return videosList.size();
    }

    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Half the screen width less the pixel value of 16 dp, which is the column width passed to
        // getVideoHeight.
        int width =  (metrics.widthPixels / 2) - Utils.dpToPx(((Activity) this.context), 16.0F);
        int videoWidth = Utils.getVideoWidth(videosList.get(i));
        int videoHeight = getVideoHeight(videoWidth, width);
        ViewGroup.LayoutParams params = myViewHolder.effectImageView.getLayoutParams();
        // Only the height is replaced; the width stays as the layout defines it.
        params.height = videoHeight;
        myViewHolder.effectImageView.setLayoutParams(params);
        Glide.with(this.context).load(videosList.get(i)).into(myViewHolder.effectImageView);
        myViewHolder.effectImageView.setOnClickListener(new View.OnClickListener() {


            // Passes null for the first argument and the tapped video's path for the second.
            public void onClick(View view) {
            ((MyCreationActivity) context).checkAndOpenVideoPlayerActivity(null, videosList.get(i));
           }
        });
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycreation_video_list, viewGroup, false));
    }
}
