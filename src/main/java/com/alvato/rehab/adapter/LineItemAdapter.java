/*
 * Lists a property's line items by name and cost, each with a remove button. The button opens a
 * confirmation dialog, and Ok calls the removeItem endpoint with the item's param value id. On a
 * success code the adapter leaves its list as it is and instead restarts PropertyDetailsActivity
 * from that activity's own intent with a tab position set, then finishes the current instance;
 * other outcomes only show or log a message.
 */
package com.alvato.rehab.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.PropertyDetailsActivity;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.beans.ViewProperty;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class LineItemAdapter extends RecyclerView.Adapter<LineItemAdapter.ViewHolder> {

    private static final String TAG = LineItemAdapter.class.getSimpleName();
    /**
     * Set by setList and read only while binding.
     */
    private List<ViewProperty.Value> list;
    private Context context;
    private PropertyDetailsActivity activity;
    private String type;
    private View view;
    private ViewHolder viewHolder;
    private AppDatabase database;

    /**
     * type is handed to every holder; activity is the screen restarted after a delete.
     */
    public LineItemAdapter(Context context, PropertyDetailsActivity activity, String type) {
        this.context = context;
        database = AppDatabase.getAppDatabase(context);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the constructor's context; the last view and holder created are kept in
        // fields.
        view = LayoutInflater.from(context).inflate(R.layout.line_item, parent, false);
        viewHolder = new ViewHolder(view, type);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            final ViewProperty.Value model = list.get(position);
            // A null entry binds nothing.
            if (model != null) {
                holder.tvName.setText(model.getName());
                // A null rv shows " US$ 0.0". Otherwise the text is read as a double, so "1234.5"
                // shows as " US$ 1,234.50", and a non-numeric rv as " US$ 0.00"; either way the
                // bind goes on to set this row's remove listener.
                if (model.getRv() != null)
                    holder.tvCost.setText(" US$ " + String.format("%,.2f", Util.getDoubleValue(model.getRv())));
                else
                    holder.tvCost.setText(" US$ 0.0");
                // Replaced on each bind, so a recycled holder removes the item it now shows.
                holder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is captured from the bound model; the positions are only passed
                        // through to removeItem.
                        showAlert(model.getParamValueId(), holder.getAdapterPosition(), position);
                    }
                });
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    public void setList(List<ViewProperty.Value> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        return (this.list != null && this.list.size() > 0) ? this.list.size() : 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName, tvCost;
        public ImageButton removeButton;

        public ViewHolder(View v, String type) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.name);
            tvCost = (TextView) v.findViewById(R.id.cost);
            removeButton = (ImageButton) v.findViewById(R.id.btn_remove);
        }
    }


    private void showAlert(final Integer paramValueId,
                           final int adapterPosition, final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogTheme));
        // Setting Dialog Title
        alertDialog.setTitle("Alert");
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want to delete the item?");
        // Only Ok or Cancel closes the dialog; the back key and outside taps do not.
        alertDialog.setCancelable(false);
        // On pressing Ok button
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                removeItem(paramValueId, adapterPosition, position);
            }
        });
        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.show();
        // The buttons exist only after show(), so they are recoloured afterwards.
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNegative.setTextColor(context.getResources().getColor(R.color.colorPrimary));

    }

    private void removeItem(Integer paramValueId, final int adapterPosition, final int position) {
        // The authorization header is built from the stored access token on each call.
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        RestClient.GitApiInterface service = RestClient.getClient();
        // The id goes in as text; a null id becomes the text "null", since String.valueOf of a
        // null object gives that.
        Call<GeneralMsg> call = service.removeItem(authorization, String.valueOf(paramValueId));
        call.enqueue(new Callback<GeneralMsg>() {
            @Override
            public void onResponse(Response<GeneralMsg> response) {
                if (response.isSuccess()) {
                    GeneralMsg generalMsg = response.body();
                    if (generalMsg != null) {
                        // Success means the code equals the success string ignoring case; an empty
                        // body shows nothing.
                        if (generalMsg.getCode().equalsIgnoreCase(context.getResources().getString(R.string.success))) {
                            Toast.makeText(context, generalMsg.getMsg(), Toast.LENGTH_SHORT).show();
                            // reload the details screen on the line items tab
                            Intent intent = activity.getIntent();
                            // The extra is put on the activity's current intent, so its other
                            // extras are kept; finish closes this instance so only the new one
                            // remains.
                            intent.putExtra("position", 5);
                            context.startActivity(intent);
                            activity.finish();
                        } else {
                            Toast.makeText(context, generalMsg.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Failures are only logged; the item stays and no message is shown.
                Log.d(TAG, "onFailure:" + t.getMessage());
            }
        });
    }
}
