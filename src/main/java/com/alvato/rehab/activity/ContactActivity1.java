/*
 * Shows a contact screen with a map marker at a fixed position, a button that opens the dialer, a
 * button that opens the messaging app and a form that is posted to the server. onCreate sets the
 * layout and then init asks for the call permission, binds the views, starts loading the map
 * asynchronously and makes this activity the click listener for the three buttons. onMapReady
 * places the marker once the map exists. onClick dispatches by view id; the submit path validates
 * the four fields in order and only then calls sendDetailsToServer, which closes the screen when
 * the server answers with the success code.
 */
package com.alvato.rehab.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.ContactRequest;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;
import com.alvato.rehab.util.ValidationUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ContactActivity1 extends PropertyActivity implements OnMapReadyCallback, View.OnClickListener {

    private static final String TAG = ContactActivity1.class.getSimpleName();
    /**
     * Null until onMapReady runs.
     */
    private GoogleMap map;
    /**
     * Written only by getLocation, from the geocoder's first match.
     */
    private double latitude, longitude;
    private ImageButton btnCall, btnSupport;
    private Context context;
    private Button btnSubmit;
    private EditText etUserName, etMail, etSubject, etMessage;
    private TextInputLayout llUsername, llMail, llSubject, llMsg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contact);
        setMenuType(MenuType.NONE);
        init();

    }

    /**
     * initViews must come before initListener, since the listeners are set on the button fields it
     * fills.
     */
    private void init() {
        setToolbarWithBackArrow("Contact Us");
        // On API 23 and above, if CALL_PHONE is not held, this shows the system prompt; the user's
        // answer arrives later in onRequestPermissionsResult.
        isPermissionGranted();
        initViews();

        initMembers();

        initListener();
    }

    /**
     * Geocodes a fixed address string, asking for at most one result, and copies that match's
     * coordinates into the fields. An IOException, for example when the geocoder service cannot be
     * reached, is printed and shown as a long toast.
     */
    private void getLocation() {

        Geocoder fwdGeocoder = new Geocoder(this, Locale.getDefault());

        try {
            List<Address> lstAddress = fwdGeocoder.getFromLocationName("Jane Doe\n 42 Example Road\n Sampleville, XX 00000", 1);
            Address location = lstAddress.get(0);
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            System.out.println("longitude:--- " + longitude);
            System.out.println("latitude:---" + latitude);
        } catch (IOException e) {
            e.printStackTrace();

            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }


    }

    private void initViews() {
        btnCall = (ImageButton) findViewById(R.id.btn_call);
        btnSupport = (ImageButton) findViewById(R.id.btn_support);
        btnSubmit= (Button) findViewById(R.id.btn_submit);

        etUserName= (EditText) findViewById(R.id.username);
        etMail= (EditText) findViewById(R.id.email);
        etSubject= (EditText) findViewById(R.id.subject);
        etMessage= (EditText) findViewById(R.id.msg);
        llUsername= (TextInputLayout) findViewById(R.id.name_wrapper);
        llMail= (TextInputLayout) findViewById(R.id.email_wrapper);
        llSubject= (TextInputLayout) findViewById(R.id.subject_wrapper);
        llMsg= (TextInputLayout) findViewById(R.id.msg_wrapper);





    }

    private void initMembers() {
        context = this;
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later on the main thread through onMapReady.
        mapFragment.getMapAsync(this);

    }


    /**
     * Below API 23, permissions are granted at install time, so this returns true without
     * checking. The request code 1 must match the case handled in onRequestPermissionsResult.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG","Permission is granted");
                return true;
            } else {

                Log.v("TAG","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        }
        else {
            Log.v("TAG","Permission is granted");
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // grantResults can be empty if the request is interrupted, hence the length check
                // before reading the first entry. Either outcome only shows a toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getApplicationContext(), "Permission granted", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }
    private void initListener() {
        btnCall.setOnClickListener(this);
        btnSupport.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // The position is parsed from fixed strings rather than taken from latitude and longitude.
        LatLng markerPosition = new LatLng(Double.parseDouble("40.889026"), Double.parseDouble("-81.404802"));

        Marker addressMarker=map.addMarker(new MarkerOptions()
                .position(markerPosition)
                .title("Jane Doe\n 42 Example Road\n Sampleville, XX 00000 ")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        // Opens the title bubble without waiting for a tap.
        addressMarker.showInfoWindow();


        // Centres the marker without animation and keeps the current zoom.
        map.moveCamera(CameraUpdateFactory.newLatLng(markerPosition));
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call:
                String phoneNumber = "+1 555-010-0000";
                String uri = "tel:" + phoneNumber.trim();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(uri));
                // resolveActivity returns null when no app can handle the intent, so on such a
                // device the tap does nothing instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }

                break;
            case R.id.btn_support:
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // An "sms:" URI with no recipient opens the messaging app with no contact chosen.
                sendIntent.setData(Uri.parse("sms:"));
                if (sendIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(sendIntent);
                }

                break;

            case R.id.btn_submit:
                Util.hideKeyboard(ContactActivity1.this);
                // Without a network the form is not checked at all; only a toast is shown.
                if(Util.isNetworkAvailable(context)){
                    String username=etUserName.getText().toString().trim();
                    String mail=etMail.getText().toString().trim();
                    String sub=etSubject.getText().toString().trim();
                    String msg=etMessage.getText().toString().trim();

                    // Checks run in field order and stop at the first failure. Each branch clears
                    // the errors only on fields before the failing one, so an error on a later
                    // field stays visible until its own branch or the final one runs. Example:
                    // name filled and mail empty shows the mail error and clears the name error.
                    if (!Util.validateText(username)){
                        llUsername.setError("Please enter Username");

                    }else if (!Util.validateText(mail)){

                        llMail.setError(getString(R.string.email_validation));
                        llUsername.setErrorEnabled(false);

                    } else if (!ValidationUtil.isValidEmail(mail)) {
                        llMail.setErrorEnabled(false);
                        llUsername.setErrorEnabled(false);
                        Toast.makeText(context, getString(R.string.email_proper_format), Toast.LENGTH_SHORT).show();

                    }else if (!Util.validateText(sub)){
                        llSubject.setError("Please enter subject");
                        llUsername.setErrorEnabled(false);
                        llMail.setErrorEnabled(false);


                    } else if (!Util.validateText(msg)) {
                        llMsg.setError("Please enter Message");
                        llSubject.setErrorEnabled(false);
                        llUsername.setErrorEnabled(false);
                        llMail.setErrorEnabled(false);
                    }else {
                        llSubject.setErrorEnabled(false);
                        llUsername.setErrorEnabled(false);
                        llMail.setErrorEnabled(false);
                        llMsg.setErrorEnabled(false);
                        sendDetailsToServer();

                    }
                }else{
                    Toast.makeText(context,getString(R.string.internet_not_available),Toast.LENGTH_SHORT).show();
                }




                break;

        }
    }

    /**
     * Shows a blocking progress dialog, builds the Authorization header from the stored access
     * token and posts the trimmed form text. The fields are read again here rather than passed in
     * from onClick, so they give the same values only if nothing is typed in between. The dialog
     * is dismissed in both callbacks.
     */
    private void sendDetailsToServer() {
        showProgressDialog(this, "");
        final RestClient.GitApiInterface service =  RestClient.getClient();
        String authCode = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));

        ContactRequest contactRequest=new ContactRequest();
        contactRequest.setName(etUserName.getText().toString().trim());
        contactRequest.setEmail(etMail.getText().toString().trim());
        contactRequest.setSubject(etSubject.getText().toString().trim());
        contactRequest.setBody(etMessage.getText().toString().trim());


        Call<GeneralMsg> call = service.contact(authCode, contactRequest);
        call.enqueue(new Callback<GeneralMsg>() {
            @Override
            public void onResponse(Response<GeneralMsg> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    GeneralMsg generalMsg = response.body();
                    if (generalMsg != null) {
                        // On the success code the server's message is shown and the screen closes.
                        // Any other code shows the server's message and leaves the form filled so
                        // the user can resend. A null body only dismisses the dialog.
                        if (generalMsg.getCode().equalsIgnoreCase(getResources().getString(R.string.success))){

                            Toast.makeText(context,generalMsg.getMsg(),Toast.LENGTH_SHORT).show();
                            finish();

                        }else{
                            Toast.makeText(context,generalMsg.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure is logged and the dialog closed, with no message to the user.
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();

            }
        });
    }


}
