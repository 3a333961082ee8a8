/*
 * Drives the video editor end to end under Robolectric. A before-step writes pictures and a song
 * to external storage and registers a fake media provider. Each test then downloads a template zip
 * from the test server, unpacks it and opens the editor through the main screen, and fills the
 * slots through the picker and crop screens. Rendering runs the real ffmpeg: the tests read back
 * its logged inputs and progress, and ffprobe checks the streams of the result. The Media lists,
 * AdCount.videocount and the editor controller are shared state that each test resets or
 * overwrites. The helpers must be called in the order the screens open, since each one consumes
 * the intent the previous step started.
 */
package com.example.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatusmaker.Activity.CategoryActivity;
import com.example.videostatusmaker.Activity.MainActivity;
import com.example.videostatusmaker.Activity.MusicListActivity;
import com.example.videostatusmaker.Activity.PhotoChooseActivity;
import com.example.videostatusmaker.Activity.SaveVideoActivity;
import com.example.videostatusmaker.Activity.VideoCreatingActivity;
import com.example.videostatusmaker.Crop.CropActivity;
import com.example.videostatusmaker.Model.AudioClass;
import com.example.videostatusmaker.Model.EffectClass;
import com.example.videostatusmaker.Service.VideoStatusClient;
import com.example.videostatusmaker.Service.VideoStatusService;
import com.example.videostatusmaker.Utils.StringUtils;
import com.example.videostatusmaker.Utils.ZipFileManager;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Fill the slots of an unpacked template, crop, add a song, render with ffmpeg, save and share. */
@RunWith(RobolectricTestRunner.class)
public class MakeVideoTest {
    /** The device's media store: answers the picker's and the song list's queries with the files the test made. */
    public static class Media extends ContentProvider {
        /**
         * Rows for the image query, each holding a path and then a folder name, in the order of
         * the image projection. The list is static because Robolectric creates the provider
         * instance, so the before-step clears it between tests.
         */
        static final List<Object[]> images = new ArrayList<>();
        /**
         * Song rows in the audio projection's order: title, path, duration in milliseconds, album
         * id and album name.
         */
        static final List<Object[]> songs = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A URI under the external audio path gets the song columns and rows. Every other
            // query gets all image rows whatever its selection or order, so the screens reading
            // them must do any filtering or sorting themselves.
            boolean audio = uri.getPath().startsWith("/external/audio/media");
            MatrixCursor cursor = new MatrixCursor(audio ? new String[]{"title", "_data", "duration", "album_id", "album"}
                    : new String[]{"_data", "bucket_display_name"});
            for (Object[] row : audio ? songs : images) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * External storage root, where the pictures, the song and the saved video are written.
     */
    File storage;
    /**
     * Kept so a test can drive the editor's lifecycle through to destroy and then check its
     * player.
     */
    ActivityController<VideoCreatingActivity> editor;

    @Before
    public void putMediaOnTheDevice() throws Exception {
        TestSupport.server();
        TestSupport.forgetFileProviderRoots();
        TestSupport.grantStorage();
        // Reset so each test starts from the same ad-pause count. The crop test relies on its
        // first Done going straight on and its second showing the pause.
        AdCount.videocount = 0;
        storage = Environment.getExternalStorageDirectory();
        Media.images.clear();
        Media.songs.clear();
        // Two pictures in Camera and one in Screenshots give the picker two folders. tall.png is
        // written after wide.png, so it is the one listed first in Camera.
        picture("DCIM/Camera/wide.png", 1200, 800);
        picture("DCIM/Camera/tall.png", 600, 1000);
        picture("Pictures/Screenshots/square.png", 500, 500);
        File song = new File(storage, "Music/tone.m4a");
        song.getParentFile().mkdirs();
        // Writes an 8 second 440 Hz sine tone with ffmpeg's lavfi source, so the song list has a
        // real, playable file. A non-zero exit fails the set-up.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=8",
                song.getPath()).redirectErrorStream(true).start();
        assertEquals(0, ffmpeg.waitFor());
        // The 8000 ms duration is what the song list later shows as 0:08.
        Media.songs.add(new Object[]{"Tone", song.getPath(), 8000, 1, "Tests"});
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /**
     * Draws a filled oval at the given size, saves it as PNG and lists it with its parent folder's
     * name as the bucket.
     */
    private void picture(String path, int width, int height) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillOval(0, 0, width, height);
        ImageIO.write(image, "png", file);
        Media.images.add(new Object[]{file.getPath(), file.getParentFile().getName()});
    }

    private VideoCreatingActivity openTemplate() throws Exception {
        // The default template has two slots.
        return openTemplate("Love Hearts", "love_hearts.zip", 2);
    }

    /** Unpacks the server's template zip as the download does and opens it as checkAndOpenCreateVideoActivity does. */
    private VideoCreatingActivity openTemplate(String name, String zipName, int images) throws Exception {
        VideoCreatingActivity creating = startTemplate(name, zipName);
        RecyclerView slots = creating.findViewById(R.id.rv_image_selection);
        // The slot list is filled only once the template has been read in the background, so this
        // polls until the adapter holds the expected count.
        TestSupport.waitFor("the slots", 30, () -> slots.getAdapter().getItemCount() == images);
        return creating;
    }

    /** The editor as opened, before its template is read (kept in {@link #editor}). */
    private VideoCreatingActivity startTemplate(String name, String zipName) throws Exception {
        File zip = new File(TestSupport.context().getCacheDir(), zipName);
        try (InputStream in = new URL(TestSupport.server().baseUrl() + "assets/" + zipName).openStream()) {
            Files.copy(in, zip.toPath());
        }
        // Unpacks into filesDir/VideoStatusMaker/<zip name>/ before the main screen is asked to
        // open the template.
        ZipFileManager.unZipDirectory(zip.getPath(), TestSupport.context().getFilesDir() + "/VideoStatusMaker/" + zipName + "/");
        EffectClass template = null;
        // Looks the template up by name in the list the server returns for Randam.json. The last
        // match wins, and with no match the main screen is handed null.
        for (EffectClass effect : VideoStatusClient.getClient().create(VideoStatusService.class)
                .getEffectsList("Randam.json").execute().body().getData()) {
            if (effect.getName().equals(name)) {
                template = effect;
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.checkAndOpenCreateVideoActivity(template);
        // Builds the editor from the intent the main screen started, keeping the controller so its
        // lifecycle can be driven later.
        editor = Robolectric.buildActivity(VideoCreatingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Empties the main screen's started-activity queue once the editor intent has been taken
        // from it.
        shadowOf(main).clearNextStartedActivities();
        return editor.get();
    }

    private static View item(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        // Measures and lays out the list at 1080x1920 so its view holders are bound. Without a
        // layout pass the lookup finds no holder, and a position beyond what fits still returns
        // null and fails on the next step.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a slot, picks a picture of a folder in the picker and returns the crop screen it leads to. */
    private CropActivity pick(VideoCreatingActivity creating, int slot, int folder, int picture) {
        item(creating, R.id.rv_image_selection, slot).performClick();
        return choose(creating, folder, picture);
    }

    private CropActivity choose(VideoCreatingActivity creating, int folder, int picture) {
        // Takes the picker intent started by the slot tap or by Yes in the ask dialog. Folder and
        // picture are adapter positions in the picker's two lists.
        Intent chooser = shadowOf(creating).getNextStartedActivityForResult().intent;
        PhotoChooseActivity photos = Robolectric.buildActivity(PhotoChooseActivity.class, chooser).setup().get();
        item(photos, R.id.rv_photo_folders, folder).performClick();
        item(photos, R.id.rv_photo_images, picture).performClick();
        // The picker's result goes back to the editor, which answers by starting the crop screen
        // for result.
        shadowOf(creating).receiveResult(chooser, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        return Robolectric.buildActivity(CropActivity.class, shadowOf(creating).getNextStartedActivityForResult().intent)
                .setup().get();
    }

    /** Taps Done (waiting out the ad pause when it comes) and hands the result back. */
    private void done(VideoCreatingActivity creating, CropActivity crop) {
        crop.findViewById(R.id.imgDone).performClick();
        handBack(creating, crop);
    }

    private void handBack(VideoCreatingActivity creating, CropActivity crop) {
        // Idles 700 ms of main-looper time so a finish delayed by the ad pause has run before the
        // crop is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(crop.isFinishing());
        // Delivers the crop's result against the crop's own intent, the one the editor started it
        // with.
        shadowOf(creating).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static Bitmap bitmap(ImageView view) {
        // Holds only when the view's drawable is a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void aTappedSlotIsFilledWithThePickedPictureCropped() throws Exception {
        VideoCreatingActivity creating = openTemplate();
        assertEquals("2", ((TextView) item(creating, R.id.rv_image_selection, 1).findViewById(R.id.txtNumber)).getText());
        item(creating, R.id.rv_image_selection, 1).performClick();
        IntentForResult picker = shadowOf(creating).getNextStartedActivityForResult();
        // The picker is started for result with request code 1.
        assertEquals(1, picker.requestCode);
        Intent chooser = picker.intent;
        PhotoChooseActivity photos = Robolectric.buildActivity(PhotoChooseActivity.class, chooser).setup().get();
        // two folders, the first (Camera) open with its newest picture first
        assertEquals(2, ((RecyclerView) photos.findViewById(R.id.rv_photo_folders)).getAdapter().getItemCount());
        assertEquals("Screenshots", ((TextView) item(photos, R.id.rv_photo_folders, 1)
                .findViewById(R.id.tv_photo_folder_name)).getText());
        // Camera holds wide.png and tall.png, while Screenshots holds only square.png.
        assertEquals(2, ((RecyclerView) photos.findViewById(R.id.rv_photo_images)).getAdapter().getItemCount());
        item(photos, R.id.rv_photo_folders, 1).performClick();
        assertEquals(1, ((RecyclerView) photos.findViewById(R.id.rv_photo_images)).getAdapter().getItemCount());
        item(photos, R.id.rv_photo_folders, 0).performClick();
        item(photos, R.id.rv_photo_images, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        // Position 0 of Camera is tall.png, and its path comes back in the imgUrl extra.
        assertEquals(new File(storage, "DCIM/Camera/tall.png").getPath(), shadowOf(photos).getResultIntent().getStringExtra("imgUrl"));

        shadowOf(creating).receiveResult(chooser, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        IntentForResult crop = shadowOf(creating).getNextStartedActivityForResult();
        // Request code 100 marks the crop screen.
        assertEquals(100, crop.requestCode);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        done(creating, Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get());

        View slot = item(creating, R.id.rv_image_selection, 1);
        ImageView shown = slot.findViewById(R.id.iv_selected);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // The 600x1000 picture comes back at the template's 540x960, the same size the crop screen
        // saves.
        assertEquals(540, bitmap(shown).getWidth());
        assertEquals(960, bitmap(shown).getHeight());
        // The file is saved under the cache dir as image followed by the slot index, here 1.
        assertTrue(new File(creating.getCacheDir(), "VideoStatusMaker/image1.png").exists());
        assertEquals(View.GONE, item(creating, R.id.rv_image_selection, 0).findViewById(R.id.iv_selected).getVisibility());
        // closed any other way than back (here by the system), the editor still releases its player
        Player player = ((PlayerView) creating.findViewById(R.id.pv_video_player)).getPlayer();
        editor.pause().stop().destroy();
        assertTrue(TestSupport.released(player));
    }

    @Test
    public void cropKeepsTheTemplateAspectAndFullModeShowsThePictureOverABlur() throws Exception {
        VideoCreatingActivity creating = openTemplate();
        // crop mode: the largest centred 540:960 part of the 1200x800 picture
        CropActivity crop = pick(creating, 0, 0, 1);
        Bitmap cropped = ((ImageCropView) crop.findViewById(R.id.imgCropView)).getCroppedImage();
        // The height stays 800 and the width is 800*540/960 = 450, because the 1200x800 picture is
        // wider than 540:960.
        assertEquals(450, cropped.getWidth());
        assertEquals(800, cropped.getHeight());
        // back: no result, the slot stays empty
        crop.findViewById(R.id.imgBack).performClick();
        assertTrue(crop.isFinishing());
        shadowOf(creating).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Back leaves the result cancelled, so the editor fills nothing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals(View.GONE, item(creating, R.id.rv_image_selection, 0).findViewById(R.id.iv_selected).getVisibility());

        // full mode: the whole picture over a blurred (smaller) copy; the seek bar blurs again
        crop = pick(creating, 0, 0, 1);
        crop.findViewById(R.id.btnFull).performClick();
        assertEquals(View.GONE, crop.findViewById(R.id.imgCropView).getVisibility());
        assertEquals(View.VISIBLE, crop.findViewById(R.id.layoutFull).getVisibility());
        // Full mode shows the source at its own width of 1200.
        assertEquals(1200, bitmap(crop.findViewById(R.id.imgView)).getWidth());
        ImageView background = crop.findViewById(R.id.imgViewBg);
        TestSupport.waitFor("the blurred copy", 30, () -> background.getDrawable() != null);
        Bitmap blurred = bitmap(background);
        // The background copy is 360 wide, three tenths of 1200.
        assertEquals(360, blurred.getWidth());
        SeekBar seekBar = crop.findViewById(R.id.mSeekBarBlur);
        seekBar.setProgress(20);
        // The stop-tracking hook is called by hand, since setProgress alone does not call it. A
        // new bitmap replaces the old one once the blur is redone.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        TestSupport.waitFor("the new blur", 30, () -> bitmap(background) != blurred);

        // Done (the first goes straight on, the second waits out the ad pause): crop size, saved as image<slot>.png
        done(creating, crop);
        File saved = new File(creating.getCacheDir(), "VideoStatusMaker/image0.png");
        // The crop result's cropUrl extra carries the saved path.
        assertEquals(saved.getPath(), shadowOf(crop).getResultIntent().getStringExtra("cropUrl"));
        crop = pick(creating, 1, 0, 0);
        crop.findViewById(R.id.imgDone).performClick();
        // The second Done shows the ad dialog and keeps the crop open until handBack idles past
        // the pause.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(crop.isFinishing());
        handBack(creating, crop);
        // Both saved slots have the template size whatever the source: wide.png in full mode for
        // slot 0, and tall.png cropped for slot 1.
        for (String name : new String[]{"image0.png", "image1.png"}) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Reads only the PNG bounds, so no pixels are decoded.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(new File(saved.getParentFile(), name).getPath(), size);
            assertEquals(540, size.outWidth);
            assertEquals(960, size.outHeight);
        }
    }

    /** Picks the device's song from the song list and hands it back. */
    private AudioClass pickSong(VideoCreatingActivity creating) {
        creating.findViewById(R.id.iv_music).performClick();
        IntentForResult started = shadowOf(creating).getNextStartedActivityForResult();
        assertEquals(VideoCreatingActivity.SELECT_MUSIC, started.requestCode);
        MusicListActivity songs = Robolectric.buildActivity(MusicListActivity.class, started.intent).setup().get();
        View row = item(songs, R.id.rv_music_list, 0);
        assertEquals("Tone", ((TextView) row.findViewById(R.id.tv_music_title)).getText());
        // The 8000 ms duration is shown as minutes and seconds.
        assertEquals("0:08", ((TextView) row.findViewById(R.id.tv_music_duration)).getText());
        row.performClick();
        Intent result = shadowOf(songs).getResultIntent();
        shadowOf(creating).receiveResult(started.intent, shadowOf(songs).getResultCode(), result);
        // A song picked straight from the list comes back with start time 0.
        assertEquals("0", result.getStringExtra(VideoCreatingActivity.START_TIME));
        // The song travels wrapped with Parceler under the AUDIO_PATH extra.
        return Parcels.unwrap(result.getParcelableExtra(VideoCreatingActivity.AUDIO_PATH));
    }

    @Test
    public void aSongPickedFromTheDeviceTurnsTheMusicIconWhite() throws Exception {
        VideoCreatingActivity creating = openTemplate();
        // No colour filter is set before a song is chosen.
        assertNull(((ImageView) creating.findViewById(R.id.iv_music)).getColorFilter());
        assertEquals(new File(storage, "Music/tone.m4a").getPath(), pickSong(creating).getAudioPath());
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) creating.findViewById(R.id.iv_music)).getColorFilter());
    }

    /** Fills both slots through the picker and the crop screen, optionally picks the song, taps Next and waits for the end. */
    private Intent render(VideoCreatingActivity creating, boolean song) {
        // Slot 0 gets Camera's first picture (tall.png), and slot 1 gets Screenshots' only picture
        // (square.png).
        done(creating, pick(creating, 0, 0, 0));
        done(creating, pick(creating, 1, 1, 0));
        if (song) {
            pickSong(creating);
        }
        // Emptied so the poll below sees only an activity started after Next.
        shadowOf(creating).clearNextStartedActivities();
        creating.findViewById(R.id.cv_next).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The editor starts the save screen once ffmpeg ends. The poll waits for that start, after
        // which the progress dialog must be closed.
        TestSupport.waitFor("the render", 120, () -> shadowOf(creating).peekNextStartedActivity() != null);
        assertFalse(progress.isShowing());
        return shadowOf(creating).getNextStartedActivity();
    }

    /** ffmpeg's inputs in order (its "Input #n ... from '<file>'" lines) and the rendered streams (ffprobe). */
    private static List<String> inputs() {
        List<String> inputs = new ArrayList<>();
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag(" FFMPEG onProgress :")) {
            if (line.msg.startsWith("Input #")) {
                // Keeps only the file name between the last slash and the closing quote, so "Input
                // #0, png_pipe, from '/a/b/image0.png':" becomes image0.png.
                inputs.add(line.msg.replaceAll(".* from '.*/(.*)':$", "$1"));
            }
        }
        return inputs;
    }

    private static String streams(String video) throws Exception {
        // Prints one CSV line per stream with codec type, width and height. Per the assertions, a
        // video stream reads video,540,960 and an audio stream just audio.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height",
                "-of", "csv=p=0", video).start();
        String out = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals(0, probe.waitFor());
        // Joins the lines with spaces so a render with sound reads as one string.
        return out.replace("\n", " ");
    }

    @Test
    public void nextRendersTheSlotsTheTemplateAndTheSongWithFfmpeg() throws Exception {
        VideoCreatingActivity creating = openTemplate();
        Intent saved = render(creating, true);
        assertEquals(SaveVideoActivity.class.getName(), saved.getComponent().getClassName());
        String video = saved.getStringExtra(StringUtils.SAVED_FILE_PATH);
        assertTrue(video.startsWith(creating.getCacheDir() + "/VideoStatusMaker/"));
        // One 540x960 video stream plus one audio stream from the song.
        assertEquals("video,540,960 audio", streams(video));
        // the song comes after the template's own inputs and before the watermark
        assertEquals(List.of("image0.png", "image1.png", "frame.png", "tone.m4a", "watermark.png"), inputs());
        // the label shows the percent of the last time= line: 6 s of a 6 s template
        assertEquals("100 %", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progressText)).getText());

        // back asks first; Cancel stays, Yes closes
        creating.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.bt_cancel).performClick();
        assertFalse(creating.isFinishing());
        creating.findViewById(R.id.ib_icon_back).performClick();
        ask.findViewById(R.id.bt_yes).performClick();
        assertTrue(creating.isFinishing());
    }

    @Test
    public void backBeforeThePlayerIsBuiltStillAsksAndCloses() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the template is never read: no player
        VideoCreatingActivity creating = startTemplate("Love Hearts", "love_hearts.zip");
        creating.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.bt_yes).performClick();
        assertTrue(creating.isFinishing());
    }

    private static void install(String app) throws Exception {
        // Registers a package with a launcher activity, so the save screen finds the app
        // installed.
        ShadowPackageManager packages = shadowOf(TestSupport.context().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = app;
        packages.installPackage(info);
        ComponentName main = new ComponentName(app, app + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void theRenderIsSavedPlayedAndSharedAndWithoutASongItHasNoAudio() throws Exception {
        VideoCreatingActivity creating = openTemplate();
        Intent opened = render(creating, false);
        // no song: the watermark follows the template's own input, and the video has no audio
        assertEquals(List.of("image0.png", "image1.png", "frame.png", "watermark.png"), inputs());
        String render = opened.getStringExtra(StringUtils.SAVED_FILE_PATH);
        assertEquals("video,540,960", streams(render));

        ActivityController<SaveVideoActivity> saving = Robolectric.buildActivity(SaveVideoActivity.class, opened).setup();
        SaveVideoActivity save = saving.get();
        File[] saved = new File(storage, "VideoStatusMaker").listFiles();
        assertEquals(1, saved.length);
        // Opening the save screen moved the render out of the cache into external storage's
        // VideoStatusMaker folder, leaving exactly one file there.
        assertFalse(new File(render).exists());
        assertEquals("video,540,960", streams(saved[0].getPath()));
        Player player = ((PlayerView) save.findViewById(R.id.pv_video_player)).getPlayer();
        // The player is loaded with the saved copy, not the cache render.
        assertEquals(saved[0].getPath(), player.getCurrentMediaItem().playbackProperties.uri.toString());
        // the player waits for the first tap, which plays
        assertFalse(player.getPlayWhenReady());
        save.findViewById(R.id.bt_full_player).performClick();
        assertTrue(player.getPlayWhenReady());

        save.findViewById(R.id.iv_whatsapp).performClick();
        // With none of the apps installed, the first share button starts nothing.
        assertNull(shadowOf(save).getNextStartedActivity());
        // The null entry goes with the More button, whose share intent names no package.
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", null};
        int[] buttons = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_instagram, R.id.iv_more};
        for (int i = 0; i < apps.length; i++) {
            if (apps[i] != null) {
                // Each app is installed just before its button is tapped, so every tap after that
                // opens a chooser.
                install(apps[i]);
            }
            save.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(save).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(apps[i], share.getPackage());
            Uri video = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The video is shared as the file provider's content URI, whose last segment is the
            // saved file's name.
            assertEquals("com.example.videostatusmaker.Provider", video.getAuthority());
            assertEquals(saved[0].getName(), video.getLastPathSegment());
        }

        save.findViewById(R.id.cv_next).performClick();
        save.onBackPressed();
        // Next and back each start the category screen as the root of a fresh task, so two intents
        // are queued.
        for (int i = 0; i < 2; i++) {
            Intent home = shadowOf(save).getNextStartedActivity();
            assertEquals(CategoryActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        }
        saving.pause().stop().destroy();
        assertTrue(TestSupport.released(player));

        // opened again, the render is gone (saved): no copy, and no toast says it was saved
        ShadowToast.reset();
        Robolectric.buildActivity(SaveVideoActivity.class, opened).setup();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, new File(storage, "VideoStatusMaker").listFiles().length);
    }

    @Test
    public void nextAsksForTheFirstEmptySlotAndAFailedRenderClosesTheDialog() throws Exception {
        // Birthday Wishes has three slots.
        VideoCreatingActivity creating = openTemplate("Birthday Wishes", "birthday_wishes.zip", 3);
        // only the last slot filled: Next still asks, for slot 1 and then slot 2
        done(creating, pick(creating, 2, 0, 0));
        for (int slot = 0; slot < 2; slot++) {
            // Each Next finds the lowest empty slot and asks for it. Yes starts the picker for
            // that slot, which choose then consumes.
            creating.findViewById(R.id.cv_next).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertNotNull(ask.findViewById(R.id.bt_yes));
            ask.findViewById(R.id.bt_yes).performClick();
            assertFalse(ask.isShowing());
            done(creating, choose(creating, 0, 0));
            assertEquals(View.VISIBLE, item(creating, R.id.rv_image_selection, slot).findViewById(R.id.iv_selected).getVisibility());
        }
        assertTrue(new File(creating.getCacheDir(), "VideoStatusMaker/image1.png").exists());
        // a picture gone before Next: ffmpeg fails and the progress dialog closes
        assertTrue(new File(creating.getCacheDir(), "VideoStatusMaker/image0.png").delete());
        creating.findViewById(R.id.cv_next).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.progressText));
        assertTrue(progress.isShowing());
        // The failure is seen through the log tag written when ffmpeg fails, and by then the
        // dialog must be closed.
        TestSupport.waitFor("the failed render", 60, () -> !ShadowLog.getLogsForTag(" FFMPEG Failed :").isEmpty());
        assertFalse(progress.isShowing());
    }

    @Test
    public void theLabelShowsThePercentOfTheTemplateFromTimeAndBraceWordsBecomeFfmpegWords() throws Exception {
        VideoCreatingActivity creating = openTemplate();
        // Each brace word maps to the word in the same position of the expected string. Text
        // outside braces, including the bare word system and the [0:v] label, passes through
        // unchanged.
        assertEquals("-filter_complex alphamerge filter_complex alphamerge overlay zoom fade setsar zoompan fade concat "
                + "overlay -map system [0:v]setsar=1", creating.mkString("{system} {systembeta} {pythoncomplex} "
                + "{pythonmerge} {pythono} {pythonz} {pythonf} {sarlog} {alphaversion} {scancode} {syscon} {logdash} "
                + "{dashcode} system [0:v]{sarlog}=1"));

        // progressText is private, so the label is read by reflection.
        Field label = VideoCreatingActivity.class.getDeclaredField("progressText");
        label.setAccessible(true);
        // ffmpeg's last progress line of a 3 s run reads time=00:00:03.00: half the 6 s template; 9 s is held at 100
        String[][] runs = {{"3", "50 %"}, {"9", "100 %"}};
        for (String[] run : runs) {
            // Cleared on each run so the poll waits for this run's start and not the previous one.
            shadowOf(creating).clearNextStartedActivities();
            // a line with time=N/A (newer ffmpeg prints one before the first frame; here a metadata value) is passed over
            creating.execFFmpegBinary(new String[]{"-f", "lavfi", "-i", "anullsrc", "-t", run[0], "-metadata", "comment=time=N/A",
                    "-f", "null", "-"});
            // Polls for the activity the editor starts when ffmpeg finishes, by which point the
            // label holds the last percent.
            TestSupport.waitFor("ffmpeg", 60, () -> shadowOf(creating).peekNextStartedActivity() != null);
            // 3 of 6 s gives 50. 9 of 6 s would be 150 and is capped at 100.
            assertEquals(run[1], ((TextView) label.get(creating)).getText().toString());
        }
    }
}
