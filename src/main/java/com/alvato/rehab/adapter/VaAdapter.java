/*
 * Lists assistants with username, email and creation date, and each bind also fetches the
 * assistant's profile to replace the username with a full name. The remove button opens a
 * confirmation dialog; assistants may only do this with the VA_Full role. OK calls the server's
 * removeAssistant, and a success code drops the row from the list. Tapping a row passes its
 * adapter position to the Listener. setList must be called before binding and before updateList.
 */
package com.alvato.rehab.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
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
import com.alvato.rehab.beans.VAList;
import com.alvato.rehab.beans.ViewAssistant;
import com.alvato.rehab.listener.Listener;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class VaAdapter extends RecyclerView.Adapter<VaAdapter.ViewHolder> {

    private static final String TAG = VaAdapter.class.getSimpleName();
    private Context context;
    private List<VAList.Property> list;
    private Listener listener;
    private View view;
    private ViewHolder viewHolder;

    public VaAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }
    /**
     * Appends to the list given to setList, so that list must be set and support addAll; every row
     * is then redrawn.
     */
    public void updateList(List<VAList.Property> itemList) {
        list.addAll(itemList);
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.va_list_item, parent, false);
        viewHolder = new ViewHolder(view, listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // Logs the size on every bind.
            Log.d(TAG, "List Size : " + list.size());
            final VAList.Property item = list.get(position);
            holder.tvName.setText(item.getUsername());
            holder.tvMail.setText(item.getEmail());
            // createdAt is read through its string form as a long for Util.formatDate. A missing
            // one shows empty, so the rest of the row is still bound.
            holder.tvDate.setText(item.getCreatedAt() == null ? "" : Util.formatDate(Long.parseLong(item.getCreatedAt().toString())));
            // Every bind requests the assistant's profile. The username shows until the reply
            // replaces it with first and last name; on failure the username stays. A reply that
            // comes after the row was bound to another assistant is dropped.
            holder.itemView.setTag(item);
            RestClient.GitApiInterface service = RestClient.getClient();
            String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
            // The id is turned into text with toString, so a null id throws here and the catch
            // ends the bind.
            Call<ViewAssistant> call = service.displayAssistant(authToken,item.getId().toString());
            call.enqueue(new Callback<ViewAssistant>() {
                @Override
                public void onResponse(Response<ViewAssistant> response) {

                    if (response.isSuccess()) {
                        ViewAssistant assistant = response.body();
                        if (assistant != null && holder.itemView.getTag() == item) {
                            holder.tvName.setText(assistant.getProfile().getFirstName()+" "+assistant.getProfile().getLastName());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The role is lower-cased before the comparison; any other role goes straight
                    // to the dialog.
                    if (PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
                        Set<String> assistantRoles = PrefHelper.getAssistantRoles();
                        List<String> roles = new ArrayList<String>(assistantRoles);
                        if (roles.contains("VA_Full")) {
                            showAlert(item, holder.getAdapterPosition(), position);
                        } else {
                            Toast.makeText(context, context.getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showAlert(item, holder.getAdapterPosition(), position);
                    }
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    /**
     * Replaces the reference without notifying the RecyclerView, so the caller must refresh it.
     */
    public void setList(List<VAList.Property> list) {
        this.list = list;
    }

    /**
     * The dialog can't be cancelled by back or outside taps, so only its two buttons close it; OK
     * starts the server removal.
     */
    public void showAlert(final VAList.Property model, final int adapterPosition, final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogTheme));
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("Are you sure you want to delete this item?");
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        removeItem(model, adapterPosition, position);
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

    private void removeItem(final VAList.Property model, int adapterPosition, int position) {
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        RestClient.GitApiInterface service = RestClient.getClient();
        // String.valueOf turns a null id into the text "null" rather than throwing.
        Call<GeneralMsg> call = service.removeAssistant(authorization, String.valueOf(model.getId()));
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

    /**
     * A tap anywhere on the row passes getAdapterPosition to the listener, which is
     * RecyclerView.NO_POSITION (-1) while the row is being removed or laid out again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvName, tvMail, tvDate;
        public ImageButton removeButton;
        public Listener listener;

        public ViewHolder(View v, Listener listener) {
            super(v);

            tvName = (TextView) v.findViewById(R.id.name);
            tvMail = (TextView) v.findViewById(R.id.mail);
            tvDate = (TextView) v.findViewById(R.id.date);
            removeButton = (ImageButton) v.findViewById(R.id.btn_remove);
            this.listener = listener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onClick(getAdapterPosition());
        }
    }
}
