/*
 * Chains two requests: the client configuration first, then, when that answers with request code
 * 4, the event category list. Any other answer or any error ends the chain by showing the
 * categories screen, so the screen appears even when both requests fail.
 */
package com.jalnono.main;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.jalnono.eccore.base.BaseDetailActivity;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.services.ClientService;
import com.jalnono.eccore.services.EventsService;
import com.jalnono.events.fragment.CategoryEventsFragment;

/**
 * The start: loads the client configuration, then the event categories, and shows the categories
 * screen. When either fails (offline, say) the screen shows what is stored.
 */
public class MainActivity extends BaseDetailActivity implements VolleyResponseListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the restored fragment is already in place and no
        // request is sent again.
        if (savedInstanceState == null) {
            VolleyConnector.getInstance(this).addToRequestQueue(ClientService.getNewRequest(PreferenceManager.getDefaultSharedPreferences(this), this, this));
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        if (requestCode == 4) {
            VolleyConnector.getInstance(this).addToRequestQueue(EventsService.getEventCategoryListRequest(this, this));
        } else {
            showCategories();
        }
    }

    @Override
    public void onError(String message) {
        // An error at either step still shows the screen; message is ignored.
        showCategories();
    }

    private void showCategories() {
        // isFinishing skips the transaction when an answer arrives after the activity closes;
        // commitAllowingStateLoss lets it run even after state was saved.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, CategoryEventsFragment.newInstance(), CategoryEventsFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }
}
