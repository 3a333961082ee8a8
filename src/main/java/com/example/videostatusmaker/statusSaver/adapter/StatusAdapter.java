/*
 * Binds a list of status file paths, supplied by StatusFragment or SaveStatusFragment, to
 * status_item rows. A thumbnail tap stores the path in the static SaveStoryActivity.path and
 * starts DisplayActivity for result through the fragment, so the reply reaches that fragment's
 * onActivityResult. The Save button is visible only when canSave is true. It copies the file,
 * under the same name, into SaveStatusFragment's folder, then calls Utils.broadcastForFileSave and
 * shows a toast.
 */
package com.example.videostatusmaker.statusSaver.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.videostatusmaker.R;
import com.example.videostatusmaker.Utils.Utils;
import com.example.videostatusmaker.statusSaver.DisplayActivity;
import com.example.videostatusmaker.statusSaver.SaveStoryActivity;
import com.example.videostatusmaker.statusSaver.fragment.SaveStatusFragment;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * One row per status file: a Glide thumbnail that opens DisplayActivity, and on the Status page a
 * Save button that copies the file into the saved-status folder.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.MyViewHolder> {

    /**
     * DisplayActivity returns this code after it deleted the file it showed.
     */
    public static final int DELETED_STATUS = 10;

    /**
     * Used for Glide and for startActivityForResult, so both loads and results belong to this
     * page.
     */
    Fragment fragment;
    /**
     * The list is read by position on every bind, and the adapter keeps the reference it was
     * given.
     */
    public List<String> statusList;
    /**
     * True for the Status page and false for the Save Status page.
     */
    boolean canSave;

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView statusIV;
        Button btnSave;

        MyViewHolder(View view) {
            super(view);
            this.statusIV = view.findViewById(R.id.statusIV);
            this.btnSave = view.findViewById(R.id.btnSave);
        }
    }

    public StatusAdapter(Fragment fragment, List<String> statusList, boolean canSave) {
        this.fragment = fragment;
        this.statusList = statusList;
        this.canSave = canSave;
    }

    public int getItemCount() {
        return this.statusList.size();
    }

    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        // Final, so both listeners capture this row's path rather than the position.
        final String path = this.statusList.get(i);
        Glide.with(this.fragment).load(path).into(myViewHolder.statusIV);
        myViewHolder.statusIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The path travels through a static field instead of an Intent extra, so it must
                // be set before the start. The next tap overwrites it.
                SaveStoryActivity.path = path;
                // Started through the fragment, not its activity, so the result comes back to this
                // fragment with DELETED_STATUS as the request code.
                StatusAdapter.this.fragment.startActivityForResult(new Intent(StatusAdapter.this.fragment.getActivity(), DisplayActivity.class), DELETED_STATUS);
            }
        });
        // Only the Status page saves.
        myViewHolder.btnSave.setVisibility(this.canSave ? View.VISIBLE : View.GONE);
        myViewHolder.btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The save folder path ends in a separator, so plain concatenation works: a status
                // named abc.jpg goes to .../StatusSaver/abc.jpg. Saving the same status again
                // targets the same name.
                File file = new File(SaveStatusFragment.getSaveDirectoryPath() + new File(path).getName());
                try {
                    Utils.copyFile(path, file.getAbsolutePath());
                    Utils.broadcastForFileSave(StatusAdapter.this.fragment.getActivity(), file);
                    Toast.makeText(StatusAdapter.this.fragment.getActivity(), "Status Saved", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Log.e("Error: ", e.toString());
                }
            }
        });
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.status_item, viewGroup, false));
    }
}
