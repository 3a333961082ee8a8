package com.example.videostatusmaker.statusSaver.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.example.videostatusmaker.statusSaver.fragment.SaveStatusFragment;
import com.example.videostatusmaker.statusSaver.fragment.StatusFragment;

/**
 * Page 0 is the Status list and page 1 the Save Status list. A state adapter removes its pages
 * when the ViewPager drops the adapter, so setting it again builds new pages that list the files
 * anew.
 */
public class Pager_Adapter extends FragmentStatePagerAdapter {
    int tabCount;

    public Pager_Adapter(FragmentManager fragmentManager, int tabCount) {
        // Only the page on screen reaches RESUMED; the other page stops at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int i) {
        // Any index other than 1 gives the Status page, so a tabCount above 2 repeats that page.
        if (i == 1) {
            return new SaveStatusFragment();
        }
        return new StatusFragment();
    }

    @Override
    public int getCount() {
        return this.tabCount;
    }
}
