/*
 * Shows a single-column list of the device contacts whose normalized phone number starts with
 * "099" or "059". onCreateView loads the contacts through ContactListLoader, sorts them, keeps the
 * matching ones in filteredContacts, and then calls buildItems to copy them into items. items is
 * handed to a ContactAdapter that is bound to the RecyclerView. search forwards a trimmed query to
 * that adapter, so onCreateView must have run before search is called.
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

public class SapXepDanhBa_Fragment_Gmobile extends Fragment {

    private RecyclerView recyclerView;

    /**
     * Mixed list given to ContactAdapter: an Integer 0 at index 0, followed by Contact objects;
     * only buildItems refills it.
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
        // Sorting before filtering keeps filteredContacts in sorted order; Collections.sort
        // requires Contact to be Comparable.
        Collections.sort(allContacts);

        String temp = "";

        for (int i = 0; i < allContacts.size(); i++) {
            temp = allContacts.get(i).getPhoneNumber().trim();
            temp = temp.replace(" ", "");
            // Spaces are removed before "+84" is replaced, so " +84 99 123 " becomes "+8499123"
            // and then "099123", whose first three characters match below.
            temp = temp.replace("+84", "0");
            // numbers too short to carry a prefix cannot match
            if (temp.length() < 3) {
                continue;
            }
            // The length check above keeps substring(0, 3) in range; only exact three-character
            // prefixes are compared.
            if (temp.substring(0, 3).equals("099") || temp.substring(0, 3).equals("059")) {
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

        // adapter is assigned only in onCreateView, so an earlier call throws
        // NullPointerException, and so does a null query.
        adapter.filter(query.trim());
    }

    public void buildItems() {
        items.clear();
        // Clearing first means repeated calls do not stack duplicates; the Integer 0 makes items
        // one element longer than filteredContacts.
        items.add(0);

        items.addAll(filteredContacts);
    }

}
