/*
 * Tests the template screens against a local TemplateServer: the catalogue grid, categories,
 * search, the preview, and downloading, unpacking and opening the editor, with offline, failure
 * and cancel paths. setUp clears static state shared by the screens (ad counters, the selected
 * effect, CategoryActivity.effectList), since statics outlive a single test. It also grants
 * storage, goes online and registers pass-through decoders so the player can prepare the
 * templates' mp4s. The helpers drive the screens in a fixed order: templates opens the list from
 * MainActivity, a tap starts something, open builds whatever the last tap started after waiting
 * out the ad dialog, and until and names step the main looper and clock so fetches, image loads
 * and playback advance.
 */
package com.example.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.videostatusmaker.Activity.CategoryActivity;
import com.example.videostatusmaker.Activity.CategoryWiseActivity;
import com.example.videostatusmaker.Activity.MainActivity;
import com.example.videostatusmaker.Activity.SearchActivity;
import com.example.videostatusmaker.Activity.VideoCreatingActivity;
import com.example.videostatusmaker.Activity.VideoPlayActivity;
import com.example.videostatusmaker.Model.EffectClass;
import com.example.videostatusmaker.Service.VideoStatusClient;
import com.example.videostatusmaker.Utils.BaseActivity;
import com.example.videostatusmaker.Utils.ZipFileManager;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import videostatus.server.TemplateServer;

/** Template list, categories, search, preview and download, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {
    /**
     * The catalogue in server order; Love Hearts belongs to the Love category and Birthday Wishes
     * to Birthday, as the category test expects.
     */
    static final List<String> ALL = List.of("Love Hearts", "Birthday Wishes");
    TemplateServer server;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.setOnline(true);
        TestSupport.grantStorage();
        // The counters decide which taps wait for the ad first; zeroing them makes every test see
        // the same pattern, such as the third category tap waiting.
        AdCount.count = 0;
        AdCount.videocount = 0;
        BaseActivity.selectedEffectClass = null;
        // A fresh list, so a test cannot see templates loaded by an earlier one.
        CategoryActivity.effectList = new ArrayList<>();
        // The simulated device's decoders for the templates' H.264/AAC mp4s (bytes passed through).
        for (String mime : new String[]{"video/avc", "audio/mp4a-latm"}) {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mime);
            // Each decoder has 1 << 20 (1,048,576) byte buffers and its lambda copies input to
            // output unchanged.
            ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
            MediaCodecInfoBuilder.CodecCapabilitiesBuilder caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format);
            if (mime.startsWith("video")) {
                // The video codec advertises the flexible YUV 4:2:0 colour format; the audio codec
                // lists no colour format.
                caps.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
            }
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(mime).setCapabilities(caps.build()).build());
        }
    }

    @Test
    public void templateGridShowsTheCatalogueWithThumbnailsAndSwipeRefreshFetchesAgain() throws Exception {
        CategoryActivity c = templates();
        RecyclerView grid = filledGrid(c);
        // Thumbnails load after the rows appear, so the test waits for both drawables.
        until("the thumbnails", () -> ((ImageView) row(grid, 0, R.id.iv_theme_image)).getDrawable() != null
                && ((ImageView) row(grid, 1, R.id.iv_theme_image)).getDrawable() != null);
        // Kept by reference, so the wait below can tell the refresh has put a new list in its
        // place.
        List<EffectClass> shown = CategoryActivity.effectList;
        SwipeRefreshLayout swipe = c.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout offers no getter for its listener, so reflection reads the private
        // mListener field; a renamed field in the library would break this line.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh(); // what a pull delivers
        // An identity check: the refresh is expected to assign a new list, not to change the old
        // one in place.
        until("the list replaced", () -> CategoryActivity.effectList != shown);
        assertEquals(ALL, names(grid, R.id.tv_theme_name));
        // The spinner has stopped once the refreshed list is in.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void offlineTheListShowsTheDialogWhoseTapRetriesAndReconnectingWithAnEmptyListFetches() {
        TestSupport.setOnline(false);
        CategoryActivity c = templates();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.dialog_ll) != null);
        assertEquals(View.VISIBLE, c.findViewById(R.id.rv_no_internet).getVisibility());
        // Online, but with no broadcast sent, so only the dialog's retry can start the fetch; this
        // checks the retry apart from the connectivity receiver.
        onlineUntold();
        dialog.findViewById(R.id.dialog_ll).performClick();
        assertFalse(dialog.isShowing());
        RecyclerView grid = c.findViewById(R.id.rv_frame_list);
        until("the grid after the retry", () -> names(grid, R.id.tv_theme_name).equals(ALL));
        // Once the grid is filled, the no-internet view is hidden again.
        assertEquals(View.GONE, c.findViewById(R.id.rv_no_internet).getVisibility());

        TestSupport.setOnline(false);
        CategoryActivity again = templates();
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ll) != null);
        // This time the dialog is left alone: with the list still empty, the connection's return
        // by itself has to bring the catalogue.
        TestSupport.setOnline(true);
        RecyclerView grid2 = again.findViewById(R.id.rv_frame_list);
        until("the grid after reconnecting", () -> names(grid2, R.id.tv_theme_name).equals(ALL));
        assertEquals(View.GONE, again.findViewById(R.id.rv_no_internet).getVisibility());
        backAfterALoss(again);

        // the same in a category
        TestSupport.setOnline(false);
        // The category tile is tapped while offline, so the category screen opens with no list and
        // its no-internet view shown.
        again.findViewById(R.id.cat_love_ll).performClick();
        CategoryWiseActivity w = open(again, CategoryWiseActivity.class);
        assertEquals(View.VISIBLE, w.findViewById(R.id.rv_no_internet).getVisibility());
        TestSupport.setOnline(true);
        RecyclerView loveGrid = w.findViewById(R.id.rv_frame_list);
        until("the category after reconnecting", () -> names(loveGrid, R.id.tv_theme_name).equals(ALL.subList(0, 1)));
        assertEquals(View.GONE, w.findViewById(R.id.rv_no_internet).getVisibility());
        backAfterALoss(w);
    }

    /** A lost connection covers a filled list with the progress view; its return shows the list again. */
    static void backAfterALoss(Activity screen) {
        // There is no wait between these calls, so the screen must react by the time each
        // setOnline returns.
        TestSupport.setOnline(false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lv_progress_container).getVisibility());
        TestSupport.setOnline(true);
        assertEquals(View.GONE, screen.findViewById(R.id.lv_progress_container).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rv_frame_list).getVisibility());
    }

    @Test
    public void anUnreachableServerEndsTheLoadingInBothGrids() throws Exception {
        int closed;
        // Port 0 lets the system pick a free port; closing the socket at once leaves that port
        // with nothing listening, so the fetches below fail to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        // The client keeps a built instance in the private static retrofit field; setting it to
        // null makes the next call build one from the changed BASE_URL. The finally block restores
        // both, so later tests reach the real server again.
        Field retrofit = VideoStatusClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        String base = VideoStatusClient.BASE_URL;
        VideoStatusClient.BASE_URL = "http://localhost:" + closed + "/";
        retrofit.set(null, null);
        try {
            CategoryActivity c = templates();
            // The loading view is hidden when the fetch fails, not only when it succeeds; the
            // category screen is checked the same way.
            until("the failed fetch", () -> c.findViewById(R.id.lv_progress_container).getVisibility() == View.GONE);
            c.findViewById(R.id.cat_love_ll).performClick();
            CategoryWiseActivity w = open(c, CategoryWiseActivity.class);
            until("the failed category fetch", () -> w.findViewById(R.id.lv_progress_container).getVisibility() == View.GONE);
        } finally {
            VideoStatusClient.BASE_URL = base;
            retrofit.set(null, null);
        }
    }

    @Test
    public void eachCategoryTileOpensItsCategoryWithOnlyItsTemplates() {
        CategoryActivity c = templates();
        // The three arrays are parallel, indexed by tile; the category id sent is the index plus
        // 1, so Love is 1 and Greeting is 9.
        int[] tiles = {R.id.cat_love_ll, R.id.cat_magic_ll, R.id.cat_birthday_ll, R.id.cat_lyrical_ll, R.id.cat_funny_ll,
                R.id.cat_dialogue_ll, R.id.cat_cool_ll, R.id.cat_attitude_ll, R.id.cat_greeting_ll};
        int[] icons = {R.drawable.cat_love, R.drawable.cat_magic, R.drawable.cat_birthday, R.drawable.cat_lyrical,
                R.drawable.cat_funny, R.drawable.cat_dialogue, R.drawable.cat_cool, R.drawable.cat_attitude, R.drawable.cat_greeting};
        String[] titles = {"Love", "Magical", "Birthday", "Lyrical", "Funny", "Dialogue", "Cool", "Attitude", "Greeting"};
        for (int i = 0; i < tiles.length; i++) {
            c.findViewById(tiles[i]).performClick();
            TestSupport.idle();
            // With the counters zeroed in setUp, i % 3 == 2 picks i = 2, 5 and 8, the third, sixth
            // and ninth taps, whose screen starts only after the ad dialog.
            assertEquals(i % 3 == 2, shadowOf(c).peekNextStartedActivity() == null); // every third tap waits for the ad
            CategoryWiseActivity w = open(c, CategoryWiseActivity.class);
            assertEquals(i + 1, w.getIntent().getIntExtra("cat_id", 0));
            assertEquals(titles[i], ((TextView) w.findViewById(R.id.catTxt)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) w.findViewById(R.id.catImg)).getDrawable()).getCreatedFromResId());
            RecyclerView grid = w.findViewById(R.id.rv_frame_list);
            // Only Love (i = 0) and Birthday (i = 2) hold templates; each other category shows an
            // empty grid once loading ends.
            List<String> only = i == 0 ? ALL.subList(0, 1) : i == 2 ? ALL.subList(1, 2) : List.of();
            until(titles[i], () -> w.findViewById(R.id.lv_progress_container).getVisibility() == View.GONE
                    && names(grid, R.id.tv_theme_name).equals(only));
            w.findViewById(R.id.imgBack).performClick();
            // Back finishes the category, so the next loop taps its tile from the template list
            // again.
            assertTrue(w.isFinishing());
        }
    }

    @Test
    public void searchFiltersByNameIgnoringCaseCancelShowsAllAndATapOpensThePreview() {
        CategoryActivity c = templates();
        // Search is opened only once the list holds both templates.
        until("the grid", () -> CategoryActivity.effectList.size() == 2);
        c.findViewById(R.id.rl_search).performClick();
        SearchActivity s = open(c, SearchActivity.class);
        RecyclerView list = s.findViewById(R.id.rv_search_templates);
        EditText field = s.findViewById(R.id.et_search);
        assertEquals(ALL, names(list, R.id.tv_trending_search));
        // Matching ignores case and looks inside the name: hEaRt finds Love Hearts, and WISH below
        // finds Birthday Wishes.
        field.setText("hEaRt");
        assertEquals(List.of("Love Hearts"), names(list, R.id.tv_trending_search));
        // Cancel clears the field and brings back the full list.
        s.findViewById(R.id.iv_cancel_search).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(ALL, names(list, R.id.tv_trending_search));
        field.setText("WISH");
        assertEquals(List.of("Birthday Wishes"), names(list, R.id.tv_trending_search));
        row(list, 0, R.id.tv_trending_search).performClick();
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // The tap stores the chosen template in the static selectedEffectClass before starting the
        // preview.
        assertEquals("Birthday Wishes", BaseActivity.selectedEffectClass.getName());
    }

    @Test
    public void previewPlaysTheEffectAndCreateDownloadsUnpacksAndOpensTheEditor() {
        CategoryActivity c = templates();
        RecyclerView grid = filledGrid(c);
        VideoPlayActivity preview = preview(c, grid);
        View create = preview.findViewById(R.id.create_button);
        PlayerView player = preview.findViewById(R.id.pv_video_player);
        // The player may get ready while the screen opens; until then the button stays hidden.
        assertTrue(create.getVisibility() == View.GONE || player.getPlayer().getPlaybackState() == Player.STATE_READY);
        // Before any download the preview streams from the server's preview path for the template.
        assertEquals(server.baseUrl() + "preview/love_hearts.mp4", playing(preview));
        until("the player ready", () -> create.getVisibility() == View.VISIBLE);
        assertEquals(Player.STATE_READY, player.getPlayer().getPlaybackState());

        // With storage denied, create only shows the no-permission toast.
        shadowOf(preview.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        create.performClick();
        assertEquals(c.getString(R.string.no_permission_text), ShadowToast.getTextOfLatestToast());
        TestSupport.grantStorage();
        TestSupport.setOnline(false);
        create.performClick();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing() && offline.findViewById(R.id.dialog_ll) != null);
        TestSupport.setOnline(true);
        // The view count is read before the retry; the download adds one, and the later local open
        // adds another.
        int views = server.viewCount("1");
        offline.findViewById(R.id.dialog_ll).performClick();
        Dialog download = downloading("Love Hearts");
        // Love Hearts' editor offers 2 image slots; Birthday Wishes' offers 3 in the next test.
        editor(preview, 2);
        assertFalse(download.isShowing());
        assertEquals("100%", ((TextView) download.findViewById(R.id.download_progress)).getText().toString());
        until("the view counted", () -> server.viewCount("1") == views + 1);
        // The unpacked folder keeps the zip's name, .zip included.
        File folder = unpacked("love_hearts.zip");
        preview.findViewById(R.id.ib_icon_back).performClick();
        assertTrue(preview.isFinishing());

        // Unpacked: the second preview (a counted tap, through the ad wait) plays the template's own output.mp4,
        // and create opens the editor at once.
        VideoPlayActivity again = preview(c, grid);
        // Once unpacked, the preview plays the template's own output.mp4 from the data folder
        // instead of the server's file.
        assertEquals(new File(folder, "output.mp4").getAbsolutePath(), playing(again));
        View create2 = again.findViewById(R.id.create_button);
        until("the local player ready", () -> create2.getVisibility() == View.VISIBLE);
        int dialogs = ShadowDialog.getShownDialogs().size();
        create2.performClick();
        TestSupport.idle();
        assertEquals(VideoCreatingActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // No new dialog appears: the editor opens without a second download.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        until("the view counted again", () -> server.viewCount("1") == views + 2);
        again.findViewById(R.id.ib_icon_back).performClick();
    }

    @Test
    public void bothGridsDownloadIconsUnpackAndOpenTheEditorAndProgressPast100Shows100() {
        CategoryActivity c = templates();
        RecyclerView grid = filledGrid(c);
        int views = server.viewCount("2");
        row(grid, 1, R.id.cat_download).performClick();
        // The grid's download icon skips the preview and goes straight to download, unpack and
        // editor.
        editor(c, 3);
        unpacked("birthday_wishes.zip");
        until("the view counted", () -> server.viewCount("2") == views + 1);

        c.findViewById(R.id.cat_love_ll).performClick();
        CategoryWiseActivity w = open(c, CategoryWiseActivity.class);
        RecyclerView loveGrid = w.findViewById(R.id.rv_frame_list);
        until("the category", () -> names(loveGrid, R.id.tv_theme_name).equals(ALL.subList(0, 1)));
        // With a stated size of 1000 and a zip about 25 times larger, the raw figure would run to
        // roughly 2500; the dialog must still read 100% and the bar 100.
        w.effectList.get(0).setAssets_size(1000); // the zip is about 25 times that: the figure runs past 100
        row(loveGrid, 0, R.id.cat_download).performClick();
        Dialog download = downloading("Love Hearts");
        editor(w, 2);
        unpacked("love_hearts.zip");
        assertEquals("100%", ((TextView) download.findViewById(R.id.download_progress)).getText().toString());
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.rh_progress_bar)).getProgress());
    }

    @Test
    public void cancelStopsTheDownloadAndDeletesThePart() {
        CategoryActivity c = templates();
        RecyclerView grid = filledGrid(c);
        VideoPlayActivity preview = preview(c, grid);
        playing(preview);
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is added to held instead of run, so the cancel below happens before the
        // transfer starts.
        ShadowPausedAsyncTask.overrideExecutor(held::add); // the transfer waits until the cancel is in
        preview.findViewById(R.id.create_button).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        download.findViewById(R.id.bt_cancel).performClick();
        assertFalse(download.isShowing());
        // Exactly one task was queued: the transfer itself.
        assertEquals(1, held.size());
        // Running it after the cancel checks that a cancelled transfer leaves no file and opens
        // nothing.
        held.get(0).run();
        TestSupport.idle();
        // On cancel the text reads "0 %", with a space, unlike the "100%" after a finished
        // download.
        assertEquals("0 %", ((TextView) download.findViewById(R.id.download_progress)).getText().toString());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "VideoStatusMakerDownload/love_hearts.zip").exists());
        // Neither the download folder nor the data folder keeps a partial file.
        assertFalse(new File(preview.getFilesDir(), "VideoStatusMaker/love_hearts.zip").exists());
        assertNull(shadowOf(preview).getNextStartedActivity());
        preview.findViewById(R.id.ib_icon_back).performClick();
    }

    @Test
    public void aFailedDownloadClosesItsDialogSaysSoAndOpensNothing() {
        CategoryActivity c = templates();
        RecyclerView grid = filledGrid(c);
        // The server has no such zip, so the download request fails.
        String gone = server.baseUrl() + "assets/gone.zip"; // the server has no such zip
        CategoryActivity.effectList.get(0).setAsset_url(gone);
        // Cleared so failed sees only this failure's toast.
        ShadowToast.reset();
        row(grid, 0, R.id.cat_download).performClick();
        // failed also resets the toasts, so each later check waits for a fresh one.
        failed(c);
        VideoPlayActivity preview = preview(c, grid);
        View create = preview.findViewById(R.id.create_button);
        until("the player ready", () -> create.getVisibility() == View.VISIBLE);
        create.performClick();
        failed(preview);

        c.findViewById(R.id.cat_love_ll).performClick();
        CategoryWiseActivity w = open(c, CategoryWiseActivity.class);
        RecyclerView loveGrid = w.findViewById(R.id.rv_frame_list);
        until("the category", () -> names(loveGrid, R.id.tv_theme_name).equals(ALL.subList(0, 1)));
        w.effectList.get(0).setAsset_url(gone);
        row(loveGrid, 0, R.id.cat_download).performClick();
        failed(w);
    }

    /** The download dialog closes with the failure told, and nothing is unpacked or opened. */
    static void failed(Activity from) {
        // The failure toast can arrive after the tap returns, so the test waits for it.
        until("the failure told", () -> from.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(from).getNextStartedActivity());
        // Nothing named after the missing asset is left in the data folder.
        assertFalse(new File(from.getFilesDir(), "VideoStatusMaker/gone.zip").exists());
    }

    @Test
    public void anAssetNameOutsideTheDataFolderIsNeitherDownloadedNorOpened() {
        CategoryActivity c = templates();
        RecyclerView grid = filledGrid(c);
        int dialogs = ShadowDialog.getShownDialogs().size();
        int views = server.viewCount("1");
        // The asset's last path segment is "..", which would name a place outside the template
        // folder.
        CategoryActivity.effectList.get(0).setAsset_url(server.baseUrl() + "assets/..");
        row(grid, 0, R.id.cat_download).performClick();
        // The view is still counted, so the counting runs before the asset name is checked; no
        // download dialog and no editor follow.
        until("the view counted", () -> server.viewCount("1") == views + 1);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void unzipKeepsEveryEntryInsideTheTargetFolder() throws Exception {
        File zip = tmp.newFile("t.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Two entries climb out of the target, one is plain, and one sits in a folder with no
            // entry of its own.
            for (String name : new String[]{"../evil.txt", "../out2/x.txt", "ok.txt", "sub/nested.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A target check by string prefix alone would take out2 for part of out, since the path
        // resolved from ../out2/x.txt begins with the target's path.
        File sibling = tmp.newFolder("out2"); // shares the prefix "out" but is outside
        File target = new File(tmp.getRoot(), "out");
        // The target is given with a trailing separator and is not created beforehand.
        ZipFileManager.unZipDirectory(zip.getPath(), target.getPath() + File.separator);
        assertEquals("ok.txt", Files.readString(new File(target, "ok.txt").toPath()));
        // a file whose folder has no entry of its own
        assertEquals("sub/nested.txt", Files.readString(new File(target, "sub/nested.txt").toPath()));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        // The sibling stays empty, so nothing landed outside the target.
        assertEquals(0, sibling.list().length);
    }

    // ---- driving the screens

    /** MainActivity's Templates button, as the app opens the template list. */
    /** The main grid once it shows the whole catalogue. */
    static RecyclerView filledGrid(CategoryActivity c) {
        RecyclerView grid = c.findViewById(R.id.rv_frame_list);
        // Waits until every row is laid out and the names match the whole catalogue in order.
        until("the grid", () -> names(grid, R.id.tv_theme_name).equals(ALL));
        return grid;
    }

    static CategoryActivity templates() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_templates).performClick();
        return open(main, CategoryActivity.class);
    }

    /** The screen the last tap started; a counted tap shows the ad wait dialog for 600 ms first. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        TestSupport.idle();
        // Nothing started yet means a counted tap: the ad wait dialog must be showing, and
        // advancing the clock 600 ms lets the delayed start run.
        if (shadowOf(from).peekNextStartedActivity() == null) {
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks that the last tap started the expected screen before building it from that
        // intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps Love Hearts' picture. */
    static VideoPlayActivity preview(CategoryActivity c, RecyclerView grid) {
        row(grid, 0, R.id.iv_theme_image).performClick();
        return open(c, VideoPlayActivity.class);
    }

    /** The URI the preview's player was given, once it has one. */
    static String playing(VideoPlayActivity preview) {
        PlayerView view = preview.findViewById(R.id.pv_video_player);
        until("the player", () -> view.getPlayer() != null);
        // The player's current media item holds the URI the preview gave it, a server URL or a
        // local path.
        return view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** The download dialog, once shown (the latest shown) for the named template. */
    static Dialog downloading(String name) {
        // The latest dialog may not be the download dialog yet; the instanceof check keeps a
        // missing name view from failing the wait.
        until("the download dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_effect_name) instanceof TextView
                && name.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_effect_name)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the editor the download opens and checks its slots. */
    static void editor(Activity from, int slots) {
        // The editor starts only after download and unpacking finish, so the test waits for any
        // started activity first.
        until("the editor", () -> shadowOf(from).peekNextStartedActivity() != null);
        VideoCreatingActivity editor = open(from, VideoCreatingActivity.class);
        RecyclerView list = editor.findViewById(R.id.rv_image_selection);
        // The slots fill after the editor opens; their count tells which template was unpacked.
        until("the slots", () -> list.getAdapter().getItemCount() == slots);
    }

    /** The template's folder in the data folder holds the zip's files, and the zip is gone. */
    static File unpacked(String zip) {
        File folder = new File(TestSupport.context().getFilesDir(), "VideoStatusMaker/" + zip);
        // The folder holds exactly these three files, nothing more and nothing less.
        assertEquals(Set.of("frame.png", "output.mp4", "system_log.json"), Set.of(folder.list()));
        // The downloaded zip is removed from external storage after unpacking.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "VideoStatusMakerDownload/" + zip).exists());
        return folder;
    }

    static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The names the list shows, in adapter order, once laid out. */
    static List<String> names(RecyclerView list, int id) {
        // A short idle lets posted layout and binding run before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A row with no holder yet is reported as null, so the list differs from the expected
            // names until every row is laid out.
            names.add(holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return names;
    }

    /** Runs the main looper and the clock (the player's thread runs on it) until the condition holds. */
    static void until(String what, BooleanSupplier condition) {
        TestSupport.waitFor(what, 60, () -> {
            // Each step advances the main looper's clock by 50 ms, so delayed callbacks and the
            // player's work move forward while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Connects wifi without the broadcast: back online, but the app not yet told. */
    static void onlineUntold() {
        ConnectivityManager cm = (ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Both the active network and the Wi-Fi entry are set, so the app sees Wi-Fi through
        // either query; no connectivity broadcast is sent.
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }
}
