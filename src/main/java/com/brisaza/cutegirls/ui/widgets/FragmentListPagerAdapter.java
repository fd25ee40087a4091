/*
 * Pages a fixed list of fragments through FragmentPagerAdapter: the page at each position is the
 * fragment at the same list index, and the page count is the list size. The list is stored as
 * given, not copied, so changes to it must be followed by notifying the adapter.
 */
package com.brisaza.cutegirls.ui.widgets;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    private FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);

        this.fragments = fragments;
        // Titles are never set, so getPageTitle always returns an empty string.
        this.titles = null;

    }

    /**
     * Takes a raw List and an ignored byte and passes the list on unchecked, so any element that
     * is not a Fragment fails with ClassCastException only when getItem reaches it.
     */
    public FragmentListPagerAdapter(FragmentManager fm, List fragments, byte ignored) {
        this(fm, fragments);
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles == null ? "" : titles.get(position);
    }
}
