/*
 * Asks for an email address and sends a password-reset request for it. After inflation,
 * onActivityCreated sets up the views, container size, submit listener, header close button and
 * title. Submit runs validate, which rejects a blank address and then a badly formatted one. Only
 * after both checks pass does postDataToServer send a ForgotPassword body through RestClient. A
 * success code shows the server's message and closes the dialog; any other outcome leaves it open.
 */
package com.alvato.rehab.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.alvato.rehab.base.PropertyDialogFragment;
import com.alvato.rehab.beans.ForgotPassword;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;
import com.alvato.rehab.util.ValidationUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ForgetPasswordDialog extends PropertyDialogFragment implements View.OnClickListener {

	private static final String TAG = ForgetPasswordDialog.class.getSimpleName();
	
	/**
	 * Static and set by the one-argument constructor, so a dialog recreated through the empty
	 * constructor shows the last title set in this process.
	 */
	private static String title;
	
	private LinearLayout llContainer;
	private Button btnSubmit;
	private EditText etMail;
	private RecyclerView recyclerView;
	
	/**
	 * Used by the framework when it recreates the fragment; the title comes from the static field.
	 */
	public ForgetPasswordDialog() {
		
	}
	
	@SuppressLint("ValidFragment")
	public ForgetPasswordDialog(String title) {
		ForgetPasswordDialog.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Stored in the inherited view field; setTitleText, enableHeaderCancelButton and initViews
		// all look up their widgets in it.
		view = inflater.inflate(R.layout.forget_password, null);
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
	 * initViews must come first, because the other two steps use the widget fields it assigns.
	 */
	private void init() {
		initViews();
		initMembers();
		initListeners();
	}

	private void initListeners() {
		btnSubmit.setOnClickListener(this);
	}

    private void initMembers() {
    	// The container is three tenths of the screen height, multiplied before the integer
    	// division, so a 1080-pixel screen gives 324 pixels.
    	LinearLayout.LayoutParams lpContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
    			getDisplayHeight(context) * 3/10);
    	lpContainer.setMargins(75,75,75,0);
    	llContainer.setLayoutParams(lpContainer);
	}

	private void initViews() {
		llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
		btnSubmit = (Button) view.findViewById(R.id.btn_submit);
		etMail = (EditText) view.findViewById(R.id.mail);
	}

	/**
	 * @return Screen height in pixels
	 */
	public static int getDisplayHeight(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int height = display.getHeight(); 
		return height;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the submit button uses this listener; the header close button has its own, set in
		// enableHeaderCancelButton.
		case R.id.btn_submit:
			validate();
			break;

		default:
			break;
		}
	}

	private void validate() {
		// The blank check runs first, so ValidationUtil.isValidEmail only ever sees non-empty
		// text, and each case gets its own message.
		if (!Util.validateText(etMail.getText().toString().trim())) {
        	Toast.makeText(mActivity, "Email Address can't be blank", Toast.LENGTH_SHORT).show();
		}
		else if (!ValidationUtil.isValidEmail(etMail.getText().toString().trim())) {
			Toast.makeText(context, "Please enter Email Address in proper format", Toast.LENGTH_SHORT).show();
		}
		else {
			postDataToServer();
		}
	}

	private void postDataToServer() {
		// The request carries only the email body, with no authorization header, because this runs
		// before any user is signed in.
		mActivity.showProgressDialog(mActivity, "");
		RestClient.GitApiInterface service = RestClient.getClient();

		ForgotPassword forgotPassword = new ForgotPassword();
		forgotPassword.setEmail(etMail.getText().toString().trim());
		Call<GeneralMsg> call = service.forgotPassword(forgotPassword);
		
		//asynchronous call
		call.enqueue(new Callback<GeneralMsg>() {
					@Override
					public void onResponse(Response<GeneralMsg> response) {
						mActivity.dismissProgressDialog();
						// A non-success HTTP status shows the generic error string; a null body
						// shows nothing.
						if (response.isSuccess()) {
							GeneralMsg body = response.body();
							if(body != null) {
								// The code is matched against the success string ignoring case;
								// any other code shows the server's message and keeps the dialog
								// open for another try.
								if(body.getCode().equalsIgnoreCase(getResources().getString(R.string.success))) {
										Toast.makeText(context, body.getMsg(), Toast.LENGTH_SHORT).show();
										dismiss();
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
						// A network failure only logs and removes the progress dialog; the user
						// gets no message.
						Log.d(TAG, "onFailure:" + t.getMessage());
						mActivity.dismissProgressDialog();
					}
				});
	}
}
