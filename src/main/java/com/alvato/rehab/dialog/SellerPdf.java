/*
 * A dialog fragment lets the user tick report pages and fill in mail fields, then either has the
 * server build a PDF and opens it in PdfActivity, or has the server mail it. onActivityCreated
 * runs init, which finds the views, then picks the visible checkboxes and pdfType from the static
 * type, then attaches the listeners. onCheckedChanged keeps a running count of ticked boxes, and
 * validate uses it as a gate before sendDataToServer or sendMail. Each of those builds a
 * GeneratePdf body from the fields and the ticked pages and queues a Retrofit call whose callback
 * closes the dialog. type, title and pdfType are static, so they are shared by every instance of
 * this class.
 */
package com.alvato.rehab.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.PdfActivity;
import com.alvato.rehab.base.PropertyDialogFragment;
import com.alvato.rehab.beans.GeneratePdf;
import com.alvato.rehab.beans.GeneratePdfResponse;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class SellerPdf extends PropertyDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Static, so creating any new instance with the three-argument constructor replaces the value
     * for all instances; initMembers branches on it.
     */
    private static String type;

    private static String title;

    private static final String TAG = SellerPdf.class.getSimpleName();

    private TextInputLayout llSubject, llName, llEmail, llMessage;

    private EditText etSubject, etName, etMail, etMessage;

    private LinearLayout llContainer;

    private CheckBox chkSns, chkRv, chkArv, chkOffer, chkProperty, chkContract;

    private Context context;

    private Button  btnMail, btnPdf;

    /**
     * Property id read from the fragment arguments under "id" (0 if absent); both requests send it
     * as a string path value.
     */
    private int id;

    /**
     * Number of ticked boxes among those wired in initListeners; validate refuses to send while it
     * is zero or below.
     */
    private int checkedCount = 0;

    /**
     * Set only in initMembers ("seller", "contractor" or "investor") and passed as the type
     * argument of both server calls.
     */
    private static String pdfType;

    /**
     * Plan names handed to the upgrade alert; it is cleared before each fill, so repeated clicks
     * don't duplicate entries.
     */
    private List<String> planList = new ArrayList<>();

    /**
     * Used when the framework recreates the fragment; context is then taken from the host activity
     * in initMembers, while type and title keep the values from the last constructor call.
     */
    public SellerPdf() {

    }

    /**
     * Writes the static type and title through this, so the values stay for later recreations that
     * use the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public SellerPdf(String title, String type, Context context) {
        this.title = title;
        this.type = type;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout is kept in the inherited view field, which setTitleText,
        // enableHeaderCancelButton and initViews all search.
        view = inflater.inflate(R.layout.ll_seller_pdf, null);
        setWidth(0.3);
        setHeight(0.1);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so view is already inflated when init looks up its children.
        init();
        enableHeaderCancelButton();
        setTitleText(title);
    }


    @Override
    protected void setTitleText(String title) {
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(title);
    }

    @Override
    protected void enableHeaderCancelButton() {
        ImageButton cancel = (ImageButton) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The order matters: initMembers and initListeners use the widgets that initViews assigns, and
     * would hit null fields if run first.
     */
    private void init() {
        initViews();
        initMembers();
        initListeners();
    }

    /**
     * chkContract gets no listener, so ticking it never changes checkedCount; a contract page
     * alone does not pass the check in validate.
     */
    private void initListeners() {
        btnMail.setOnClickListener(this);
        btnPdf.setOnClickListener(this);
        chkProperty.setOnCheckedChangeListener(this);
        chkOffer.setOnCheckedChangeListener(this);
        chkSns.setOnCheckedChangeListener(this);
        chkArv.setOnCheckedChangeListener(this);
        chkRv.setOnCheckedChangeListener(this);
    }


    private void initMembers() {
        // The host activity, also after the framework recreated this dialog.
        context = getActivity();
        id = getArguments().getInt("id", 0);
        // Container height is 6/10 of the display height in pixels with integer math, e.g. a 1920
        // px display gives 1920*6/10 = 1152 px; margins are 75 px left, top and right.
        LinearLayout.LayoutParams lpContainer=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDisplayHeight(context)*6/10);
        lpContainer.setMargins(75,75,75,0);
        llContainer.setLayoutParams(lpContainer);
        // Any type other than "Seller" or "Contractor" falls to the investor branch. Boxes set to
        // GONE can't be ticked, so they stay out of both the count and the page list.
        if (type.equals("Seller")) {
            etSubject.setText("PDF : @Seller");
            pdfType = "seller";
            chkOffer.setVisibility(View.VISIBLE);
            chkRv.setVisibility(View.VISIBLE);
            chkSns.setVisibility(View.VISIBLE);
            chkProperty.setVisibility(View.GONE);
            chkArv.setVisibility(View.GONE);

        }
        else if (type.equals("Contractor")) {
            etSubject.setText("PDF : @CONTRACTOR");
            pdfType = "contractor";
            chkOffer.setVisibility(View.GONE);
            chkRv.setVisibility(View.VISIBLE);
            chkSns.setVisibility(View.GONE);
            chkProperty.setVisibility(View.VISIBLE);
            chkArv.setVisibility(View.GONE);

        }
        else {
            etSubject.setText("PDF : @INVESTOR");
            pdfType = "investor";
            chkOffer.setVisibility(View.VISIBLE);
            chkRv.setVisibility(View.VISIBLE);
            chkSns.setVisibility(View.VISIBLE);
            chkProperty.setVisibility(View.VISIBLE);
            chkArv.setVisibility(View.GONE);

        }
    }

    private void initViews() {
        llContainer=(LinearLayout)view.findViewById(R.id.ll_container);
        btnMail = (Button) view.findViewById(R.id.send_mail);
        btnPdf = (Button) view.findViewById(R.id.btn_generate);
        chkSns = (CheckBox) view.findViewById(R.id.sns_estimate);
        chkRv = (CheckBox) view.findViewById(R.id.rv_estimate);
        chkContract = (CheckBox) view.findViewById(R.id.contract);
        chkProperty = (CheckBox) view.findViewById(R.id.property_info);
        chkArv = (CheckBox) view.findViewById(R.id.arv_estimate);
        chkOffer = (CheckBox) view.findViewById(R.id.offer_details);


        llSubject = (TextInputLayout) view.findViewById(R.id.subject_wrapper);
        llName = (TextInputLayout) view.findViewById(R.id.name_wrapper);
        llEmail = (TextInputLayout) view.findViewById(R.id.email_wrapper);
        llMessage = (TextInputLayout) view.findViewById(R.id.msg_wrapper);


        etSubject = (EditText) view.findViewById(R.id.subject);
        etName = (EditText) view.findViewById(R.id.name);
        etMail = (EditText) view.findViewById(R.id.email);
        etMessage = (EditText) view.findViewById(R.id.msg);
    }

    /**
     * Uses the default display's full pixel height from the system WindowManager; the context must
     * be able to supply the window service.
     */
    public static int getDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        return height;
    }

    @Override
    public void onClick(View v) {
        // Generating a PDF has no role check; only mailing is limited by the stored user role.
        switch (v.getId()) {
            case R.id.btn_generate:
                validate("pdf");
                break;
            case R.id.send_mail:
                // The role is lowercased before comparing, so "Middle" or "ADVANCED" also go
                // straight to validate("mail").
                if(!PrefHelper.getUserRole().toLowerCase().equals("middle") &&
                        !PrefHelper.getUserRole().toLowerCase().equals("advanced")){
                    // Assistants may mail only when their stored role set holds "VA_Full" or
                    // "VA_Property"; otherwise a short toast is shown and nothing is sent.
                    if(PrefHelper.getUserRole().toLowerCase().equals("assistants")){
                        Set<String> set = PrefHelper.getAssistantRoles();
                        List<String> roles = new ArrayList<String>(set);
                        if(roles.contains("VA_Full") || roles.contains("VA_Property")){
                            validate("mail");
                        }else {
                            Toast.makeText(context,getString(R.string.assistant_update),Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // Any other role, such as a basic plan, gets the upgrade alert that names
                        // the two plans allowing mail.
                        planList.clear();
                        planList.add("middle plan");
                        planList.add("advance plan");
                        Util.showUpdateAlert(context,planList);
                    }
                }else {
                    validate("mail");
                }
        }
    }

    private void validate(final String action) {
        // Example: ticking offer and rv gives a count of 2, unticking rv brings it to 1, and the
        // request may go ahead; with nothing ticked only the toast appears.
        if (checkedCount <= 0) {
            Toast.makeText(context, "Select required pages.", Toast.LENGTH_SHORT).show();
        } else {
            if (action.equals("mail")) {
                // A blank email sets the error on its wrapper and returns; the error is cleared
                // only after a later valid attempt reaches the else branch.
                if (!Util.validateText(etMail.getText().toString().trim())) {
                    llEmail.setError("Email cannot be blank");
                    return;
                } else {
                    llEmail.setErrorEnabled(false);
                    sendMail();
                }
            } else {
                // Clears any earlier error messages from all four fields before the request
                // starts.
                llName.setErrorEnabled(false);
                llSubject.setErrorEnabled(false);
                llEmail.setErrorEnabled(false);
                llMessage.setErrorEnabled(false);
                if(action.equals("pdf")){
                    sendDataToServer(action);
                }else {
                    sendMail();
                }
            }
        }
    }

    private void sendDataToServer(final String action) {
        // Pages are added in a fixed order (info, offers, arv, rv, sns, contract), whatever order
        // the boxes were ticked in.
        final List<String> pages = new ArrayList<>();
        // The progress dialog is shown before the call and hidden in both onResponse and
        // onFailure, so each path must keep its dismiss call.
        mActivity.showProgressDialog(mActivity, "");
        RestClient.GitApiInterface service =
                RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        GeneratePdf pdf = new GeneratePdf();
        pdf.setEmail(etMail.getText().toString().trim());
        pdf.setName(etName.getText().toString().trim());
        pdf.setSubject(etSubject.getText().toString().trim());
        pdf.setBody(etMessage.getText().toString().trim());
        if(chkProperty.isChecked()){
            pages.add("info");
        }
        if(chkOffer.isChecked()){
            pages.add("offers");
        }
        if(chkArv.isChecked()){
            pages.add("arv");
        }
        if(chkRv.isChecked()){
            pages.add("rv");
        }
        if(chkSns.isChecked()){
            pages.add("sns");
        }
        if(chkContract.isChecked()){
            pages.add("contract");
        }
        pdf.setPages(pages);
        // The access token becomes the header value, and the id, pdfType and request body go to
        // generatePdf; the call runs asynchronously through enqueue.
        Call<GeneratePdfResponse> call = service.generatePdf(authToken, String.valueOf(id),pdfType,pdf);
        call.enqueue(new Callback<GeneratePdfResponse>() {
            @Override
            public void onResponse(Response<GeneratePdfResponse> response) {
                mActivity.dismissProgressDialog();
                // A non-success HTTP status leaves the dialog open and shows the server error
                // toast.
                if (response.isSuccess()) {
                    // The dialog closes before the result is used; later calls go through the
                    // context taken from the host activity.
                    dismiss();
                    GeneratePdfResponse pdfResponse = response.body();
                    if(action.equals("pdf")){
                        GeneratePdfResponse.Model model = pdfResponse.getModel();
                        String pdfUrl = model.getPdf();
                        // Rebuild the public URL from the "uploads" part of the returned path
                        String path = pdfUrl.substring(pdfUrl.indexOf("uploads"));
                        // Example: a returned path "/srv/app/uploads/pdf/a.pdf" gives
                        // "uploads/pdf/a.pdf", which is appended to the base from the
                        // "rehab.pdf.url" system property or the default base.
                        String url = System.getProperty("rehab.pdf.url", "https://www.pdf-host.example/")+path;
                        Intent intent = new Intent(context, PdfActivity.class);
                        intent.putExtra("url",url);
                        context.startActivity(intent);
                    }else {
                        // Reached only for an action other than "pdf"; a code other than the success
                        // string shows nothing.
                        if (pdfResponse.getCode().equalsIgnoreCase(context.getResources().getString(R.string.success))) {
                            Toast.makeText(context, "Please check the mail for Pdf", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure only logs and hides the progress; the dialog stays open and the
            // user sees no message.
            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                mActivity.dismissProgressDialog();
            }
        });
    }


    private void sendMail() {
        final List<String> pages = new ArrayList<>();
        mActivity.showProgressDialog(mActivity, "");
        RestClient.GitApiInterface service =
                RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        GeneratePdf pdf = new GeneratePdf();
        pdf.setEmail(etMail.getText().toString().trim());
        pdf.setName(etName.getText().toString().trim());
        pdf.setSubject(etSubject.getText().toString().trim());
        pdf.setBody(etMessage.getText().toString().trim());
        // Builds the same body as sendDataToServer, except that no "contract" page is ever added
        // here.
        if(chkProperty.isChecked()){
            pages.add("info");
        }
        if(chkOffer.isChecked()){
            pages.add("offers");
        }
        if(chkArv.isChecked()){
            pages.add("arv");
        }
        if(chkRv.isChecked()){
            pages.add("rv");
        }
        if(chkSns.isChecked()){
            pages.add("sns");
        }
        pdf.setPages(pages);
        // Uses mailPdf instead of generatePdf, with the same token, id, pdfType and body.
        Call<GeneratePdfResponse> call = service.mailPdf(authToken, String.valueOf(id),pdfType,pdf);
        call.enqueue(new Callback<GeneratePdfResponse>() {
            @Override
            public void onResponse(Response<GeneratePdfResponse> response) {
                mActivity.dismissProgressDialog();
                if (response.isSuccess()) {
                    dismiss();
                    GeneratePdfResponse pdfResponse = response.body();
                    // The response code is compared without regard to case against the app's
                    // success string; any other code shows the mail problem toast.
                    if (pdfResponse.getCode().equalsIgnoreCase(context.getResources().getString(R.string.success))) {
                        Toast.makeText(context, "Please check the mail for Pdf", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, "Problem in sending mail.",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                mActivity.dismissProgressDialog();
            }
        });

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every case adds one on tick and subtracts one on untick, so the count equals the number
        // of ticked listened boxes; an id not listed here leaves it unchanged.
        switch (buttonView.getId()) {
            case R.id.arv_estimate:
                if (isChecked) {
                    ++checkedCount;
                } else {
                    --checkedCount;
                }
                break;
            case R.id.offer_details:
                if (isChecked) {
                    ++checkedCount;
                } else {
                    --checkedCount;
                }
                break;
            case R.id.property_info:
                if (isChecked) {
                    ++checkedCount;
                } else {
                    --checkedCount;
                }
                break;
            case R.id.rv_estimate:
                if (isChecked) {
                    ++checkedCount;
                } else {
                    --checkedCount;
                }
                break;
            case R.id.sns_estimate:
                if (isChecked) {
                    ++checkedCount;
                } else {
                    --checkedCount;
                }
                break;
        }
    }
}
