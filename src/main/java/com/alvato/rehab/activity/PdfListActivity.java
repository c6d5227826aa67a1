/*
 * Shows up to three buttons, one each for a seller, investor and contractor document, and opens
 * the chosen document in PdfActivity. The relative document paths arrive as intent extras.
 * onCreate finds the views, reads the extras and sets the listeners in that order, because
 * initMembers changes the visibility of buttons that initViews must already have found. A click
 * joins a base URL with the matching path and passes the result to PdfActivity under the "url"
 * extra.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;

public class PdfListActivity extends PropertyActivity implements View.OnClickListener {
    private static final String TAG = PdfListActivity.class.getSimpleName();
    private Context context;
    private Button btnSeller;
    private Button btnInvestor;
    private Button btnContractor;

    /**
     * Relative document paths taken from the launching intent. Any of them may be null, and then
     * its button is hidden.
     */
    private String sellerUrl, investorUrl, contractorUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuType(MenuType.HOME);
        setContentView(R.layout.ll_pdf);
        init();
    }

    private void init() {
        setToolbarWithBackArrow("Home");
        initViews();
        initMembers();
        initListener();
    }

    private void initViews() {
        btnSeller = (Button) findViewById(R.id.btn_seller);
        btnInvestor = (Button) findViewById(R.id.btn_investor);
        btnContractor = (Button) findViewById(R.id.btn_contractor);
    }

    private void initMembers() {
        context = this;
        sellerUrl = getIntent().getStringExtra("sellerUrl");
        investorUrl = getIntent().getStringExtra("investorUrl");
        contractorUrl = getIntent().getStringExtra("contractorUrl");

        // A button shows only when its extra is present. An empty string still counts as present,
        // so it shows the button.
        if (sellerUrl != null)
            btnSeller.setVisibility(View.VISIBLE);
        else
            btnSeller.setVisibility(View.GONE);

        if (investorUrl != null)
            btnInvestor.setVisibility(View.VISIBLE);
        else
            btnInvestor.setVisibility(View.GONE);

        if (contractorUrl != null)
            btnContractor.setVisibility(View.VISIBLE);
        else
            btnContractor.setVisibility(View.GONE);
    }

    private void initListener() {
        btnSeller.setOnClickListener(this);
        btnInvestor.setOnClickListener(this);
        btnContractor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_seller: {
                // The base comes from the rehab.pdf.url system property, with a built-in address
                // when that property is unset. The path is appended with no separator added, so a
                // base ending in "/" plus "docs/a.pdf" gives the base followed directly by
                // "docs/a.pdf".
                String pdfUrl = System.getProperty("rehab.pdf.url", "https://www.service.example/") + sellerUrl;
                Intent intent = new Intent(context, PdfActivity.class);
                intent.putExtra("url", pdfUrl);
                context.startActivity(intent);
            }
            break;

            case R.id.btn_investor: {
                String pdfUrl = System.getProperty("rehab.pdf.url", "https://www.service.example/") + investorUrl;
                Intent intent = new Intent(context, PdfActivity.class);
                intent.putExtra("url", pdfUrl);
                context.startActivity(intent);
            }
            break;

            case R.id.btn_contractor: {
                String pdfUrl = System.getProperty("rehab.pdf.url", "https://www.service.example/") + contractorUrl;
                Intent intent = new Intent(context, PdfActivity.class);
                intent.putExtra("url", pdfUrl);
                context.startActivity(intent);
            }
            break;

        }
    }
}
