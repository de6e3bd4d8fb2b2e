/*
 * Lists the titles of the menu that ORMMenu holds for the event id saved in Preferences under
 * eventId, reusing the events layout and its list view. Nothing is fetched here; the menu must
 * already be stored before this screen opens.
 */
package com.jalnono.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.R;

import java.util.ArrayList;

/**
 * The current event's menu items.
 */
public class MenuFragment extends BaseFragment {

    public static final String TAG = "MenuFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        ArrayList<String> titles = new ArrayList<>();
        // An empty default id is used when none is saved; the lookup may then give null.
        Menu menu = ORMMenu.getInstance(getContext()).getMenu(Preferences.getString("eventId", "", getContext()));
        // Either a missing menu or a null items list gives an empty list rather than an error.
        if (menu != null && menu.getItems() != null) {
            for (Menu.Item item : menu.getItems()) {
                titles.add(item.getTitle());
            }
        }
        ((ListView) view.findViewById(R.id.events_list)).setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        return view;
    }
}
