// Stand-in for the SearchableSpinner library, which no registry here serves (see README).
package gr.caltalor.michaelprimez.searchablespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import gr.caltalor.michaelprimez.searchablespinner.interfaces.IStatusListener;
import gr.caltalor.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

/**
 * Stand-in for the SearchableSpinner library view (only its tools/EditCursorColor is in the
 * sources). It shows the selected item's text (or its hint); a tap opens a dialog with a filter
 * field over the adapter's items. Picking an item selects it and reports its position in the
 * adapter given to setAdapter; closing the dialog with nothing ever selected reports
 * onNothingSelected.
 */
public class SearchableSpinner extends TextView {

    private ListAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private IStatusListener statusListener;
    private int selectedPosition = -1;
    private AlertDialog dialog;

    public SearchableSpinner(Context context) {
        this(context, null);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getHint() == null) {
            setHint("Select");
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
    }

    /**
     * A tap opens the list at once, also when it first gives the view focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            if (!isFocused()) {
                requestFocus();
            }
            performClick();
        }
        return true;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        selectedPosition = -1;
        setText(null);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setStatusListener(IStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Selects the first adapter item equal to the given one (or with the same text), as a pick
     * from the list would. Nothing changes when no item matches.
     */
    public void setSelectedItem(Object item) {
        if (adapter == null || item == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object candidate = adapter.getItem(i);
            if (item.equals(candidate) || (candidate != null && item.toString().equals(candidate.toString()))) {
                select(i);
                return;
            }
        }
    }

    /**
     * Closes the list if it is open.
     */
    public void hideEdit() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void select(int position) {
        selectedPosition = position;
        setText(String.valueOf(adapter.getItem(position)));
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, position, adapter.getItemId(position));
        }
    }

    private void open() {
        if (adapter == null || (dialog != null && dialog.isShowing())) {
            return;
        }
        if (statusListener != null) {
            statusListener.spinnerIsOpening();
        }
        Context context = getContext();
        // Adapter positions of the rows shown, in list order.
        final List<Integer> shown = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1, labels);

        final EditText filter = new EditText(context);
        filter.setHint("Search");
        filter.setSingleLine(true);
        ListView listView = new ListView(context);
        listView.setAdapter(listAdapter);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding / 2, padding, 0);
        content.addView(filter, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        content.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        fill(shown, labels, "");
        listAdapter.notifyDataSetChanged();
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fill(shown, labels, s.toString());
                listAdapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                int position = shown.get(row);
                dialog.dismiss();
                select(position);
            }
        });

        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (selectedPosition < 0 && onItemSelectedListener != null) {
                    onItemSelectedListener.onNothingSelected();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (statusListener != null) {
                    statusListener.spinnerIsClosing();
                }
            }
        });
        dialog.show();
    }

    /**
     * Puts the adapter items whose text contains the query (ignoring case) into labels, and their
     * adapter positions into shown.
     */
    private void fill(List<Integer> shown, List<String> labels, String query) {
        shown.clear();
        labels.clear();
        String needle = query.trim().toLowerCase(Locale.getDefault());
        for (int i = 0; i < adapter.getCount(); i++) {
            String label = String.valueOf(adapter.getItem(i));
            if (needle.isEmpty() || label.toLowerCase(Locale.getDefault()).contains(needle)) {
                shown.add(i);
                labels.add(label);
            }
        }
    }
}
