/*
 * Lists departments with their name and created and modified times, and lets a row's owner delete
 * it. Tapping a row hands its adapter position to the Listener; the remove button, shown only when
 * the row's user id matches the stored one, opens a confirmation dialog whose Ok calls the
 * removeDept endpoint. On a success code the model is removed from the list and the removal is
 * notified, so the list passed to setList is edited in place.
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
import com.alvato.rehab.beans.DeptList;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.listener.Listener;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class DeptAdapter extends RecyclerView.Adapter<DeptAdapter.ViewHolder> {


    private static final String TAG = DeptAdapter.class.getSimpleName();
    /**
     * Set by setList and shared with the caller; removeItem deletes from this same list.
     */
    private List<DeptList.Model> list;
    private Context context;
    private View view;
    private ViewHolder viewHolder;
    private Listener listener;

    public DeptAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the constructor's context; the last view and holder created are kept in
        // fields.
        view = LayoutInflater.from(context).inflate(R.layout.dept_list_item, parent, false);
        viewHolder = new ViewHolder(view, listener);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // An exception anywhere in binding, such as timestamp text that is not a number, is
            // caught and logged, leaving the later fields of the row unset.
            final DeptList.Model model = list.get(position);

            holder.tvName.setText(model.getDepartment());
            // The timestamps arrive as objects whose text is a long, which is passed to
            // Util.formatDate. A missing one shows empty, so the rest of the row is still bound.
            holder.tvCreated.setText(model.getCreatedAt() == null ? "" : Util.formatDate(Long.parseLong(model.getCreatedAt().toString())));
            holder.tvModified.setText(model.getModifiedAt() == null ? "" : Util.formatDate(Long.parseLong(model.getModifiedAt().toString())));

            String userId = PrefHelper.getUserId();
            // The owner id is compared as text with the stored user id, so a missing or
            // non-numeric value hides the button and does not stop the bind.
            if (String.valueOf(model.getUserId()).equals(userId)) {
                holder.removeButton.setVisibility(View.VISIBLE);
            } else {
                holder.removeButton.setVisibility(View.GONE);
            }
            // A new listener replaces the old one on each bind, so a recycled holder deletes the
            // model it currently shows.
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // removeItem looks the model up again when the server answers, as rows may
                    // have moved since.
                    showAlert(model, holder.getAdapterPosition(), position);
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Exception : " + e.getMessage());
        }
    }

    public void setList(List<DeptList.Model> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        return (this.list != null && this.list.size() > 0) ? this.list.size() : 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvName, tvCreated, tvModified;
        public Button btnEdit, btnView, btnDelete;
        public ImageButton removeButton;
        public Listener listener;

        public ViewHolder(View v, Listener listener) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.dept_name);
            tvCreated = (TextView) v.findViewById(R.id.created_at);
            tvModified = (TextView) v.findViewById(R.id.modified_at);

            removeButton = (ImageButton) v.findViewById(R.id.btn_remove);


            // The whole row is clickable; getAdapterPosition can be RecyclerView.NO_POSITION (-1)
            // while a removal is still pending.
            v.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(getAdapterPosition());
        }
    }


    /**
     * Both positions are passed on to removeItem, which locates the row by its model instead.
     */
    public void showAlert(final DeptList.Model model,
                          final int adapterPosition, final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogTheme));
        // Setting Dialog Title
        alertDialog.setTitle("Alert");
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want to delete the department?");
        // Only the two buttons close the dialog; the back key and outside taps do not.
        alertDialog.setCancelable(false);
        // On pressing Ok button
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                removeItem(model, adapterPosition, position);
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
        // getButton returns the buttons only once the dialog has been shown, so recolouring comes
        // after show().
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNegative.setTextColor(context.getResources().getColor(R.color.colorPrimary));
    }

    private void removeItem(final DeptList.Model model, final int adapterPosition, final int position) {
        // The header is built from the stored access token on each call.
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        RestClient.GitApiInterface service = RestClient.getClient();
        // The department id is sent as text; the call runs in the background and its callback
        // comes back on the main thread.
        Call<GeneralMsg> call = service.removeDept(authorization, String.valueOf(model.getDepartmentId()));
        call.enqueue(new Callback<GeneralMsg>() {
            @Override
            public void onResponse(Response<GeneralMsg> response) {
                if (response.isSuccess()) {
                    GeneralMsg generalMsg = response.body();
                    if (generalMsg != null) {
                        // Success means the code matches the success string ignoring case; any
                        // other code shows the server message and leaves the list as is. An empty
                        // body shows nothing.
                        if (generalMsg.getCode().equalsIgnoreCase(context.getResources().getString(R.string.success))) {
                            Toast.makeText(context, generalMsg.getMsg(), Toast.LENGTH_SHORT).show();
                            // indexOf relies on the model's equals; an index of -1, e.g. when
                            // setList has since replaced the list, removes nothing.
                            // notifyItemRemoved updates just that row.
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
                    Toast.makeText(context, context.getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure is only logged; the user sees no message and the row stays.
                Log.d(TAG, "onFailure:" + t.getMessage());
            }
        });
    }
}
