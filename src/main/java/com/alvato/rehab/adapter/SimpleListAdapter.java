package com.alvato.rehab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text per string, for the searchable state pickers. The filter keeps the strings that
 * contain the typed text (ignoring case), and positions always refer to the filtered list.
 */
public class SimpleListAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList<String> backupStrings;
    private List<String> strings;
    private StringFilter stringFilter = new StringFilter();

    public SimpleListAdapter(Context context, ArrayList<String> strings) {
        this.context = context;
        this.backupStrings = strings;
        this.strings = strings;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(strings.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return stringFilter;
    }

    public class StringFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // An empty query shows every string again.
            if (constraint == null || constraint.toString().trim().length() == 0) {
                filterResults.values = backupStrings;
                filterResults.count = backupStrings.size();
                return filterResults;
            }
            String query = constraint.toString().toLowerCase();
            ArrayList<String> filterStrings = new ArrayList<>();
            for (String text : backupStrings) {
                if (text.toLowerCase().contains(query)) {
                    filterStrings.add(text);
                }
            }
            filterResults.values = filterStrings;
            filterResults.count = filterStrings.size();
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            strings = (List<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
