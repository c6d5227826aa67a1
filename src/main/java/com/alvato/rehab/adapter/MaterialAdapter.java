/*
 * Shows material entries in a RecyclerView, one row per MaterialList.Result with vendor,
 * department and text, and lets the user delete a row. A tap on a row goes to the ClickListener
 * with its adapter position. A tap on the row's remove button opens a confirmation dialog, and
 * only Ok makes removeItem send the delete request through Retrofit. When the server answers with
 * the success code, the same model is found in the shared list, removed, and its index is reported
 * to the RecyclerView. setList must supply the list before any row can appear.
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
import com.alvato.rehab.beans.MaterialList;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.ViewHolder> {

    private static final String TAG = MaterialAdapter.class.getSimpleName();

    /**
     * Held by reference, not copied: setList stores the caller's list and removeItem removes from
     * it, so the caller sees deletions too; null until setList is called.
     */
    private List<MaterialList.Result> list;
    private Context context;
    /**
     * Both fields keep only the most recently inflated row and holder, since each
     * onCreateViewHolder call overwrites them.
     */
    private View view;
    private ViewHolder viewHolder;
    private ClickListener listener;

    public MaterialAdapter(Context context, ClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        view = LayoutInflater.from(context).inflate(R.layout.material_list_item, viewGroup, false);
        viewHolder = new ViewHolder(view, listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Any exception while binding is only logged, and the row then keeps whatever its recycled
        // holder showed before.
        try {
            final MaterialList.Result model = list.get(position);
            holder.tvVendorName.setText(model.getVendor());
            holder.tvDeptName.setText(model.getDepartment());
            holder.tvText.setText(model.getText());

            // Set anew on every bind so the click captures this row's model; without it a recycled
            // holder would delete the item it showed earlier.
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

    /**
     * Nothing here notifies the adapter, so the caller must do so after swapping lists.
     */
    public void setList(List<MaterialList.Result> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as 0 rows; a list of 3 gives 3.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvVendorName, tvDeptName, tvText;
        public ImageButton removeButton;
        public ClickListener listener;

        public ViewHolder(View v, ClickListener listener) {
            super(v);

            tvVendorName = (TextView) v.findViewById(R.id.vendor_name);
            tvDeptName = (TextView) v.findViewById(R.id.dept_name);
            tvText = (TextView) v.findViewById(R.id.text);
            removeButton = (ImageButton) v.findViewById(R.id.btn_remove);

            // The whole row is clickable, while the remove button has its own listener, so taps on
            // it do not reach this one.
            v.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives NO_POSITION (-1) while the row is being removed, and the
            // listener receives that value unchanged.
            listener.onClick(getAdapterPosition());
        }
    }

    public interface ClickListener {
        void onClick(int position);
    }

    /**
     * Builds a non-cancelable confirmation dialog themed with DialogTheme: back presses do not
     * close it, only Ok or Cancel.
     */
    public void showAlert(final MaterialList.Result model, final int adapterPosition, final int position) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogTheme));

        alertDialog.setTitle("Alert");
        alertDialog.setMessage("Are you sure you want to delete this item?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                removeItem(model, adapterPosition, position);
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

    private void removeItem(final MaterialList.Result model, final int adapterPosition, final int position) {
        String token = PrefHelper.getAccessToken(context);
        String header = Util.getHeaderAuthorization(token);

        RestClient.GitApiInterface service =
                RestClient.getClient();

        // The server is told which item to delete by the material id, passed as text along with
        // the auth header built from the stored token.
        Call<GeneralMsg> call = service.removeMaterial(header, String.valueOf(model.getMaterialId()));
        call.enqueue(new Callback<GeneralMsg>() {
            @Override
            public void onResponse(Response<GeneralMsg> response) {
                // There are three outcomes. An HTTP error shows the generic server error toast. A
                // body whose code equals R.string.success (case ignored) removes the row. Any
                // other code shows the server's own message. A null body shows nothing.
                if (response.isSuccess()) {
                    GeneralMsg msg = response.body();

                    if (msg != null) {
                        if (msg.getCode().equalsIgnoreCase(context.getResources().getString(R.string.success))) {
                            Toast.makeText(context, msg.getMsg(), Toast.LENGTH_SHORT).show();
                            // indexOf relies on the model's equals; if the row is already gone it
                            // gives -1 and nothing is removed. For example, with rows A, B, C and
                            // B deleted first, C is found at 1, not at its old 2.
                            int index = list.indexOf(model);
                            if (index >= 0) {
                                list.remove(index);
                                notifyItemRemoved(index);
                            }
                        } else
                            Toast.makeText(context, msg.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failures are only logged, so the user sees no message and the row stays.
                Log.d(TAG, "onFailure:" + t.getMessage());
            }
        });
    }
}
