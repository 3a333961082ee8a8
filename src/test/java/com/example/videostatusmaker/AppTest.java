/*
 * Robolectric tests that drive the real screens. Each step opens the next screen from the Intent
 * the previous one started, read back from its shadow, and then checks what a user would see.
 * setUp resets the static state shared across screens before every test, so one test's taps cannot
 * shift the next test's ad cadence or selection. The helpers at the end open screens, let layout
 * and animations finish, reach grid thumbnails, place saved videos, unpack template zips and step
 * through the counted-tap wait dialog.
 */
package com.example.videostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.arch.core.internal.SafeIterableMap;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatusmaker.Activity.CategoryActivity;
import com.example.videostatusmaker.Activity.CategoryWiseActivity;
import com.example.videostatusmaker.Activity.MainActivity;
import com.example.videostatusmaker.Activity.MyCreationActivity;
import com.example.videostatusmaker.Activity.SaveVideoActivity;
import com.example.videostatusmaker.Activity.VideoCreatingActivity;
import com.example.videostatusmaker.Activity.VideoPlayActivity;
import com.example.videostatusmaker.Activity.ui.gallery.GalleryViewModel;
import com.example.videostatusmaker.Adapter.MyCreationAdapter;
import com.example.videostatusmaker.Crop.CropActivity;
import com.example.videostatusmaker.Model.EffectClass;
import com.example.videostatusmaker.Utils.BaseActivity;
import com.example.videostatusmaker.Utils.Utils;
import com.example.videostatusmaker.Utils.ZipFileManager;
import com.example.videostatusmaker.statusSaver.RecentActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

/** The launcher, My Creations, the drawer and its fragments, the ad wait, the grid's thumbnails, and every screen opening as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.forgetFileProviderRoots();
        TestSupport.grantStorage();
        TestSupport.setOnline(true);
        // selectedEffectClass is static on BaseActivity. The My Creations test relies on it being
        // null when the player opens.
        BaseActivity.selectedEffectClass = null;
        // Both counters are static and shared by every screen. The tap test expects count 1 after
        // the first category tap, so both must start at 0.
        AdCount.count = 0;
        AdCount.videocount = 0;
    }

    @Test
    public void launcherShowsTheThreeWaysInAndEachOpensItsScreen() {
        // The launcher Intent comes from the manifest, so this also checks that MainActivity is
        // the entry point.
        Intent launch = TestSupport.context().getPackageManager().getLaunchIntentForPackage(TestSupport.context().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        int[] ways = {R.id.btn_main_templates, R.id.btn_main_my_creations, R.id.btn_main_status_saver};
        List<Class<? extends Activity>> screens = List.of(CategoryActivity.class, MyCreationActivity.class, RecentActivity.class);
        for (int i = 0; i < ways.length; i++) {
            TextView way = main.findViewById(ways[i]);
            // Each way in must be visible and carry a label before it is tapped.
            assertTrue(way.isShown() && way.getText().length() > 0);
            way.performClick();
            // open asserts the started component before building the screen, so a wrong target
            // fails here.
            Activity screen = open(shadowOf(main).getNextStartedActivity(), screens.get(i));
            assertFalse(screen.isFinishing());
            // Only the templates screen is checked for back: it must restart MainActivity with
            // NEW_TASK and CLEAR_TASK and finish itself.
            if (screen instanceof CategoryActivity) {
                screen.onBackPressed();
                Intent back = shadowOf(screen).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
                assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
                assertTrue(screen.isFinishing());
            }
        }
    }

    @Test
    public void everyScreenOpensAsItsCallerStartsIt() throws Exception {
        // Follows the creation path with the first template: category, then preview, then
        // creating, then saved video. The crop screen is opened directly with a frame from the
        // unpacked template.
        CategoryActivity category = category();
        EffectClass love = CategoryActivity.effectList.get(0);
        // The template must be unpacked first, because the screens read frame.png and output.mp4
        // from that folder.
        String template = unpack(category, love);
        category.checkAndOpenVideoPlayerActivity(love, "");
        VideoPlayActivity preview = open(shadowOf(category).getNextStartedActivity(), VideoPlayActivity.class);
        preview.checkAndOpenCreateVideoActivity(love);
        VideoCreatingActivity creating = open(shadowOf(preview).getNextStartedActivity(), VideoCreatingActivity.class);
        Intent crop = new Intent(creating, CropActivity.class).putExtra("mUrl", Uri.parse(template + "frame.png"));
        // The template's output.mp4 is copied into the cache folder as render.mp4 and handed on as
        // the rendered video.
        String rendered = Utils.getCacheDirectoryPath(creating) + "render.mp4";
        Files.copy(new File(template + "output.mp4").toPath(), new File(rendered).toPath());
        creating.checkAndOpenSavedVideoActivity(love, rendered);
        Activity[] opened = {preview, creating, open(crop, CropActivity.class),
                open(shadowOf(creating).getNextStartedActivity(), SaveVideoActivity.class)};
        for (Activity screen : opened) {
            PlayerView player = screen.findViewById(R.id.pv_video_player);
            // Screens without a player view pass at once. The others must attach a Player before
            // the wait gives up.
            TestSupport.waitFor(screen + " ready", 60, () -> player == null || player.getPlayer() != null);
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        // For this template, the image selection list on the creating screen holds two items.
        assertEquals(2, ((RecyclerView) creating.findViewById(R.id.rv_image_selection)).getAdapter().getItemCount());
    }

    @Test
    public void myCreationsListsSavedVideosPlaysSharesAndDeletes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_my_creations).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The saved folder is still empty, so the list has no items.
        assertEquals(0, grid(open(intent, MyCreationActivity.class), R.id.rv_my_creation).getAdapter().getItemCount());

        // Two videos: a.mp4, 540 wide and modified at 1000, and b.mp4, 960 wide and modified at
        // 2000. Reopening the same Intent builds a new screen that reads the folder again.
        String portrait = saveVideo(main, "a.mp4", "540", 1000);
        String landscape = saveVideo(main, "b.mp4", "960", 2000);
        MyCreationActivity mine = open(intent, MyCreationActivity.class);
        RecyclerView list = grid(mine, R.id.rv_my_creation);
        MyCreationAdapter adapter = (MyCreationAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // A column is half the screen width minus 16 dp. With a 1080 px screen and 16 dp equal to
        // 32 px, that is 540 - 32 = 508, so a portrait thumb is 508 * 16 / 9 = 903 high and a
        // landscape one 508 * 9 / 16 = 285.
        int column = mine.getResources().getDisplayMetrics().widthPixels / 2 - Utils.dpToPx(mine, 16);
        // Positions are looked up by path because newest-first ordering puts b.mp4 before a.mp4.
        assertEquals(column * 16 / 9, thumb(list, adapter.videosList.indexOf(portrait)).getLayoutParams().height);
        assertEquals(column * 9 / 16, thumb(list, adapter.videosList.indexOf(landscape)).getLayoutParams().height);

        thumb(list, adapter.videosList.indexOf(portrait)).performClick();
        // The player is started for result under DELETED_VIDEO, which is how MyCreationActivity
        // learns of a delete.
        ShadowActivity.IntentForResult play = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(MyCreationActivity.DELETED_VIDEO, play.requestCode);
        assertNull(BaseActivity.selectedEffectClass);
        ActivityController<VideoPlayActivity> playing = Robolectric.buildActivity(VideoPlayActivity.class, play.intent).setup();
        VideoPlayActivity player = playing.get();
        Player video = ((PlayerView) player.findViewById(R.id.pv_video_player)).getPlayer();
        assertNotNull(video);
        // With no effect selected, the player shows a saved video and hides its create button.
        assertEquals(View.GONE, player.findViewById(R.id.create_button).getVisibility());

        player.findViewById(R.id.cv_share).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share Intent, and the file goes as a content Uri from the app's
        // own provider rather than as a file path.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals(player.getPackageName() + ".Provider", shared.getAuthority());
        assertEquals("a.mp4", shared.getLastPathSegment());

        player.findViewById(R.id.cv_delete).performClick();
        // Delete asks first, and only the dialog's yes button removes the file and finishes the
        // player.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        assertFalse(new File(portrait).exists());
        assertTrue(player.isFinishing());
        // Taking the player through pause, stop and destroy must release its ExoPlayer.
        playing.pause().stop().destroy();
        assertTrue(TestSupport.released(video));
        // The player's result is handed to My Creations by hand. RESULT_OK makes it reload the
        // list without the deleted path.
        shadowOf(mine).receiveResult(play.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        adapter = (MyCreationAdapter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertFalse(adapter.videosList.contains(portrait));
    }

    @Test
    public void drawerOpensFromTheMenuIconAndItsItemsFireAndCloseIt() {
        CategoryActivity category = category();
        DrawerLayout drawer = category.findViewById(R.id.drawer_layout);
        Toolbar toolbar = category.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is found as its ImageButton child.
        View menuIcon = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                menuIcon = toolbar.getChildAt(i);
            }
        }
        // a browser, but no market app
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(category.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);

        int[] items = {R.id.moreapp, R.id.share, R.id.rate};
        // A null entry marks the share item, which fires a chooser instead of an ACTION_VIEW.
        String[] sent = {"https://play.google.com/store/apps/developer?id=Sample+Studio", null,
                "http://play.google.com/store/apps/details?id=" + category.getPackageName()};
        for (int i = 0; i < items.length; i++) {
            menuIcon.performClick();
            settle(category);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            // Activity checks are turned on only for the rate item, so an Intent that nothing
            // installed resolves throws. The Intent recorded must then be the http one that the
            // browser's filter matches.
            shadowOf(category.getApplication()).checkActivities(items[i] == R.id.rate);
            ((NavigationView) category.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(items[i], 0);
            // Closing the drawer animates, so frames must run before its state is checked.
            settle(category);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            Intent fired = shadowOf(category).getNextStartedActivity();
            if (sent[i] == null) {
                Intent share = fired.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, share.getAction());
                assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
            } else {
                assertEquals(Intent.ACTION_VIEW, fired.getAction());
                assertEquals(sent[i], fired.getDataString());
            }
        }
    }

    @Test
    public void navHostShowsHomeFirstAndEachFragmentItsViewModelsText() throws Exception {
        CategoryActivity category = category();
        NavController nav = Navigation.findNavController(category, R.id.nav_host_fragment);
        NavHostFragment host = (NavHostFragment) category.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        int[] destinations = {R.id.nav_home, R.id.nav_gallery, R.id.nav_slideshow, R.id.nav_tools, R.id.nav_share, R.id.nav_send};
        int[] texts = {R.id.text_home, R.id.text_gallery, R.id.text_slideshow, R.id.text_tools, R.id.text_share, R.id.text_send};
        String[] names = {"home", "gallery", "slideshow", "tools", "share", "send"};
        for (int i = 0; i < destinations.length; i++) {
            // The home destination is shown first without navigating, so the loop navigates only
            // from the second destination on.
            if (i > 0) {
                nav.navigate(destinations[i]);
                TestSupport.idle();
            }
            assertEquals(destinations[i], nav.getCurrentDestination().getId());
            Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            // The last segment of the fragment's package names it, so ...ui.gallery gives gallery.
            assertEquals(names[i], shown.getClass().getPackage().getName().replaceAll(".*\\.", ""));
            assertEquals("This is " + names[i] + " fragment", ((TextView) shown.getView().findViewById(texts[i])).getText().toString());
        }
        // back from the stack, a fragment's new view has the only observer of its text
        nav.popBackStack(R.id.nav_gallery, false);
        TestSupport.idle();
        Fragment gallery = host.getChildFragmentManager().getPrimaryNavigationFragment();
        LiveData<String> text = ViewModelProviders.of(gallery).get(GalleryViewModel.class).getText();
        // LiveData keeps its observers in the private mObservers map. Reading its size by
        // reflection shows the earlier gallery view left no observer behind.
        Field observers = LiveData.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        assertEquals(1, ((SafeIterableMap<?, ?>) observers.get(text)).size());
        // every destination is top level, so up opens the drawer
        assertTrue(category.onSupportNavigateUp());
        // The drawer opens with an animation, so frames run before it is checked.
        settle(category);
        assertTrue(((DrawerLayout) category.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void countedTapsShowTheWaitDialogThenGoOnWithoutAnAd() throws Exception {
        CategoryActivity category = category();
        // No ad view was added to the banner container.
        assertEquals(0, ((ViewGroup) category.findViewById(R.id.native_banner_ad_container)).getChildCount());
        // Category taps: count goes 1, 2, 0, 1. Only the third tap reaches the every-third mark,
        // so only it passes through the wait dialog.
        for (int tap = 1; tap <= 4; tap++) {
            category.findViewById(R.id.cat_love_ll).performClick();
            Intent next = next(category, tap == 3);
            assertEquals(CategoryWiseActivity.class.getName(), next.getComponent().getClassName());
            // The love category is sent as cat_id 1. A missing extra would read as the default 0
            // and fail.
            assertEquals(1, next.getIntExtra("cat_id", 0));
            assertEquals(tap % 3, AdCount.count);
        }
        RecyclerView grid = grid(category, R.id.rv_frame_list);
        EffectClass love = CategoryActivity.effectList.get(0);
        // Preview taps: videocount goes 1, 0, 1, so only the second tap is counted.
        for (int tap = 1; tap <= 3; tap++) {
            thumb(grid, 0).performClick();
            assertEquals(VideoPlayActivity.class.getName(), next(category, tap == 2).getComponent().getClassName());
            assertSame(love, BaseActivity.selectedEffectClass);
            assertEquals(tap % 2, AdCount.videocount);
        }
        // After everything settles, no further start is pending, so each tap started exactly one
        // screen.
        settle(category);
        assertNull(shadowOf(category).getNextStartedActivity());
        // the count is shared: the preview tap above makes this Done the second
        Intent crop = new Intent(category, CropActivity.class).putExtra("mUrl", Uri.parse(unpack(category, love) + "frame.png"));
        CropActivity cropper = open(crop, CropActivity.class);
        cropper.findViewById(R.id.imgDone).performClick();
        // The counted Done shows the wait dialog but starts no screen. Crop instead finishes with
        // RESULT_OK and a cropUrl that points to an existing file.
        assertNull(next(cropper, true));
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertTrue(new File(shadowOf(cropper).getResultIntent().getStringExtra("cropUrl")).exists());
    }

    @Test
    public void gridThumbnailIsTallForPortraitAndWideForLandscape() {
        CategoryActivity category = category();
        RecyclerView grid = grid(category, R.id.rv_frame_list);
        int column = category.getResources().getDisplayMetrics().widthPixels / 2 - Utils.dpToPx(category, 16);
        // The first template is 540 wide, so its thumb is tall. The second is 960 wide, so its
        // thumb is wide.
        assertEquals(540, CategoryActivity.effectList.get(0).getWidth());
        assertEquals(column * 16 / 9, thumb(grid, 0).getLayoutParams().height);
        assertEquals(960, CategoryActivity.effectList.get(1).getWidth());
        assertEquals(column * 9 / 16, thumb(grid, 1).getLayoutParams().height);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, so its views and listeners are
        // ready.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The templates screen, opened from the launcher, with the server's catalogue in its grid. */
    private static CategoryActivity category() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_templates).performClick();
        CategoryActivity category = open(shadowOf(main).getNextStartedActivity(), CategoryActivity.class);
        RecyclerView grid = category.findViewById(R.id.rv_frame_list);
        // The grid fills from the server asynchronously, so the helper waits until both templates
        // are listed.
        TestSupport.waitFor("the template grid", 60, () -> grid.getAdapter().getItemCount() == 2);
        return category;
    }

    /** A second of frames: the looper runs and the window draws, so animations such as the drawer's end. */
    private static void settle(Activity activity) {
        // The canvas matches the window's size, so each draw runs the same drawing path a real
        // frame would.
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty 50 ms looper steps, each followed by a draw, give a second of frames for
        // animations to finish.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(canvas);
        }
    }

    private static RecyclerView grid(Activity activity, int id) {
        settle(activity);
        return activity.findViewById(id);
    }

    private static View thumb(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // callers settle first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_theme_image);
    }

    /** A saved video in the saved folder, with the width the device reports for it. */
    private static String saveVideo(Activity activity, String name, String width, long modified) {
        File video = new File(Utils.getExternalDirectoryPath(activity) + name);
        try {
            // The media folder comes from the videostatus.media system property, with a default
            // under stubs.
            Files.copy(new File(System.getProperty("videostatus.media", "stubs/videostatus/server/media"), "love_hearts/output.mp4").toPath(), video.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The modified time decides the newest-first order the list shows.
        video.setLastModified(modified);
        // The reported width is what the adapter uses to size the thumbnail: 540 gives a tall
        // thumb, 960 a wide one.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        return video.getPath();
    }

    /** Unpacks the effect's zip from the server where the app keeps templates; returns the folder. */
    private static String unpack(Activity activity, EffectClass effect) throws Exception {
        File zip = new File(activity.getCacheDir(), "template.zip");
        try (InputStream in = new URL(effect.getAsset_url()).openStream()) {
            // REPLACE_EXISTING lets several tests in one run overwrite the same template.zip.
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The folder is named after the zip's file name inside the app's data folder, where the
        // screens look for templates.
        String folder = Utils.getDataDirectoryPath(activity) + Utils.getFileNameFromPath(effect.getAsset_url()) + File.separator;
        ZipFileManager.unZipDirectory(zip.getPath(), folder);
        return folder;
    }

    /** The next screen: at once for a plain tap; for a counted one, after the 600 ms wait dialog. */
    private static Intent next(Activity activity, boolean counted) {
        // The latest dialog is fetched before any waiting, so for a plain tap it is the earlier
        // dialog or null.
        Dialog wait = ShadowDialog.getLatestDialog();
        if (counted) {
            assertTrue(wait.isShowing());
            View waitLayout = LayoutInflater.from(activity).inflate(R.layout.showad_dialog, null);
            // The dialog's text must match the showad_dialog layout, and no screen may start
            // before the 600 ms of looper time pass.
            assertEquals(ShadowView.innerText(waitLayout), ShadowView.innerText(wait.findViewById(android.R.id.content)));
            assertNull(shadowOf(activity).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        // After the wait, no dialog may still be showing, whatever kind of tap it was.
        assertFalse(wait != null && wait.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }
}
