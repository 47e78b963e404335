/*
 * Hosts the app's main screen: a toolbar, a tab strip and a swipeable pager of six contact-list
 * pages, one for all contacts and five labelled with mobile network names. onCreate builds the
 * pager from TabPagerAdapter, links the tab strip to it, and adds a banner ad when the splash
 * screen has supplied ad ids. The search view from the options menu is shared state: every change
 * to its text is sent to each added page fragment through that fragment's search method, and the
 * page listener collapses the view when the page changes. Pressing back shows a rating dialog
 * instead of leaving at once.
 */
package com.sysarex.sapxepdanhba.ActivityMainDanhBa;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.sysarex.sapxepdanhba.MyFragmentMainDanhBa.SapXepDanhBa_Fragment_Gmobile;
import com.sysarex.sapxepdanhba.MyFragmentMainDanhBa.SapXepDanhBa_Fragment_MobiFone;
import com.sysarex.sapxepdanhba.MyFragmentMainDanhBa.SapXepDanhBa_Fragment_TatCa;
import com.sysarex.sapxepdanhba.MyFragmentMainDanhBa.SapXepDanhBa_Fragment_Vietnamobile;
import com.sysarex.sapxepdanhba.MyFragmentMainDanhBa.SapXepDanhBa_Fragment_Viettel;
import com.sysarex.sapxepdanhba.MyFragmentMainDanhBa.SapXepDanhBa_Fragment_VinaPhone;
import com.sysarex.sapxepdanhba.R;
import com.sysarex.sapxepdanhba.SapXepDanhBa_ScreenSplash;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SapXepDanhBa_TabsActivityMain extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private int[] tabIcons = {
            R.drawable.danhba_h1,
            R.drawable.danhba_h1,
            R.drawable.danhba_h1
    };
    /**
     * Set in onCreateOptionsMenu and null until the menu is built, which is why the page listener
     * checks it before use.
     */
    SearchView searchView = null;

    /**
     * These six fields start as null and are only assigned inside onQueryTextChange, each from the
     * page fragment of its type found during the latest search.
     */
    SapXepDanhBa_Fragment_TatCa fragmentAll;
    SapXepDanhBa_Fragment_Viettel fragmentViettel;
    SapXepDanhBa_Fragment_VinaPhone fragmentVinaPhone;
    SapXepDanhBa_Fragment_MobiFone fragmentMobiFone;
    SapXepDanhBa_Fragment_Vietnamobile fragmentVietnamobile;
    SapXepDanhBa_Fragment_Gmobile fragmentGmobile;

    private char[] accentsA = "àáạảãâầấậẩẫăằắặẳẵ".toCharArray();
    private char[] accentsE = "êềếệểễèéẹẻẽ".toCharArray();
    private char[] accentsI = "ìíịỉĩ".toCharArray();
    private char[] accentsO = "òóọỏõôồốộổỗơờớợởỡ".toCharArray();
    private char[] accentsU = "ùúụủũưừứựửữ".toCharArray();
    private char[] accentsY = "ỳýỵỷỹ".toCharArray();
    private char[] accentsD = "đ".toCharArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sapxepdanhba_activity_tabs_main);

        // An empty id list skips the ad setup. Otherwise entry 0 is the id passed to
        // MobileAds.initialize and entry 1 is the banner's ad unit id, so the list must hold at
        // least two entries.
        if (SapXepDanhBa_ScreenSplash.adIdList.size() == 0) {

        } else {
            final LinearLayout adLayout = findViewById(R.id.layoutquangcaomain);

            MobileAds.initialize(getApplicationContext(), SapXepDanhBa_ScreenSplash.adIdList.get(0).getId());
            AdView adView = new AdView(SapXepDanhBa_TabsActivityMain.this);
            adView.setAdUnitId(SapXepDanhBa_ScreenSplash.adIdList.get(1).getId());
            adView.setAdSize(AdSize.BANNER);
            adLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The container is made visible only from onAdLoaded, so a pending or failed load
            // leaves its visibility as the layout defines it.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        // setSupportActionBar runs first so that getSupportActionBar() returns this toolbar's bar
        // when the title is set.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Phân Loại Danh Bạ SmartPhone");
        toolbar.setTitleTextAppearance(getApplicationContext(), R.style.SuaTextTabNew);

        viewPager = findViewById(R.id.viewpager);
        // The adapter is attached before setupWithViewPager because the tab strip builds its tabs
        // from the adapter's page count and getPageTitle values, which gives six tabs here.
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        disablePermanentMenuKey();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // When onPageSelected fires, an expanded search view is iconified, unless isIconified() reports true.
                if (searchView != null) {
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                }
            }
        });
    }

    /**
     * The order of the calls fixes the tab order: index 0 is the all-contacts page, and indexes 1
     * to 5 follow the listed network names. Each fragment is created once here and kept by the
     * adapter.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new SapXepDanhBa_Fragment_TatCa(), "Tất Cả");
        adapter.addFragment(new SapXepDanhBa_Fragment_Viettel(), "Viettel");
        adapter.addFragment(new SapXepDanhBa_Fragment_VinaPhone(), "VinaPhone");
        adapter.addFragment(new SapXepDanhBa_Fragment_MobiFone(), "MobiFone");
        adapter.addFragment(new SapXepDanhBa_Fragment_Vietnamobile(), "Vietnamobile");
        adapter.addFragment(new SapXepDanhBa_Fragment_Gmobile(), "Gmobile");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps two parallel lists, so index i of fragments and index i of titles describe the same
     * page. addFragment is the only writer and appends to both, so the lists always have equal
     * length.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored during setup. FragmentPagerAdapter calls getItem only
            // when the fragment manager has no fragment for that page, so after the activity is
            // recreated the restored fragments are shown instead.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Six after setupViewPager. Zero before it, which would leave the pager empty.
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must be below getCount(), or titles.get throws
            // IndexOutOfBoundsException.
            return titles.get(position);
        }

        // Always POSITION_NONE, so pages are always recreated
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sapxepdanhba_menu_icon_text_tabs, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem menuItem = menu.findItem(R.id.action_search);
        // The search view is the action view of the action_search item. It gets the searchable
        // info registered for this activity's component through the SearchManager.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (menuItem != null) {
            searchView = (SearchView) menuItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchView.setIconifiedByDefault(true);
        // Starts the search action collapsed, so only its icon shows until the user taps it.
        MenuItemCompat.collapseActionView(menuItem);

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false lets the SearchView carry out its default submit action; the
                // pages have already been filtered as the text changed.
                return false;
            }

            // Every page is fetched through the adapter rather than from the lists, and only
            // fragments passing isAdded() receive the query. Each known fragment type is cached in its
            // own field and gets the same text through its search method. Types outside these six
            // are ignored.
            @Override
            public boolean onQueryTextChange(String s) {
                PagerAdapter adapter = viewPager.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    // instantiateItem looks up the fragment already attached for that page before
                    // it falls back to getItem. On a recreated activity the search therefore
                    // reaches the restored fragments rather than the adapter's original instances.
                    Fragment listFragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, i);
                    if (listFragment != null) {
                        if (listFragment.isAdded()) {
                            if (listFragment instanceof SapXepDanhBa_Fragment_TatCa) {
                                fragmentAll = (SapXepDanhBa_Fragment_TatCa) listFragment;
                                if (fragmentAll != null) {
                                    fragmentAll.search(s);
                                }
                            } else if (listFragment instanceof SapXepDanhBa_Fragment_Viettel) {
                                fragmentViettel = (SapXepDanhBa_Fragment_Viettel) listFragment;
                                if (fragmentViettel != null) {
                                    fragmentViettel.search(s);
                                }
                            } else if (listFragment instanceof SapXepDanhBa_Fragment_VinaPhone) {
                                fragmentVinaPhone = (SapXepDanhBa_Fragment_VinaPhone) listFragment;
                                if (fragmentVinaPhone != null) {
                                    fragmentVinaPhone.search(s);
                                }
                            } else if (listFragment instanceof SapXepDanhBa_Fragment_MobiFone) {
                                fragmentMobiFone = (SapXepDanhBa_Fragment_MobiFone) listFragment;
                                if (fragmentMobiFone != null) {
                                    fragmentMobiFone.search(s);
                                }
                            }
                            else if (listFragment instanceof SapXepDanhBa_Fragment_Vietnamobile) {
                                fragmentVietnamobile = (SapXepDanhBa_Fragment_Vietnamobile) listFragment;
                                if (fragmentVietnamobile != null) {
                                    fragmentVietnamobile.search(s);
                                }
                            }
                            else if (listFragment instanceof SapXepDanhBa_Fragment_Gmobile) {
                                fragmentGmobile = (SapXepDanhBa_Fragment_Gmobile) listFragment;
                                if (fragmentGmobile != null) {
                                    fragmentGmobile.search(s);
                                }
                            }
                        }
                    }
                }
                // Returning false reports that the listener did not fully handle the change, so
                // the SearchView still runs its default behaviour for it.
                return false;
            }
        };
        // The listener is attached on every menu creation, so it always belongs to the current
        // searchView instance.
        searchView.setOnQueryTextListener(queryTextListener);

        // The result of the super call decides whether the menu is displayed.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Uses reflection to set the private static field sHasPermanentMenuKey on ViewConfiguration to
     * false. The framework then treats the device as having no hardware menu key and shows the
     * overflow menu in the action bar. Any failure, such as the field not existing, is caught and
     * only logged, and the menu behaviour stays unchanged.
     */
    private void disablePermanentMenuKey() {
        try {
            ViewConfiguration config = ViewConfiguration.get(SapXepDanhBa_TabsActivityMain.this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");

            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            Log.d("", e.getLocalizedMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling: the screen stays open until the user picks the exit
        // button. Because the dialog is cancelable, pressing back or tapping outside it just
        // dismisses the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(SapXepDanhBa_TabsActivityMain.this);
        dialog.setCancelable(true);
        dialog.setTitle("THÔNG BÁO !");
        dialog.setMessage("Rất mong bạn dành chút thời gian đánh giá động viên ứng dụng, để chúng mình hoàn thiện hơn nữa. Trân trọng cảm ơn bạn !!");
        dialog.setPositiveButton("ĐÁNH GIÁ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The market: scheme is tried first. If no installed app handles it, startActivity
                // throws ActivityNotFoundException, and the store page for the same package opens
                // over https instead.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SapXepDanhBa_ScreenSplash.appPackageName));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException anfe) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + SapXepDanhBa_ScreenSplash.appPackageName));
                    startActivity(browserIntent);
                }
            }
        });
        dialog.setNegativeButton("THOÁT ỨNG DỤNG", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish() closes only this activity, after the user chose the exit button.
                finish();
            }
        });
        dialog.show();
    }
}
