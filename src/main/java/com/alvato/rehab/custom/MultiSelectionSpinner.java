package com.alvato.rehab.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import java.util.List;

/**
 * A Spinner from which several items can be picked; its listener gets the picks both as indices
 * and as strings. UpdateBusinessActivity implements the listener.
 */
public class MultiSelectionSpinner extends Spinner {

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
