/*
 * Displays a fixed table of fourteen plan features and their values in a vertical RecyclerView
 * with dividers, built once in onCreate. Each row is a PlanDescription holding a title and a
 * value, and the rows are handed to PlanAdapter in list order. The class also holds a
 * change-password request. It posts the current, new and repeated password together with the
 * stored access token, then reports the server's message.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.adapter.PlanAdapter;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.ChangePasswordRequest;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.beans.PlanDescription;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

public class PlanDesActivity extends PropertyActivity implements View.OnClickListener {

	private static final String TAG = PlanDesActivity.class.getSimpleName();
	private Context context;
	private RecyclerView recyclerView;
	private PlanAdapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Backing rows for the adapter. Rows are appended in initMembers, so the order of the add
	 * calls is the order on screen.
	 */
	private List<PlanDescription> list = new ArrayList<>();

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan_description);
		setMenuType(MenuType.NONE);
		init();
	}

	/**
	 * init must run after setContentView, because initViews looks up the RecyclerView in that
	 * layout and initMembers then attaches the adapter to it.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void init() {
		setToolbarWithBackArrow("Plan Description");
		initViews();
		initMembers();
		initListener();
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.list);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void initMembers() {
		context = this;

		PlanDescription planDescription1 = new PlanDescription();
		planDescription1.setTitleHeader("Number of Properties");
		planDescription1.setValue("50/month");
		list.add(planDescription1);

		PlanDescription planDescription2 = new PlanDescription();
		planDescription2.setTitleHeader("Save offer as pdf");
		planDescription2.setValue("YES");
		list.add(planDescription2);

		PlanDescription planDescription3 = new PlanDescription();
		planDescription3.setTitleHeader("Email offer");
		planDescription3.setValue("YES");
		list.add(planDescription3);

		PlanDescription planDescription4 = new PlanDescription();
		planDescription4.setTitleHeader("Print to attached printer");
		planDescription4.setValue("YES");
		list.add(planDescription4);

		PlanDescription planDescription5 = new PlanDescription();
		planDescription5.setTitleHeader("State pricing available");
		planDescription5.setValue("YES");
		list.add(planDescription5);

		PlanDescription planDescription6 = new PlanDescription();
		planDescription6.setTitleHeader("Personal pricing");
		planDescription6.setValue("YES");
		list.add(planDescription6);

		PlanDescription planDescription7 = new PlanDescription();
		planDescription7.setTitleHeader("Data synchronized to the server");
		planDescription7.setValue("YES");
		list.add(planDescription7);

		PlanDescription planDescription8 = new PlanDescription();
		planDescription8.setTitleHeader("Property and estimates auto-deleted in x days from last view time");
		planDescription8.setValue("Never");
		list.add(planDescription8);

		PlanDescription planDescription9 = new PlanDescription();
		planDescription9.setTitleHeader("Sub-accounts (also known as VAs)");
		planDescription9.setValue("YES");
		list.add(planDescription9);

		PlanDescription planDescription10 = new PlanDescription();
		planDescription10.setTitleHeader("Separate security on Sub-accounts");
		planDescription10.setValue("YES");
		list.add(planDescription10);

		PlanDescription planDescription11 = new PlanDescription();
		planDescription11.setTitleHeader("Edit Properties and Estimates");
		planDescription11.setValue("Any time");
		list.add(planDescription11);

		PlanDescription planDescription12 = new PlanDescription();
		planDescription12.setTitleHeader("Edit equations and units of edit parameters");
		planDescription12.setValue("YES");
		list.add(planDescription12);

		PlanDescription planDescription13 = new PlanDescription();
		planDescription13.setTitleHeader("Remove properties (removal means property info and estimates removal)");
		planDescription13.setValue("YES");
		list.add(planDescription13);

		// The price row is added last, so it appears at the bottom of the table.
		PlanDescription planDescription14 = new PlanDescription();
		planDescription14.setTitleHeader("Cost");
		planDescription14.setValue("$29.95/month");
		list.add(planDescription14);

		// The list is complete before the adapter is created, so no change notification is needed.
		// The divider decoration draws a line between the vertical rows.
		layoutManager = new LinearLayoutManager(context);
		adapter = new PlanAdapter(context, list);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		recyclerView.setAdapter(adapter);
	}

	private void initListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * change password service
	 *
	 * @param currentPassword
	 * @param newPassword
	 * @param confirmPassword
	 */
	private void changePassword(String currentPassword, String newPassword, String confirmPassword) {
		// Util.getHeaderAuthorization turns the stored access token into the Authorization header
		// value sent with the request.
		String accessToken =  PrefHelper.getAccessToken(context);
		String auth = Util.getHeaderAuthorization(accessToken);
		// The progress dialog opened here is closed in both onResponse and onFailure, so every
		// completed call dismisses it.
		showProgressDialog(PlanDesActivity.this, "");
		RestClient.GitApiInterface service = RestClient.getClient();

		ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
		changePasswordRequest.setPassword(currentPassword);
		changePasswordRequest.setNewpass(newPassword);
		changePasswordRequest.setRepeatnewpass(confirmPassword);

		// enqueue runs the request asynchronously, and the callbacks report back to this activity
		// through context.
		Call<GeneralMsg> call = service.changePassword(auth,changePasswordRequest);
		call.enqueue(new retrofit.Callback<GeneralMsg>() {
			@Override
			public void onResponse(Response<GeneralMsg> response) {
				dismissProgressDialog();

				// isSuccess covers only the HTTP status. The server's own outcome is the body
				// code, which is compared, ignoring case, against the success string resource.
				if (response.isSuccess()) {
					GeneralMsg profileResponse = response.body();
					if (profileResponse != null) {

						String code = profileResponse.getCode();
						// When the code matches, the server message is shown and the screen
						// closes. Any other code shows the message and keeps the screen open. A
						// null body falls through without any message.
						if (code.equalsIgnoreCase(getResources().getString(R.string.success))) {
							Toast.makeText(context, profileResponse.getMsg(), Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(context, profileResponse.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t) {
				// A network or conversion failure is only logged, so the user sees the dialog
				// close with no message.
				Log.d(TAG, "onFailure:" + t.getMessage());
				dismissProgressDialog();
			}
		});
	}
}
