/*
 * Reads the device's phone-number rows once, at construction, into a list of Contact objects
 * holding name, number and photo bitmap. The constructor stores the Context before loading because
 * loadContacts and loadPhoto both query through its content resolver.
 */
package com.sysarex.sapxepdanhba.contacts;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.sysarex.sapxepdanhba.model.Contact;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactListLoader {

    private List<Contact> contacts;
    private Context context;

    public ContactListLoader(Context context) {
        this.context = context;
        loadContacts();
    }

    /**
     * Returns null when the row has no photo URI or the image fails to load, so a Contact may hold
     * a null photo.
     */
    private Bitmap loadPhoto(String photo_uri ) {
        Bitmap photo = null;
        if(null != photo_uri) {
            try {
                photo = MediaStore.Images.Media.getBitmap(
                        context.getContentResolver(),
                        Uri.parse(photo_uri));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return photo;
    }

    private void loadContacts() {
        contacts = new ArrayList<Contact>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI
        };

        Uri contactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // With no selection or sort order, every phone row comes back in provider order, so a
        // contact with two numbers gives two entries.
        Cursor cursor = context.getContentResolver().query(contactsUri, projection,
                null, null, null);

        // Column indexes are resolved once, before the loop reads rows.
        int name_index = cursor.getColumnIndex(projection[0]);
        int number_index = cursor.getColumnIndex(projection[1]);
        int photo_index = cursor.getColumnIndex(projection[2]);

        // The cursor starts before the first row, so moveToNext() visits every row
        while (cursor.moveToNext()) {
            String name = cursor.getString(name_index);
            String number = cursor.getString(number_index);
            Bitmap photo = loadPhoto(cursor.getString(photo_index));
            contacts.add(new Contact(name, number, photo));
        }
        cursor.close();
    }

    /**
     * Returns the loader's own list, so callers' changes show up here.
     */
    public List<Contact> getContacts() {
        return contacts;
    }

}
