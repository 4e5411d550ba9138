/*
 * Hosts a two-tab screen in a ViewPager: a registration page (FirstFragment) at position 0 and a
 * complaint list (MainActivity.PlaceholderFragment) at position 1. Selecting a tab moves the pager
 * and sends a local broadcast, "TAG_REPORT_REFRESH" for the first tab or "TAG_CHART_REFRESH" for
 * the second, so listeners can reload. When the static refreshFlag is 1, selecting the second tab
 * also calls retryLoad on that tab's fragment. The pager and the activity are kept in static
 * fields so other classes can reach them.
 */
package priberix.com.gps.complaint_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import priberix.com.R;

public class Complaints_Activity extends AppCompatActivity {

    /**
     * Static reference kept for as long as the class lives, so it still points at this activity's
     * pager after the activity finishes.
     */
    public static ViewPager viewPager;
    Spinner vehicleSpinner;
    public static Activity activity;
    /**
     * Read when the second tab is selected; the value 1 makes that selection also call retryLoad
     * on the list fragment.
     */
    public static int refreshFlag = 0;

    private int[] tabIcons = {
            R.drawable.down_arrow,
            R.drawable.down_arrow
    };
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comp_tabs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Exposes this instance statically; it stays set after finish until something replaces it.
        activity = this;
        vehicleSpinner = (Spinner) findViewById(R.id.spnr_vehicle);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Positions 0 and 1 match the order in which setupViewPager adds the fragments, so
        // changing that order changes which broadcast each tab sends.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());

                if (position == 0) {
                    // Local broadcasts are delivered only to receivers registered inside this app
                    // process.
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("TAG_REPORT_REFRESH"));
                }

                else if (position == 1) {
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("TAG_CHART_REFRESH"));

                    if (refreshFlag == 1) {
                        ((MainActivity.PlaceholderFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())).retryLoad();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The order of addFragment calls fixes tab positions: Registration is 0 and Complaint List is
     * 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FirstFragment(), "Registration");
        adapter.addFragment(new MainActivity.PlaceholderFragment(), "Complaint List");
        viewPager.setAdapter(adapter);
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The two lists are filled in step, so index i of titles labels the fragment at index i.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            // Titles are stored in lower case, so "Complaint List" is shown as "complaint list".
            titles.add(title.toLowerCase());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    public interface Refreshpage {

    }

}
