/*
 * Backs a fragment pager with the caller's list: the page at a position is the list entry at that
 * index, and the page count is the list size.
 */
package com.example.auction.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through the given fragments in list order.
 */
public class NewsFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public NewsFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // Keeps the caller's list itself, so changes made to it later show up in the next getItem
        // and getCount calls.
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
