/*
 * Base activity for the app's screens, giving them shared window styling, navigation and sharing.
 * onCreate makes the system bars transparent over a drawable background and fetches the
 * AccountProvider. Each checkAndOpen method stores the chosen EffectClass in the static
 * selectedEffectClass and records the target in nextOpenActivityType. Where a path is given, it
 * also keeps it in savedVideoPath, then calls the matching open method, which passes that path
 * under StringUtils.SAVED_FILE_PATH. shareVideoWIthShareIntent hands a file to other apps through
 * a FileProvider URI and a chooser.
 */
package com.example.videostatusmaker.Utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.example.videostatusmaker.Activity.MyCreationActivity;
import com.example.videostatusmaker.Activity.SaveVideoActivity;
import com.example.videostatusmaker.Activity.VideoCreatingActivity;
import com.example.videostatusmaker.Activity.VideoPlayActivity;
import com.example.videostatusmaker.Model.EffectClass;
import com.example.videostatusmaker.Provider.AccountProvider;
import com.example.videostatusmaker.R;

import java.io.File;

public class BaseActivity extends AppCompatActivity {
    public AccountProvider accountProvider;
    /**
     * Static, so one value is shared by every instance and subclass and outlives the activity that
     * set it.
     */
    public static EffectClass selectedEffectClass;
    String savedVideoPath;
    Handler fullScreenHandler = new Handler();
    /**
     * Starts as NONE; each checkAndOpen method overwrites it with the screen it is about to open.
     */
    NextOpenActivityType nextOpenActivityType = NextOpenActivityType.NONE;


    public void checkAndOpenCreateVideoActivity(EffectClass effectClass){
        nextOpenActivityType = NextOpenActivityType.CREATE_VIDEO;
        selectedEffectClass = effectClass;
        openCreateVideoActivity();
    }

    /**
     * The path is stored before openSavedVideoActivity runs because that method reads
     * savedVideoPath into the intent.
     */
    public void checkAndOpenSavedVideoActivity(EffectClass effectClass,String savedFilePath){
        savedVideoPath = savedFilePath;
        selectedEffectClass = effectClass;
        nextOpenActivityType = NextOpenActivityType.SAVED_VIDEO;
        openSavedVideoActivity();
    }

    public void checkAndOpenVideoPlayerActivity(EffectClass effectClass,String savedFilePath){
        nextOpenActivityType = NextOpenActivityType.VIDEO_PLAYER;
        selectedEffectClass = effectClass;
        savedVideoPath = savedFilePath;
        openVideoPlayerActivity();
    }


    public enum NextOpenActivityType{
        CREATE_VIDEO,
        VIDEO_PLAYER,
        SAVED_VIDEO,
        MUSIC_LIST,
        NONE

    }



    //===============================ACTIVITY LIFECYCLE==================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //transparent status bar code
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable background = getDrawable(R.drawable.primarydark);
            // Bar colours take effect only while the window draws system bar backgrounds, so this
            // flag is added before the colours are set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            // With both bars transparent, this drawable shows through behind them.
            window.setBackgroundDrawable(background);
        }



        // Assigned only here, so subclasses can use accountProvider only after calling
        // super.onCreate.
        accountProvider = AccountProvider.sharedClass(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Passing null removes every pending callback and message on fullScreenHandler, so nothing
        // posted to it runs after the activity stops.
        fullScreenHandler.removeCallbacksAndMessages(null);
    }


    public void openCreateVideoActivity(){
        Intent i = new Intent(this, VideoCreatingActivity.class);
        startActivity(i);
    }

    public void openSavedVideoActivity() {
        // Leaving the creating screen for the save screen resets its isVideoCreated flag first.
        if(this instanceof VideoCreatingActivity){
            ((VideoCreatingActivity) this).isVideoCreated = false;
        }
        Intent i = new Intent(this, SaveVideoActivity.class);
        i.putExtra(StringUtils.SAVED_FILE_PATH,savedVideoPath);
        startActivity(i);
    }


    public void openVideoPlayerActivity() {
        Intent i = new Intent(this, VideoPlayActivity.class);
        i.putExtra(StringUtils.SAVED_FILE_PATH,savedVideoPath);
        // From MyCreationActivity the player is started for a result with request code
        // DELETED_VIDEO, so the reply reaches that activity's result handling; other screens start
        // it without expecting a reply.
        if(this instanceof MyCreationActivity){
            startActivityForResult(i, MyCreationActivity.DELETED_VIDEO);
        }
        else {
            startActivity(i);
        }
    }





    public void shareVideoWIthShareIntent(String savedFilePath){

        final String SHAREVIDEOFILENAME = savedFilePath; //final name of the File to share
        final String VIDEOINTENTEXTRA = StringUtils.SHARE_TEXT + " "+StringUtils.PLAY_STORE_URL;  // url to send along with the final Name

        //package name, used as the FileProvider authority prefix
        String myVideoName = getApplicationContext().getPackageName();

        //making the new URI for passing the video to other apps.
        Uri myUri = FileProvider.getUriForFile(getApplicationContext(), myVideoName+".Provider", new File(SHAREVIDEOFILENAME));

        // Video Sharing Part.
        Intent videoShareIntent = new Intent();
        videoShareIntent.setAction(Intent.ACTION_SEND);
        videoShareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        videoShareIntent.setType("video/*");
        videoShareIntent.putExtra(Intent.EXTRA_SUBJECT,"share an Video");
        videoShareIntent.putExtra(Intent.EXTRA_TEXT,VIDEOINTENTEXTRA);
        startActivity(Intent.createChooser(videoShareIntent, "Share File Using!"));


    }


}
