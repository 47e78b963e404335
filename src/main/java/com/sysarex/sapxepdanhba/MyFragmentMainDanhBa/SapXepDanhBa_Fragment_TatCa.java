/*
 * Lists every loaded contact, sorted and without any phone-number filtering, in a one-column
 * RecyclerView inflated from its own layout. onCreateView loads and sorts the contacts, buildItems
 * puts them into items after an Integer 0, and that list backs a ContactAdapter. search hands a
 * trimmed query to the adapter and depends on onCreateView having run.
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

public class SapXepDanhBa_Fragment_TatCa extends Fragment {

    private RecyclerView recyclerView;

    /**
     * Adapter data: an Integer 0 first, then every contact from allContacts.
     */
    private List<Object> items = new ArrayList<>();

    private ContactAdapter adapter;
    private List<Contact> allContacts = new ArrayList<>();

    private ContactListLoader loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.sapxepdanhba_fragment_fragment__tat_ca, container, false);

                recyclerView = v.findViewById(R.id.RecyclerViewMain);

        allContacts.clear();

        loader = new ContactListLoader(getActivity());
        allContacts = loader.getContacts();
        // Requires Contact to be Comparable; the sorted order is what buildItems copies.
        Collections.sort(allContacts);

        buildItems();

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);

        adapter = new ContactAdapter(getActivity(), items);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // Here the notification comes after setAdapter, when the RecyclerView is already observing
        // the adapter.
        adapter.notifyDataSetChanged();

        return v;
    }

    public void search(String query) {
        Log.e("QueryFragment", query);

        // adapter is null until onCreateView runs, and a null query throws as well.
        adapter.filter(query.trim());
    }

    public void buildItems() {
        items.clear();
        // Clearing before adding means items always has exactly one more element than allContacts
        // after this call.
        items.add(0);


        items.addAll(allContacts);
    }

}
