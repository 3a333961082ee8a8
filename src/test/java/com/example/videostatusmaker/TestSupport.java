package com.example.videostatusmaker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import com.example.videostatusmaker.Service.VideoStatusClient;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import videostatus.server.TemplateServer;

/** Shared by the tests: one template server a JVM, the network and permission switches, waiting. */
public final class TestSupport {
    /**
     * Null until server() first runs and never reset, so every test in one JVM shares this server
     * and base URL.
     */
    private static TemplateServer server;

    private TestSupport() {
    }

    /** Starts the server stand-in once and points the app at it (or at -Dvideostatus.baseUrl). */
    public static synchronized TemplateServer server() {
        if (server == null) {
            // Retrofit hands responses to the main looper only on Android, which it knows by this
            // name; it decides once, before the first client is built.
            System.setProperty("java.vm.name", "Dalvik");
            server = TemplateServer.start(0);
            // Set only after the server has started, so it takes the server's own address unless
            // -Dvideostatus.baseUrl names another.
            VideoStatusClient.BASE_URL = System.getProperty("videostatus.baseUrl", server.baseUrl());
        }
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, and every test has new storage
     * folders: forget the last test's roots (on a device the folders never move).
     */
    public static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test here instead of leaving the last test's
            // roots behind.
            throw new AssertionError(e);
        }
    }

    public static void grantStorage() {
        shadowOf((android.app.Application) context()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Sets wifi connected or not and tells the app as the system would. */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // The active network and the wifi slot get the same info, so either query sees one state.
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Receivers of the broadcast run on the main looper; idling lets them see the change
        // before this returns.
        idle();
    }

    /** Whether the player was released (its own flag; released and stopped players look alike). */
    public static boolean released(Player player) {
        try {
            // player must be a SimpleExoPlayer: another Player makes getBoolean throw
            // IllegalArgumentException, which is not caught here.
            Field flag = SimpleExoPlayer.class.getDeclaredField("playerReleased");
            flag.setAccessible(true);
            return flag.getBoolean(player);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after the given seconds. */
    public static void waitFor(String what, int seconds, BooleanSupplier condition) {
        // Long arithmetic: seconds * 1000 in int would overflow past about 24 days; 5 gives a
        // deadline 5000 ms on.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last pass
            // still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // Sleeps between passes give the server and background threads time to work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
