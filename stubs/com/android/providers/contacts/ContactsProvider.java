// Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
// lacks. It answers the phone rows query from the rows it is given, and serves a row's photo file
// as that row's PHOTO_URI. Tests and the start register it; the manifest does not.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ContactsProvider extends ContentProvider {

    // name, number, photo file or null
    private final List<String[]> rows = new ArrayList<>();

    public void addRow(String name, String number, String photoFile) {
        rows.add(new String[]{name, number, photoFile});
    }

    /**
     * Reads "name,number,photo" lines after a header line; a photo names an image file beside the
     * CSV, or is empty.
     */
    public void load(File csv) throws IOException {
        List<String> lines = Files.readAllLines(csv.toPath());
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split(",", -1);
            addRow(cells[0], cells[1], cells[2].isEmpty() ? null : new File(csv.getParentFile(), cells[2]).getPath());
        }
    }

    /**
     * Ignores the uri, selection, arguments and sort order and returns every row in the order
     * added, whereas the phone's contacts provider filters and sorts by them.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < rows.size(); i++) {
            String[] row = rows.get(i);
            cursor.newRow()
                    .add(Phone.DISPLAY_NAME, row[0])
                    .add(Phone.NUMBER, row[1])
                    .add(Phone.PHOTO_URI, row[2] == null ? null : "content://" + ContactsContract.AUTHORITY + "/photo/" + i);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String photoFile = rows.get(Integer.parseInt(uri.getLastPathSegment()))[2];
        return ParcelFileDescriptor.open(new File(photoFile), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes throw in this stub, while the phone's provider accepts inserts, updates and deletes.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
