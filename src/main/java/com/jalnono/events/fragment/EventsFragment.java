/*
 * Lists event names for one category and handles a tap by recording that event as current and
 * asking MenuService for a menu request. mEvents and the adapter are filled together in the same
 * order, so a row's position indexes the matching Event. Both onCreateView and the filter dialog
 * go through onRefreshRequest. A finished request with code 9, or any error, routes to the menu
 * through RoutingManager.
 */
package com.jalnono.events.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.IRefreshFilterEventBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.services.MenuService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The stored events of a category, filtered by time: "ALL", "PAST" (ended before today) or
 * "INCOMING" (not ended yet). Tapping an event makes it the current one and loads its menu; the
 * stored menu opens when no fetch is needed or the fetch fails.
 */
public class EventsFragment extends BaseFragment implements VolleyResponseListener, IRefreshFilterEventBack {

    public static final String TAG = "EventsFragment";
    private static final String ARG_CATEGORY = "category";
    /**
     * Order matters: the index of mFilter in this list is what the filter dialog gets as its
     * starting choice.
     */
    private static final ArrayList<String> FILTERS = new ArrayList<>(Arrays.asList("ALL", "PAST", "INCOMING"));

    /**
     * Starts as ALL; onRefreshRequest overwrites it, so the dialog reopens on the last filter
     * used.
     */
    private String mFilter = "ALL";
    /**
     * Parallel to the adapter's names: entry i is the Event shown on row i.
     */
    private final ArrayList<Event> mEvents = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    /**
     * The category id travels in the arguments bundle, so it is still there when the system
     * recreates the fragment.
     */
    public static EventsFragment newInstance(String categoryId) {
        EventsFragment fragment = new EventsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        ListView listView = (ListView) view.findViewById(R.id.events_list);
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into mEvents because onRefreshRequest adds to both lists
                // in one step.
                String eventId = mEvents.get(position).getId();
                // Stored before the menu request is built, so the current event is set whichever
                // path follows.
                ORMInfo.getInstance(getContext()).inserEventActual(eventId);
                CustomStringRequestContext request = MenuService.getCachedRequest(getContext(), EventsFragment.this, eventId);
                // A null request is routed through onError(null), which opens the menu only if one
                // is stored for the current event.
                if (request == null) {
                    onError(null);
                } else {
                    VolleyConnector.getInstance(getContext()).addToRequestQueue(request);
                }
            }
        });
        // Fills the list straight away with the current filter; mAdapter must already exist here,
        // since onRefreshRequest clears it.
        onRefreshRequest(mFilter);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        // The shared main menu's search item is hidden; only its filter item acts on this screen.
        menu.findItem(R.id.s_action_search).setVisible(false);
        menu.findItem(R.id.s_action_filter).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // indexOf gives 0, 1 or 2 for the three filters, and -1 if mFilter held any other
                // text.
                EventsFilterFragment filter = EventsFilterFragment.newInstance(FILTERS.indexOf(mFilter));
                // Registers this fragment as the IRefreshFilterEventBack that receives the chosen
                // filter.
                filter.setlistener(EventsFragment.this);
                filter.show(getFragmentManager(), "EventsFilterFragment");
                return true;
            }
        });
    }

    @Override
    public void onRefreshRequest(String filter) {
        mFilter = filter;
        // yyyy-MM-dd text is fixed-width and ordered from year to day, so plain string comparison
        // orders it the same way as the dates it names; Locale.US keeps the digits ASCII.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Both lists are cleared together to keep their positions matched.
        mEvents.clear();
        mAdapter.clear();
        for (Event event : ORMevents.getInstance(getContext()).getEventsList()) {
            // Only an end date strictly before today counts as past; an event ending today gives
            // compareTo 0 and stays incoming. This relies on end_date using the same yyyy-MM-dd
            // layout.
            boolean past = event.getEnd_date().compareTo(today) < 0;
            // ALL keeps every event of the category; otherwise past must equal whether the filter
            // is PAST, so PAST keeps past events, INCOMING keeps the rest, and any other text
            // behaves like INCOMING.
            if (event.getCategory_id().equals(getArguments().getString(ARG_CATEGORY))
                    && (filter.equals("ALL") || past == filter.equals("PAST"))) {
                mEvents.add(event);
                mAdapter.add(event.getName());
            }
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Only request code 9 opens the menu; isAdded stops routing after the fragment has left
        // its activity, when getFragmentManager would give null.
        if (requestCode == 9 && isAdded()) {
            RoutingManager.getInstance().openMenuFragment(getFragmentManager(), true);
        }
    }

    @Override
    public void onError(String message) {
        // The message is ignored: the menu opens only when ORMMenu holds one for the id saved in
        // Preferences under eventId, read with an empty default; otherwise the list simply stays.
        if (isAdded() && ORMMenu.getInstance(getContext()).getMenu(Preferences.getString("eventId", "", getContext())) != null) {
            RoutingManager.getInstance().openMenuFragment(getFragmentManager(), true);
        }
    }
}
