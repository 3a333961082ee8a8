/*
 * Tests the status saver reached from MainActivity's Status Saver button, against files written
 * into the emulated external storage's statuses folder. putStatuses seeds that folder, openRecent
 * walks from MainActivity to RecentActivity, and list finds the RecyclerView of a chosen tab's
 * fragment and lays it out. paths reads the adapter's own list, so assertions compare absolute
 * file paths in display order. tap opens DisplayActivity from a row as a user would, and click
 * finds a button in that screen by its text.
 */
package com.example.videostatusmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatusmaker.Activity.MainActivity;
import com.example.videostatusmaker.statusSaver.DisplayActivity;
import com.example.videostatusmaker.statusSaver.RecentActivity;
import com.example.videostatusmaker.statusSaver.SaveStoryActivity;
import com.example.videostatusmaker.statusSaver.adapter.StatusAdapter;
import com.example.videostatusmaker.statusSaver.fragment.SaveStatusFragment;
import com.example.videostatusmaker.statusSaver.fragment.StatusFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The status saver, from MainActivity's "Status Saver" button, on files put on the device. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * Relative path, resolved against the working directory of the test run; the copies in
     * putStatuses fail if the run starts anywhere else.
     */
    private static final String MEDIA = "stubs/videostatus/server/media/love_hearts/";
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    private final File pic = new File(statuses, "a1.png");
    private final File vid = new File(statuses, "b2.mp4");

    /** A picture (newest), a video and a file that is neither in the statuses folder. */
    private void putStatuses() throws Exception {
        // mkdirs returns false when the folder already exists, so this assertion also fails if a
        // test seeds the folder twice.
        assertTrue(statuses.mkdirs());
        Files.copy(new File(MEDIA + "frame.png").toPath(), pic.toPath());
        Files.copy(new File(MEDIA + "output.mp4").toPath(), vid.toPath());
        Files.write(new File(statuses, "notes.txt").toPath(), "not a status".getBytes());
        // Only the order of the two stamps matters: the picture's larger stamp makes it the newer
        // file, and the tests expect it at position 0 and the video at position 1.
        pic.setLastModified(2_000_000_000_000L);
        vid.setLastModified(1_000_000_000_000L);
    }

    private RecentActivity openRecent() {
        TestSupport.forgetFileProviderRoots();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_status_saver).performClick();
        // The intent MainActivity started is passed to buildActivity, so RecentActivity gets the
        // same extras a real launch would give it.
        return Robolectric.buildActivity(RecentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView list(RecentActivity recent, Class<? extends Fragment> page) {
        TestSupport.idle();
        for (Fragment f : recent.getSupportFragmentManager().getFragments()) {
            // The first fragment of the requested class that already has a view wins; a page whose
            // view is not created yet is skipped, and the AssertionError below is thrown when no
            // page qualifies.
            if (page.isInstance(f) && f.getView() != null) {
                RecyclerView rv = f.getView().findViewById(R.id.statusRV);
                // Measuring and laying out creates the row holders that item and
                // findViewHolderForAdapterPosition need; a 1920-pixel-high list holds only the
                // rows that fit.
                rv.measure(0, 0);
                rv.layout(0, 0, 1080, 1920);
                return rv;
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static List<String> paths(RecyclerView rv) {
        // Reads the adapter's statusList field directly, so the result lists paths in the
        // adapter's order, not just what is on screen.
        return ((StatusAdapter) rv.getAdapter()).statusList;
    }

    private static View item(RecyclerView rv, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // asking for one outside the laid-out area throws here.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps the item as a user would and opens the DisplayActivity it started. */
    private static DisplayActivity tap(RecentActivity recent, RecyclerView rv, int position) {
        item(rv, position, R.id.statusIV).performClick();
        // The tap is expected to record the tapped file's path in the static
        // SaveStoryActivity.path.
        assertEquals(paths(rv).get(position), SaveStoryActivity.path);
        // peek leaves the started intent queued; each caller pops it with
        // getNextStartedActivityForResult before the next tap, or this peek would return the
        // earlier intent.
        Intent started = shadowOf(recent).peekNextStartedActivityForResult().intent;
        assertEquals(DisplayActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DisplayActivity.class, started).setup().get();
    }

    private static void click(DisplayActivity display, String text) {
        // getRootView widens the search to the whole window, so buttons outside the image's own
        // parent are found too.
        ViewGroup bar = (ViewGroup) display.findViewById(R.id.displayIV).getRootView();
        assertTrue(text, clickText(bar, text));
    }

    private static boolean clickText(View v, String text) {
        // contentEquals compares characters, since getText returns a CharSequence that need not be
        // a String. performClick returns true only when a click listener ran, so a matching button
        // with no listener makes the assertion in click fail.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void statusTabListsMediaSavesOneAndSaveTabShowsIt() throws Exception {
        putStatuses();
        RecentActivity recent = openRecent();
        RecyclerView status = list(recent, StatusFragment.class);
        // notes.txt is left out, and the newer picture comes before the video.
        assertEquals(Arrays.asList(pic.getAbsolutePath(), vid.getAbsolutePath()), paths(status));
        assertEquals(View.VISIBLE, item(status, 1, R.id.btnSave).getVisibility());

        item(status, 1, R.id.btnSave).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "StatusSaver/b2.mp4");
        // The save copies the video into the StatusSaver folder; the copy is compared byte for
        // byte with the source.
        assertArrayEquals(Files.readAllBytes(vid.toPath()), Files.readAllBytes(saved.toPath()));

        TabLayout tabs = recent.findViewById(R.id.simpleTabLayout);
        assertEquals("Save Status", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        RecyclerView savedList = list(recent, SaveStatusFragment.class);
        assertEquals(Arrays.asList(saved.getAbsolutePath()), paths(savedList));
        // On the Save Status tab the save button of each row is hidden, because the file is
        // already saved.
        assertEquals(View.GONE, item(savedList, 0, R.id.btnSave).getVisibility());
    }

    @Test
    public void tapShowsPictureOrPlaysVideoAndConfirmedDeleteDropsIt() throws Exception {
        putStatuses();
        RecentActivity recent = openRecent();
        RecyclerView status = list(recent, StatusFragment.class);

        DisplayActivity picture = tap(recent, status, 0);
        assertEquals(View.VISIBLE, picture.findViewById(R.id.displayIV).getVisibility());
        assertEquals(View.INVISIBLE, picture.findViewById(R.id.displayVV).getVisibility());
        // The picture is loaded into the ImageView after the screen opens, so the test waits for a
        // drawable instead of checking at once.
        TestSupport.waitFor("the picture", 30,
                () -> ((android.widget.ImageView) picture.findViewById(R.id.displayIV)).getDrawable() != null);
        // Pops the picture's queued intent so the next tap's peek returns the video's.
        shadowOf(recent).getNextStartedActivityForResult();

        DisplayActivity video = tap(recent, status, 1);
        assertEquals(View.VISIBLE, video.findViewById(R.id.displayVV).getVisibility());
        assertEquals(View.INVISIBLE, video.findViewById(R.id.displayIV).getVisibility());
        assertEquals(vid.getAbsolutePath(), shadowOf((android.widget.VideoView) video.findViewById(R.id.displayVV)).getVideoPath());

        click(video, "Delete");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Delete....", shadowOf(ask).getTitle().toString());
        // The positive button is the one that confirms; the file goes, the screen finishes and
        // result code 10 is set.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(vid.exists());
        assertTrue(video.isFinishing());
        assertEquals(10, shadowOf(video).getResultCode());

        Intent request = shadowOf(recent).getNextStartedActivityForResult().intent;
        // receiveResult hands RecentActivity the code and intent that DisplayActivity set, as
        // returning from that screen would; the list read afterwards holds only the picture.
        shadowOf(recent).receiveResult(request, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        assertEquals(Arrays.asList(pic.getAbsolutePath()), paths(list(recent, StatusFragment.class)));
    }

    @Test
    public void shareAndWhatsAppSendContentUriByType() throws Exception {
        putStatuses();
        RecentActivity recent = openRecent();
        RecyclerView status = list(recent, StatusFragment.class);
        for (int i = 0; i < 2; i++) {
            DisplayActivity display = tap(recent, status, i);
            shadowOf(recent).getNextStartedActivityForResult();
            String type = i == 0 ? "image/*" : "*/*";
            for (String button : new String[] {"Share", "WhatsApp"}) {
                click(display, button);
                Intent sent = shadowOf(display).getNextStartedActivity();
                // Share wraps its intent in a chooser; the inner intent is unwrapped so both
                // buttons are checked the same way.
                if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
                    sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
                }
                assertEquals(Intent.ACTION_SEND, sent.getAction());
                assertEquals(type, sent.getType());
                // The second button addresses its intent to one package, while Share leaves the
                // package unset for the chooser.
                assertEquals(button.equals("WhatsApp") ? "com.whatsapp" : null, sent.getPackage());
                Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
                assertEquals("content", uri.getScheme());
                // Files go out as content URIs under the app's FileProvider authority, whose last
                // segment is the file's name.
                assertEquals("fileUri.GenericFileProvider", uri.getAuthority());
                assertEquals(new File(paths(status).get(i)).getName(), uri.getLastPathSegment());
            }
        }
    }

    @Test
    public void emptyOrMissingStatusesFolderShowsEmptyList() {
        // No putStatuses here, so the folder does not exist yet; after mkdirs the second screen
        // sees it existing but empty.
        RecentActivity missing = openRecent();
        assertEquals(0, list(missing, StatusFragment.class).getAdapter().getItemCount());
        assertTrue(statuses.mkdirs());
        RecentActivity empty = openRecent();
        assertEquals(0, list(empty, StatusFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void picturesAndVideosAreToldByExtension() {
        // Extensions are matched without regard to case, by the last extension only; names without
        // a dot or with another extension, such as an audio one, count as neither.
        for (String name : new String[] {"a.jpg", "a.JPEG", "a.png", "a.gif"}) {
            assertTrue(name, DisplayActivity.isImageFile(name));
            assertFalse(name, DisplayActivity.isVideoFile(name));
        }
        for (String name : new String[] {"a.mp4", "a.MP4", "a.webm"}) {
            assertTrue(name, DisplayActivity.isVideoFile(name));
            assertFalse(name, DisplayActivity.isImageFile(name));
        }
        for (String name : new String[] {"a.txt", "a.jpg.txt", ".nomedia", "mp4", "a.mp3"}) {
            assertFalse(name, DisplayActivity.isImageFile(name) || DisplayActivity.isVideoFile(name));
        }
    }
}
