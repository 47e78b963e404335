/*
 * Runs the app on a simulated phone and prints its screens, and also holds the helpers the other
 * tests share. The start test loads contacts from a CSV and opens the app through the splash. It
 * then prints each tab's rows and optionally one search, and draws the window into a PNG. The
 * helpers reach the screen only through its views and the pager's fragments, so they depend on the
 * layout ids and on the fragment tag format the pager uses.
 */
package com.sysarex.sapxepdanhba;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;
import com.sysarex.sapxepdanhba.ActivityMainDanhBa.SapXepDanhBa_TabsActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the phone's part when the user taps the app, and prints what the screen shows.
 * mvn -q test -Dtest=Start [-Dcontacts=FILE] [-Dsearch=TEXT]; it writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Start.ShadowMedia.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Registered before tapApp so that the main screen's contacts query reaches it.
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Without -Dcontacts, this reads stubs/contacts.csv relative to the working directory.
        contacts.load(new File(System.getProperty("contacts", "stubs/contacts.csv")));

        SapXepDanhBa_TabsActivityMain main = tapApp();
        System.out.println(main.getSupportActionBar().getTitle());
        ViewPager viewPager = main.findViewById(R.id.viewpager);
        // Each tab is shown before list looks its fragment up by tag, so the fragment exists.
        for (int tab = 0; tab < viewPager.getAdapter().getCount(); tab++) {
            showTab(main, tab);
            System.out.println("\n" + viewPager.getAdapter().getPageTitle(tab));
            System.out.println("  " + String.join("\n  ", rows(main, tab)));
        }

        String search = System.getProperty("search");
        if (search != null) {
            // The search is typed on the All tab, and only that tab's rows are printed.
            showTab(main, 0);
            SearchView searchView = searchView(main);
            searchView.setIconified(false);
            searchView.setQuery(search, false);
            shadowOf(getMainLooper()).idle();
            System.out.println("\n" + viewPager.getAdapter().getPageTitle(0) + ", search \"" + search + "\"");
            System.out.println("  " + String.join("\n  ", rows(main, 0)));
        }

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The qualifiers give a 360 by 640 dp screen at xhdpi, so the image is 720 by 1280 pixels.
        // Drawing real pixels needs the native graphics mode set on the class.
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, as it does under Maven, since FileOutputStream
        // creates no folders.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Opens the splash as the launcher does and answers its contacts request with "Allow".
     */
    public static SapXepDanhBa_TabsActivityMain tapApp() {
        SapXepDanhBa_ScreenSplash splash = Robolectric.buildActivity(SapXepDanhBa_ScreenSplash.class).setup().get();
        // Consumes the permission request, so the next started activity read is the main screen's
        // intent.
        shadowOf(splash).getNextStartedActivity(); // the contacts request
        // Granted before the result so that any later permission check also sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent opened = shadowOf(splash).getNextStartedActivity();
        // Robolectric does not start the recorded intent by itself, so the main activity is built
        // from that intent, as the system would start it.
        return Robolectric.buildActivity(SapXepDanhBa_TabsActivityMain.class, opened).setup().get();
    }

    public static void showTab(AppCompatActivity main, int tab) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        shadowOf(getMainLooper()).idle();
    }

    public static SearchView searchView(AppCompatActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The search box is the action view of the toolbar's search item, so the menu must already
        // be built.
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    /**
     * The texts of every row of a tab's list, each bound as the list binds it.
     */
    public static List<String> rows(AppCompatActivity main, int tab) {
        RecyclerView list = list(main, tab);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Binds each position into a fresh holder, apart from what the RecyclerView has laid
            // out, so off-screen rows are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            rows.add(text(holder.itemView).trim());
        }
        return rows;
    }

    public static RecyclerView list(AppCompatActivity main, int tab) {
        // This is the tag FragmentPagerAdapter gives a page's fragment. A page the pager has not
        // created yet gives null here.
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab)
                .getView().findViewById(R.id.RecyclerViewMain);
    }

    /**
     * Flattens a view tree to its texts in child order, each TextView trimmed and followed by two
     * spaces. A name and number row gives "An  0994444444  ", which rows trims; images add
     * nothing.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim() + "  ";
        }
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += text(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    /**
     * Robolectric answers every MediaStore image with a blank bitmap; this reads the image from its
     * content provider, as the phone does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {

        /**
         * Reads through the resolver, so a contact's PHOTO_URI is served by the registered
         * ContactsProvider's openFile.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
