/*
 * Adapter that copies a list of EventCategory into its own list and shows one text row per entry,
 * inflating a row or reusing the recycled one. refresh replaces the whole contents and notifies
 * the list view; item ids are just positions.
 */
package com.jalnono.events.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnono.eccore.base.BaseEcAdapter;
import com.jalnono.eccore.model.EventCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the categories screen: one category name each.
 */
public class CategoryEventsListAdapter extends BaseEcAdapter {

    private final Context mContext;
    private final ArrayList<EventCategory> mCategories = new ArrayList<>();

    public CategoryEventsListAdapter(Context context) {
        mContext = context;
    }

    public void refresh(List<EventCategory> categories) {
        mCategories.clear();
        // Copies the entries, so later changes to the caller's list do not show until refresh is
        // called again.
        mCategories.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public EventCategory getItem(int position) {
        return mCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow its category across a refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one; only new rows are inflated, and every
        // row uses the platform's text1 view.
        View row = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return row;
    }
}
