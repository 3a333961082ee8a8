/*
 * Shows a row of numbered image slots, each displaying the decoded file at its path or, when the
 * path is an empty string, hiding that image. The whole list is swapped through setImages or
 * setImagesText, which differ only in the flag they set, and each swap redraws every row. A tap
 * hands the row position back to the host, so the context must be a VideoCreatingActivity.
 */
package com.example.videostatusmaker.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatusmaker.Activity.VideoCreatingActivity;
import com.example.videostatusmaker.R;

import java.util.ArrayList;

public class ImageSelectionAdapter extends RecyclerView.Adapter<ImageSelectionAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<String> imageArray = new ArrayList<>();
    /**
     * True after setImages, false after setImagesText.
     */
    boolean flag;

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedImageView;
        FrameLayout selectImageLayout;
        TextView txtNumber;
        ImageView thmub;

        MyViewHolder(View view) {
            super(view);
            this.selectedImageView = view.findViewById(R.id.iv_selected);
            this.selectImageLayout = view.findViewById(R.id.fl_image_select);
            this.txtNumber = view.findViewById(R.id.txtNumber);
            this.thmub = view.findViewById(R.id.thmub);
        }
    }


    public ImageSelectionAdapter(Context context) {
        this.context = context;
    }

    public int getItemCount() {
        // A list set to null counts as zero rows instead of throwing.
        return imageArray != null ? imageArray.size() : 0;
    }

    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        // Slot numbers start at 1, so position 0 shows 1.
        myViewHolder.txtNumber.setText(String.valueOf(i + 1));
        // An empty string marks an unfilled slot; a non-empty path is decoded from the file with
        // default options on every bind.
        if (!imageArray.get(i).equals("")) {
            myViewHolder.selectedImageView.setImageBitmap(BitmapFactory.decodeFile(imageArray.get(i), new BitmapFactory.Options()));
            myViewHolder.selectedImageView.setVisibility(View.VISIBLE);

        } else {
            myViewHolder.selectedImageView.setVisibility(View.GONE);
            myViewHolder.thmub.setImageDrawable(context.getResources().getDrawable(R.drawable.selectimage_bg));
        }
        // The listener keeps this bind's position; a host that is not a VideoCreatingActivity
        // would throw ClassCastException on tap.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((VideoCreatingActivity) context).clickedOnImageSelectionAdapter(i);
            }
        });
        // Background cycles through five drawables by position
        int models = i % 5;
        // Every position lands in one of these five cases, so thmub always ends with a selection
        // background; for example position 7 gives 7 % 5 = 2 and so selectionbg3.
        if (models == 0) {
            myViewHolder.thmub.setImageDrawable(context.getResources().getDrawable(R.drawable.selectionbg1));
        } else if (models == 1) {
            myViewHolder.thmub.setImageDrawable(context.getResources().getDrawable(R.drawable.selectionbg2));
        } else if (models == 2) {
            myViewHolder.thmub.setImageDrawable(context.getResources().getDrawable(R.drawable.selectionbg3));
        } else if (models == 3) {
            myViewHolder.thmub.setImageDrawable(context.getResources().getDrawable(R.drawable.selectionbg4));
        } else if (models == 4) {
            myViewHolder.thmub.setImageDrawable(context.getResources().getDrawable(R.drawable.selectionbg5));
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_selection_adapter_layout, viewGroup, false));
    }

    /**
     * Keeps the caller's list reference itself, so the caller's later edits show on the next
     * refresh.
     */
    public void setImages(ArrayList<String> arrayList) {
        this.imageArray = arrayList;
        flag = true;
        notifyDataSetChanged();
    }


    public void setImagesText(ArrayList<String> arrayList) {
        this.imageArray = arrayList;
        flag = false;
        notifyDataSetChanged();
    }
}
