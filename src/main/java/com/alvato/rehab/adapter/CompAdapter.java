/*
 * Lists comparable properties parsed from JSON, each with a checkbox, and keeps a running average
 * of the last sold prices of the checked comps. That average is reported to a CalculateARV
 * callback along with the zpids of the checked comps. Binding pre-checks the first three rows once
 * and reports the average on every bind. Toggling a checkbox rebuilds the sum from every checked
 * comp in the list. amount, checkedValue and arvzpid are shared by all rows, while each comp's
 * checked flag lives on its DeepCompList item.
 */
package com.alvato.rehab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.AddPropertyActivity;
import com.alvato.rehab.beans.DeepCompList;
import com.alvato.rehab.listener.CalculateARV;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompAdapter extends RecyclerView.Adapter<CompAdapter.ViewHolder> {

    private static final String TAG = CompAdapter.class.getSimpleName();
    private List<DeepCompList> list;
    private View view;
    private ViewHolder viewHolder;
    private Context context;
    private CalculateARV arv;
    /**
     * The sum of the whole-number sold prices of the checked comps. A long holds sums beyond the
     * int range.
     */
    private long amount= 0;
    /**
     * The number of checked comps and the divisor of the reported average.
     */
    private int checkedValue= 0;
    /**
     * Counts the pre-checks made during binding and stops them after three.
     */
    private int propertyCount = 0;
    private AddPropertyActivity activity;
    /**
     * zpids of checked comps in the order they were checked, sent with every average.
     */
    private List<String> arvzpid = new ArrayList<>();

    public CompAdapter(Context context, CalculateARV arv, AddPropertyActivity activity){
        this.context = context;
        this.arv=arv;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.comp,parent,false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        try {

            // Each comp's JSON holds an address object. Its fields, bathrooms, bedrooms, zpid and
            // lastSoldPrice.content read as empty text when missing, so the row is bound in full.
            final DeepCompList compList = list.get(position);
            final JSONObject object = compList.getJsonObject();

            // The address object itself is required. Without it getJSONObject throws, and the
            // outer catch logs and skips the row.
            JSONObject address = object.getJSONObject("address");
            final String street = address.optString("street");
            final String city = address.optString("city");
            final String state = address.optString("state");
            final String zipcode = address.optString("zipcode");
            final String latitude = address.optString("latitude");
            String longitude = address.optString("longitude");

            String bath = object.optString("bathrooms");
            String bed = object.optString("bedrooms");
            final String zpid = object.optString("zpid");

            final JSONObject soldPrice = object.optJSONObject("lastSoldPrice");
            final String price = soldPrice != null ? soldPrice.optString("content") : "";
            holder.tvArv.setText(price);

            // The first three positions are checked when first bound: their price is added to the
            // running amount and their zpid to arvzpid. propertyCount keeps later rebinds of those
            // rows from adding them again.
            if((position==0||position==1||position==2) && propertyCount < 3){
                holder.checkBox.setChecked(true);
                compList.setChecked(true);
                // A decimal or formatted price is read as a number too; its whole part counts.
                amount = amount + (long) Util.getDoubleValue(price);
                checkedValue++;
                propertyCount++;
                arvzpid.add(zpid);
            }
            // A recycled holder shows this comp's own state.
            holder.checkBox.setChecked(compList.isChecked());
            // Divides the running sum by the checked count. For example, prices 300000, 330000 and
            // 360000 sum to 990000 and give 330000.
            arv.setArv(checkedValue > 0 ? amount/checkedValue : 0,arvzpid);
            holder.tvBed.setText(bed);
            holder.tvBath.setText(bath);
            holder.tvLong.setText(longitude);
            holder.tvLat.setText(latitude);
            holder.tvZipcode.setText(zipcode);
            holder.tvState.setText(state);
            holder.tvCity.setText(city);
            holder.tvStreet.setText(street);



            // The toggle recomputes the running amount from every checked comp in list, so later
            // binds report the same average.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // amount is zeroed and rebuilt from the list below, while checkedValue and
                        // arvzpid change by one step.
                        amount = 0;

                        // The CheckBox has already toggled when its click listener runs, so
                        // isChecked gives the new state.
                        if(holder.checkBox.isChecked()){
                            compList.setChecked(true);
                            checkedValue++;
                            arvzpid.add(zpid);
                        }else {
                            compList.setChecked(false);
                            checkedValue--;
                            // Unchecking removes every entry equal to this zpid, not just the
                            // first one.
                            if(arvzpid!=null&&arvzpid.size()>0){
                                Iterator<String> iterator = arvzpid.iterator();
                                while(iterator.hasNext()){
                                    if(iterator.next().equals(zpid)){
                                        iterator.remove();
                                    }
                                }
                            }
                        }

                        if(list!=null&&list.size()>0){
                            for(DeepCompList comp : list){
                                if(comp.isChecked()){
                                    // A checked comp that has lastSoldPrice but no "content" makes
                                    // getString throw. The catch below then skips reporting the
                                    // average for this click.
                                    JSONObject sold = comp.getJsonObject().optJSONObject("lastSoldPrice");
                                    amount = amount + (sold != null ? (long) Util.getDoubleValue(sold.getString("content")) : 0);
                                }
                            }
                        }
                        // average over the checked comps, none checked gives 0
                        arv.setArv(checkedValue > 0 ? amount/checkedValue : 0,arvzpid);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            // A JSON error is logged, the row keeps any text it showed before, and no average is
            // reported from this bind.
            Log.d(TAG,"Exception : " + e.getMessage());
        }
    }


    /**
     * Replaces the reference only. The shared amount, count and zpid list are not reset, and the
     * view must be notified separately.
     */
    public void setList(List<DeepCompList> list){
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }


    public DeepCompList getItem(int position){
        // Reads the list directly, so callers must pass a position below getItemCount after
        // setList.
        return list.get(position);
    }




    /**
     * Holds one comp row's address, coordinate, room and price views and its checkbox.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvStreet;
        public TextView tvState;
        public TextView tvCity;
        public TextView tvZipcode;
        public TextView tvLat;
        public TextView tvLong;
        public TextView tvBath;
        public TextView tvBed;
        public TextView tvArv;
        public CheckBox checkBox;

        public ViewHolder(View v) {
            super(v);

            tvStreet = (TextView) v.findViewById(R.id.street);
            tvState = (TextView) v.findViewById(R.id.state);
            tvCity = (TextView) v.findViewById(R.id.city);
            tvZipcode = (TextView) v.findViewById(R.id.zipcode);
            tvLat = (TextView) v.findViewById(R.id.lat);
            tvLong = (TextView) v.findViewById(R.id.longi);
            tvBath = (TextView) v.findViewById(R.id.bath);
            tvBed = (TextView) v.findViewById(R.id.bed);
            tvArv = (TextView) v.findViewById(R.id.arv);
            checkBox = (CheckBox) v.findViewById(R.id.check) ;
        }
    }
}
