package com.alvato.rehab.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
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
 * Sets the user's own value (uav) of one parameter. Arguments: "id" (parameter id), "value" (the
 * value shown now, pre-filled) and optionally "type" (the parameter-settings tab the row came
 * from). On success the calling screen is reloaded, on the same tab when "type" was given.
 */
@SuppressLint("ValidFragment")
public class AddItemDialog extends PropertyDialogFragment implements View.OnClickListener {

	private static final String TAG = AddItemDialog.class.getSimpleName();

	/**
	 * Static, so every instance shares one title.
	 */
	private static String title;

	private Button btnSave, btnCancel;
	private EditText etValue;
	private int id;
	private String type;

	public AddItemDialog() {

	}

	@SuppressLint("ValidFragment")
	public AddItemDialog(String title) {
		AddItemDialog.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.dialog_add_item, null);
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
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void init() {
		initViews();
		initMembers();
		initListeners();
	}

	private void initViews() {
		etValue = (EditText) view.findViewById(R.id.value);
		btnSave = (Button) view.findViewById(R.id.btn_save);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
	}

	private void initMembers() {
		Bundle bundle = getArguments();
		id = bundle.getInt("id");
		type = bundle.getString("type");
		// The current value is shown for editing; it is set before the watcher is attached.
		etValue.setText(bundle.getString("value"));
		etValue.setSelection(etValue.getText().length());
	}

	private void initListeners() {
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		etValue.addTextChangedListener(new DecimalInputTextWatcher(etValue, 2));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_save:
				validate();
				break;
			default:
				break;
		}
	}

	private void validate() {
		if (!Util.validateText(etValue.getText().toString().trim())) {
			Toast.makeText(mActivity, "Value can't be blank", Toast.LENGTH_SHORT).show();
		} else {
			postDataToServer();
		}
	}

	/**
	 * Tab index of ParameterSetting for the row's type: 0 Fixed, 1 Exterior, 2 Interior, 3
	 * Misc_Mechanicals (garage), 4 Others. Without a type the first tab is used.
	 */
	private int getTabPosition() {
		if ("exterior".equals(type)) {
			return 1;
		} else if ("interior".equals(type)) {
			return 2;
		} else if ("garage".equals(type)) {
			return 3;
		} else if ("others".equals(type)) {
			return 4;
		}
		return 0;
	}

	private void postDataToServer() {
		mActivity.showProgressDialog(mActivity, "");
		String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(mActivity));
		RestClient.GitApiInterface service = RestClient.getClient();

		AddValue value = new AddValue();
		value.setUav(etValue.getText().toString().trim());
		Call<CreateParamResponse> call = service.setValue(authorization, String.valueOf(id), value);

		call.enqueue(new Callback<CreateParamResponse>() {
			@Override
			public void onResponse(Response<CreateParamResponse> response) {
				mActivity.dismissProgressDialog();
				if (response.isSuccess()) {
					CreateParamResponse body = response.body();
					if (body != null) {
						if (body.getCode().equalsIgnoreCase(mActivity.getString(R.string.success))) {
							Toast.makeText(mActivity, body.getMsg(), Toast.LENGTH_SHORT).show();
							dismiss();
							// Relaunch the calling screen with its own intent plus the tab to show,
							// then finish the old copy so only the reloaded one stays.
							Intent intent = mActivity.getIntent();
							intent.putExtra("position", getTabPosition());
							mActivity.startActivity(intent);
							mActivity.finish();
						} else {
							Toast.makeText(mActivity, body.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(mActivity, mActivity.getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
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
