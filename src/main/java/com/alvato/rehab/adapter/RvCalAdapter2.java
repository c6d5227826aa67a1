/*
 * Shows property parameter values as rows with a name, a dollar estimate, a unit field, a percent
 * checkbox and a save button, and sends unit changes to the server. setList must give a non-empty
 * list before any row is laid out. During bind, each row's parameter id is matched against the
 * parameter list to find its unit label and equation id, and the local database says whether that
 * equation is a percent. The checkbox, the save button and the keyboard Done action all go through
 * calculateRv. Its asynchronous response updates the row's estimate and forwards the new value to
 * the activity.
 */
package com.alvato.rehab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.PropertyDetailsActivity;
import com.alvato.rehab.beans.CalRv;
import com.alvato.rehab.beans.Parameters;
import com.alvato.rehab.beans.Unit;
import com.alvato.rehab.beans.ViewProperty;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.DecimalInputTextWatcherV2;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class RvCalAdapter2 extends RecyclerView.Adapter<RvCalAdapter2.ViewHolder> {

    /**
     * Static and therefore shared by all instances of this class; setList on one instance changes
     * what every instance binds and counts.
     */
    private static List<ViewProperty.Value> list;
    /**
     * Searched by parameter id for each row. When it is null or empty, no unit label is set and
     * the equation id stays 0.
     */
    private List<Parameters.Value> parameterList;
    private Context context;
    private AppDatabase database;

    /**
     * Most recent inflated row and holder, assigned only in onCreateViewHolder.
     */
    private View view;
    private ViewHolder viewHolder;
    private PropertyDetailsActivity activity;

    /**
     * Handed unchanged to the row watchers and to activity.updateEstimate.
     */
    private String type;
    private static final String TAG = RvCalAdapter2.class.getSimpleName();

    public RvCalAdapter2(Context context, PropertyDetailsActivity activity, String type) {
        this.context = context;
        // One database handle serves every bind's equation-type query.
        database = AppDatabase.getAppDatabase(context);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        view = LayoutInflater.from(context)
                .inflate(R.layout.rv_list_item, parent, false);
        viewHolder = new ViewHolder(view, type);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {

            // 0 when no parameter matches; that id is still queried below.
            int equationId = 0;
            final ViewProperty.Value model = list.get(position);
            if (model != null) {
                holder.tvName.setText(model.getName());
                if (model.getRv() != null) {
                    // A non-numeric rv shows as 0.00. With grouping from the default locale,
                    // "1234.5" becomes " US$ 1,234.50".
                    holder.tvEstimate.setText(" US$ " + String.format("%,.2f", Util.getDoubleValue(model.getRv())));
                } else {
                    holder.tvEstimate.setText(" US$ 0.0");
                }
                // The watcher added by the previous bind is removed first, so neither this setText
                // nor later edits reach it.
                holder.etUnit.removeTextChangedListener(holder.decimalWatcher);
                // No watcher is attached at this point, because the new one is only added near the
                // end of bind.
                holder.etUnit.setText(model.getUnit());

                if (parameterList != null && parameterList.size() > 0) {
                    for (Parameters.Value value : parameterList) {
                        // intValue compares the numbers, not the Integer objects; the loop stops
                        // at the first match.
                        if (model.getParamId().intValue() == value.getParamId().intValue()) {
                            holder.tvUnit.setText(value.getUnit());
                            equationId = value.getEquationId();
                            break;
                        }
                    }
                }

                // The equation's type decides whether the percent controls appear.
                String fieldType = database.equationDao().getType(equationId);
                if (fieldType != null) {
                    // Percent rows show the checkbox and lock the field until it is checked. Other
                    // types, or no stored type, hide those controls and keep the field editable.
                    if (fieldType.equalsIgnoreCase("percent")) {
                        holder.chkPercent.setVisibility(View.VISIBLE);
                        holder.tvPercent.setVisibility(View.VISIBLE);
                        holder.etUnit.setEnabled(false);
                    } else {
                        holder.chkPercent.setVisibility(View.INVISIBLE);
                        holder.tvPercent.setVisibility(View.INVISIBLE);
                        holder.etUnit.setEnabled(true);
                    }
                } else {
                    holder.chkPercent.setVisibility(View.INVISIBLE);
                    holder.tvPercent.setVisibility(View.INVISIBLE);
                    holder.etUnit.setEnabled(true);
                }

                // Flips the model's checked flag rather than reading the box. Checking writes 100
                // and sends status "1"; unchecking writes 0, clears the estimate and sends status
                // "0". Assistants without the VA_Full or VA_Property role get a message and the
                // box is set back to unchecked.
                holder.chkPercent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
                            Set<String> assistantRoles = PrefHelper.getAssistantRoles();
                            List<String> roles = new ArrayList<>(assistantRoles);
                            if (roles.contains("VA_Full") || roles.contains("VA_Property")) {
                                // The model is fetched by the holder's current adapter position.
                                int position = holder.getAdapterPosition();
                                ViewProperty.Value value = list.get(position);
                                if (!value.isChecked()) {
                                    value.setChecked(true);
                                    holder.etUnit.setEnabled(true);
                                    // The row's decimal watcher is attached by now, so this text
                                    // change reaches it.
                                    holder.etUnit.setText("100");
                                    calculateRv(model.getParamValueId(), "100", holder.tvEstimate, "1");
                                } else {
                                    value.setChecked(false);
                                    holder.etUnit.setEnabled(false);
                                    holder.etUnit.setText("0");
                                    holder.tvEstimate.setText("US$ 0.00");
                                    calculateRv(model.getParamValueId(), "0", holder.tvEstimate, "0");
                                }
                            } else {
                                // Reverts the box that the click already toggled; the stored flag
                                // is left as it was.
                                holder.chkPercent.setChecked(false);
                                Toast.makeText(context, context.getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            int position = holder.getAdapterPosition();
                            ViewProperty.Value value = list.get(position);
                            if (!value.isChecked()) {
                                value.setChecked(true);
                                holder.etUnit.setEnabled(true);
                                holder.etUnit.setText("100");
                                calculateRv(model.getParamValueId(), "100", holder.tvEstimate, "1");
                            } else {
                                value.setChecked(false);
                                holder.etUnit.setEnabled(false);
                                holder.etUnit.setText("0");
                                holder.tvEstimate.setText("US$ 0.00");
                                calculateRv(model.getParamValueId(), "0", holder.tvEstimate, "0");
                            }
                        }
                    }
                });

                // Mirrors the box state into the field's enabled state. It fires during bind when
                // setChecked below changes the box.
                holder.chkPercent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            holder.etUnit.setEnabled(true);
                        } else {
                            holder.etUnit.setEnabled(false);
                        }
                    }
                });
                holder.btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Always sends status "0"; empty text is turned into "0" by calculateRv.
                        calculateRv(model.getParamValueId(), holder.etUnit.getText().toString().trim(), holder.tvEstimate, "0");
                    }
                });
                // Restores the box from the model. A visible box then decides whether the field is
                // editable, so unchecked percent rows stay locked.
                holder.chkPercent.setChecked(model.isChecked());
                if (holder.chkPercent.getVisibility() == View.VISIBLE) {
                    holder.etUnit.setEnabled(model.isChecked());
                }
                // Added after all of the bind's text and state changes, so none of them reach the
                // new watcher. It captures this row's model for later edits.
                holder.decimalWatcher = new DecimalInputTextWatcherV2(holder.etUnit, holder.tvEstimate, model, activity, type,2);
                holder.etUnit.addTextChangedListener(holder.decimalWatcher);

                // On Done, hides the keyboard and sends the text with status "1" when it parses to
                // a whole number above 0. "0", "-3", "12.5" or empty text give status "0", the
                // last two through a logged parse exception. Returning true marks the action
                // handled.
                holder.etUnit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            String valueStatus = "0";
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(holder.etUnit.getWindowToken(), 0);
                            try {
                                if (holder.etUnit.getText().toString().trim() != null) {
                                    if (Integer.parseInt(holder.etUnit.getText().toString().trim()) > 0) {
                                        valueStatus = "1";
                                    } else {
                                        valueStatus = "0";
                                    }
                                } else {
                                    valueStatus = "0";
                                }
                            } catch (Exception e) {
                                Log.d(TAG, "Exception : " + e.getMessage());
                            }
                            calculateRv(model.getParamValueId(), holder.etUnit.getText().toString().trim(), holder.tvEstimate, valueStatus);
                            handled = true;
                        }
                        return handled;
                    }
                });
            }
        } catch (Exception e) {
            // Any failure during bind is only logged, leaving the row partly set up.
            Log.d(TAG, "Exception onBindViewHolder : " + e.getMessage());
        }
    }

    /**
     * Sends the unit and status for one parameter value. On a success code it shows the returned
     * estimate and passes it to the activity. Other failures show a toast; a network failure is
     * also logged.
     */
    private void calculateRv(Integer paramValueId, String value, final TextView tvEstimate, String status) {
        // A fresh authorization header is built from the stored access token for each request.
        final String token = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        RestClient.GitApiInterface service = RestClient.getClient();
        final Unit unit = new Unit();
        // Null or blank text is sent as "0", so "" becomes "0". Other text goes out as given.
        if (value != null && value.trim().length() > 0) {
            unit.setUnit(value);
        } else {
            unit.setUnit("0");
        }
        unit.setStatus(status);
        Call<CalRv> calCall = service.calRv(token, String.valueOf(paramValueId), unit);
        // The request runs asynchronously; the callback writes to the TextView that was passed in.
        calCall.enqueue(new Callback<CalRv>() {
            @Override
            public void onResponse(Response<CalRv> response) {
                if (response.isSuccess()) {
                    CalRv calRv = response.body();
                    if (calRv != null) {
                        CalRv.Model model = calRv.getModel();
                        // The response code is checked against the success string resource,
                        // ignoring case. Any other code shows the server's own message.
                        if (calRv.getCode().equalsIgnoreCase(context.getResources().getString(R.string.success))) {
                            tvEstimate.setText(" US$ " + String.format("%,.2f", (model.getRv())));
                            // Forwards the raw estimate, the whole response model and this
                            // adapter's type to the activity.
                            activity.updateEstimate(model.getRv(), model, type);
                        } else {
                            Toast.makeText(context, calRv.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Responses that are not successful show a generic server error.
                    Toast.makeText(context, context.getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                Toast.makeText(context, context.getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the caller's lists as they are given and does not notify the adapter, so nothing
     * redraws until a notify method is called.
     */
    public void setList(List<ViewProperty.Value> list, List<Parameters.Value> parameterList) {
        this.list = list;
        this.parameterList = parameterList;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only recycled for the same position.
        return position;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (list != null && list.size() > 0)
            return list.size();
        return 0;
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvEstimate;
        public CheckBox chkPercent;
        public TextView tvUnit;
        public TextView tvPercent;
        public EditText etUnit;
        public Button btnSave;
        /**
         * The watcher from the last bind, kept so that the next bind can remove it before loading
         * text.
         */
        public DecimalInputTextWatcherV2 decimalWatcher;

        public ViewHolder(View v, String type) {
            super(v);
            tvName = v.findViewById(R.id.name);
            tvEstimate = v.findViewById(R.id.estimate);
            chkPercent = v.findViewById(R.id.chk_percent);
            tvUnit = v.findViewById(R.id.tv_unit);
            tvPercent = v.findViewById(R.id.tv_percent);
            etUnit = v.findViewById(R.id.et_unit);
            btnSave = v.findViewById(R.id.btn_save);
        }
    }
}
