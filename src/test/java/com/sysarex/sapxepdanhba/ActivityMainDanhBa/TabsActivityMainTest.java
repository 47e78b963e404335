/*
 * Robolectric tests of the main tabs screen, reached the way a user reaches it through
 * Start.tapApp. They run over rows put into a ContactsProvider registered under the contacts
 * authority before each test. They check what the screen shows and how it reacts to search, tab
 * changes, ad settings and Back. Rows are read back as text by Start.rows, so each expected string
 * is a row's texts joined with two spaces, the header first.
 */
package com.sysarex.sapxepdanhba.ActivityMainDanhBa;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;
import com.google.android.gms.ads.AdView;
import com.sysarex.sapxepdanhba.R;
import com.sysarex.sapxepdanhba.SapXepDanhBa_ScreenSplash;
import com.sysarex.sapxepdanhba.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.ShadowMedia.class)
public class TabsActivityMainTest {

    /**
     * Rows are read only when the main screen queries, so each test adds its rows before tapApp.
     */
    private ContactsProvider contacts;

    @Before
    public void registerContacts() {
        // A new provider for each test, holding no rows until that test adds them.
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void showsTheTitleAndTheSixTabsInOrder() {
        SapXepDanhBa_TabsActivityMain main = Start.tapApp();

        assertEquals("Phân Loại Danh Bạ SmartPhone", main.getSupportActionBar().getTitle());
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Tất Cả", "Viettel", "VinaPhone", "MobiFone", "Vietnamobile", "Gmobile"), titles);
    }

    @Test
    public void allTabListsEveryRowSortedByNameUnderItsCount() {
        // Added out of order and in mixed case. The expected list shows the screen sorts them with
        // the Vietnamese collator.
        contacts.addRow("Đức", "0981111111", null);
        contacts.addRow("bảo", "0912222222", null);
        contacts.addRow("Dũng", "0903333333", null);
        // "12" matches no carrier but still appears on the All tab.
        contacts.addRow("Ánh", "12", null);
        // The only row with a photo. The path is relative to the directory the tests run in, and
        // the check below expects the bitmap to decode 64 pixels wide.
        contacts.addRow("An", "0994444444", "stubs/contact-photo.png");

        SapXepDanhBa_TabsActivityMain main = Start.tapApp();

        assertEquals(Arrays.asList("Tổng số: 5 liên hệ", "An  0994444444", "Ánh  12", "bảo  0912222222",
                "Dũng  0903333333", "Đức  0981111111"), Start.rows(main, 0));
        RecyclerView list = Start.list(main, 0);
        // Child 1 is An, the row with a photo. Child 2, Ánh, has none and must show the default
        // drawable.
        ImageView photo = list.getChildAt(1).findViewById(R.id.imagePhoto);
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        ImageView noPhoto = list.getChildAt(2).findViewById(R.id.imagePhoto);
        assertEquals(R.drawable.danhba_h1, shadowOf(noPhoto.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void carrierTabsListExactlyTheRowsOfTheirPrefixes() {
        // Numbers mix spaces, a leading +84, a bare 84 and a short number. The expected lists show
        // that +84 counts as a leading 0, while 84 without the plus and "12" land in no carrier
        // tab.
        contacts.addRow("An", " +84 97 1234 ", null);
        contacts.addRow("Bình", "0912 345 678", null);
        contacts.addRow("Cường", "0701234567", null);
        contacts.addRow("Dũng", "0561234567", null);
        contacts.addRow("Giang", "+84591234567", null);
        // Two rows share the name Hà but go to different carriers: 038 to Viettel and 083 to
        // VinaPhone.
        contacts.addRow("Hà", "0381111111", null);
        contacts.addRow("Hà", "0831111111", null);
        contacts.addRow("Khoa", "12", null);
        contacts.addRow("Lan", "84971234567", null);

        SapXepDanhBa_TabsActivityMain main = Start.tapApp();

        List<List<String>> carrierRows = new ArrayList<>();
        for (int tab = 1; tab <= 5; tab++) {
            // Shown before it is read, so that its fragment exists when Start.list looks it up by
            // tag.
            Start.showTab(main, tab);
            carrierRows.add(Start.rows(main, tab));
        }
        // One list per tab, in title order from Viettel to Gmobile.
        assertEquals(Arrays.asList(
                Arrays.asList("Tổng số: 2 liên hệ", "An  +84 97 1234", "Hà  0381111111"),
                Arrays.asList("Tổng số: 2 liên hệ", "Bình  0912 345 678", "Hà  0831111111"),
                Arrays.asList("Tổng số: 1 liên hệ", "Cường  0701234567"),
                Arrays.asList("Tổng số: 1 liên hệ", "Dũng  0561234567"),
                Arrays.asList("Tổng số: 1 liên hệ", "Giang  +84591234567")), carrierRows);
    }

    @Test
    public void searchNarrowsEveryOpenTabAsOneTypesAndAnEmptyQueryRestoresIt() {
        contacts.addRow("An", "0971111111", null);
        contacts.addRow("Bình", "0972222222", null);
        contacts.addRow("Cường", "0912222222", null);
        SapXepDanhBa_TabsActivityMain main = Start.tapApp();
        SearchView searchView = Start.searchView(main);
        // Expands the search box as a tap on its icon would.
        searchView.setIconified(false);

        // One query filters tab 0 and tab 1 alike. "b" matches only Bình's name, and no number
        // holds a letter.
        type(searchView, "b");
        assertEquals(Arrays.asList("Tổng số: 1 liên hệ", "Bình  0972222222"), Start.rows(main, 0));
        assertEquals(Arrays.asList("Tổng số: 1 liên hệ", "Bình  0972222222"), Start.rows(main, 1));
        // An empty query restores the header plus 3 rows on All, and the header plus An and Bình
        // on Viettel.
        type(searchView, "");
        assertEquals(4, Start.rows(main, 0).size());
        assertEquals(3, Start.rows(main, 1).size());
        // 0912 matches only Cường, who is not on Viettel, so that tab keeps just a header counting
        // 0.
        type(searchView, "0912");
        assertEquals(Arrays.asList("Tổng số: 1 liên hệ", "Cường  0912222222"), Start.rows(main, 0));
        assertEquals(Arrays.asList("Tổng số: 0 liên hệ"), Start.rows(main, 1));
    }

    @Test
    public void changingTabClosesAnOpenSearch() {
        SapXepDanhBa_TabsActivityMain main = Start.tapApp();
        SearchView searchView = Start.searchView(main);
        searchView.setIconified(false);

        Start.showTab(main, 2);

        assertTrue(searchView.isIconified());
    }

    @Test
    public void showsTheBannerOnlyWhenAdIdsAreSet() {
        // With the ad ids from the resources, the banner row holds one AdView and stays visible.
        LinearLayout adRow = Start.tapApp().findViewById(R.id.layoutquangcaomain);
        assertEquals(1, adRow.getChildCount());
        assertTrue(adRow.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, adRow.getVisibility());

        SapXepDanhBa_ScreenSplash.adIdList.clear();
        // Built directly rather than through tapApp, so the splash does not refill the cleared
        // list before the screen reads it.
        adRow = Robolectric.buildActivity(SapXepDanhBa_TabsActivityMain.class).setup().get()
                .findViewById(R.id.layoutquangcaomain);
        assertEquals(0, adRow.getChildCount());
        assertEquals(View.GONE, adRow.getVisibility());
    }

    @Test
    public void backAsksToRateOrQuit() {
        SapXepDanhBa_TabsActivityMain main = Start.tapApp();

        AlertDialog dialog = backDialog(main);
        assertEquals("THÔNG BÁO !",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The first try opens the store listing through the market scheme.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.sysarex.sapxepdanhba", rate.getDataString());

        // with no store app, only a browser takes the listing
        String listing = "https://play.google.com/store/apps/details?id=com.sysarex.sapxepdanhba";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(listing)), browser);
        // Makes starting an activity fail when nothing resolves its intent. The market intent then
        // fails, and the expected start is the https listing the browser takes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(backDialog(main), DialogInterface.BUTTON_POSITIVE);
        assertEquals(listing, shadowOf(main).getNextStartedActivity().getDataString());

        // The negative button closes the screen.
        click(backDialog(main), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    /**
     * Sets the text without submitting, then runs pending main-thread tasks so whatever the change
     * posted has run before rows are read.
     */
    private static void type(SearchView searchView, String text) {
        searchView.setQuery(text, false);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Presses Back again on every call and returns the newest dialog, so each click acts on a
     * fresh dialog.
     */
    private static AlertDialog backDialog(SapXepDanhBa_TabsActivityMain main) {
        main.onBackPressed();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after the click so any activity start or finish it queued has happened before the
     * checks.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
