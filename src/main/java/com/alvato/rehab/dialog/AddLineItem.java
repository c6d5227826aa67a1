/*
 * Collects a line item's name and value, rejects blank input, and posts both to the server for the
 * property id taken from the fragment arguments. onCreateView inflates the layout into the
 * inherited view field; onActivityCreated then finds the views and wires the listeners. Save goes
 * through validate to postDataToServer. The call runs asynchronously behind the host activity's
 * progress dialog. Only a body whose code matches the success string closes the dialog and reloads
 * the host.
 */
package com.alvato.rehab.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import com.alvato.rehab.activity.PropertyDetailsActivity;
import com.alvato.rehab.base.PropertyDialogFragment;
import com.alvato.rehab.beans.LineItem;
import com.alvato.rehab.beans.LineItemRequest;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.DecimalInputTextWatcher;
import com.alvato.rehab.util.Util;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Adds a free line item (name and repair value) to the property whose id arrives in the
 * "item_id" argument. On success the property screen reloads on its Line Items tab.
 */
@SuppressLint("ValidFragment")
public class AddLineItem extends PropertyDialogFragment implements View.OnClickListener {

	private static final String TAG = AddLineItem.class.getSimpleName();

	/**
	 * Index of the "Line Items" tab in PropertyDetailsActivity's pager.
	 */
	private static final int LINE_ITEMS_TAB = 5;

	/**
	 * Static, so every instance shares one title.
	 */
	private static String title;

	private Button btnSave, btnCancel;
	private EditText etName, etValue;
	/**
	 * Set only by the three-argument constructor; the save path and its callbacks use it for the
	 * progress dialog and the reload.
	 */
	private PropertyDetailsActivity activity;
	private Context context;
	private int itemId;

	public AddLineItem() {

	}

	@SuppressLint("ValidFragment")
	public AddLineItem(String title, PropertyDetailsActivity activity, Context context) {
		AddLineItem.title = title;
		this.activity = activity;
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Assigned here because setTitleText, enableHeaderCancelButton and initViews all search
		// this view, and they run later in onActivityCreated.
		view = inflater.inflate(R.layout.dialog_add_line_item, null);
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
		// init runs first, so etName, etValue and itemId exist before any click can reach
		// validate.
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
		// Listeners come after initViews, since they attach to the views it finds.
		initListeners();
	}

	private void initViews() {
		etName = (EditText) view.findViewById(R.id.name);
		etValue = (EditText) view.findViewById(R.id.value);
		btnSave = (Button) view.findViewById(R.id.btn_save);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
	}

	private void initMembers() {
		// Bundle.getInt returns 0 when the key is absent, so a missing argument yields id 0 here
		// rather than an exception.
		itemId = getArguments().getInt("item_id");
	}

	private void initListeners() {
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		etValue.addTextChangedListener(new DecimalInputTextWatcher(etValue, 2));
	}

	@Override
	public void onClick(View v) {
		// The header's cancel icon has its own listener; only the two footer buttons arrive here.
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
		// Both fields are trimmed first, so whitespace-only input reaches validateText as an empty
		// string. The name is checked before the value, so one tap shows at most one toast.
		if (!Util.validateText(etName.getText().toString().trim())) {
			Toast.makeText(context, "Name can't be blank", Toast.LENGTH_SHORT).show();
		} else if (!Util.validateText(etValue.getText().toString().trim())) {
			Toast.makeText(context, "Value can't be blank", Toast.LENGTH_SHORT).show();
		} else {
			postDataToServer();
		}
	}

	private void postDataToServer() {
		// Shown before the call is queued; both callbacks dismiss it.
		activity.showProgressDialog(activity, "");
		String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
		RestClient.GitApiInterface service = RestClient.getClient();

		LineItemRequest request = new LineItemRequest();
		request.setName(etName.getText().toString().trim());
		// The value goes out as its trimmed text, not parsed to a number.
		request.setRv(etValue.getText().toString().trim());
		Call<LineItem> call = service.lineItem(authorization, String.valueOf(itemId), request);

		call.enqueue(new Callback<LineItem>() {
			@Override
			public void onResponse(Response<LineItem> response) {
				activity.dismissProgressDialog();
				// isSuccess covers HTTP 2xx statuses; any other status shows the generic server
				// error and leaves the dialog open.
				if (response.isSuccess()) {
					LineItem lineItem = response.body();
					if (lineItem != null) {
						// The server's code is compared to the success string resource without
						// regard to case. Any other code shows the server's message and keeps the
						// dialog open so the user can correct the input.
						if (lineItem.getCode().equalsIgnoreCase(context.getString(R.string.success))) {
							Toast.makeText(context, lineItem.getMsg(), Toast.LENGTH_SHORT).show();
							dismiss();
							// onDialogClose restarts the screen with its intent, so the reloaded
							// property opens on the tab listing the new item.
							activity.getIntent().putExtra("position", LINE_ITEMS_TAB);
							activity.onDialogClose();
						} else {
							Toast.makeText(context, lineItem.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(context, context.getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t) {
				// A transport failure only logs and clears the progress dialog; the entered text
				// stays in place for another Save.
				Log.d(TAG, "onFailure:" + t.getMessage());
				activity.dismissProgressDialog();
			}
		});
	}
}
