/*
 * Base dialog fragment that gives subclasses a login check against the locally stored user, plus
 * show and dismiss helpers that track one progress dialog in a field.
 */
package com.jalnono.eccore.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.jalnono.eccore.database.DatabaseHandler;

public class BaseDialogFragment extends DialogFragment {

    private ProgressDialog mProgressDialog;

    DatabaseHandler mDatabaseHandler;

    public DatabaseHandler getDatabaseHandler(Context context) {

        return new DatabaseHandler(context);
    }

    public boolean isUserLogged(Context context) {
        // Each getDatabaseHandler call creates a new handler and the user is queried twice; a user
        // whose token is null also counts as logged in.
        if (getDatabaseHandler(context).getUser() != null && !"".equals(getDatabaseHandler(context).getUser().getUser_token())){
            return true;
        }
        return false;
    }

    /**
     * Unlike the activity's version, the dialog is not made cancelable.
     */
    protected void showProgress(String message, String title, Context context) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgress();
        }
        mProgressDialog = ProgressDialog.show(context, title, message);
    }

    protected void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
