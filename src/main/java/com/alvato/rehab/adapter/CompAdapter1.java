/*
 * Shows comparable properties read from JSON objects in a RecyclerView, followed by one footer row
 * with an editable ARV field. setList supplies the rows and the reference coordinates; each row
 * shows address, score, year built, beds/baths, area, sale date, price and its distance from those
 * coordinates. Check boxes and the first-bind seeding in ItemViewHolder.bind share a running price
 * total, a checked count and a list of checked zpids, and after each change pass the whole-number
 * average and that list to CalculateARV.setArv. Text typed in the footer goes to
 * DataTransferInterface.setValues. setList must run before layout, as getItemViewType reads the
 * list size directly.
 */
package com.alvato.rehab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.CompListActivity;
import com.alvato.rehab.beans.DeepCompList;
import com.alvato.rehab.listener.CalculateARV;
import com.alvato.rehab.listener.DataTransferInterface;
import com.alvato.rehab.util.DecimalInputTextWatcher;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    private static final String TAG = CompAdapter1.class.getSimpleName();
    private List<DeepCompList> list;
    private Context context;
    private CalculateARV arv;
    private CompListActivity activity;
    /**
     * Sum of the whole-number prices of checked rows, shared by bind and the check listener and
     * divided by checkedValue, the checked count, to give the ARV.
     */
    private long amount = 0;
    private int checkedValue = 0;
    /**
     * Counts rows seeded by bind, up to three; nothing in the adapter resets it, so once it
     * reaches three, later binds of the first positions add nothing.
     */
    private int propertyCount = 0;
    private String lat, lon;
    /**
     * zpids of the rows currently counted as checked, handed to setArv on every change.
     */
    private List<String> arvzpid = new ArrayList<>();
    private DataTransferInterface transferInterface;


    public CompAdapter1(Context context, CalculateARV arv, CompListActivity activity, DataTransferInterface transferInterface) {
        this.context = context;
        this.arv = arv;
        this.activity = activity;
        this.transferInterface = transferInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two produced by getItemViewType.
        RecyclerView.ViewHolder viewHolder = null;
        // create a new view
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.comp1, parent, false);

            viewHolder = new ItemViewHolder(v);
            return viewHolder;
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_arv, parent, false);

            viewHolder = new FooterViewHolder(v);
            return viewHolder;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final String zpid, street, city, state, zipcode, latitude, longitude;
            String bed, bath, area, date;
            JSONObject lastSoldPrice = null;

            // Any failure below, such as a missing required key, an unparsable number or unset
            // reference coordinates, is caught at the end and logged, leaving the rest of that row
            // unbound.
            try {
                date = "";
                bed = bath = area = null;
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                DeepCompList deepCompList = list.get(position);

                JSONObject jsonObject = deepCompList.getJsonObject();
                // getJSONObject and getString throw JSONException for an absent key, so address,
                // its six fields and zpid are required; the other fields are read only when has()
                // finds them.
                JSONObject address = jsonObject.getJSONObject("address");

                street = address.getString("street");
                city = address.getString("city");
                state = address.getString("state");
                zipcode = address.getString("zipcode");
                latitude = address.getString("latitude");
                longitude = address.getString("longitude");

                if (jsonObject.has("score"))
                    itemViewHolder.score.setText(jsonObject.getString("score"));

                if (jsonObject.has("yearBuilt"))
                    itemViewHolder.yearBuild.setText(jsonObject.getString("yearBuilt"));

                if (jsonObject.has("bathrooms"))
                    bath = jsonObject.getString("bathrooms");
                if (jsonObject.has("bedrooms"))
                    bed = jsonObject.getString("bedrooms");
                if (jsonObject.has("finishedSqFt"))
                    area = jsonObject.getString("finishedSqFt");
                if (jsonObject.has("lastSoldDate"))
                    date = jsonObject.getString("lastSoldDate");

                zpid = jsonObject.getString("zpid");

                if (jsonObject.has("lastSoldPrice")) {
                    lastSoldPrice = jsonObject.getJSONObject("lastSoldPrice");
                    // The price text is read as a double for display, so "250000" shows as
                    // "US$ 250,000.00".
                    itemViewHolder.tvArv.setText("US$ " + String.format("%,.2f", Double.parseDouble(lastSoldPrice.getString("content"))));
                }

                // With both present, bedrooms "3" and bathrooms "2" show as "3/2"; if either is
                // missing the cell is emptied.
                if (bed != null && bath != null)
                    itemViewHolder.tvBed.setText(bed + "/" + bath);
                else
                    itemViewHolder.tvBed.setText("");

                itemViewHolder.tvBath.setText(bath);
                itemViewHolder.tvLat.setText("(" + latitude + "," + longitude + ")");
                itemViewHolder.tvZipcode.setText(zipcode);
                itemViewHolder.tvState.setText(state);
                itemViewHolder.tvCity.setText(city);
                itemViewHolder.tvStreet.setText(street);
                itemViewHolder.tvSoldDate.setText(date);
                if (area != null)
                    itemViewHolder.tvArea.setText(area + " sqft");
                else
                    itemViewHolder.tvArea.setText("undefined");


                // The old listener is detached first, so the setChecked calls in bind and below do
                // not run a listener left by a previous row and change the totals.
                itemViewHolder.checkBox.setOnCheckedChangeListener(null);
                // Mile == Km * 0.621371

                double distance = distance(Double.parseDouble(lat), Double.parseDouble(lon), Double.parseDouble(latitude), Double.parseDouble(longitude));
                itemViewHolder.tvDistance.setText(String.format("%.4f", distance) + " Miles");

                // A row without a sale price passes "0", so if seeded it raises the count but not
                // the total.
                if (lastSoldPrice != null)
                    itemViewHolder.bind(position, zpid, lastSoldPrice.getString("content"));
                else
                    itemViewHolder.bind(position, zpid, "0");

                itemViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            JSONObject lastSoldPrice = null;
                            // The position is read from the holder when the box is toggled rather
                            // than captured at bind time, so the flag is set on the row's current
                            // entry.
                            final int pos = holder.getLayoutPosition();
                            final DeepCompList deepCompList = list.get(pos);
                            JSONObject jsonObj = deepCompList.getJsonObject();
                            if (jsonObj.has("lastSoldPrice"))
                                lastSoldPrice = jsonObj.getJSONObject("lastSoldPrice");

                            if (isChecked) {
                                deepCompList.setChecked(true);
                                // Checking adds the price and one to the count; unchecking
                                // reverses both. Here the price counts as a whole number, its
                                // decimals dropped.
                                ++checkedValue;

                                // zpid is the value captured when this holder was last bound.
                                arvzpid.add(zpid);
                                if (lastSoldPrice != null)
                                    amount = amount + (long) Util.getDoubleValue(lastSoldPrice.getString("content"));
                                else
                                    amount = amount + 0;


                            } else {
                                deepCompList.setChecked(false);
                                --checkedValue;


                                if (lastSoldPrice != null)
                                    amount = amount - (long) Util.getDoubleValue(lastSoldPrice.getString("content"));
                                else
                                    amount = amount - 0;


                                // Only the first matching entry is removed; the break leaves the
                                // loop straight after remove, as going on would make the iterator
                                // throw ConcurrentModificationException.
                                if (arvzpid != null && arvzpid.size() > 0) {
                                    for (String s : arvzpid) {
                                        if (s.equals(zpid)) {
                                            arvzpid.remove(s);
                                            break;
                                        }
                                    }
                                }
                            }

                            try {
                                // Long division: amount 540000 over 3 checked gives 180000. With
                                // nothing checked the division by zero throws ArithmeticException,
                                // caught below, and the ARV is reported as 0.
                                arv.setArv(amount / checkedValue, arvzpid);
                            } catch (Exception e) {
                                Log.d(TAG, "Exception : " + e.getMessage());
                                arv.setArv(0L, arvzpid);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // bind has already set the box to this same flag, so this call does not fire the
                // listener just attached.
                itemViewHolder.checkBox.setChecked(deepCompList.isChecked());

            } catch (Exception e) {
                Log.d(TAG, "Exception : " + e.getMessage());
            }
        }
        else if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Sends the footer's text, unparsed, to DataTransferInterface after every edit.
            footerHolder.etArv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    transferInterface.setValues(String.valueOf(s));
                }
            });

        }
    }

    /**
     * Example: 10 km gives 6.21371 miles.
     */
    public double convertKmsToMiles(double kms) {
        double miles = 0.621371 * kms;
        return miles;
    }

    /**
     * lat and lon are the reference coordinates. Each row parses them as doubles when it binds, so
     * they must be set together with the list before binding.
     */
    public void setList(List<DeepCompList> list, String lat, String lon) {
        this.list = list;
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id changes when rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        // One slot beyond the rows is the footer; a null or empty list gives a count of 1, the
        // footer alone.
        return (this.list != null && this.list.size() > 0) ? this.list.size() + 1 : 1;
    }

    public DeepCompList getItem(int position) {
        return list.get(position);
    }

    // the last position holds the ARV footer
    @Override
    public int getItemViewType(int position) {

        // With rows, index list.size() is the footer, e.g. 4 rows put it at position 4; an empty
        // list makes position 0 the footer.
        if (list.size() != 0)
            return (position == list.size()) ? TYPE_FOOTER : TYPE_ITEM;
        else
            return TYPE_FOOTER;

    }

    // CHild ViewHolder
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvStreet, tvState, tvCity, tvZipcode, tvLat, tvArv, yearBuild, score, tvDistance, tvBed, tvBath, tvArea, tvSoldDate;

        public CheckBox checkBox;

        public ItemViewHolder(View v) {
            super(v);
            tvStreet = (TextView) v.findViewById(R.id.street);
            tvState = (TextView) v.findViewById(R.id.state);
            tvCity = (TextView) v.findViewById(R.id.city);
            tvZipcode = (TextView) v.findViewById(R.id.zipcode);
            tvLat = (TextView) v.findViewById(R.id.lat);
            yearBuild = (TextView) v.findViewById(R.id.yearBuild);
            score = (TextView) v.findViewById(R.id.score);
            tvArv = (TextView) v.findViewById(R.id.arv);
            checkBox = (CheckBox) v.findViewById(R.id.check);
            tvDistance = (TextView) v.findViewById(R.id.dist);
            tvBed = (TextView) v.findViewById(R.id.bed);
            tvBath = (TextView) v.findViewById(R.id.bath);
            tvArea = (TextView) v.findViewById(R.id.area);
            tvSoldDate = (TextView) v.findViewById(R.id.sold_date);
        }

        /**
         * Seeds the ARV from the first three positions, which start checked. propertyCount stops
         * later rebinds of those rows from adding their price again. Example: prices 300000, 0 and
         * 240000 give amount 540000 over 3, so the ARV is 180000.
         */
        public void bind(int position, String zpid, String price) {
            // Starts from the flag stored on the entry, which the check listener also updates.
            boolean isChecked = list.get(position).isChecked();

            // the first three properties are counted into the ARV once
            if ((position == 0 || position == 1 || position == 2) && propertyCount < 3) {
                amount = amount + (long) Util.getDoubleValue(price);
                ++checkedValue;
                ++propertyCount;
                isChecked = true;
                list.get(position).setChecked(true);
            }
            if (isChecked) {
                // A rebound row is already listed.
                if (!arvzpid.contains(zpid))
                    arvzpid.add(zpid);
                checkBox.setChecked(true);
            } else {
                // Removes one occurrence if present; a zpid not in the list leaves it unchanged.
                arvzpid.remove(zpid);
                checkBox.setChecked(false);
            }
            // Unlike the check listener, this guards the division and reports 0 when nothing is
            // checked.
            arv.setArv(checkedValue > 0 ? amount / checkedValue : 0, arvzpid);
        }
    }


    // CHild ViewHolder
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public EditText etArv;

        public FooterViewHolder(View v) {
            super(v);
            etArv = (EditText) v.findViewById(R.id.calculated_arv);
            // Attached once per holder, before the watcher that onBindViewHolder adds.
            etArv.addTextChangedListener(new DecimalInputTextWatcher(etArv, 2));
        }
    }

    /**
     * Spherical law of cosines: the central angle between the points is found in degrees, times 60
     * gives nautical miles (one per minute of arc) and times 1.1515 statute miles. Example: points
     * one degree of latitude apart on the same meridian give 60 × 1.1515 = 69.09 miles.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1))
                * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1))
                * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        return (dist);
    }

    /**
     * Converts degrees to radians for Math.sin and Math.cos; rad2deg turns the acos result back
     * into degrees.
     */
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

}
