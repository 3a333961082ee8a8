/*
 * Lists EffectClass items by name, one TextView per row, and on tap passes the chosen item with an
 * empty string to the host's checkAndOpenVideoPlayerActivity. The context must be a BaseActivity,
 * or the tap throws ClassCastException.
 */
package com.example.videostatusmaker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatusmaker.Model.EffectClass;
import com.example.videostatusmaker.R;
import com.example.videostatusmaker.Utils.BaseActivity;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {
    Context context;
    private List<EffectClass> effectList;

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_trending_search;

        MyViewHolder(View view) {
            super(view);
            this.tv_trending_search = view.findViewById(R.id.tv_trending_search);
        }
    }

    public SearchAdapter(Context context, List<EffectClass> effectList) {
        this.context = context;
        this.effectList = effectList;
    }

    /**
     * Replaces the list reference rather than appending to it, then redraws every row.
     */
    public void add(List<EffectClass> list) {
        this.effectList = list;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        // No null check, so the list from the constructor or add must not be null.
        return this.effectList.size();
    }

    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        myViewHolder.tv_trending_search.setText(this.effectList.get(i).getName());
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            // The item is looked up when tapped, in whatever list is current at that moment.
            public void onClick(View view) {
                ((BaseActivity) SearchAdapter.this.context).checkAndOpenVideoPlayerActivity(SearchAdapter.this.effectList.get(i), "");
            }
        });
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_layout_trending_search, viewGroup, false));
    }
}
