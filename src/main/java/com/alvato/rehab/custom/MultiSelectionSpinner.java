package com.alvato.rehab.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A Spinner whose tap opens a checklist, so several items can be picked at once. The spinner shows
 * the picked items joined by ", ", and OK reports them to the listener both as indices and as
 * strings; Cancel or Back restores the previous picks.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }

    private String[] items = new String[0];
    private boolean[] selection = new boolean[0];
    private boolean[] selectionAtStart = new boolean[0];
    private ArrayAdapter<String> simpleAdapter;
    private OnMultipleItemsSelectedListener listener;

    public MultiSelectionSpinner(Context context) {
        super(context);
        init(context);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        simpleAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(simpleAdapter);
    }

    public void setListener(OnMultipleItemsSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the choices; nothing is picked afterwards.
     */
    public void setItems(List<String> items) {
        this.items = items.toArray(new String[items.size()]);
        selection = new boolean[this.items.length];
        selectionAtStart = new boolean[this.items.length];
        showSelection();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selection[which] = isChecked;
    }

    @Override
    public boolean performClick() {
        System.arraycopy(selection, 0, selectionAtStart, 0, selection.length);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMultiChoiceItems(items, selection, this);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSelection();
                if (listener != null) {
                    listener.selectedIndices(selectedIndices());
                    listener.selectedStrings(selectedStrings());
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.arraycopy(selectionAtStart, 0, selection, 0, selectionAtStart.length);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                System.arraycopy(selectionAtStart, 0, selection, 0, selectionAtStart.length);
            }
        });
        builder.show();
        return true;
    }

    private List<Integer> selectedIndices() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < items.length; ++i) {
            if (selection[i]) {
                indices.add(i);
            }
        }
        return indices;
    }

    private List<String> selectedStrings() {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < items.length; ++i) {
            if (selection[i]) {
                strings.add(items[i]);
            }
        }
        return strings;
    }

    private void showSelection() {
        simpleAdapter.clear();
        simpleAdapter.add(TextUtils.join(", ", selectedStrings()));
    }
}
