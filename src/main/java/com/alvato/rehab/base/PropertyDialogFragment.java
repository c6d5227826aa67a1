package com.alvato.rehab.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvato.rehab.R;

/**
 * Base of the app's dialogs, shown with the framework FragmentManager of a PropertyActivity.
 * Subclasses inflate their layout into view, which carries its own header: a title TextView
 * (R.id.title) and a cancel ImageButton (R.id.cancel). context and mActivity are the host
 * activity, set when the dialog is attached.
 */
public class PropertyDialogFragment extends DialogFragment {

    protected View view;
    protected Context context;
    protected PropertyActivity mActivity;

    /**
     * Share of the screen width and height left free around the dialog: 0.3 makes the dialog 70%
     * of the screen. Applied when the dialog starts.
     */
    private double width = 0;
    private double height = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        mActivity = (PropertyActivity) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The layouts draw their own title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            dialog.getWindow().setLayout((int) (metrics.widthPixels * (1 - width)),
                    (int) (metrics.heightPixels * (1 - height)));
        }
    }

    protected void setWidth(double width) {
        this.width = width;
    }

    protected void setHeight(double height) {
        this.height = height;
    }

    protected void setTitleText(String title) {
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(title);
    }

    protected void enableHeaderCancelButton() {
        ImageButton cancel = (ImageButton) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
