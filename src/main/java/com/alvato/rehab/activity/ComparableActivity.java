package com.alvato.rehab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.dialog.AddSqftDialog;
import com.alvato.rehab.util.Util;

/**
 * Shows the property found by the address lookup of AddPropertyActivity1 (all its extras) and
 * leads on to its comparables. The total square feet go along as "sqft": the looked-up finished
 * area, or the value asked for with AddSqftDialog when the lookup had none.
 */
public class ComparableActivity extends PropertyActivity implements View.OnClickListener {

    private static final int REQUEST_CODE = 1;

    public String sqft;

    private TextView tvName, tvStreet, tvCity, tvState, tvZipcode, tvLocation, tvBed, tvBath, tvArea, tvYear, tvPrice, tvEstimate;
    private Button btnComparables;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparable);
        setMenuType(MenuType.NONE);
        setToolbarWithBackArrow("Property Found");
        initViews();
        initData();
    }

    private void initViews() {
        tvName = (TextView) findViewById(R.id.comp_owner);
        tvStreet = (TextView) findViewById(R.id.comp_street);
        tvCity = (TextView) findViewById(R.id.comp_city);
        tvState = (TextView) findViewById(R.id.comp_state);
        tvZipcode = (TextView) findViewById(R.id.comp_zipcode);
        tvLocation = (TextView) findViewById(R.id.comp_location);
        tvBed = (TextView) findViewById(R.id.comp_bedrooms);
        tvBath = (TextView) findViewById(R.id.comp_bathrooms);
        tvArea = (TextView) findViewById(R.id.comp_area);
        tvYear = (TextView) findViewById(R.id.comp_year);
        tvPrice = (TextView) findViewById(R.id.comp_price);
        tvEstimate = (TextView) findViewById(R.id.comp_estimate);
        btnComparables = (Button) findViewById(R.id.btn_comparables);
        btnComparables.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        tvName.setText(text(intent.getStringExtra("name")));
        tvStreet.setText(text(intent.getStringExtra("street")));
        tvCity.setText(text(intent.getStringExtra("city")));
        tvState.setText(text(intent.getStringExtra("state")));
        tvZipcode.setText(text(intent.getStringExtra("zipcode")));
        tvLocation.setText("(" + text(intent.getStringExtra("latitude")) + "," + text(intent.getStringExtra("longitude")) + ")");
        tvBed.setText(text(intent.getStringExtra("bedrooms")));
        tvBath.setText(text(intent.getStringExtra("bathrooms")));
        String area = intent.getStringExtra("area");
        tvArea.setText(area != null ? area + " sqft" : "undefined");
        tvYear.setText(text(intent.getStringExtra("year")));
        tvPrice.setText(money(intent.getStringExtra("price")));
        tvEstimate.setText(money(intent.getStringExtra("estimate")));
    }

    private String text(String value) {
        return value != null ? value : "";
    }

    private String money(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        return "US$ " + String.format("%,.2f", Util.getDoubleValue(value));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comparables:
                String area = getIntent().getStringExtra("area");
                if (area != null && !area.trim().isEmpty()) {
                    sqft = area.trim();
                    goToActivity();
                } else {
                    // The lookup had no finished area: ask for it; the dialog sets sqft and calls
                    // goToActivity.
                    AddSqftDialog dialog = new AddSqftDialog("Total Sqft", this);
                    dialog.show(getFragmentManager(), "AddSqftDialog");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the comparables with everything this screen was given plus sqft.
     */
    public void goToActivity() {
        Intent intent = new Intent(this, CompListActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("sqft", sqft);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The property was saved from the comparables: close this screen and tell the search
        // screen to close as well.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
