/*
 * Shows a one-column RecyclerView of the contacts whose cleaned phone number begins with "086",
 * "096", "097" or "098", or with any of "032" through "039". onCreateView does all the work in a
 * fixed order: it loads contacts via ContactListLoader, sorts them, strips spaces and rewrites
 * "+84" as "0", and then checks the first three characters. It collects the matches in
 * filteredContacts, and buildItems then copies them into items for a new ContactAdapter. search
 * only relays a trimmed query to that adapter, so it must follow onCreateView.
 */
package com.sysarex.sapxepdanhba.MyFragmentMainDanhBa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysarex.sapxepdanhba.R;
import com.sysarex.sapxepdanhba.adapter.ContactAdapter;
import com.sysarex.sapxepdanhba.contacts.ContactListLoader;
import com.sysarex.sapxepdanhba.model.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SapXepDanhBa_Fragment_Viettel extends Fragment {

    private RecyclerView recyclerView;

    /**
     * Backing list for ContactAdapter: an Integer 0 first, then Contact objects from
     * filteredContacts.
     */
    private List<Object> items = new ArrayList<>();

    private ContactAdapter adapter;
    private List<Contact> allContacts = new ArrayList<>();
    private List<Contact> filteredContacts = new ArrayList<>();

    private ContactListLoader loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.sapxepdanhba_fragment_fragment__v, container, false);

                        recyclerView = v.findViewById(R.id.RecyclerViewMain);

        allContacts.clear();
        filteredContacts.clear();

        loader = new ContactListLoader(getActivity());
        allContacts = loader.getContacts();
        // Matches are added in loop order, so sorting here yields a sorted filtered list; Contact
        // must be Comparable.
        Collections.sort(allContacts);

        String temp = "";

        for (int i = 0; i < allContacts.size(); i++) {
            temp = allContacts.get(i).getPhoneNumber().trim();
            temp = temp.replace(" ", "");
            // Trace: " +84 35 246 " trims to "+84 35 246", loses its spaces to "+8435246", and
            // becomes "035246", which the "035" test accepts.
            temp = temp.replace("+84", "0");
            // numbers too short to carry a prefix cannot match
            if (temp.length() < 3) {
                continue;
            }
            // Twelve exact prefix comparisons on the same three characters; "0861" matches "086",
            // but "0851" matches none and is skipped.
            if (temp.substring(0, 3).equals("086") || temp.substring(0, 3).equals("096") ||
                    temp.substring(0, 3).equals("097") || temp.substring(0, 3).equals("098") ||
                    temp.substring(0, 3).equals("032") || temp.substring(0, 3).equals("033") ||
                    temp.substring(0, 3).equals("034") || temp.substring(0, 3).equals("035") ||
                    temp.substring(0, 3).equals("036") || temp.substring(0, 3).equals("037") ||
                    temp.substring(0, 3).equals("038") || temp.substring(0, 3).equals("039")) {
                filteredContacts.add(allContacts.get(i));
            }
        }


        buildItems();

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);

        adapter = new ContactAdapter(getActivity(), items);

        adapter.notifyDataSetChanged();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        return v;
    }

    public void search(String query) {
        Log.e("QueryFragment", query);

        // Needs adapter from onCreateView, or a NullPointerException follows; a null query also
        // throws.
        adapter.filter(query.trim());
    }

    public void buildItems() {
        items.clear();
        // Resets items so repeated calls do not duplicate; afterwards it is one element longer
        // than filteredContacts.
        items.add(0);

        items.addAll(filteredContacts);
    }

}
