/*
 * Shows one property's address, size, value, room counts and build year, and lets the user open
 * its seller, investor or contractor PDF reports or edit the property. Setup runs after the host
 * activity is created. It finds the views, reads the serialized property and the id from the
 * arguments, fills the text fields and attaches the button listeners, in that order, because each
 * step uses what the one before it set. With a property in the arguments, its model is shown and
 * edited. Without one, the text comes from the local database row for the id and editing is
 * refused. Closing the edit dialog restarts the host activity, so the screen is built again.
 */
package com.alvato.rehab.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.PdfActivity;
import com.alvato.rehab.activity.PropertyDetailsActivity;
import com.alvato.rehab.base.PropertyFragment;
import com.alvato.rehab.beans.ViewProperty;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.dialog.UpdatePropertyDialog;
import com.alvato.rehab.entity.Property;
import com.alvato.rehab.listener.OnDialogCloseListener;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class PropertyDetailsFragment extends PropertyFragment implements View.OnClickListener, OnDialogCloseListener {

    /**
     * Log tag for the exception caught in setData and the date trace in onClick.
     */
    private static final String TAG = PropertyDetailsFragment.class.getSimpleName();
    private TextView tvStreet, tvZip, tvCity, tvArea, tvArv, tvBath, tvBed, tvYear;
    private View rootView;
    private Context context;
    private Button btnUpdate, btnSeller, btnInvestor, btnContractor;
    /**
     * Paths relative to the report server, starting at "uploads". Each is set in initMembers only
     * when the property has a PDF of that type, and onClick appends it to the base URL.
     */
    private String sellerUrl, investorUrl, contractorUrl;
    /**
     * Server copy of the property from the arguments. When it is null, setData reads the database
     * instead and the update button shows a toast instead of a dialog.
     */
    private ViewProperty property;
    /**
     * Row id used to load the property from the local database when no serialized copy was passed,
     * and in the offline branch of the update time check.
     */
    private int id;
    private PropertyDetailsActivity activity;
    private AppDatabase database;

    /**
     * Empty constructor that Android uses when it recreates the fragment; an instance built this
     * way has no activity set.
     */
    public PropertyDetailsFragment(){
    }

    @SuppressLint("ValidFragment")
    public PropertyDetailsFragment(PropertyDetailsActivity activity){
        this.activity = activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.layout_property_details, container, false);
        // The inflater's context is kept for the database, toasts, dialogs and starting activities
        // later on.
        context = inflater.getContext();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // The buttons must be found before initMembers changes their visibility, and property and
        // id must be read before setData uses them.
        initViews();
        initMembers();
        setData();
        initListener();
    }

    private void initViews(){
        tvStreet = rootView.findViewById(R.id.street);
        tvArea = rootView.findViewById(R.id.area);
        tvZip = rootView.findViewById(R.id.zip);
        tvCity = rootView.findViewById(R.id.city);
        tvBed = rootView.findViewById(R.id.bed);
        tvBath = rootView.findViewById(R.id.bath);
        tvArv = rootView.findViewById(R.id.arv);
        tvYear = rootView.findViewById(R.id.year);
        btnUpdate = rootView.findViewById(R.id.btn_update);
        btnSeller = rootView.findViewById(R.id.btn_seller);
        btnContractor = rootView.findViewById(R.id.btn_contractor);
        btnInvestor = rootView.findViewById(R.id.btn_investor);
    }

    private void initMembers() {
        database = AppDatabase.getAppDatabase(context);
        // Both values come from the arguments, so the fragment needs arguments before setup runs.
        // A missing "property" entry leaves the field null and selects the database path.
        property = (ViewProperty) getArguments().getSerializable("property");
        id = getArguments().getInt("id");
        if(property != null) {
            List<ViewProperty.Pdf> pdfList = property.getPdfs();
            if (pdfList != null && pdfList.size() > 0) {
                // Keep only the server-relative path starting at "uploads" for each report type
                for (ViewProperty.Pdf pdf : pdfList) {
                    // Matching is case-insensitive. A type matching none of the three leaves its
                    // PDF unused, and a second PDF of the same type overwrites the earlier path.
                    // For example, a path ending in "/files/uploads/r1.pdf" is cut to
                    // "uploads/r1.pdf".
                    if (pdf.getType().equalsIgnoreCase("investor")) {
                        btnInvestor.setVisibility(View.VISIBLE);
                        investorUrl = pdf.getPdf().substring(pdf.getPdf().indexOf("uploads"));
                        continue;
                    }
                    if (pdf.getType().equalsIgnoreCase("seller")) {
                        btnSeller.setVisibility(View.VISIBLE);
                        sellerUrl = pdf.getPdf().substring(pdf.getPdf().indexOf("uploads"));
                        continue;
                    }
                    if (pdf.getType().equalsIgnoreCase("contractor")) {
                        btnContractor.setVisibility(View.VISIBLE);
                        contractorUrl = pdf.getPdf().substring(pdf.getPdf().indexOf("uploads"));
                    }
                }
            }

        }
    }

    /**
     * Fills the text views from the serialized model or, when there is none, from the database
     * row. Only the model branch adds " Sqft" and "US$ " and replaces blank room counts. Any
     * exception is logged, and the views not yet filled keep their layout text.
     */
    private void setData() {
        try{
            if(property != null){
                ViewProperty.Model model = property.getModel();
                tvStreet.setText(model.getStreet());
                tvZip.setText(model.getZipcode());
                tvCity.setText(model.getCity());
                tvArea.setText(model.getTotalSqft() + " Sqft");
                // %,.2f groups thousands and keeps two decimals in the default locale, so an ARV
                // of 125000 shows as "US$ 125,000.00" under an English locale.
                tvArv.setText("US$ " + String.format("%,.2f", Util.getDoubleValue(model.getArv())));
                // A null or whitespace-only count shows "undefined" instead of an empty view; the
                // same rule applies to bedrooms below.
                if(model.getBathrooms() != null && model.getBathrooms().trim().length()> 0)
                tvBath.setText(model.getBathrooms());
                else tvBath.setText("undefined");
                if(model.getBedrooms() != null && model.getBedrooms().trim().length()> 0)
                tvBed.setText(model.getBedrooms());
                else tvBed.setText("undefined");
                if(model.getBuildYear()!=null)
                    tvYear.setText(String.valueOf(model.getBuildYear()));
                else tvYear.setText("Not found");
            }
            else{
                // Fallback source when no serialized property was passed; its values are shown as
                // stored, without the unit and currency text the model branch adds.
                Property property = database.propertyDao().getPropertyById(id);
                tvStreet.setText(property.getStreet());
                tvZip.setText(property.getZipcode());
                tvCity.setText(property.getCity());
                tvArea.setText(property.getTotal_sqft());
                tvArv.setText(String.format("%,.2f", Util.getDoubleValue(property.getArv())));
                tvBath.setText(property.getBathrooms());
                tvBed.setText(property.getBedrooms());
                if(property.getBuild_year()!=null)
                    tvYear.setText(String.valueOf(property.getBuild_year()));
                else tvYear.setText("Not found");
            }
        }
        catch(Exception e){
            Log.d(TAG, "Exception : " +e.getMessage());
        }
    }

    private void initListener() {
        btnUpdate.setOnClickListener(this);
        btnSeller.setOnClickListener(this);
        btnInvestor.setOnClickListener(this);
        btnContractor.setOnClickListener(this);
    }

    /**
     * Report buttons open PdfActivity with a full URL. The update button passes through checks: no
     * serialized property gives a toast, and assistants need one of two assistant roles. Trial,
     * base and middle users must also pass the hour check, while other roles open the dialog
     * directly.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_contractor:
                // The base comes from the rehab.pdf.url system property when it is set, else the
                // built-in default, so "uploads/r1.pdf" becomes that base followed by the path.
                String url = System.getProperty("rehab.pdf.url", "https://www.property-docs.example/") + contractorUrl;
                Intent intent = new Intent(context, PdfActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                    break;
            case R.id.btn_investor:
                 url = System.getProperty("rehab.pdf.url", "https://www.property-docs.example/") + investorUrl;
                intent = new Intent(context, PdfActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                break;
            case R.id.btn_seller:
                 url = System.getProperty("rehab.pdf.url", "https://www.property-docs.example/") + sellerUrl;
                intent = new Intent(context, PdfActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                break;
            case R.id.btn_update:
                // The dialog edits the serialized property, which is absent when the fragment has
                // only an id.
                if (property == null) {
                    // The toast text depends on connectivity: the server response error when
                    // online, the no-internet message when offline.
                    Toast.makeText(context, getString(Util.isNetworkAvailable(context) ? R.string.server_response_error : R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Roles are compared in lower case, so "Assistants" also matches; an assistant's
                // rights come from the stored assistant role set.
                if(PrefHelper.getUserRole().toLowerCase().equals("assistants")){
                    Set<String> set = PrefHelper.getAssistantRoles();
                    List<String> roles = new ArrayList<>(set);
                    // Either VA_Full or VA_Property lets an assistant edit, with no creation time
                    // check.
                    if(roles.contains("VA_Full") || roles.contains("VA_Property")) {
                        UpdatePropertyDialog itemDialog = new UpdatePropertyDialog("Modify Property Info", context, this);
                        ViewProperty.Model model = property.getModel();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        itemDialog.setArguments(bundle);
                        itemDialog.show(getActivity().getFragmentManager(), PropertyDetailsFragment.class.getSimpleName());
                    }
                    else{
                        Toast.makeText(context, getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    ViewProperty.Model model = property.getModel();
                    long diffHours;
                    Date d1, d2;
                    // Creation time comes from the model when online and from the database row
                    // when offline. Both are taken as seconds since the epoch, hence the
                    // multiplication by 1000 for Date.
                    if (Util.isNetworkAvailable(context)) {
                        model = property.getModel();
                        d1 = new Date( model.getCreatedAt() * 1000L);
                        Calendar c = Calendar.getInstance();
                        d2 = c.getTime();
                        // Integer division gives whole elapsed hours and % 24 keeps the remainder,
                        // so 3 h 40 min gives 3 and 27 hours also gives 3.
                        diffHours = (d2.getTime() - d1.getTime()) / (60 * 60 * 1000) % 24;

                    } else {
                        // This local Property shadows the field, so the field keeps its value.
                        Property property = database.propertyDao().getPropertyById(id);
                        d1 = new Date(property.getCreated_at() * 1000L);
                        Calendar c = Calendar.getInstance();
                        d2 = c.getTime();
                        diffHours = (d2.getTime() - d1.getTime()) / (60 * 60 * 1000) % 24;
                    }
                    Log.d(TAG, "value : " + d1.toString() + "," + d2.toString() + "," + diffHours);

                    // Limited plans may only edit a property shortly after creating it
                    if (PrefHelper.getUserRole().toLowerCase().equals("trial") || PrefHelper.getUserRole().toLowerCase().equals("base") || PrefHelper.getUserRole().toLowerCase().equals("middle")) {
                        // The check uses the computed hour value. An elapsed time of 4 h 59 min
                        // gives 4 and opens the dialog, while 5 h gives 5 and shows the update
                        // alert.
                        if (diffHours <= 4) {
                            UpdatePropertyDialog itemDialog = new UpdatePropertyDialog("Modify Property Info", context, this);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", model);
                            itemDialog.setArguments(bundle);
                            itemDialog.show(getActivity().getFragmentManager(), UpdatePropertyDialog.class.getSimpleName());
                        } else
                            Util.showUpdateAlert(context, null);
                    } else {
                        // Roles outside the three limited plans edit with no time check.
                        UpdatePropertyDialog itemDialog = new UpdatePropertyDialog("Modify Property Info", context, this);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", model);
                        itemDialog.setArguments(bundle);
                        itemDialog.show(getActivity().getFragmentManager(), UpdatePropertyDialog.class.getSimpleName());
                    }
                }
                break;
        }
    }

    @Override
    public void onDialogClose() {
        // Finishes the host and starts it again with the same intent, so this screen is built
        // again from that intent.
        Intent intent = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent);
    }
}
