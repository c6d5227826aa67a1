/*
 * Shows one row per ViewProperty.Value with a name, a US dollar estimate, an editable unit and the
 * parameter's unit label. The label and equation id come from the entry in parameterList with the
 * same paramId, and the equation's type, read from the local database, decides whether the percent
 * checkbox shows and whether the field starts editable. The save button, the percent checkbox and
 * the keyboard's done action all send the row through calculateRv, which posts the unit and a
 * status string; a success reply rewrites the row's estimate and goes to the activity's
 * updateEstimate. setList must be called before rows are bound.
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

public class RvCalAdapter3  extends  RecyclerView.Adapter<RvCalAdapter3.ViewHolder>{

    private static final String TAG=RvCalAdapter3.class.getSimpleName();
    private Context context;
    /**
     * Static, so every instance shares it: a setList call on any instance replaces the rows of all
     * of them.
     */
    private static List<ViewProperty.Value> list;
    private ViewHolder viewHolder;
    private AppDatabase database;
    private List<Parameters.Value> parameterList;
    private PropertyDetailsActivity activity;
    private View view;
    /**
     * Passed to each row's input watcher and back to the activity with each successful estimate.
     */
    private String type;

    public RvCalAdapter3(Context context, PropertyDetailsActivity activity,String type) {
        this.context = context;
        database = AppDatabase.getAppDatabase(context);
        this.activity=activity;
        this.type=type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.rv_list_item, parent, false);
        viewHolder = new ViewHolder(view,type);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try {
            // Stays 0 when no parameter matches the row, and the database is then asked for the
            // type of equation 0.
            int equationId = 0;
            final ViewProperty.Value model = list.get(position);

            if(model!=null){

                holder.tvName.setText(model.getName());


                if(model.getRv()!=null) {
                    // Util.getDoubleValue turns rv into a double; "%,.2f" adds grouping and two
                    // decimals, so 1234.5 shows as " US$ 1,234.50".
                    holder.tvEstimate.setText(" US$ "
                            + String.format("%,.2f", Util.getDoubleValue(model.getRv())));

                }else{
                    holder.tvEstimate.setText(" US$ 0.0");
                }

                // The watcher added by the previous bind is removed first, so neither this setText
                // nor later edits reach it.
                holder.etUnit.removeTextChangedListener(holder.decimalWatcher);
                holder.etUnit.setText(model.getUnit());

                if(parameterList!=null && parameterList.size()>0){

                    for(Parameters.Value value:parameterList){
                        // Compares by intValue so the Integer ids match by value and not by
                        // identity; a null id on either side throws, and the catch at the end ends
                        // this bind.
                        if(model.getParamId().intValue()==value.getParamId().intValue()){
                            holder.tvUnit.setText(value.getUnit());
                            equationId=value.getEquationId();
                            break;
                        }
                    }
                }

                String fieldType=database.equationDao().getType(equationId);

                if(fieldType!=null){
                    // A percent row shows the checkbox and starts with the field locked; the field
                    // is unlocked again below when the model is already checked.
                    if(fieldType.equalsIgnoreCase("percent")){
                        holder.chkPercent.setVisibility(View.VISIBLE);
                        holder.tvPercent.setVisibility(View.VISIBLE);
                        holder.etUnit.setEnabled(false);
                    }else{
                        holder.chkPercent.setVisibility(View.INVISIBLE);
                        holder.tvPercent.setVisibility(View.INVISIBLE);
                        holder.etUnit.setEnabled(true);
                    }
                }else{
                    holder.chkPercent.setVisibility(View.INVISIBLE);
                    holder.tvPercent.setVisibility(View.INVISIBLE);
                    holder.etUnit.setEnabled(true);
                }

                // A new watcher per bind, stored on the holder so the next bind can remove it. It
                // is added only after the bound text is set, but the setText calls in the checkbox
                // handler below do reach it.
                holder.decimalWatcher=new DecimalInputTextWatcherV2(holder.etUnit,holder.tvEstimate,model,activity,type,2);
                holder.etUnit.addTextChangedListener(holder.decimalWatcher);

                // Toggles the row's checked state on the list item at the holder's current
                // position, read at click time. Checking enables the field, writes "100" and sends
                // status "1"; unchecking locks it, writes "0", shows a zero estimate before the
                // reply and sends status "0".
                holder.chkPercent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The role is lower-cased before the comparison; any role other than
                        // "assistants" goes straight to the toggle, while assistants need VA_Full
                        // or VA_Property.
                        if (PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
                            Set<String> assistantRoles=PrefHelper.getAssistantRoles();
                            List<String> roles=new ArrayList<String>(assistantRoles);
                            if(roles.contains("VA_Full")||roles.contains("VA_Property")){
                                int pos=holder.getAdapterPosition();
                                ViewProperty.Value item=list.get(pos);

                                if(!item.isChecked()){
                                    item.setChecked(true);
                                    holder.etUnit.setEnabled(true);
                                    holder.etUnit.setText("100");
                                    calculateRv(model.getParamValueId(),"100",holder.tvEstimate,"1");
                                }else{
                                    item.setChecked(false);
                                    holder.etUnit.setEnabled(false);
                                    holder.etUnit.setText("0");
                                    holder.tvEstimate.setText("US$ 0.00");
                                    calculateRv(model.getParamValueId(),"0",holder.tvEstimate,"0");
                                }
                            }
                            else{
                                // The box is forced unchecked and the change is refused with a
                                // message.
                                holder.chkPercent.setChecked(false);
                                Toast.makeText(context, context.getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            int pos=holder.getAdapterPosition();
                            ViewProperty.Value item=list.get(pos);

                            if(!item.isChecked()){
                                item.setChecked(true);
                                holder.etUnit.setEnabled(true);
                                holder.etUnit.setText("100");
                                calculateRv(model.getParamValueId(),"100",holder.tvEstimate,"1");
                            }else{
                                item.setChecked(false);
                                holder.etUnit.setEnabled(false);
                                holder.etUnit.setText("0");
                                holder.tvEstimate.setText("US$ 0.00");
                                calculateRv(model.getParamValueId(),"0",holder.tvEstimate,"0");
                            }

                        }
                    }


                });

                // Set before the bound checked state is restored below, so that restore also runs
                // through this listener whenever it changes the box.
                holder.chkPercent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            holder.etUnit.setEnabled(true);
                        }else{
                            holder.etUnit.setEnabled(false);
                        }
                    }
                });

                holder.btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save always sends status "0", whatever the field holds.
                        calculateRv(model.getParamValueId(),holder.etUnit.getText().toString().trim(),holder.tvEstimate,"0");
                    }
                });
                // Holders are reused, so the box is set from the model on each bind rather than
                // kept from an earlier one.
                holder.chkPercent.setChecked(model.isChecked());

                // Only percent rows tie editability to the checked state; other rows keep the
                // state set above.
                if(holder.chkPercent.getVisibility()==View.VISIBLE){
                    holder.etUnit.setEnabled(model.isChecked());
                }

                holder.etUnit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // On done the keyboard is hidden and status becomes "1" only when the text
                        // parses as an integer above 0. "2.5" or "" make parseInt throw, which is
                        // logged and leaves "0"; the text is still sent as typed.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            String status="0";
                            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(holder.etUnit.getWindowToken(), 0);
                            try{
                                if(holder.etUnit.getText().toString().trim()!=null){
                                    if(Integer.parseInt(holder.etUnit.getText().toString().trim())>0){
                                        status="1";
                                    }else{
                                        status="0";
                                    }
                                }else{
                                    status="0";
                                }
                            }catch (Exception e){
                                Log.d(TAG,"Exception : "+e.getMessage());
                            }
                            calculateRv(model.getParamValueId(),holder.etUnit.getText().toString().trim(),holder.tvEstimate,status);
                            // Returning true marks the done action as handled; other actions fall
                            // through to the default handling.
                            return true;
                        }
                        return false;
                    }
                });

            }

        } catch (Exception e) {
            // Any exception stops the rest of this row's binding, leaving the views set only up to
            // that point.
            Log.d(TAG, "Exception onBindViewHolder : " + e.getMessage());
        }
    }

    /**
     * Posts the unit for one parameter value: a null or blank value is sent as "0", and status is
     * passed through unchanged.
     */
    private void calculateRv(Integer paramValueId, String value, TextView tvEstimate, String status) {
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        RestClient.GitApiInterface service = RestClient.getClient();

        Unit unit=new Unit();
        if(value!=null && value.trim().length()>0) {
            unit.setUnit(value);
        }else{
            unit.setUnit("0");
        }
        unit.setStatus(status);
        // String.valueOf turns a null paramValueId into the text "null" instead of throwing.
        Call<CalRv> call = service.calRv(authorization,String.valueOf(paramValueId),unit);

        call.enqueue(new Callback<CalRv>(){
            @Override
            public void onResponse(Response<CalRv> response) {

                if (response.isSuccess()) {
                    CalRv calRv = response.body();
                    if (calRv != null) {
                        CalRv.Model model=calRv.getModel();
                        // The reply code is matched case-insensitively against the success string;
                        // any other code shows the server's message and leaves the estimate
                        // unchanged.
                        if (calRv.getCode().equalsIgnoreCase(context.getResources().getString(R.string.success))) {
                            // Writes to the TextView passed in, e.g. an rv of 2500 shows as " US$
                            // 2,500.00".
                            tvEstimate.setText(" US$ " + String.format("%,.2f", model.getRv()));
                            activity.updateEstimate(model.getRv(),model,type);

                        } else {
                            Toast.makeText(context, calRv.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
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
     * Replaces both lists without notifying the RecyclerView, so the caller must trigger the
     * refresh.
     */
    public void setList(List<ViewProperty.Value> list,List<Parameters.Value> parameterList) {
        RvCalAdapter3.list = list;
        this.parameterList=parameterList;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so RecyclerView only reuses a holder for a row at
        // the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list!=null && list.size() > 0 ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName,tvPercent,tvUnit;
        public TextView tvEstimate;
        public CheckBox chkPercent;
        public EditText etUnit;
        public Button btnSave;
        /**
         * Holds the watcher of the latest bind so that the next bind can remove it from the field.
         */
        public DecimalInputTextWatcherV2 decimalWatcher;

        public ViewHolder(View v, String type) {
            super(v);
            tvName=(TextView)v.findViewById(R.id.name);
            tvEstimate=(TextView)v.findViewById(R.id.estimate);
            chkPercent=(CheckBox)v.findViewById(R.id.chk_percent);
            tvUnit=(TextView)v.findViewById(R.id.tv_unit);
            tvPercent=(TextView)v.findViewById(R.id.tv_percent);
            etUnit=(EditText)v.findViewById(R.id.et_unit);
            btnSave=(Button)v.findViewById(R.id.btn_save);
        }



    }


}
