/*
 * Binds one tab's mixed list of header and Contact items to a RecyclerView, picking the layout per
 * row by whether the item is a Contact. The caller's items list is the source and is never changed
 * here. filter rebuilds the separate shownItems from it, and the view reads only shownItems, so an
 * empty query brings every row back. The header's count is computed from shownItems at bind time,
 * so it follows the search.
 */
package com.sysarex.sapxepdanhba.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.sapxepdanhba.R;
import com.sysarex.sapxepdanhba.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one tab: the Integer at index 0 is a header with the count of contacts shown, each
 * Contact a row of its own. items is the tab's full list; shownItems is what the search leaves.
 */
public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTACT = 1;

    private Context context;
    private List<Object> items;
    private List<Object> shownItems;

    public ContactAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        // A copy, so clearing it in filter leaves the caller's list intact.
        this.shownItems = new ArrayList<>(items);
    }

    /**
     * Keeps the header and the contacts whose name or number contains the query, ignoring case.
     */
    public void filter(String query) {
        // An empty query is contained in every string, so it keeps every row. "0912" keeps only
        // contacts whose name or number includes those digits.
        String lowerQuery = query.toLowerCase();
        shownItems.clear();
        for (Object item : items) {
            // Any item that is not a Contact, such as the header, always passes.
            if (!(item instanceof Contact)
                    || ((Contact) item).getName().toLowerCase().contains(lowerQuery)
                    || ((Contact) item).getPhoneNumber().toLowerCase().contains(lowerQuery)) {
                shownItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return shownItems.get(position) instanceof Contact ? TYPE_CONTACT : TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        return shownItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.sapxepdanhba_item_header, parent, false));
        }
        return new ContactHolder(inflater.inflate(R.layout.sapxepdanhba_item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).count.setText(context.getString(R.string.tong_so_lien_he, shownItems.size() - 1));
            return;
        }
        Contact contact = (Contact) shownItems.get(position);
        ContactHolder contactHolder = (ContactHolder) holder;
        if (contact.getPhoto() != null) {
            contactHolder.photo.setImageBitmap(contact.getPhoto());
        } else {
            // Setting the default image each time also clears a photo left in a recycled holder.
            contactHolder.photo.setImageResource(R.drawable.danhba_h1);
        }
        contactHolder.name.setText(contact.getName());
        contactHolder.number.setText(contact.getPhoneNumber());
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView count;

        HeaderHolder(View view) {
            super(view);
            count = view.findViewById(R.id.textSoLienHe);
        }
    }

    static class ContactHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView name;
        TextView number;

        ContactHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.imagePhoto);
            name = view.findViewById(R.id.textName);
            number = view.findViewById(R.id.textNumber);
        }
    }
}
