/*
 * Builds a one-column contact list limited to numbers that, once cleaned, start with "092", "056"
 * or "058". onCreateView creates a ContactListLoader, fetches and sorts the contacts, and moves
 * the matches into filteredContacts. buildItems then lays the matches out after an Integer 0 in
 * items, which backs a new ContactAdapter on the RecyclerView. search relays a trimmed query to
 * that adapter once the view exists.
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

public class SapXepDanhBa_Fragment_Vietnamobile extends Fragment {

    private RecyclerView recyclerView;

    /**
     * Mixed Object list: an Integer 0, then the matched contacts; the adapter reads from it.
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

        loader = new ContactListLoader(getActivity());
        allContacts.clear();
        filteredContacts.clear();

        allContacts = loader.getContacts();
        // Sorting before the filter loop keeps the matches in the same relative order.
        Collections.sort(allContacts);

        String temp = "";

        for (int i = 0; i < allContacts.size(); i++) {
            temp = allContacts.get(i).getPhoneNumber().trim();
            temp = temp.replace(" ", "");
            // For example, "+84 58 777" loses its spaces to give "+8458777", then "+84" becomes
            // "0" to give "058777", which starts with "058".
            temp = temp.replace("+84", "0");
            // numbers too short to carry a prefix cannot match
            if (temp.length() < 3) {
                continue;
            }
            // Only the first three characters count, so "0921" and "092" both match, while a
            // number left as "92…" because it had no "+84" or leading 0 does not.
            if (temp.substring(0, 3).equals("092") || temp.substring(0, 3).equals("056") || temp.substring(0, 3).equals("058")) {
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

        // A call made before onCreateView finds adapter null and throws; a null query throws too.
        adapter.filter(query.trim());
    }

    public void buildItems() {
        items.clear();
        // Clears items before refilling so that a repeated call yields one Integer 0 plus the
        // current matches, not duplicates.
        items.add(0);

        items.addAll(filteredContacts);
    }

}
