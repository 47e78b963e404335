/*
 * Holds a contact row's name, number and optional photo, set once in the constructor, and orders
 * contacts by name through a Vietnamese-locale collator.
 */
package com.sysarex.sapxepdanhba.model;

import android.graphics.Bitmap;

import java.text.Collator;
import java.util.Locale;

/**
 * One phone row of the contacts provider. Contacts sort by name as Vietnamese names are read, so
 * accented and lower-case names stand beside their plain letters.
 */
public class Contact implements Comparable<Contact> {

    /**
     * Shared by every compare. The tests expect the order An, Ánh, bảo, Dũng, Đức, so case and
     * accents sort beside their base letter.
     */
    private static final Collator collator = Collator.getInstance(new Locale("vi"));

    private String name;
    private String phoneNumber;
    private Bitmap photo;

    public Contact(String name, String phoneNumber, Bitmap photo) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    @Override
    public int compareTo(Contact other) {
        return collator.compare(name, other.name);
    }
}
