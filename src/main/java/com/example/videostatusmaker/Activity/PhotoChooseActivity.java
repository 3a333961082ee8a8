/*
 * fetchFolders reads every picture path from the media store and groups the paths by folder name
 * in a LinkedHashMap. Each group is stored twice, at the same index: as a FolderData in
 * folderList, and as the list returned by getImageData in folderImages. FolderAdapter draws the
 * folder strip from folderList, and ImageAdapter draws the grid from one list of folderImages.
 * selectedFolderIndex links the two. A folder tap rebinds the strip and swaps the grid's list. A
 * picture tap builds a SelectionData, returns its path under "imgUrl" with RESULT_OK, and
 * finishes.
 */
package com.example.videostatusmaker.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.videostatusmaker.Model.FolderData;
import com.example.videostatusmaker.Model.ImageData;
import com.example.videostatusmaker.Model.SelectionData;
import com.example.videostatusmaker.R;
import com.example.videostatusmaker.Utils.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the pictures on the device grouped by folder: the folder names along the top and the
 * pictures of the chosen folder below. A tap on a picture returns its file path as "imgUrl".
 */
public class PhotoChooseActivity extends BaseActivity {
    RecyclerView rv_photo_folders;
    /**
     * A three-column grid showing only the selected folder's pictures.
     */
    RecyclerView rv_photo_images;
    FolderAdapter folderAdapter;
    ImageAdapter imageAdapter;

    ArrayList<FolderData> folderList = new ArrayList<>();
    /**
     * Each folder's pictures, newest first, in folderList order. FolderData.getImageData()
     * gives a reversed copy, so it is called once per folder, when the folders are built, and
     * the lists it gave are kept here.
     */
    ArrayList<ArrayList<ImageData>> folderImages = new ArrayList<>();
    /**
     * This index applies to both folderList and folderImages. It starts at 0, and onCreate calls
     * selectFolder(0) only when at least one folder exists. With no pictures on the device, the
     * strip and grid stay empty.
     */
    int selectedFolderIndex = 0;
    /**
     * Set only in selectImage, just before the screen finishes.
     */
    SelectionData selectionData;

    /**
     * Groups the picture files by folder, in the order the folders first appear. The query runs
     * oldest first, so the reversal of getImageData() puts the newest first. A null cursor
     * leaves the list empty.
     */
    void fetchFolders() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // DATE_ADDED is sorted ascending, so each folder's list is filled oldest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED);
        if (cursor == null) {
            return;
        }
        // A LinkedHashMap keeps the folders in the order their first picture arrives from the
        // cursor. Given the ascending sort, the folder holding the oldest picture comes first.
        Map<String, ArrayList<ImageData>> folders = new LinkedHashMap<>();
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // getColumnIndex returns -1 when the column is missing instead of throwing, and the next
        // step turns -1 into a null folder name.
        int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            String imagePath = cursor.getString(dataColumn);
            String folderName = bucketColumn >= 0 ? cursor.getString(bucketColumn) : null;
            // Without a bucket name the folder is named after the file's parent folder.
            if (folderName == null) {
                // For /storage/emulated/0/DCIM/Camera/a.jpg this gives "Camera".
                folderName = new File(imagePath).getParentFile().getName();
            }
            // Grouping is by name alone, so two folders with the same name in different places
            // share one group.
            ArrayList<ImageData> images = folders.get(folderName);
            if (images == null) {
                images = new ArrayList<>();
                folders.put(folderName, images);
            }
            images.add(new ImageData(imagePath, false));
        }
        cursor.close();

        // Both lists gain their entry in the same iteration, so any index valid in folderList
        // names the same folder in folderImages.
        for (Map.Entry<String, ArrayList<ImageData>> entry : folders.entrySet()) {
            FolderData folderData = new FolderData();
            folderData.setFolderName(entry.getKey());
            folderData.setImageData(entry.getValue());
            folderList.add(folderData);
            folderImages.add(folderData.getImageData());
        }
    }

    /**
     * The whole strip is rebound so the old folder loses its highlight and the new one gains it.
     * The grid is then pointed at that folder's list. Both adapters must already exist, which is
     * why onCreate calls this only after setting them.
     */
    void selectFolder(int folderIndex) {
        selectedFolderIndex = folderIndex;
        folderAdapter.notifyDataSetChanged();
        imageAdapter.setImages(folderImages.get(folderIndex));
    }

    /**
     * Records the picked picture and returns its path to the caller.
     */
    void selectImage(int fileIndex) {
        // fileIndex is a grid position, and the grid shows folderImages.get(selectedFolderIndex),
        // so together the two indexes identify the tapped picture.
        ImageData imageData = folderImages.get(selectedFolderIndex).get(fileIndex);
        selectionData = new SelectionData(selectedFolderIndex, fileIndex, imageData.getImagePath());
        Intent intent = new Intent();
        // Only the file path leaves this screen. The folder and file indexes stay in
        // selectionData.
        intent.putExtra("imgUrl", selectionData.getFilepath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_choose);
        rv_photo_folders = findViewById(R.id.rv_photo_folders);
        rv_photo_images = findViewById(R.id.rv_photo_images);

        // Folder names scroll sideways in a single row above the grid.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_photo_folders.setLayoutManager(layoutManager);
        rv_photo_images.setLayoutManager(new GridLayoutManager(this, 3));

        // Folders are read before the adapters are built, so the strip's first layout already
        // counts every folder.
        fetchFolders();
        folderAdapter = new FolderAdapter();
        imageAdapter = new ImageAdapter();
        rv_photo_folders.setAdapter(folderAdapter);
        rv_photo_images.setAdapter(imageAdapter);
        // selectFolder notifies both adapters, so it has to run after both setAdapter calls.
        if (!folderList.isEmpty()) {
            selectFolder(0);
        }
    }

    class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

        class FolderViewHolder extends RecyclerView.ViewHolder {
            TextView tv_photo_folder_name;

            FolderViewHolder(View view) {
                super(view);
                tv_photo_folder_name = view.findViewById(R.id.tv_photo_folder_name);
            }
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_folder_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, final int i) {
            holder.tv_photo_folder_name.setText(folderList.get(i).getFolderName());
            // The chosen folder gets an indigo background, the others a dark grey one.
            holder.itemView.setBackgroundColor(i == selectedFolderIndex ? Color.parseColor("#FF3F51B5") : Color.parseColor("#FF263238"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFolder(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return folderList.size();
        }
    }

    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        /**
         * The list starts empty so the grid shows nothing until selectFolder supplies one.
         * setImages keeps a reference to the given list, not a copy.
         */
        ArrayList<ImageData> images = new ArrayList<>();

        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_photo_image;

            ImageViewHolder(View view) {
                super(view);
                iv_photo_image = view.findViewById(R.id.iv_photo_image);
            }
        }

        void setImages(ArrayList<ImageData> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_image_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int i) {
            // Glide loads the picture straight from its file path.
            Glide.with(PhotoChooseActivity.this).load(images.get(i).getImagePath()).into(holder.iv_photo_image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts only the selected folder's pictures.
            return images.size();
        }
    }
}
