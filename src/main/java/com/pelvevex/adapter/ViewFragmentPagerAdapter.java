/*
 * Pages through Globals' mCurSongs, one ViewFragment per entry, and tracks the fragments currently
 * alive so a caller can find the one showing a given position. getCount is 0 while that list is
 * null.
 */
package com.pelvevex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pelvevex.utils.Globals;

import java.util.ArrayList;

public class ViewFragmentPagerAdapter extends FragmentPagerAdapter {
    //registered fragments are the ones created by getItem or restored by the fragment manager, until destroyed
    private ArrayList<ViewFragment> registeredFragments = new ArrayList<>();

    public ViewFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return (Globals.getInstance().mCurSongs != null) ? Globals.getInstance().mCurSongs.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        ViewFragment fragment = ViewFragment.newInstance(position);
        registeredFragments.add(fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fragment restored with the activity is reattached without getItem.
        ViewFragment fragment = (ViewFragment) super.instantiateItem(container, position);
        // super calls getItem when no fragment exists yet, and that fragment is already registered
        // there, so the contains check stops it being added twice.
        if (!registeredFragments.contains(fragment)) registeredFragments.add(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing on destroy keeps the list to attached fragments; a detached one re-enters
        // through instantiateItem.
        registeredFragments.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Globals.getInstance().mCurSongs.get(position).mDisplayName;
    }

    //returns the registered fragment showing the given position, or null
    public ViewFragment getRegisteredFragment(int position) {
        // Linear search by mPage; returns null when that position is not currently instantiated,
        // e.g. a page far from the current one.
        ViewFragment fReturn = null;
        for (int i = 0; i < getRegisteredFragmentCount(); i++) {
            if (registeredFragments.get(i).mPage == position) {
                fReturn = registeredFragments.get(i);
                break;
            }
        }
        return fReturn;
    }

    private int getRegisteredFragmentCount() {
        return registeredFragments.size();
    }
}
