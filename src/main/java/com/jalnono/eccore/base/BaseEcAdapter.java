/*
 * Base list adapter that holds an event ID, the user's attendance status and a registration
 * listener, and applies the same status-2 access check as BaseDetailActivity. The adapter methods
 * report an empty list: no items, zero IDs and null views.
 */
package com.jalnono.eccore.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;

public class BaseEcAdapter extends BaseAdapter {
    public String mEventID;
    public int status;
    public IUserRegistrationBack mListenerUserback;

    /**
     * status stays 0 here, so isUserAllowed refuses and shows an alert until setStatus(2) is
     * called.
     */
    public BaseEcAdapter(){
        mEventID = "";
     }
    public void setStatus(int mStatus){
        status = mStatus;
    }

    /**
     * Returns true only for status 2; otherwise it shows the registration alert when
     * mListenerUserback is set, or the attendance alert when not.
     */
    public boolean isUserAllowed(Context context)
    {
        boolean isUserAllowed = false;
        // 2 = user accepted for this event
        if (status== 2)
        {
            isUserAllowed = true;
        }
        else
        {

            if (mListenerUserback != null)
                showUserAlertForLogin(mListenerUserback, context);
            else
                Utils.showAlert(context.getString(R.string.user_attendance_required), context);
        }
        return isUserAllowed;
    }
    public void showUserAlertForLogin(IUserRegistrationBack listener, Context context){
        Utils.showAlertUserLogged(context.getString(R.string.user_registration_required), listener, context);
    }
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
