/*
 * Shows a list of event categories and opens the events of the one the user taps. When the view is
 * built, serviceCall fetches the configured event ids over Volley if the device is online. When a
 * list reply arrives in onResponse, the adapter is refilled from the ORMevents store. Offline, the
 * stored categories are shown directly, or an alert appears when none are stored. The options menu
 * hides its search and filter items. A click on the filter item runs a logout sequence and sends
 * the user to the home screen.
 */
package com.jalnono.events.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.manager.FirebaseMessagingManager;
import com.jalnono.eccore.model.EventCategory;
import com.jalnono.eccore.services.EventsService;
import com.jalnono.events.fragment.adapter.CategoryEventsListAdapter;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;

public class CategoryEventsFragment extends BaseFragment implements VolleyResponseListener {

    private ListView mListView;
    private DatabaseHandler mDatabaseHandler;
    private CategoryEventsListAdapter mAdapter;
    /**
     * Holds the offline copy handed to the adapter; serviceCall clears and refills it instead of
     * replacing it.
     */
    private ArrayList<EventCategory> mEventsCategoryList = new ArrayList<>();
    private OnFragmentInteractionListener mListener;
    private MenuItem menuFilterItem;
    public static final String TAG = "CategoryEventsFragment";
    private VolleyResponseListener listener;

    public void bindViews() {

    }

    public static CategoryEventsFragment newInstance() {
        CategoryEventsFragment fragment = new CategoryEventsFragment();
        return fragment;
    }

    public CategoryEventsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionbar(false);
        listener = this;
        getArguments();
        // Without this call the fragment never receives onCreateOptionsMenu, so the menu items
        // below would not be set up.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        mListView = (ListView) view.findViewById(R.id.events_list);
        mDatabaseHandler = new DatabaseHandler(inflater.getContext());
        mAdapter = new CategoryEventsListAdapter(getContext());
        mListView.setAdapter(mAdapter);

        Utils.exportDatabase(getActivity());

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is read through the clicked list's own adapter, so position indexes the
                // list most recently passed to refresh.
                CategoryEventsListAdapter myAdapter = (CategoryEventsListAdapter)parent.getAdapter();
                EventCategory category = myAdapter.getItem(position);

                // Only the category id is passed on; the routing manager opens the events screen
                // for it.
                RoutingManager.getInstance().openEventsFragment(getFragmentManager(), category.getId());
            }
        });

        Bundle bundle = null;
        try {
            // GET_META_DATA is required for metaData to be filled in. Without the flag it comes
            // back null. Either exception is logged and bundle stays null.
            ApplicationInfo ai = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            bundle = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }


        // The ids stored in ORMConfig are the request input; serviceCall decides between the
        // network and the local store.
        serviceCall(ORMConfig.getInstance(getContext()).getEventList());

        setActionBarStyle("-1");

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        final MenuItem item = menu.findItem(R.id.s_action_search);
        menuFilterItem = menu.findItem(R.id.s_action_filter);

        // The search item is hidden, but its SearchView still gets listeners further down.
        item.setVisible(false);

        hideMenuIcon(((AppCompatActivity) getActivity()).getSupportActionBar());
        menuFilterItem.setVisible(false);

        menuFilterItem.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources()
                .getDrawable(com.jalnono.eccore.R.drawable.ic_filter_list_black_24dp), "-1", getActivity()));

        // Acts only when ORMUser holds a user. The topic name is built from the current user id,
        // so it is read before dologout runs. Firebase is then signed out and signed back in
        // anonymously.
        menuFilterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                ORMUser ormUser = ORMUser.getInstance(getContext());

                if (ormUser.getUser() != null) {

                    FirebaseMessagingManager.getInstance().unSubscribreToTopic("user_" + getDatabaseHandler(getContext()).getUser().getId(), getActivity());
                    getDatabaseHandler(getContext()).dologout(getActivity(), MainApplication.getCurrent().isMultievent());
                    FirebaseManager.getInstance().signOut();
                    FirebaseManager.getInstance().SignAnonymouslyWithOutUser();

                    ORMInfo.getInstance(getContext()).inserEventActual("");
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(), 1);

                    Utils.exportDatabase(getContext());

                    // Brings the launcher to the front, and the host activity is then finished.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    getActivity().finish();
                }
                // Returning false leaves the click unconsumed, so normal menu dispatch still runs.
                return false;
            }
        });

        // Both query callbacks return false, so the SearchView keeps its default handling.
        SearchView searchView = (SearchView) item.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("search query submit");
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }


    /**
     * Online, a progress dialog is shown and one request is queued, with the ids joined into a
     * single string by Utils. This fragment is the listener, so the result arrives in onResponse
     * or onError. Offline, the categories already stored in ORMevents are used.
     */
    private void serviceCall(ArrayList<String> eventIds) {

        if (Utils.isOnline(getContext())) {

            showProgress(getString(R.string.please_wait), getString(R.string.retrieving_info));

            VolleyConnector.getInstance(getContext()).getRequestQueue().add(EventsService.getEventListByIdRequest(getActivity(), this, Utils.getFormattedString(eventIds)));

        } else {

            ArrayList<EventCategory> arrayList = ORMevents.getInstance(getContext()).getEventCategoryList();

            // An empty store means nothing can be shown offline, so the no-connection alert is
            // raised instead.
            if (arrayList.size() > 0) {
                if (mEventsCategoryList != null) {
                    mEventsCategoryList.clear();
                } else {
                    mEventsCategoryList = new ArrayList<>();
                }

                mEventsCategoryList.addAll(arrayList);

                if (mAdapter != null) {
                    mAdapter.refresh(mEventsCategoryList);
                } else {
                    mAdapter = new CategoryEventsListAdapter(getContext());
                    mAdapter.refresh(mEventsCategoryList);
                }

            } else {
                Utils.showAlert(getString(R.string.error_no_connection), getActivity());
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to its host's listener.
        mListener = null;
    }

    @Override
    public void onError(String value) {
        dismissProgress();
        // The stored categories are shown, as after a successful fetch.
        mAdapter.refresh(ORMevents.getInstance(getContext()).getEventCategoryList());
    }

    @Override
    public void onResponse(Object value, int requestCode) {

        // The reply's type picks the path. For an ArrayList, the payload itself is not read; the
        // list is re-read from ORMevents. For a Menu model, the menu fragment is opened. Any other
        // type is ignored.
        if (value instanceof ArrayList) {

            dismissProgress();

            mAdapter.refresh(ORMevents.getInstance(getContext()).getEventCategoryList());

        } else if (value instanceof com.jalnono.eccore.model.Menu) {

            RoutingManager.getInstance().openMenuFragment(getFragmentManager(), true);

        }
    }


    /**
     * Callback contract for a host that reacts to a chosen item id.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int id);
    }
}
