/*
 * Dialog for picking how events are filtered by time: all, past or incoming. The starting choice
 * comes from an int argument (0, 1 or 2), which checks the matching radio button. The three
 * buttons are built in code inside a RadioGroup and placed above inflated OK/Cancel buttons. OK
 * sends the checked button's tag string to the listener given through setlistener and closes the
 * dialog. With no button checked, a toast is shown instead. setlistener has to be called before OK
 * is tapped, because the listener is called without a check.
 */
package com.jalnono.events.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseDialogFragment;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.interfaces.IRefreshFilterEventBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.main.R;

public class EventsFilterFragment extends BaseDialogFragment implements VolleyResponseListener {

    private IRefreshFilterEventBack mListener;
    /**
     * 0 means ALL, 1 PAST and 2 INCOMING. When there are no arguments it stays 0, so ALL starts
     * checked.
     */
    private int mFilteredTimeEvent;

    private View buttons;
    private LinearLayout rootLayout;
    private RadioButton rb_all;
    private RadioButton rb_past;
    private RadioButton rb_incoming;
    RadioGroup radioGroup;

    public EventsFilterFragment() {
    }

    /**
     * Keeping the value in the arguments bundle lets it survive the fragment being recreated by
     * the system.
     */
    public static EventsFilterFragment newInstance(int filteredByTimeEvents) {
        EventsFilterFragment fragment = new EventsFilterFragment();
        Bundle args = new Bundle();
        args.putInt(StaticResources.FRAGMENT_EVENT_WITH_FILTER_STATUS, filteredByTimeEvents);
        fragment.setArguments(args);
        return fragment;
    }

    public void setlistener(IRefreshFilterEventBack listener){
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_stream, container, false);

        if (getArguments() != null) {
            mFilteredTimeEvent = getArguments().getInt(StaticResources.FRAGMENT_EVENT_WITH_FILTER_STATUS);
        }

        // Inflated with attachToRoot false, then added to rootLayout after the radio group so the
        // buttons sit below the options.
        buttons =inflater.inflate(R.layout.btns_ok_cancel, container, false);
        rootLayout= (LinearLayout) view.findViewById(R.id.activity_main);

        final CustomButtom btnOk = (CustomButtom)buttons.findViewById(R.id.stream_filter_ok);
        CustomButtom btnCancel = (CustomButtom)buttons.findViewById(R.id.stream_filter_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        radioGroup = new RadioGroup(getContext()); //create the RadioGroup
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        radioGroup.setDividerPadding(5);
        // One params object is shared by the group and all three buttons. setMargins takes pixels,
        // so each side gets 25 px whatever the screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(25, 25, 25, 25);
        radioGroup.setLayoutParams(params);

        rb_all = new RadioButton(getContext());
            rb_all.setText(getString(R.string.all));
            // The tag, not the label text, is what OK passes to the listener, so it must not be
            // translated.
            rb_all.setTag("ALL");
            rb_all.setLayoutParams(params);

        // The checked state is set before addView, so the group takes it as its current selection;
        // each button gets its id first, since the group records the id it has then.
        rb_all.setId(View.generateViewId());
        if(mFilteredTimeEvent == 0){
            rb_all.setChecked(true);
        }

        radioGroup.addView(rb_all);

        rb_past = new RadioButton(getContext());
            rb_past.setText(getString(R.string.past));
            rb_past.setTag("PAST");
            rb_past.setLayoutParams(params);

        rb_past.setId(View.generateViewId());
        if(mFilteredTimeEvent == 1){
            rb_past.setChecked(true);
        }

        radioGroup.addView(rb_past);

        rb_incoming = new RadioButton(getContext());
            rb_incoming.setTag("INCOMING");
            rb_incoming.setText( getString(R.string.incoming));
            rb_incoming.setLayoutParams(params);

        rb_incoming.setId(View.generateViewId());
        if(mFilteredTimeEvent == 2){
            rb_incoming.setChecked(true);
        }

        radioGroup.addView(rb_incoming);

        // Each handler sets all three states explicitly. For example, tapping PAST checks it and
        // unchecks ALL and INCOMING.
        rb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_all.setChecked(true);
                rb_past.setChecked(false);
                rb_incoming.setChecked(false);
            }
        });

        rb_incoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_all.setChecked(false);
                rb_past.setChecked(false);
                rb_incoming.setChecked(true);
            }
        });

        rb_past.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_all.setChecked(false);
                rb_past.setChecked(true);
                rb_incoming.setChecked(false);
            }
        });

        rootLayout.addView(radioGroup);
        rootLayout.addView(buttons);

        btnOk.setColor("-1", null);
        btnCancel.setColor("-1", null);


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, and generateViewId
                // only gives positive ids. For example, an argument of 3 checks no button, so this
                // check fails and the toast appears.
                int selectedId = radioGroup.getCheckedRadioButtonId();

                if(selectedId>=0) {
                    RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);
                    // If a button had no tag, the dialog would close without notifying the
                    // listener.
                    if (radioButton.getTag() != null) {
                        mListener.onRefreshRequest(radioButton.getTag().toString());
                    }
                    dismiss();
                }else{
                    Toast.makeText(getContext(), getString(R.string.select_option), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Replaces the cancel listener set earlier; both only dismiss the dialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onError(String value) {
        // No request is sent from this dialog; both callbacks only close any progress dialog.
        dismissProgress();
    }

    @Override
    public void onResponse(Object value, int requestCode) {
        dismissProgress();
    }

}
