/*
 * Shows business records in a RecyclerView and opens UpdateBusinessActivity for a record when its
 * update button is pressed. setList swaps in the data, and onBindViewHolder fills each row from
 * its record. A tap anywhere else on a row passes the row's adapter position to the Listener given
 * at construction. Assistant users need the VA_Full role to open the update screen, and every
 * other role may open it.
 */
package com.alvato.rehab.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.UpdateBusinessActivity;
import com.alvato.rehab.beans.BusInfoResponse;
import com.alvato.rehab.listener.Listener;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BusAdapter extends RecyclerView.Adapter<BusAdapter.ViewHolder> {

    private static final String TAG = BusAdapter.class.getSimpleName();
    private List<BusInfoResponse.Model> list;
    /**
     * These keep only the most recently created row and holder, and each call to
     * onCreateViewHolder overwrites them.
     */
    private View view;
    private ViewHolder viewHolder;
    private Context context;
    private Listener listener;

    public BusAdapter(Context context, Listener listener){
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.bus_list_item,parent,false);
        viewHolder = new ViewHolder(view,listener);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // An exception while binding is caught and logged, and the rest of that row is left
        // unbound.
        try {

            final BusInfoResponse.Model item = list.get(position);

            // A null userId shows empty, so the rest of the row is still bound.
            holder.tvUserId.setText(item.getUserId() == null ? "" : item.getUserId().toString());
            holder.tvBusName.setText(item.getBillingName());
            holder.tvBusLocation.setText(item.getBillingLocation());
            holder.tvEmail.setText(item.getEmail());
            holder.tvPhone.setText(item.getPhone());
            holder.tvFax.setText(item.getFax());
            holder.tvBillingName.setText(item.getCompanyName());
            holder.tvBillingLocation.setText(item.getCompanyLocation());
            // The created and modified timestamps are formatted by Util.convertLongToDate before
            // display.
            holder.tvCreatedAt.setText(Util.convertLongToDate(item.getCreatedAt()));
            holder.tvModifiedAt.setText(Util.convertLongToDate(item.getModifiedAt()));

            // A new listener is set on every bind so the click uses this position's item,
            // replacing the listener left from the holder's previous record.
            holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The role is compared in lower case. Assistants are checked against their
                    // stored assistant roles, and all other roles go straight to the update
                    // screen.
                    if (PrefHelper.getUserRole().toLowerCase().equals("assistants")){
                        Set<String> set = PrefHelper.getAssistantRoles();
                        List<String> assistantsList = new ArrayList<>(set);
                        if(assistantsList.contains("VA_Full")){
                            Intent intent = new Intent(context,UpdateBusinessActivity.class);
                            // The whole record travels as an intent extra, so the model type must
                            // be Serializable or Parcelable.
                            intent.putExtra("model",item);
                            context.startActivity(intent);
                        }else {
                            Toast.makeText(context, context.getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Intent intent = new Intent(context,UpdateBusinessActivity.class);
                        intent.putExtra("model",item);
                        context.startActivity(intent);
                    }
                }
            });

        } catch (Exception e) {
            Log.d(TAG,"Exception : " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }


    /**
     * This only replaces the reference, so the view redraws only after the adapter is notified.
     */
    public void setList(List<BusInfoResponse.Model> list){
        this.list = list;
    }




    /**
     * Holds one row's views and passes a tap on the row itself to the listener. The update button
     * handles its own clicks.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvUserId;
        public TextView tvBusName;
        public TextView tvBusLocation;
        public TextView tvEmail;
        public TextView tvPhone;
        public TextView tvFax;
        public TextView tvBillingName;
        public TextView tvBillingLocation;
        public TextView tvCreatedAt;
        public TextView tvModifiedAt;
        public Button btnUpdate;

        // Will use our callback
        public Listener listener;

        public ViewHolder(View v, Listener listener) {
            super(v);

            tvUserId = (TextView) v.findViewById(R.id.user_id);
            tvBusName = (TextView) v.findViewById(R.id.business_name);
            tvBusLocation = (TextView) v.findViewById(R.id.business_location);
            tvEmail = (TextView) v.findViewById(R.id.email);
            tvPhone = (TextView) v.findViewById(R.id.phone);
            tvFax = (TextView) v.findViewById(R.id.fax);
            tvBillingName = (TextView) v.findViewById(R.id.billing_name);
            tvBillingLocation = (TextView) v.findViewById(R.id.billing_location);
            tvCreatedAt = (TextView) v.findViewById(R.id.created_at);
            tvModifiedAt = (TextView) v.findViewById(R.id.modified_at);
            btnUpdate = (Button) v.findViewById(R.id.btn_update);

            this.listener = listener;
            // The whole row view is the click target for the listener.
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and that value is passed on unchanged.
            listener.onClick(getAdapterPosition());
        }
    }
}
