/*
 * Lists a property's value lines, each with a name, an editable unit, a server-computed estimate
 * and, for percent equations, a checkbox. setList stores the lines in a static list shared by all
 * instances, plus the parameter definitions used to find each line's unit label and equation id.
 * Binding reads the equation type from the local database to choose a plain field or a checkbox
 * row. Typing, the Done key, the checkbox and the save button all go through calculateRv, which
 * posts the unit and a status to the server, writes the returned estimate into the row and passes
 * it to PropertyDetailsActivity.updateEstimate.
 */
package com.alvato.rehab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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

public class RvCalAdapter extends RecyclerView.Adapter<RvCalAdapter.ViewHolder> {

    /**
     * Static, so every RvCalAdapter shares one list and the latest setList call wins; the click
     * handlers read rows from it by adapter position.
     */
    private static List<ViewProperty.Value> list;
    /**
     * Parameter definitions matched to rows by paramId, giving each row its unit label and
     * equation id.
     */
    private List<Parameters.Value> parameterList;

    private View view;
    private Context context;
    private ViewHolder viewHolder;
    private static final String TAG = RvCalAdapter.class.getSimpleName();
    /**
     * Read during each bind for the row's equation type.
     */
    private AppDatabase database;
    /**
     * Gets each accepted estimate through updateEstimate and is also handed to each row's
     * DecimalInputTextWatcherV2.
     */
    private PropertyDetailsActivity activity;
    /**
     * Passed unchanged to the watcher and to updateEstimate.
     */
    private String type;

    public  RvCalAdapter(Context context, PropertyDetailsActivity activity,String type){
        this.context = context;
        database = AppDatabase.getAppDatabase(context);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from( context ).inflate(R.layout.rv_list_item, parent, false);
        viewHolder = new ViewHolder(view, type);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
        // Stays 0 when no parameter matches the row, and 0 is then looked up like any other id.
        int equationId = 0;

            final ViewProperty.Value model = list.get(position);

            if(model != null) {

                holder.tvName.setText(model.getName());

                if(model.getRv() != null)
                    holder.tvEstimate.setText(" US$ "+String.format("%,.2f", Util.getDoubleValue(model.getRv())));
                else
                    holder.tvEstimate.setText(" US$ 0.0");


                // The watchers added by the previous bind are removed first, so neither this setText
                // nor later edits reach them.
                holder.etUnit.removeTextChangedListener(holder.decimalWatcher);
                holder.etUnit.removeTextChangedListener(holder.unitWatcher);
                holder.etUnit.setText(model.getUnit());


            if (parameterList != null && parameterList.size() > 0) {
                    for (Parameters.Value value : parameterList) {
                        // The first parameter with the same paramId wins; the ids are compared as
                        // int values, not as Integer objects.
                        if (model.getParamId().intValue() == value.getParamId().intValue()) {
                            holder.tvUnit.setText(value.getUnit());
                            equationId= value.getEquationId();
                            break;
                            }
                        }
                    }



                // Only a type of "percent", compared ignoring case, gives the checkbox row; a null
                // type or any other type gives a plain editable field.
                String fieldType = database.equationDao().getType(equationId);

                if (fieldType != null) {

                    if (fieldType.equalsIgnoreCase("percent")) {

                        holder.chkPercent.setVisibility(View.VISIBLE);
                        holder.tvPercent.setVisibility(View.VISIBLE);
                        // Disabled here, then set from the saved checked state near the end of the
                        // bind.
                        holder.etUnit.setEnabled(false);

                    } else{

                        holder.chkPercent.setVisibility(View.INVISIBLE);
                        holder.tvPercent.setVisibility(View.INVISIBLE);
                        holder.etUnit.setEnabled(true);

                    }

                }else{
                    holder.chkPercent.setVisibility(View.INVISIBLE);
                    holder.tvPercent.setVisibility(View.INVISIBLE);
                    holder.etUnit.setEnabled(true);
                }

                // A new watcher is made on each bind so that it works on this row's model and
                // views.
                holder.decimalWatcher = new DecimalInputTextWatcherV2(holder.etUnit, holder.tvEstimate, model, activity,type,2);
                holder.etUnit.addTextChangedListener(holder.decimalWatcher);

                // The CheckBox toggles itself before onClick runs, but this handler goes by the
                // model's isChecked and flips it: checking sends 100 with status "1", and
                // unchecking sends 0 with status "0" and shows US$ 0.00.
                holder.chkPercent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Assistants need the VA_Full or VA_Property role, and any other role may
                    // toggle.
                    if(PrefHelper.getUserRole().toLowerCase().equals("assistants")) {

                        Set<String> set = PrefHelper.getAssistantRoles();
                        List<String> assistantRoles = new ArrayList<String>(set);
                        if (assistantRoles.contains("VA_Full") || assistantRoles.contains("VA_Property")) {

                            int position = holder.getAdapterPosition();
                            ViewProperty.Value value = list.get(position);

                            if (!value.isChecked()) {
                                value.setChecked(true);
                                holder.etUnit.setEnabled(true);
                                // setText first runs this row's text watchers, which send their
                                // own request; the calculateRv call after it is made last, so its
                                // reply is the one kept.
                                holder.etUnit.setText("100");
                                calculateRv(model.getParamValueId(), "100", holder.tvEstimate, "1");
                            } else {
                                value.setChecked(false);
                                holder.etUnit.setEnabled(false);
                                holder.etUnit.setText("0");
                                holder.tvEstimate.setText("US$ " + "0.00");
                                calculateRv(model.getParamValueId(), "0", holder.tvEstimate, "0");
                            }
                        } else {
                            // The click has already ticked the box, so it is unticked again; the
                            // model keeps its old state.
                            holder.chkPercent.setChecked(false);
                            Toast.makeText(context, context.getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        int position = holder.getAdapterPosition();
                        ViewProperty.Value value = list.get(position);

                        if(!value.isChecked()) {

                            value.setChecked(true);
                            holder.etUnit.setEnabled(true);
                            holder.etUnit.setText("100");
                            calculateRv(model.getParamValueId(), "100", holder.tvEstimate,"1");
                        } else {

                            value.setChecked(false);
                            holder.etUnit.setEnabled(false);
                            holder.etUnit.setText("0");
                            holder.tvEstimate.setText("US$ " + "0.00");
                            calculateRv(model.getParamValueId(), "0", holder.tvEstimate, "0");
                        }

                    }

                }
            });

        // Set before setChecked below, so that call also enables or disables the unit field.
        holder.chkPercent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked)
                    holder.etUnit.setEnabled(true);
                else
                    holder.etUnit.setEnabled(false);
            }
        });

           holder.btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                   // The save button always sends status "0", whatever the text says.
                   calculateRv(model.getParamValueId(), holder.etUnit.getText().toString().trim(), holder.tvEstimate,"0");
                }
            });

        holder.chkPercent.setChecked(model.isChecked());

        // Percent rows get an enabled field exactly when the saved state is checked.
        if(holder.chkPercent.getVisibility() == View.VISIBLE)
            holder.etUnit.setEnabled(model.isChecked());

        // Attached last, after the text is set and the checkbox restored, so the bind itself sends
        // no request through it; each later change to the text, typed or set by the checkbox,
        // calls calculateRv.
        holder.unitWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // status is "1" only when the text parses as an integer above zero: "12" gives
                    // "1", "0" gives "0", and "12.5" or an empty text fail to parse, are logged
                    // and stay "0".
                    String status = "0";

                    try {

                        if(holder.etUnit.getText().toString().trim() != null) {

                            if (Integer.parseInt(holder.etUnit.getText().toString().trim()) > 0)
                                status = "1";
                            else
                                status = "0";
                        }else{
                            status = "0";
                        }

                    }catch (Exception e){

                        Log.d(TAG,"Exception : "+e.getMessage());

                    }


                    // A request goes out on each keystroke; the estimate's tag makes only the last
                    // reply count.
                    calculateRv(model.getParamValueId(), holder.etUnit.getText().toString().trim(), holder.tvEstimate,status);

                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            };
        holder.etUnit.addTextChangedListener(holder.unitWatcher);

        // The Done action repeats the watcher's calculation, with the same status rule, after
        // hiding the keyboard.
        holder.etUnit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;

                // The keyboard is hidden and true is returned so the action is consumed; other
                // actions fall through.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    String status = "0";
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(holder.etUnit.getWindowToken(), 0);

                    try {

                        if(holder.etUnit.getText().toString().trim() != null) {

                            if (Integer.parseInt(holder.etUnit.getText().toString().trim()) > 0)
                                status = "1";
                            else
                                status = "0";
                        }else{

                            status = "0";
                        }

                    }catch (Exception e){

                        Log.d(TAG,"Exception : "+e.getMessage());

                    }

                    calculateRv(model.getParamValueId(), holder.etUnit.getText().toString().trim(), holder.tvEstimate, status);

                    handled = true;
                }
                return handled;
            }
        });

        }

        }catch (Exception e){
            Log.d(TAG,"Exception onBindViewHolder : "+e.getMessage());
        }

    }

    /**
     * An empty or blank value is sent as "0". Only the reply to the row's latest request, from here
     * or from its DecimalInputTextWatcherV2, is applied; the estimate's tag holds that request.
     */
    private void calculateRv(Integer paramValueId, String value, final TextView tvEstimate, String status) {

        String authorization  = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        RestClient.GitApiInterface service =  RestClient.getClient();
        // A new Unit for each call; its identity, stored as the estimate's tag, marks this row's
        // latest request.
        Unit unit = new Unit();

        if((value != null) && (value.trim().length() > 0 ))
            unit.setUnit(value);
        else
            unit.setUnit("0");

        unit.setStatus(status);
        // The tag is set before the call is queued, so any reply is checked against this request
        // or a newer one.
        tvEstimate.setTag(unit);

        Call<CalRv> call = service.calRv(authorization,String.valueOf(paramValueId),unit);
        call.enqueue(new Callback<CalRv>() {
            @Override
            public void onResponse(Response<CalRv> response) {

                // A reply to an older request can arrive after a newer one; it is dropped.
                if (tvEstimate.getTag() != unit) return;

                if(response.isSuccess()){

                    CalRv calResult = response.body();

                    if(calResult != null){

                        CalRv.Model model = calResult.getModel();

                        // Success is a case-insensitive match with R.string.success, and any other
                        // code shows the server message. A null body does nothing and a network
                        // failure is logged and shown.
                        if(calResult.getCode().equalsIgnoreCase(context.getResources().getString(R.string.success))){

                            // Shown with grouping and two decimals, e.g. 1234.5 shows " US$
                            // 1,234.50" under an English locale.
                            tvEstimate.setText(" US$ "+String.format("%,.2f", model.getRv()));
                            // The activity then gets the new value with its model and this
                            // adapter's type.
                            activity.updateEstimate(model.getRv(),model, type);

                        }else{
                            Toast.makeText(context, calResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG,"onFailure:"+t.getMessage());
                Toast.makeText(context, context.getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setList(List<ViewProperty.Value> list, List<Parameters.Value> parameters) {
        // Sets the shared static list, so other instances see it too; no notify is sent here.
        RvCalAdapter.list = list;
        parameterList = parameters;
    }

    @Override
    public int getItemCount() {
        return list!=null &&  list.size()>0 ? list.size() : 0;
    }

    /**
     * Each position is its own view type, so RecyclerView gives a holder only to the same position
     * again.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the row's views plus the two watchers last attached, so the next bind can remove them
     * from etUnit before it sets new text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvEstimate;
        public CheckBox chkPercent;
        public TextView tvUnit, tvPercent;
        public EditText etUnit;
        public Button btnSave;
        public TextWatcher decimalWatcher, unitWatcher;


        public ViewHolder(View v, String type) {
            super(v);
            tvName = (TextView)v.findViewById(R.id.name);
            tvEstimate = (TextView)v.findViewById(R.id.estimate);
            chkPercent = (CheckBox) v.findViewById(R.id.chk_percent);
            tvUnit = (TextView)v.findViewById(R.id.tv_unit);
            tvPercent = (TextView)v.findViewById(R.id.tv_percent);
            etUnit = (EditText) v.findViewById(R.id.et_unit);
            btnSave = (Button)v.findViewById(R.id.btn_save);
        }
    }

}
