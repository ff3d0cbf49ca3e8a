/*
 * Supplies the six tab pages, one PageFragment per tabTitles entry with the tab index as its page,
 * and keeps every fragment getItem creates so callers can reach it by index.
 */
package com.pelvevex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
    public static String tabTitles[] = new String[]{"FAVORITES", "PHOTOS", "FOLDERS", "MOMENTS", "RECENT", "HIDE"};
    //registered fragments are the ones created by getItem, in creation order
    private ArrayList<PageFragment> registeredFragments = new ArrayList<>();

    public SampleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        PageFragment fragment = PageFragment.newInstance(position);
        // Indices here follow creation order, not tab position, and the list only grows.
        registeredFragments.add(fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    //returns the fragment at given position from registered fragments
    public PageFragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    public int getRegisteredFragmentCount() {
        return registeredFragments.size();
    }
}
