/*
 * onCreate reads the media store's audio rows into audioList once, and then builds the inner
 * adapter, which both counts and binds straight from that list. The list is therefore filled
 * before the adapter is set. Each row shows title, album, an m:ss duration and album art that
 * Glide loads. A tap on a row passes that row's AudioClass to selectAudio. selectAudio wraps it
 * with Parceler, adds the start time as a String, sets RESULT_OK and finishes, so the caller gets
 * the song.
 */
package com.example.videostatusmaker.Activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.videostatusmaker.Model.AudioClass;
import com.example.videostatusmaker.R;
import com.example.videostatusmaker.Utils.BaseActivity;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The song list (BaseActivity.NextOpenActivityType.MUSIC_LIST): lists the device's audio, and a
 * tap returns the song to VideoCreatingActivity, which opens this screen under SELECT_MUSIC.
 */
public class MusicListActivity extends BaseActivity {
    /**
     * The song is added from its beginning; this is the value that follows "-ss" in the render.
     */
    static final String SONG_START_TIME = "0";

    RecyclerView rv_music_list;
    MusicListAdapter musicListAdapter;
    /**
     * Only fetchAudioList fills this list. The adapter keeps no copy of its own and reads it by
     * position for both count and binding.
     */
    ArrayList<AudioClass> audioList = new ArrayList<>();

    /**
     * Reads every audio file the media store knows, by title. A null cursor leaves the list empty.
     * The album art is the media store's album art Uri for the song's album.
     */
    void fetchAudioList() {
        // DATA is the file path that AudioClass carries. ALBUM_ID is read only to build the album
        // art Uri.
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM};
        // There is no selection, so every row under the external audio Uri is returned. The rows
        // come sorted by TITLE, so the list shows songs in the media store's title order.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            return;
        }
        // Column indexes are resolved once, outside the loop, because they are the same for every
        // row.
        int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
        int albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
        int albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
        Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
        while (cursor.moveToNext()) {
            Uri image = ContentUris.withAppendedId(albumArtUri, cursor.getLong(albumIdColumn));
            // The constructor arguments are, in order: title, file path, duration in milliseconds,
            // art Uri and album name.
            audioList.add(new AudioClass(cursor.getString(titleColumn), cursor.getString(dataColumn), cursor.getInt(durationColumn), image, cursor.getString(albumColumn)));
        }
        cursor.close();
    }

    /**
     * Milliseconds as m:ss, for example 215000 gives 3:35.
     */
    static String formatDuration(int durationMs) {
        // Integer division drops the leftover milliseconds, so 59999 gives 59 seconds and is shown
        // as 0:59.
        int seconds = durationMs / 1000;
        // %02d pads the seconds, so 65000 gives 1:05. Minutes are not capped, so 3600000 gives
        // 60:00. Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The receiver must read the song with Parcels.unwrap under AUDIO_PATH, because it is sent as
     * a Parceler wrapper rather than as the AudioClass itself.
     */
    void selectAudio(AudioClass audioClass) {
        Intent intent = new Intent();
        intent.putExtra(VideoCreatingActivity.AUDIO_PATH, Parcels.wrap(audioClass));
        intent.putExtra(VideoCreatingActivity.START_TIME, SONG_START_TIME);
        // setResult comes before finish so that the result is the one delivered when the screen
        // closes.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        rv_music_list = findViewById(R.id.rv_music_list);
        // A vertical list, one song per row.
        rv_music_list.setLayoutManager(new LinearLayoutManager(this));
        // The list is filled before the adapter is created, so the first getItemCount already sees
        // every song.
        fetchAudioList();
        musicListAdapter = new MusicListAdapter();
        rv_music_list.setAdapter(musicListAdapter);
    }

    class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MusicViewHolder> {

        class MusicViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_music_album_art;
            TextView tv_music_title;
            TextView tv_music_album;
            TextView tv_music_duration;

            MusicViewHolder(View view) {
                super(view);
                iv_music_album_art = view.findViewById(R.id.iv_music_album_art);
                tv_music_title = view.findViewById(R.id.tv_music_title);
                tv_music_album = view.findViewById(R.id.tv_music_album);
                tv_music_duration = view.findViewById(R.id.tv_music_duration);
            }
        }

        @Override
        public MusicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // still passed so the row's layout params come from the list.
            return new MusicViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_list_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MusicViewHolder holder, int i) {
            // The listener is replaced on every bind and captures this song object. A recycled row
            // therefore always selects the song it is showing at that moment.
            final AudioClass audioClass = audioList.get(i);
            holder.tv_music_title.setText(audioClass.getAudioName());
            holder.tv_music_album.setText(audioClass.getAlbumName());
            holder.tv_music_duration.setText(formatDuration(audioClass.getDuration()));
            // Glide is tied to the activity, so loads still running stop when the screen goes
            // away.
            Glide.with(MusicListActivity.this).load(audioClass.getImage()).into(holder.iv_music_album_art);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAudio(audioClass);
                }
            });
        }

        @Override
        public int getItemCount() {
            // If the media store cursor was null, the list is empty and so is the screen.
            return audioList.size();
        }
    }
}
