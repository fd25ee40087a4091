package com.brisaza.cutegirls.ui.widgets;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.k;

import java.util.List;

public final class FragmentListPagerAdapter extends k {
    private final List<String> titles;
    private final List<Fragment> fragments;

    private FragmentListPagerAdapter(androidx.fragment.app.h fm, List<Fragment> fragments) {
        super(fm);

        this.fragments = fragments;
        // Titles are never set, so b() always returns an empty string.
        this.titles = null;

    }

    /**
     * The byte argument is unused; it only gives this public constructor a signature distinct from
     * the private one.
     */
    public FragmentListPagerAdapter(androidx.fragment.app.h fm, List fragments, byte ignored) {
        this(fm, fragments);
    }

    @Override
    public final Fragment a(int position) {
        return this.fragments.get(position);
    }

    @Override
    public final int c() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence b(int position) {
        return titles == null ? "" : titles.get(position);
    }
}
