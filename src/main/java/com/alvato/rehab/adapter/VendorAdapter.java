/*
 * Lists vendors with name, creation and modification dates, and shows the remove button only on
 * vendors whose user id matches the stored user id. Remove opens a confirmation dialog; OK calls
 * the server's removeVendor with the vendor id, and a success code drops the row from the list.
 * Tapping a row passes its adapter position to the Listener. setList must be called before
 * binding.
 */
package com.alvato.rehab.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.beans.VendorList;
import com.alvato.rehab.listener.Listener;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class VendorAdapter extends RecyclerView.Adapter<VendorAdapter.ViewHolder> {

    private static final String TAG = VendorAdapter.class.getSimpleName();
    private Context context;
    private List<VendorList.Model> list;
    private Listener listener;
    private View view;
    private ViewHolder viewHolder;

    public VendorAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.vendor_list_item, parent, false);
        viewHolder = new ViewHolder(view, listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // An exception anywhere in the bind is logged by the catch below, and the rest of the
            // row stays unbound.
            final VendorList.Model model = list.get(position);
            holder.tvName.setText(model.getVendor());
            // Both timestamps are read through their string forms as longs for Util.formatDate. A
            // missing one shows empty, so the rest of the row is still bound.
            holder.tvCreated.setText(model.getCreatedAt() == null ? "" : Util.formatDate(Long.parseLong(model.getCreatedAt().toString())));
            holder.tvModified.setText(model.getModifiedAt() == null ? "" : Util.formatDate(Long.parseLong(model.getModifiedAt().toString())));

            // The stored user id is compared as text with the vendor's owner id, which controls
            // whether the button is shown; a missing or non-numeric value hides it.
            String userId=PrefHelper.getUserId();
            if(String.valueOf(model.getUserId()).equals(userId)){
                holder.removeButton.setVisibility(View.VISIBLE);
            }else{
                holder.removeButton.setVisibility(View.GONE);
            }

            // The button's visibility is the only check here; no role is read before the dialog
            // opens.
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert(model,holder.getAdapterPosition(),position);
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Replaces the reference without notifying the RecyclerView, so the caller must refresh it.
     */
    public void setList(List<VendorList.Model> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvName,tvCreated,tvModified;
        public Button btnDelete,btnEdit,btnView;
        public ImageButton removeButton;
        public Listener listener;

        public ViewHolder(View v, Listener listener) {
            super(v);

            tvName = (TextView) v.findViewById(R.id.dept_name);
            tvCreated=(TextView)v.findViewById(R.id.created_at);
            tvModified=(TextView)v.findViewById(R.id.modified_at);
            removeButton=(ImageButton) v.findViewById(R.id.btn_remove);

            // A tap anywhere on the row passes getAdapterPosition to the listener, which is
            // RecyclerView.NO_POSITION (-1) while the row is being removed or laid out again.
            v.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(getAdapterPosition());
        }

    }
    /**
     * The dialog can't be cancelled by back or outside taps, so only its two buttons close it; OK
     * starts the server removal.
     */
    public void showAlert(final VendorList.Model model,final int adapterPosition,final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogTheme));
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("Are you sure you want to delete Vendor?");
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        removeItem(model,adapterPosition,position);
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = alertDialog.create();
        dialog.show();

        // The buttons are coloured after show, as the AlertDialog only returns its buttons once it
        // has been shown.
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNegative.setTextColor(context.getResources().getColor(R.color.colorPrimary));
    }

    private void removeItem(final VendorList.Model model, int adapterPosition,int position) {
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        RestClient.GitApiInterface service = RestClient.getClient();
        // String.valueOf turns a null vendor id into the text "null" rather than throwing.
        Call<GeneralMsg> call = service.removeVendor(authorization, String.valueOf(model.getVendorId()));
        call.enqueue(new Callback<GeneralMsg>() {
            @Override
            public void onResponse(Response<GeneralMsg> response) {

                if (response.isSuccess()) {
                    GeneralMsg generalMsg = response.body();
                    if (generalMsg != null) {
                        // The success code is matched case-insensitively, and the server's message
                        // is shown either way.
                        if (generalMsg.getCode().equalsIgnoreCase(context.getResources().getString(R.string.success))) {
                            Toast.makeText(context, generalMsg.getMsg(), Toast.LENGTH_SHORT).show();
                            // Removes the model's own row, looked up now, as rows may have
                            // moved since remove was clicked.
                            int index = list.indexOf(model);
                            if (index >= 0) {
                                list.remove(index);
                                notifyItemRemoved(index);
                            }
                        } else {

                            Toast.makeText(context, generalMsg.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A non-success HTTP reply leaves the list unchanged.
                    Toast.makeText(context, context.getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failures are only logged; the row stays and no message is shown.
                Log.d(TAG, "onFailure:" + t.getMessage());
            }
        });
    }
}
