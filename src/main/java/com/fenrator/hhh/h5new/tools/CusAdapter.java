/*
 * Pages over the given fragment list, which is kept by reference, not copied; FragmentPagerAdapter
 * calls getItem for a position only while it has no fragment for it.
 */
package com.fenrator.hhh.h5new.tools;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments.
 */
public class CusAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public CusAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
