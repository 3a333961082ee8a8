/*
 * Drives the app's start path under Robolectric and prints what it shows instead of asserting
 * anything. It builds MainActivity, walks its window's view tree printing visible texts, taps the
 * Templates button and builds CategoryActivity from the intent that tap started. It then waits for
 * the grid to fill from the template server, lays the grid out and prints each row's name.
 */
package com.example.videostatusmaker;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatusmaker.Activity.CategoryActivity;
import com.example.videostatusmaker.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): opens the launcher under Robolectric, prints what it shows, then
 * opens the templates and prints the grid filled from the template server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // The server and the connection are set up before any activity is built, so the grid's
        // fetch, started while CategoryActivity sets up, has both.
        TestSupport.server();
        TestSupport.setOnline(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity shows:");
        printTexts(main.getWindow().getDecorView());
        main.findViewById(R.id.btn_main_templates).performClick();
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView grid = category.findViewById(R.id.rv_frame_list);
        TestSupport.waitFor("the template grid", 20, () -> grid.getAdapter().getItemCount() > 0);
        // A RecyclerView creates child views only once measured and laid out; without this
        // getChildCount stays 0 and the loop prints nothing. The 1080 by 4000 box decides which
        // rows get views, so only rows that fit are printed, even when the count above is larger.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        System.out.println("CategoryActivity's template grid (" + grid.getAdapter().getItemCount() + " from "
                + com.example.videostatusmaker.Service.VideoStatusClient.BASE_URL + "):");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.tv_theme_name)).getText());
        }
    }

    /**
     * Depth-first walk: a visible TextView (buttons included, as they extend TextView) prints its
     * text, hidden ones are skipped, and every ViewGroup is walked whatever its own visibility.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
