/*
 * Edits one property passed in the fragment arguments. The form is filled from the model, and the
 * state appears in a disabled spinner loaded from the local Room database. Save checks that
 * ARV-to-use and total square feet are filled, then sends an update request. onActivityCreated
 * runs init, whose steps go in a fixed order because each reads what the previous one set. On a
 * response whose code matches the success string, the same values are written to the local
 * property table, the dialog closes and the listener's onDialogClose runs; the header cancel
 * button only dismisses.
 */
package com.alvato.rehab.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyDialogFragment;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.beans.UpdatePropRequest;
import com.alvato.rehab.beans.ViewProperty;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.entity.State;
import com.alvato.rehab.listener.OnDialogCloseListener;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.DecimalInputTextWatcher;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class UpdatePropertyDialog extends PropertyDialogFragment implements View.OnClickListener {

    private static final String TAG = UpdatePropertyDialog.class.getSimpleName();
    /**
     * Static, so every instance shares it: a dialog recreated through the empty constructor still
     * shows the last title any constructor set.
     */
    private static String title;
    private EditText etAddress, etCity, etZipcode, etCalculatedArv, etArvToUse, etBed, etBath, etTotal, etOwner, etLocation, etRoom, etCarStall;
    private Button btnSave;
    private LinearLayout llContainer;
    private Spinner spinner;
    /**
     * One label per state, in DAO order, so spinner position i matches index i of the list
     * initStates reads.
     */
    private final ArrayList<String> stateNames = new ArrayList<>();
    private TextInputLayout llArvToUse, llTotalSqft;
    /**
     * Whatever the constructor stores here is replaced by getActivity() in initMembers before any
     * use.
     */
    private Context context;
    private ViewProperty.Model model;
    private AppDatabase database;
    private OnDialogCloseListener listener;

    public UpdatePropertyDialog() {
    }

    /**
     * Context and listener live only in fields, filled from the host activity when the framework
     * recreates the dialog; the property itself must arrive in the fragment arguments under "model".
     */
    @SuppressLint("ValidFragment")
    public UpdatePropertyDialog(String title, Context context, OnDialogCloseListener listener) {
        UpdatePropertyDialog.title = title;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the keyboard hidden when the dialog opens and resizes the window when it does
        // appear, so the form stays reachable.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Assigns the inherited view field that every findViewById call below reads, so it must be
        // set before onActivityCreated runs init.
        view = inflater.inflate(R.layout.ll_property_edit, null);
        setWidth(0.5);
        setHeight(0.5);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        // Closing from the header skips listener.onDialogClose; only a successful save notifies
        // the host.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Order matters: initMembers uses the spinner from initViews, initStates needs the database
     * and model from initMembers, and watchers come last so setData's prefilled text is not routed
     * through them.
     */
    private void init() {

        initViews();
        initMembers();
        initStates();
        setData();
        initListeners();
    }

    private void initViews() {
        llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        btnSave = (Button) view.findViewById(R.id.btn_save);
        etAddress = (EditText) view.findViewById(R.id.address);
        etCity = (EditText) view.findViewById(R.id.city);
        etZipcode = (EditText) view.findViewById(R.id.zipcode);
        etOwner = (EditText) view.findViewById(R.id.owner);
        etLocation = (EditText) view.findViewById(R.id.location);
        etRoom = (EditText) view.findViewById(R.id.rooms);
        etBed = (EditText) view.findViewById(R.id.bedrooms);
        etBath = (EditText) view.findViewById(R.id.bathrooms);
        etTotal = (EditText) view.findViewById(R.id.sqft);
        etCalculatedArv = (EditText) view.findViewById(R.id.calculated_arv);
        etArvToUse = (EditText) view.findViewById(R.id.arv_use);
        etCarStall = (EditText) view.findViewById(R.id.car_stall);
        llArvToUse = (TextInputLayout) view.findViewById(R.id.ll_arv_use);
        llTotalSqft = (TextInputLayout) view.findViewById(R.id.ll_sqft);
        spinner = (Spinner) view.findViewById(R.id.spinner);

    }

    private void initMembers() {
        model = (ViewProperty.Model) getArguments().getSerializable("model");
        // The host activity is the context. A dialog the framework recreated (rotation) has no
        // listener either, and the host activity, which implements it, stands in.
        context = getActivity();
        if (listener == null) {
            listener = (OnDialogCloseListener) getActivity();
        }
        database = AppDatabase.getAppDatabase(context);
        // The state is display-only here: it is never read back or sent in the update request.
        spinner.setEnabled(false);
        spinner.setClickable(false);
    }

    private void setData() {
        etAddress.setText(model.getAddress());
        etCity.setText(model.getCity());
        etZipcode.setText(model.getZipcode());
        // Both ARV fields start from the model's ARV, but only ARV-to-use gets a watcher, is
        // validated and is sent.
        etCalculatedArv.setText(model.getArv());
        etArvToUse.setText(model.getArv());
        etLocation.setText(model.getLocation());
        // Rooms and car stalls go through String.valueOf, which would print "null" for a null
        // value, so the field is left empty instead.
        if (model.getRooms() != null) {
            etRoom.setText(String.valueOf(model.getRooms()));
        }
        etBed.setText(model.getBedrooms());
        etBath.setText(model.getBathrooms());
        etTotal.setText(model.getTotalSqft());
        etOwner.setText(model.getName());
        if (model.getCarStalls() != null) {
            etCarStall.setText(String.valueOf(model.getCarStalls()));
        }
    }

    /**
     * Builds "Name (CountryCode)" labels and finds the model's state among them. With no states
     * the adapter is empty and the selection stays 0.
     */
    private void initStates() {
        List<State> states = database.stateDao().getAll();

        // Stays 0 when no state id matches, so the first entry is shown.
        int pos = 0;
        if (states != null && states.size() > 0) {
            for (int i = 0; i < states.size(); i++) {
                stateNames.add(states.get(i).getName() + " (" + states.get(i).getCountryCode() + ")");
            }
        }
        if (states != null && states.size() > 0) {
            for (int i = 0; i < states.size(); i++) {
                // Example: states with ids 5, 9, 12 and a model state id of 9 give pos 1,
                // selecting the second label.
                if (states.get(i).getId() == model.getStateId().intValue()) {
                    pos = i;
                    break;
                }
            }
        }

        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, stateNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(pos);

    }

    private void initListeners() {
        btnSave.setOnClickListener(this);
        etArvToUse.addTextChangedListener(new DecimalInputTextWatcher(etArvToUse, 2));
        etRoom.addTextChangedListener(new DecimalInputTextWatcher(etRoom, 2));
        etBed.addTextChangedListener(new DecimalInputTextWatcher(etBed, 2));
        etBath.addTextChangedListener(new DecimalInputTextWatcher(etBath, 2));
        etTotal.addTextChangedListener(new DecimalInputTextWatcher(etTotal, 2));
        etCarStall.addTextChangedListener(new DecimalInputTextWatcher(etCarStall, 2));
    }

    /**
     * Reads the default display's height in pixels through the window manager.
     */
    public static int getDisplayHeight(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();

        return height;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Hides the keyboard before validation so error hints and the progress dialog are
                // not covered.
                Util.hideSoftKeyboard(mActivity);
                validate();
                break;

        }

    }

    /**
     * Checks ARV-to-use first and stops at its error, leaving total square feet unchecked.
     * Example: ARV "" shows the ARV error and sends nothing. ARV "150000" with square feet ""
     * shows the square-feet error and clears the ARV one. Both filled clears both and posts.
     */
    private void validate() {
        if (!Util.validateText(etArvToUse.getText().toString().trim())) {
            llArvToUse.setError("Arv cannot be blank.");
        } else {
            if (!Util.validateText(etTotal.getText().toString().trim())) {
                llTotalSqft.setError("Total Sqft cannot be blank.");
                llArvToUse.setErrorEnabled(false);
            } else {
                llArvToUse.setErrorEnabled(false);
                llTotalSqft.setErrorEnabled(false);
                postDataToServer();
            }
        }
    }

    private void postDataToServer() {
        // Both callbacks dismiss this progress dialog; any new path out of the call must do the
        // same.
        mActivity.showProgressDialog(mActivity, "");
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        RestClient.GitApiInterface service = RestClient.getClient();
        // Only ARV-to-use, id, rooms, bedrooms, bathrooms, square feet and car stalls are sent;
        // address, city, zip, owner and location stay as loaded.
        UpdatePropRequest request = new UpdatePropRequest();
        request.setArv(etArvToUse.getText().toString().trim());
        request.setId(model.getId().toString());
        request.setRooms(etRoom.getText().toString().trim());
        request.setBedrooms(etBed.getText().toString().trim());
        request.setBathrooms(etBath.getText().toString().trim());
        request.setTotalSqft(etTotal.getText().toString().trim());
        request.setCarStalls(etCarStall.getText().toString().trim());
        // The property id travels twice: as a string in the body and as its own argument to
        // updateProperty.
        Call<GeneralMsg> call = service.updateProperty(authorization, request, model.getId());
        call.enqueue(new Callback<GeneralMsg>() {
            @Override
            public void onResponse(Response<GeneralMsg> response) {
                mActivity.dismissProgressDialog();
                // A null body on an HTTP success dismisses the progress dialog but shows nothing
                // and leaves the dialog open.
                if (response.isSuccess()) {
                    GeneralMsg body = response.body();
                    if (body != null) {
                        // Success is decided by the server's code matching R.string.success
                        // ignoring case; any other code shows the server's message and keeps the
                        // form open for another try.
                        if (body.getCode().equalsIgnoreCase(getResources().getString(R.string.success))) {
                            // Mirrors the sent values into the local row, except rooms, which this
                            // update does not take.
                            database.propertyDao().updateArv(etArvToUse.getText().toString().trim(),
                                    etBed.getText().toString().trim(),
                                    etBath.getText().toString().trim(),
                                    etTotal.getText().toString().trim(),
                                    etCarStall.getText().toString().trim(),
                                    model.getId());
                            Toast.makeText(context, "You have successfully updated Property.", Toast.LENGTH_SHORT).show();
                            dismiss();
                            // Runs after dismiss so the host can refresh from the updated local
                            // table.
                            listener.onDialogClose();
                        } else {
                            Toast.makeText(context, body.getMsg(), Toast.LENGTH_SHORT).show();
                        }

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
}
