/*
 * Produces a one-column list of the contacts whose normalized number starts with "088", "091" or
 * "094", or with any of "081" through "085". onCreateView loads the contacts through
 * ContactListLoader and sorts them. For each contact it trims the number, drops spaces and
 * replaces "+84" with "0", then tests the first three characters and keeps the hits in
 * filteredContacts. buildItems copies these behind an Integer 0 into items, which backs a
 * ContactAdapter; search passes trimmed queries to it after onCreateView.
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

public class SapXepDanhBa_Fragment_VinaPhone extends Fragment {

    private RecyclerView recyclerView;

    /**
     * Holds the Integer 0 followed by the matched contacts, as given to ContactAdapter.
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
        // Sorting precedes filtering, so filteredContacts comes out in sorted order.
        Collections.sort(allContacts);
        String temp = "";

        for (int i = 0; i < allContacts.size(); i++) {
            temp = allContacts.get(i).getPhoneNumber().trim();
            temp = temp.replace(" ", "");
            // Example: "+84 83 100" becomes "+8483100" without spaces and then "083100", so its
            // prefix is "083".
            temp = temp.replace("+84", "0");
            // numbers too short to carry a prefix cannot match
            if (temp.length() < 3) {
                continue;
            }
            // Eight exact three-character tests; "0941" matches "094", while "0861" matches none
            // and is left out.
            if (temp.substring(0, 3).equals("088") || temp.substring(0, 3).equals("091") ||
                    temp.substring(0, 3).equals("094") || temp.substring(0, 3).equals("081") ||
                    temp.substring(0, 3).equals("082") || temp.substring(0, 3).equals("083") ||
                    temp.substring(0, 3).equals("084") || temp.substring(0, 3).equals("085")) {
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

        // adapter exists only after onCreateView, so an earlier call throws, as does a null query.
        adapter.filter(query.trim());
    }

    public void buildItems() {
        items.clear();
        // The list is cleared before the Integer 0 is added so each call rebuilds items from
        // filteredContacts alone.
        items.add(0);

        items.addAll(filteredContacts);
    }

}
