package com.alvato.rehab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.beans.PlanDescription;

import java.util.List;

/**
 * Read-only rows of plan features: the feature's title and its value, e.g. "Cost" and
 * "$29.95/month".
 */
public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.ViewHolder> {

    private List<PlanDescription> list;
    private Context context;

    public PlanAdapter(Context context, List<PlanDescription> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.plan_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlanDescription planDescription = list.get(position);
        holder.tvTitle.setText(planDescription.getTitleHeader());
        holder.tvValue.setText(planDescription.getValue());
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both show nothing.
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvValue;

        public ViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.plan_title);
            tvValue = (TextView) v.findViewById(R.id.plan_value);
        }
    }
}
