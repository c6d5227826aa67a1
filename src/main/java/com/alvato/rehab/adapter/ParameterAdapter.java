/*
 * Lists parameter values in a RecyclerView and lets users delete their own entries or add and edit
 * a personal value. Binding fills each row from its Parameters.Value model and looks up the
 * category name and equation text in the local AppDatabase by id. The remove button shows only on
 * rows whose creator id equals the stored user id. After a network check and a confirmation
 * dialog, removeItem sends the delete through Retrofit and drops the row at the position captured
 * at the tap. The ADD/EDIT label opens AddItemDialog for the roles allowed to change values and
 * otherwise shows an assistant or upgrade notice. The type string is handed to each holder's click
 * callback and to the dialog's arguments.
 */
package com.alvato.rehab.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.beans.Parameters;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.dialog.AddItemDialog;
import com.alvato.rehab.listener.ClickListener;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ParameterAdapter extends RecyclerView.Adapter<ParameterAdapter.ViewHolder> {

    private static final String TAG = ParameterAdapter.class.getSimpleName();

    /**
     * Holds the caller's list by reference, so deletions in removeItem change it in place; null
     * until setList is called.
     */
    private List<Parameters.Value> list;
    private Context context;
    private View view;
    private ViewHolder viewHolder;
    private ClickListener listener;
    /**
     * Shared by all rows to pass plan names to the upgrade alert.
     */
    private List<String> planList = new ArrayList<>();
    /**
     * Obtained once in the constructor; each bound row queries it for its category and equation.
     */
    private AppDatabase database;
    private PropertyActivity activity;
    private String type;

    public ParameterAdapter(Context context, ClickListener listener, PropertyActivity activity, String type) {
        this.context = context;
        database = AppDatabase.getAppDatabase(context);
        this.listener = listener;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.parameter_list_item, viewGroup, false);
        viewHolder = new ViewHolder(view, listener, type);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            final Parameters.Value model = list.get(position);

            if (model != null) {
                String userId = PrefHelper.getUserId();

                // Both the missing-creator case and the other-user case hide the button with GONE,
                // so the row lays out as if the button were absent. Visibility is set on every
                // bind because holders are recycled.
                if (model.getCreatedBy() != null) {
                    // The Integer is unboxed, so this compares values, not references. parseInt
                    // throws on a null or non-numeric stored id, and the catch below then logs it
                    // and leaves the rest of the row unbound.
                    if (model.getCreatedBy() == Integer.parseInt(userId)) {
                        holder.removeButton.setVisibility(View.VISIBLE);
                    } else
                        holder.removeButton.setVisibility(View.GONE);
                } else
                    holder.removeButton.setVisibility(View.GONE);

                holder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The network is checked before asking, so an offline user gets a toast
                        // and no dialog.
                        if (Util.isNetworkAvailable(context))
                            showAlert(model, holder.getAdapterPosition(), position);
                        else
                            Toast.makeText(context, context.getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                    }
                });

                holder.tvName.setText(model.getName());
                // The category name and equation are read from the local database by the ids in
                // the model on every bind.
                holder.tvLevel.setText(database.categoryDao().getCategoryName(model.getCategoryId()));
                holder.tvEquation.setText(database.equationDao().getEquation(model.getEquationId()));
                holder.tvPersonalValue.setText(model.getUav());
                // nav and sav show "not set" when null, while uav is set directly.
                if (model.getNav() != null)
                    holder.tvNationalValue.setText(model.getNav().toString());
                else
                    holder.tvNationalValue.setText("not set");

                if (model.getSav() != null)
                    holder.tvStateValue.setText(model.getSav().toString());
                else
                    holder.tvStateValue.setText("not set");

                holder.tvType.setText(model.getType());
                holder.tvUnit.setText(model.getUnit());

                holder.tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The role check ignores case. "middle" and "advanced" can always open the
                        // dialog. "assistants" can open it only with the VA_Full role in their
                        // stored set. Any other role gets the upgrade alert listing both plans.
                        if (PrefHelper.getUserRole().toLowerCase().equals("middle") || PrefHelper.getUserRole().toLowerCase().equals("advanced")) {
                            AddItemDialog itemDialog = new AddItemDialog("Add Item");
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", model.getParamId());
                            bundle.putString("type", type);
                            // Passes the personal value the row currently displays, not the model
                            // field.
                            bundle.putString("value", (String) holder.tvPersonalValue.getText());
                            itemDialog.setArguments(bundle);
                            // Shown on the host activity, the context: a tab the framework
                            // recreated passes no activity.
                            itemDialog.show(((Activity) context).getFragmentManager(), AddItemDialog.class.getSimpleName());
                        } else if (PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
                            Set<String> set = PrefHelper.getAssistantRoles();
                            // The set is copied to a list only to call contains, which needs an
                            // exact, case-sensitive match of VA_Full.
                            if (new ArrayList<String>(set).contains("VA_Full")) {
                                AddItemDialog itemDialog = new AddItemDialog("Add Item");
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", model.getParamId());
                                bundle.putString("type", type);
                                bundle.putString("value", (String) holder.tvPersonalValue.getText());
                                itemDialog.setArguments(bundle);
                                itemDialog.show(((Activity) context).getFragmentManager(), AddItemDialog.class.getSimpleName());
                            } else {
                                Toast.makeText(context, context.getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Cleared first so repeated taps do not pile up duplicate plan names.
                            planList.clear();
                            planList.add("middle plan");
                            planList.add("advance plan");
                            Util.showUpdateAlert(context, planList);
                        }
                    }
                });

                // The label follows the model: EDIT when a uav value exists, ADD otherwise. It is
                // set on each bind because holders are recycled.
                if (model.getUav() != null)
                    holder.tvAdd.setText("EDIT");
                else
                    holder.tvAdd.setText("ADD");
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    public void setList(List<Parameters.Value> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as 0 rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvName, tvLevel, tvEquation, tvPersonalValue, tvNationalValue, tvStateValue, tvType, tvUnit, tvAdd;
        public ImageButton removeButton;
        public LinearLayout belowLayout;
        public ClickListener listener;
        /**
         * The list type given to the adapter, passed back with every row click.
         */
        public String type;

        public ViewHolder(View v, ClickListener listener, String type) {
            super(v);

            tvName = (TextView) v.findViewById(R.id.name);
            tvLevel = (TextView) v.findViewById(R.id.level);
            tvEquation = (TextView) v.findViewById(R.id.equation);
            tvPersonalValue = (TextView) v.findViewById(R.id.personal_value);
            tvStateValue = (TextView) v.findViewById(R.id.state_value);
            tvNationalValue = (TextView) v.findViewById(R.id.national_value);
            tvType = (TextView) v.findViewById(R.id.type);
            tvUnit = (TextView) v.findViewById(R.id.unit);
            tvAdd = (TextView) v.findViewById(R.id.add);
            removeButton = (ImageButton) v.findViewById(R.id.btn_remove);
            belowLayout = (LinearLayout) v.findViewById(R.id.below_layout);

            // Whole-row taps go to the listener with the adapter position and type, while the
            // remove button and ADD/EDIT label have their own listeners.
            v.setOnClickListener(this);
            this.listener = listener;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // The position may be NO_POSITION (-1) during a removal and is passed on unchanged.
            listener.onClick(getAdapterPosition(), type);
        }
    }

    /**
     * Non-cancelable confirmation: only Ok or Cancel closes it, and Ok deletes by the model's
     * parameter id.
     */
    public void showAlert(final Parameters.Value model, final int adapterPosition, final int position) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogTheme));

        alertDialog.setTitle("Alert");
        alertDialog.setMessage("Are you sure you want to delete this item?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                removeItem(model.getParamId(), adapterPosition, position);
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = alertDialog.create();
        // The buttons exist only after show(), so their colours are set afterwards.
        dialog.show();
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNegative.setTextColor(context.getResources().getColor(R.color.colorPrimary));
    }

    private void removeItem(Integer paramId, final int adapterPosition, final int position) {
        String token = PrefHelper.getAccessToken(context);
        String header = Util.getHeaderAuthorization(token);

        RestClient.GitApiInterface service =
                RestClient.getClient();

        // The parameter id is sent as text, together with the auth header built from the stored
        // access token.
        Call<GeneralMsg> call = service.removeParameter(header, String.valueOf(paramId));
        call.enqueue(new Callback<GeneralMsg>() {
            @Override
            public void onResponse(Response<GeneralMsg> response) {
                // An HTTP error shows the generic server error toast. A body whose code equals
                // R.string.success (case ignored) removes the row. Any other code shows the
                // server's message. A null body does nothing.
                if (response.isSuccess()) {
                    GeneralMsg msg = response.body();

                    if (msg != null) {
                        if (msg.getCode().equalsIgnoreCase(context.getResources().getString(R.string.success))) {
                            Toast.makeText(context, msg.getMsg(), Toast.LENGTH_SHORT).show();
                            // Removes by the adapter position taken when the remove button was
                            // tapped, not by looking up the model. For example, a tap on the third
                            // row removes index 2 and animates that slot away, so the list must
                            // keep the same order until the reply arrives.
                            list.remove(adapterPosition);
                            notifyItemRemoved(adapterPosition);
                        } else
                            Toast.makeText(context, msg.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Failures are only logged: there is no toast, and the row stays.
                Log.d(TAG, "onFailure:" + t.getMessage());
            }
        });
    }
}
