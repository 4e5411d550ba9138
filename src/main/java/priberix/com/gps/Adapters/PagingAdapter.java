/*
 * Pager adapter for a tabbed screen of four pages, or five when showExtra is true. Titles come
 * from PAGE_TITLES. For each position, getItem first hands back a fragment the FragmentManager
 * already holds and only then makes a new HomeFragment; homeFragment keeps the one made last.
 */
package priberix.com.gps.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import priberix.com.gps.fragments.HomeFragment;

public class PagingAdapter extends FragmentPagerAdapter {
    public static final String[] PAGE_TITLES = {"Home", "Trip", "Share", "Assay"};
    private FragmentManager fragmentManager;
    ViewPager viewPager;
    /**
     * Points at the HomeFragment created last, whichever page it was made for.
     */
    HomeFragment homeFragment;
    boolean showExtraPage;

    public PagingAdapter(FragmentManager fm, ViewPager viewPager, boolean showExtra) {
        super(fm);
        fragmentManager = fm;
        showExtraPage = showExtra;
        this.viewPager = viewPager;

    }


    @Override
    public CharSequence getPageTitle(int position) {
        // The extra fifth page has no title.
        return position < PAGE_TITLES.length ? PAGE_TITLES[position] : null;

    }

    @Override
    public int getCount() {

        // The count is fixed at construction; showExtraPage is not changed later in this class.
        return showExtraPage ? 5 : 4;
    }


    @Override
    public Fragment getItem(int position) {
        // Reuse the fragment the pager has already attached under its generated tag
        Fragment fragment = fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + getItemId(position));
        if (fragment != null)
            return fragment;
        Log.e("Pager Pos", "" + position);
        // Every position from 0 to 4 gets a fresh HomeFragment; a position outside that range
        // returns null.
        switch (position) {
            case 0:
                homeFragment = new HomeFragment();
                fragment = homeFragment;
                break;
            case 1:
                homeFragment = new HomeFragment();
                fragment = homeFragment;
                break;
            case 2:
                homeFragment = new HomeFragment();
                fragment = homeFragment;
                break;
            case 3:
                homeFragment = new HomeFragment();
                fragment = homeFragment;
                break;
            case 4:
                homeFragment = new HomeFragment();
                fragment = homeFragment;
                break;


        }
        return fragment;

    }


}
