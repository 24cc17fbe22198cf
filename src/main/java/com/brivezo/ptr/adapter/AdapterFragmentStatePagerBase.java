package com.brivezo.ptr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base fragment state pager
 * <p>
 *
 */
public class AdapterFragmentStatePagerBase extends FragmentStatePagerAdapter {

    /**
     * List of fragments to render
     */
    private final List<Fragment> fragments;

    /**
     * Constructor
     * 
     * @param fm
     */
    public AdapterFragmentStatePagerBase(FragmentManager fm) {
        super(fm);
        this.fragments = new ArrayList<Fragment>();
    }

    /**
     * Constructor
     * 
     * @param fm
     * @param fragmentList
     *            the fragment list
     */
    public AdapterFragmentStatePagerBase(FragmentManager fm, Fragment[] fragmentList) {
        super(fm);
        // Arrays.asList keeps the array as a fixed-size backing list, so later writes to the array
        // show here. A null array throws here rather than falling back to an empty list.
        this.fragments = Arrays.asList(fragmentList);
    }

    /**
     * Constructor
     * 
     * @param fm
     * @param fragmentList
     *            the fragment list
     */
    public AdapterFragmentStatePagerBase(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        if (fragmentList != null) {
            // The caller's list is kept by reference. Changes to it reach the pager only after
            // notifyDataSetChanged.
            this.fragments = fragmentList;
        } else {
            this.fragments = new ArrayList<Fragment>();
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null || fragments.size() == 0) {
            return null;
        }
        int count = fragments.size();
        // An out-of-range position yields null instead of throwing.
        if (position < 0 || position >= count) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null || fragments.size() == 0 ? 0 : fragments
                .size();
    }

    /**
     * @return true if the adapter has no items, false otherwise
     */
    public boolean isEmpty() {
        return getCount() == 0;
    }
}
