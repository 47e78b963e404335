/*
 * Builds a one-column RecyclerView list of the contacts whose cleaned phone number begins with one
 * of eight fixed three-character prefixes: "089", "090", "093", "070", "079", "077", "076" or
 * "078". All filtering happens once, in onCreateView. The steps run in order: load through
 * ContactListLoader, sort, normalize each number, test its prefix, then build items for a new
 * ContactAdapter. search only passes a trimmed query to that adapter and needs the view to exist
 * first.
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

public class SapXepDanhBa_Fragment_MobiFone extends Fragment {

    private RecyclerView recyclerView;

    /**
     * Holds an Integer 0 ahead of the matched Contact objects; this is the list the adapter is
     * built on.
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
        // Sorting here, before the loop, means matches are appended to filteredContacts already in
        // sorted order.
        Collections.sort(allContacts);

        String temp = "";

        for (int i = 0; i < allContacts.size(); i++) {
            temp = allContacts.get(i).getPhoneNumber().trim();
            temp = temp.replace(" ", "");
            // Normalization order matters: "+84 90 555" becomes "+8490555" with no spaces, then
            // "090555", which passes the test below.
            temp = temp.replace("+84", "0");
            // numbers too short to carry a prefix cannot match
            if (temp.length() < 3) {
                continue;
            }
            // Each comparison reads the same first three characters; a number such as "0901234"
            // matches on "090", while "0911234" matches none.
            if (temp.substring(0, 3).equals("089") || temp.substring(0, 3).equals("090") ||
                    temp.substring(0, 3).equals("093") || temp.substring(0, 3).equals("070") ||
                    temp.substring(0, 3).equals("079") || temp.substring(0, 3).equals("077") ||
                    temp.substring(0, 3).equals("076") || temp.substring(0, 3).equals("078")) {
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

        // Throws NullPointerException if adapter was never created in onCreateView, or if query is
        // null.
        adapter.filter(query.trim());
    }

    public void buildItems() {
        items.clear();
        // Leading Integer 0 is placed before the contacts; the list is cleared first so a second
        // call rebuilds rather than appends.
        items.add(0);

        items.addAll(filteredContacts);
    }

}
