/*
 * Shows a list of properties as RecyclerView rows, each with address, values, area, rooms, build
 * year, a delete button and a PDF icon. setList supplies the list before any row binds, and
 * updateList appends to it. A delete passes a role check, then a confirm dialog from showAlert,
 * then removeItem's server call, which removes the row by id on success. The PDF icon calls
 * loadPdf, which fetches the full property and either opens PdfListActivity with its investor,
 * seller and contractor paths or shows showDialog when none exist. A tap on a row goes to the
 * shared Listener with the row's current position.
 */
package com.alvato.rehab.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.PdfListActivity;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.beans.PropertyList;
import com.alvato.rehab.beans.ViewProperty;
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

public class PropertyAdapter extends RecyclerView.Adapter<PropertyAdapter.ViewHolder> {

    private static final String TAG = PropertyAdapter.class.getSimpleName();
    private View view;
    private Context context;
    private ViewHolder viewHolder;
    private Listener listener;
    /**
     * Null until setList runs, and getItemCount then reports zero rows; updateList and removeItem
     * change this same list in place.
     */
    private List<PropertyList.Property> list;
    /**
     * Written by loadPdf's reply handler and read straight after to fill the PdfListActivity
     * extras, so they only carry values between those two steps.
     */
    private String investorUrl, sellerUrl, contractorUrl;
    /**
     * One list reused for every upgrade prompt; it is cleared before each use so it holds just the
     * single plan name passed to Util.showUpdateAlert.
     */
    private List<String> planList = new ArrayList<>();

    public PropertyAdapter(Context context, Listener listener){
        this.context = context;
        this.listener = listener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; every holder gets
        // the same Listener.
        view = LayoutInflater.from( context ).inflate(R.layout.home_list_item, parent, false);
        viewHolder = new ViewHolder(view,listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding is logged and ends the bind at that point, such as a
        // non-numeric price. Fields and listeners after the failing line keep whatever the
        // recycled row last showed.
        try {

        // model and item are final so the click listeners made below act on this row's own
        // property, not on whatever the holder shows later.
        final PropertyList.Property model = list.get(position);
        final PropertyList.Item item = model.getItem();
                holder.tvAddress.setText(item.getAddress());

                // The value is parsed as a double and shown with grouping and two decimals, e.g.
                // "250000" gives "US$ 250,000.00" under an English locale, while a null value
                // shows "US$ 0".
                if(item.getArv() != null)
                    holder.tvArv.setText("US$ "+String.format("%,.2f", Double.parseDouble(item.getArv())));
                else
                    holder.tvArv.setText("US$ 0");

                if(item.getRv() != null)
                    holder.tvRv.setText("US$ "+String.format("%,.2f", Double.parseDouble(item.getRv())));
                else
                    holder.tvRv.setText("US$ 0");

                // A null or non-numeric value shows "0.00 sqft". "1200" shows "1200.00 sqft".
                holder.tvArea.setText(( String.format("%.2f", Util.getDoubleValue(item.getTotalSqft())) + " sqft"));
                holder.tvBed.setText(item.getBedrooms());
                holder.tvBath.setText(item.getBathrooms());

                if(item.getBuildYear() != null)
                    holder.tvYear.setText(String.valueOf(item.getBuildYear()));
                else
                    holder.tvYear.setText("Not found");

                holder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // The stored role is compared in lower case: advanced users may delete,
                       // assistants only when they hold the VA_Full role, and every other role
                       // gets the upgrade prompt for the advance plan instead.
                       if(PrefHelper.getUserRole().toLowerCase().equals("advanced")){

                           // Passes the position at click time as well as the one from bind time;
                           // removeItem finds the row again by id when the server answers.
                           showAlert(item,holder.getAdapterPosition(),position);

                       }else if(PrefHelper.getUserRole().toLowerCase().equals("assistants")){

                           Set<String> set = PrefHelper.getAssistantRoles();
                           List<String> assistantRoles = new ArrayList<String>(set);
                           if(assistantRoles.contains("VA_Full")) {
                               showAlert(item, holder.getAdapterPosition(), position);
                           }
                           else
                               Toast.makeText(context, context.getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();

                       }else{

                           planList.clear();
                           planList.add("advance plan");

                           Util.showUpdateAlert(context,planList);

                       }

                    }
                });

                // The icon shows only when the listed property has at least one PDF; its click
                // still fetches the full property, because the paths used come from that reply.
                List<PropertyList.Pdf> pdfs = model.getPdfs();
                if(pdfs != null && pdfs.size() > 0){
                    holder.imgPdf.setVisibility(View.VISIBLE);
                }else{
                    holder.imgPdf.setVisibility(View.GONE);
                }

                holder.imgPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        loadPdf(item.getId());
                    }
                });

        }catch(Exception e){
            Log.d(TAG,"Exception : "+e.getMessage());
        }
    }

    /**
     * The list is kept by reference, not copied, so later changes here reach the caller's list;
     * nothing is notified, so the caller refreshes the view.
     */
    public void setList(List<PropertyList.Property> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so the adapter can be attached before setList.
        return list!=null &&  list.size()>0 ? list.size() : 0;
    }

    /**
     * Looks up the row's views once per inflate; the whole row is its click target, and the
     * Listener gets the position the row holds at tap time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvAddress;
        public TextView tvArv;
        public TextView tvRv;
        public TextView tvArea;
        public TextView tvBed;
        public TextView tvBath;
        public ImageButton removeButton;
        public TextView tvYear;
        public ImageView imgPdf;
        public TextView tvOffer;

        public Listener listener;

        public ViewHolder(View v, Listener listener) {
            super(v);
            tvAddress = (TextView)v.findViewById (R.id.address);
            tvArv = (TextView)v.findViewById (R.id.arv);
            tvRv = (TextView)v.findViewById (R.id.rv);
            tvArea = (TextView)v.findViewById (R.id.area);
            removeButton = (ImageButton) v.findViewById(R.id.btn_remove);
            tvBed = (TextView)v.findViewById (R.id.bed);
            tvBath = (TextView)v.findViewById (R.id.bath);
            tvYear = (TextView)v.findViewById (R.id.year);
            imgPdf = (ImageView) v.findViewById(R.id.pdf);

            v.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION, which is -1, while a change is
            // pending, and that value is passed on as it is.
            listener.onClick (getAdapterPosition ());
        }
    }

    /**
     * Fetches the full property by id and turns its PDF entries into the three extras that
     * PdfListActivity receives.
     */
    private void loadPdf(Integer id) {

        // The spinner cannot be cancelled, so the screen stays blocked until a reply or a network
        // failure dismisses it; a reply that is not a success only dismisses it and shows nothing.
        final ProgressDialog dialog = new ProgressDialog(context, R.style.MyTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.show();

        final RestClient.GitApiInterface service =  RestClient.getClient();

        // The header is built from the stored access token the same way removeItem builds it.
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));

        Call<ViewProperty> call = service.displayProperty(authToken,String.valueOf(id));
        call.enqueue(new Callback<ViewProperty>() {
            @Override
            public void onResponse(Response<ViewProperty> response) {
                dialog.dismiss();
                if(response.isSuccess()){
                    ViewProperty viewProperty = response.body();

                    List<ViewProperty.Pdf> pdfList = viewProperty.getPdfs();

                    if(pdfList != null && pdfList.size() > 0){
                        // The three URLs are fields, so they are cleared for each load. Types
                        // other than investor, seller and contractor are ignored.
                        investorUrl = sellerUrl = contractorUrl = null;
                        for (ViewProperty.Pdf pdf:pdfList){
                            if(pdf.getType().equalsIgnoreCase("investor")){
                                // Each kept path starts at its "uploads" segment, e.g.
                                // x/uploads/a.pdf keeps uploads/a.pdf; a later entry of the same
                                // type replaces an earlier one.
                                investorUrl = pdf.getPdf().substring(pdf.getPdf().indexOf("uploads"));
                            }else if(pdf.getType().equalsIgnoreCase("seller")){
                                sellerUrl = pdf.getPdf().substring(pdf.getPdf().indexOf("uploads"));
                            }else if(pdf.getType().equalsIgnoreCase("contractor")){
                                contractorUrl = pdf.getPdf().substring(pdf.getPdf().indexOf("uploads"));
                            }
                        }
                        // An extra for a type with no entry is sent as null.
                        Intent intent = new Intent(context, PdfListActivity.class);
                        intent.putExtra("investorUrl",investorUrl);
                        intent.putExtra("sellerUrl",sellerUrl);
                        intent.putExtra("contractorUrl",contractorUrl);
                        context.startActivity(intent);
                    }else{
                        showDialog();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG,"onFailure:"+t.getMessage());
                dialog.dismiss();
            }
        });

    }

    /**
     * Tells the user that no PDFs exist yet; loadPdf shows it when the property reply lists none.
     */
    public void showDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogTheme));
        // Setting Dialog Title
        alertDialog.setTitle("Sorry No PDF's are available");
        // Setting Dialog Message
        alertDialog.setMessage("Please create PDF by tapping offer calculator button present below");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        // Dialog buttons exist only once the dialog is shown, so the colour is set after show().
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(context.getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Asks for confirmation of the delete; only Ok starts removeItem, and Cancel leaves the list
     * and the server untouched.
     */
    public void showAlert(final PropertyList.Item model, final int adapterPosition, final int position) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogTheme));
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("Are you sure you want to delete property?");
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                removeItem(model.getId(),adapterPosition,position);

            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonPositive.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonNegative.setTextColor(context.getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Deletes the property on the server and, only when the reply code matches R.string.success,
     * lowers the count and removes the row; a success reply with a null body does nothing, and a
     * network failure is only logged.
     */
    private void removeItem(Integer propertyId, final int adapterPosition, final int position) {
        String authorization  = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        RestClient.GitApiInterface service =  RestClient.getClient();
        Call<GeneralMsg> call = service.removeProperty(authorization,String.valueOf(propertyId));
        call.enqueue(new Callback<GeneralMsg>() {
            @Override
            public void onResponse(Response<GeneralMsg> response) {

                if(response.isSuccess()){

                    GeneralMsg generalMsg = response.body();

                    if(generalMsg != null){
                        if(generalMsg.getCode().equalsIgnoreCase(context.getResources().getString(R.string.success))){
                            // propertyCount is a static field, so it drops by one for each
                            // confirmed delete, whatever screen reads it.
                            PropertyActivity.propertyCount--;
                            Toast.makeText(context, "Property deleted successfully.", Toast.LENGTH_SHORT).show();
                            // Removes the row by id where it stands now, since earlier deletes may
                            // have moved it since the tap. The list must change before
                            // notifyItemRemoved so RecyclerView sees a matching count.
                            for (int i = 0; i < list.size(); i++) {
                                if (propertyId.equals(list.get(i).getItem().getId())) {
                                    list.remove(i);
                                    notifyItemRemoved(i);
                                    break;
                                }
                            }
                        }else{
                            // Any other code shows the server's own message and keeps the row.
                            Toast.makeText(context, generalMsg.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG,"onFailure:"+t.getMessage());
            }
        });
    }

    /**
     * Appends a further page to the list given by setList and redraws every row; setList must run
     * first, since that list is used directly.
     */
    public void updateList(List<PropertyList.Property> itemList) {
        list.addAll(itemList);
        notifyDataSetChanged();
    }
}
