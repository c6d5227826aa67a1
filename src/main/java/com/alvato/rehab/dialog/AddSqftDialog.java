/*
 * Collects a square-footage value in a dialog and passes it to the host ComparableActivity. The
 * dialog is sized from the screen height. Android calls onCreateView first, which inflates the
 * layout into the inherited view field. onActivityCreated then looks up the views, sizes the
 * container, attaches listeners, wires the header close button and sets the title. Pressing OK
 * stores the trimmed text in the activity's sqft field and calls goToActivity. A second path,
 * validate then postDataToServer, sends the value through RestClient and restarts the host
 * activity on success.
 */
package com.alvato.rehab.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.ComparableActivity;
import com.alvato.rehab.base.PropertyDialogFragment;
import com.alvato.rehab.beans.AddValue;
import com.alvato.rehab.beans.CreateParamResponse;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.DecimalInputTextWatcher;
import com.alvato.rehab.util.Util;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * The constructor the app calls takes arguments, so this lint check is switched off for the class.
 */
@SuppressLint("ValidFragment")
public class AddSqftDialog extends PropertyDialogFragment implements View.OnClickListener {

	private static final String TAG = AddSqftDialog.class.getSimpleName();
	
	/**
	 * Static, so the title from the most recent constructor call is shared by every instance and
	 * is still readable when the framework rebuilds the dialog through the empty constructor in
	 * the same process.
	 */
	private static String title;
	
	private LinearLayout llContainer;
    private Button btnOk,btnCancel;
	/**
	 * Overwritten in initMembers with getActivity(), so the constructor's argument only matters
	 * until then.
	 */
	private ComparableActivity activity;
	private EditText etValue;
    private String type;
    private int id;
    /**
     * Put into the restarted activity's intent under the key "position" after a successful save.
     */
    private int position ;
	
	/**
	 * Used by the framework when it recreates the fragment; the title then comes from the static
	 * field and the activity from initMembers.
	 */
	public AddSqftDialog() {
	}

	@SuppressLint("ValidFragment")
	public AddSqftDialog(String title, ComparableActivity activity) {
		AddSqftDialog.title = title;
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent into the inherited view field, which every later findViewById
		// call in this class searches.
		view = inflater.inflate(R.layout.add_sqft, null);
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
		final ImageButton cancel = (ImageButton) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * initViews must run first, because initMembers and initListeners dereference the view fields
	 * it fills and would throw NullPointerException on nulls.
	 */
	private void init() {
		initViews();
		initMembers();
		initListeners();
	}

	private void initListeners() {
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        etValue.addTextChangedListener(new DecimalInputTextWatcher(etValue,2));
    }
 
	private void initMembers() {
		// The host activity, also when the framework recreated the dialog without the constructor's.
		activity = (ComparableActivity) getActivity();
		// Integer math multiplies before dividing: a 1920-pixel screen gives 1920 × 3 = 5760, / 10
		// = 576 pixels. The margins are 75 pixels left, top and right.
		LinearLayout.LayoutParams lpContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				getDisplayHeight(context) * 3/10);
		lpContainer.setMargins(75,75,75,0);
		llContainer.setLayoutParams(lpContainer);
	}

	private void initViews() {
		llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        etValue = (EditText) view.findViewById(R.id.value);
	}

	/**
	 * @return Screen height in pixels
	 */
	public static int getDisplayHeight(Context context){
		// Needs a Context that can supply the window service; returns the default display's height
		// in pixels.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int height = display.getHeight(); 
		return height;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
			case R.id.btn_ok:
            // OK closes the dialog, stores the trimmed text in the activity (an empty string if
            // nothing was typed), then calls goToActivity.
            dismiss();
                activity.sqft =  etValue.getText().toString().trim();
            activity.goToActivity();
			break;

		default:
			break;
		}
	}

	private void validate() {
		// Blank input, as judged by Util.validateText, only shows a toast; any other value goes to
		// postDataToServer.
		if (!Util.validateText(etValue.getText().toString().trim())) {
        	Toast.makeText(mActivity, "Value can't be blank", Toast.LENGTH_SHORT).show();
		} else {
			postDataToServer();
		}
	}

	private void postDataToServer() {
		// Both callbacks close this progress dialog first, so it comes down on success, error
		// status and network failure alike.
		mActivity.showProgressDialog(mActivity, "");
		String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
		RestClient.GitApiInterface service = RestClient.getClient();

        String uav = etValue.getText().toString().trim();
        AddValue value = new AddValue();
        value.setUav(uav);
		Call<CreateParamResponse> call = service.setValue(authorization,String.valueOf(id),value);
		
		//asynchronous call
		call.enqueue(new Callback<CreateParamResponse>() {
					@Override
					public void onResponse(Response<CreateParamResponse> response) {
						mActivity.dismissProgressDialog();
						// A non-success HTTP status shows the generic error string; a null body
						// shows nothing; otherwise the code is compared with the success string,
						// ignoring case.
						if (response.isSuccess()) {
							CreateParamResponse body = response.body();
							if(body != null) {
								if(body.getCode().equalsIgnoreCase(getResources().getString(R.string.success))) {
										Toast.makeText(context, body.getMsg(), Toast.LENGTH_SHORT).show();
                                        dismiss();
                                    // On success the host activity restarts itself. Its own
                                    // intent, with the position extra added, launches a new
                                    // instance, and the current one finishes.
                                    Intent intent = mActivity.getIntent();
                                    intent.putExtra("position", position);
                                    startActivity(intent);
                                    mActivity.finish();
								} else {
									Toast.makeText(context, body.getMsg(), Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(context, getResources().getString(R.string.server_response_error),Toast.LENGTH_SHORT).show();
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
