/*
 * Feeds story cards to the ViewPager, taking the count from fragments registered through
 * addFragment and the content from the shared pages list. getItem builds a new CardStackFragment
 * for the requested index, passing it the list, that index and line.
 */
package com.syvavex.sameer.stllr;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardStackAdapter extends FragmentStatePagerAdapter {


    /**
     * Used only for its size, which is what getCount returns.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();


    List<RecyclerData> pages = new ArrayList<>();
    Fragment fragment = null;
    String line;


    public CardStackAdapter(FragmentManager fragmentManager, List<RecyclerData> list, String line) {
        super(fragmentManager);
        this.pages = list;
        this.line = line;

    }


    @Override
    public Fragment getItem(int position) {

        // A position inside pages gives a new card; any other position returns whatever the
        // fragment field last held, which is null at first.
        for (int i = 0; i < pages.size(); i++) {
            if (position == i) {

                fragment = CardStackFragment.newInstance(pages, position, line);
                break;


            }
        }
        return fragment;

    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void addFragment(Fragment fragment) {
        mFragmentList.add(fragment);
    }

}
