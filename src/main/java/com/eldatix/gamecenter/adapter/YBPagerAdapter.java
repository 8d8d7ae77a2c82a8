package com.eldatix.gamecenter.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Base pager adapter of the tabbed screens. Callers supply getCount and getItem; the page title
 * is left to the tab custom views.
 */
public abstract class YBPagerAdapter extends FragmentStatePagerAdapter {

    public YBPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }
}
