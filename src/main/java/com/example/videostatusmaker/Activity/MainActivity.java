/*
 * Each of the three buttons gets a click listener that starts one screen with a plain Intent, not
 * for result, so nothing comes back to this screen. The templates button opens CategoryActivity,
 * the creations button MyCreationActivity, and the status saver button RecentActivity.
 */
package com.example.videostatusmaker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.videostatusmaker.R;
import com.example.videostatusmaker.Utils.BaseActivity;
import com.example.videostatusmaker.statusSaver.RecentActivity;

/**
 * Launcher screen with the three ways into the app: the templates, the saved videos and the
 * status saver.
 */
public class MainActivity extends BaseActivity {
    /**
     * These buttons belong to the activity_main layout and are looked up once in onCreate.
     */
    Button btn_main_templates;
    Button btn_main_my_creations;
    Button btn_main_status_saver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The lookups must follow setContentView, because findViewById searches the inflated
        // layout; before it they return null and setOnClickListener would throw.
        btn_main_templates = findViewById(R.id.btn_main_templates);
        btn_main_my_creations = findViewById(R.id.btn_main_my_creations);
        btn_main_status_saver = findViewById(R.id.btn_main_status_saver);

        btn_main_templates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.this is the Context, so the new screen opens in this task above the
                // launcher.
                startActivity(new Intent(MainActivity.this, CategoryActivity.class));
            }
        });
        btn_main_my_creations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
            }
        });
        btn_main_status_saver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RecentActivity.class));
            }
        });
    }
}
