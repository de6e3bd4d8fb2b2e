/*
 * Gives fragments one-line access to their host activity's action bar, progress dialog, styling
 * and database handler. Every call goes through getDetailActivity, so these methods work only
 * while the fragment is attached to a BaseDetailActivity.
 */
package com.jalnono.eccore.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.jalnono.eccore.R;
import com.jalnono.eccore.database.DatabaseHandler;

/**
 * Base of the screens' fragments. Its host is a BaseDetailActivity, which holds the action bar
 * and the progress dialog.
 */
public class BaseFragment extends Fragment {

    private BaseDetailActivity getDetailActivity() {
        // getActivity is null once the fragment is detached, and the cast fails for any other kind
        // of host, so callers must run while attached.
        return (BaseDetailActivity) getActivity();
    }

    public void hideActionbar(boolean hide) {
        getDetailActivity().hideActionbar(hide);
    }

    public void showProgress(String message, String title) {
        getDetailActivity().showProgress(message, title);
    }

    public void dismissProgress() {
        getDetailActivity().dismissProgress();
    }

    public void setActionBarStyle(String eventId) {
        getDetailActivity().setActionBarStyle(eventId, getActivity());
    }

    public void hideMenuIcon(ActionBar actionBar) {
        // Expects the action bar's custom view to hold R.id.action_bar_btn; GONE also takes the
        // button out of the layout, so it leaves no space.
        actionBar.getCustomView().findViewById(R.id.action_bar_btn).setVisibility(View.GONE);
    }

    public DatabaseHandler getDatabaseHandler(Context context) {
        return getDetailActivity().getDatabaseHandler(context);
    }
}
