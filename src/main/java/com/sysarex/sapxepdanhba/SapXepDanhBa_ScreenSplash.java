/*
 * Launcher activity that fills the shared package name and ad id list, then opens the tabs screen
 * once reading contacts is allowed. onCreate opens the main screen at once when the permission is
 * already held. Otherwise it asks, and onRequestPermissionsResult opens the main screen on a grant
 * or closes the splash on refusal. The static fields are always set before openMain runs.
 */
package com.sysarex.sapxepdanhba;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.sysarex.sapxepdanhba.ActivityMainDanhBa.SapXepDanhBa_TabsActivityMain;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: sets the package name and ad ids that the main screen reads, then opens it once the
 * contacts may be read. When the user refuses, it closes.
 */
public class SapXepDanhBa_ScreenSplash extends AppCompatActivity {

    /**
     * Sent with the contacts request. onRequestPermissionsResult never checks it, so any result
     * reaching this activity is read as this request's.
     */
    private static final int REQUEST_READ_CONTACTS = 1;

    public static String appPackageName;
    // entry 0 is the ads app id, entry 1 the banner's unit id; empty means no ad
    public static List<AdId> adIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sapxepdanhba_activity_screen_splash);

        appPackageName = getPackageName();
        // Replaced rather than appended to on every onCreate, so a recreated splash does not hold
        // the ids twice.
        adIdList = new ArrayList<>();
        for (String id : getResources().getStringArray(R.array.ad_ids)) {
            adIdList.add(new AdId(id));
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            openMain();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as a refusal, as does any other first result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openMain();
        } else {
            finish();
        }
    }

    private void openMain() {
        startActivity(new Intent(this, SapXepDanhBa_TabsActivityMain.class));
        // Finishing takes the splash off the back stack, so Back on the main screen does not come
        // back here.
        finish();
    }

    public static class AdId {

        private String id;

        AdId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
