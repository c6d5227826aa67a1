/*
 * Lets a signed-in user view and edit their profile: name, phone, about text and state, plus a
 * read-only email, a plan label, the app version, and a picture that is uploaded as soon as it is
 * picked. The fields are filled from the user cached by PrefHelper, and the states come from the
 * local AppDatabase. The state spinner shows labels of the form "Name (CC)", and its listener maps
 * the chosen label back to a state id that the update request carries. Submitting validates three
 * required fields and posts a ProfileRequest. On success the returned user is stored in
 * preferences and the database, then the screen closes.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.adapter.SimpleListAdapter;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.beans.Plans;
import com.alvato.rehab.beans.ProfileRequest;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.database.DbHandler;
import com.alvato.rehab.entity.State;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Compressor;
import com.alvato.rehab.util.GlideUtils;
import com.alvato.rehab.util.ImagePicker;
import com.alvato.rehab.util.Util;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import gr.caltalor.michaelprimez.searchablespinner.SearchableSpinner;
import gr.caltalor.michaelprimez.searchablespinner.interfaces.IStatusListener;
import gr.caltalor.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

public class ProfileActivity extends PropertyActivity implements View.OnClickListener {

	public static final String TAG = ProfileActivity.class.getSimpleName();
	private Context context;

	private TextInputLayout llFname, llLname, llPhone, llAbout;
	private EditText etFname, etLname, etPhone, etAbout,etMail;
	private Button btnSubmit;
	private SearchableSpinner spState;
	/**
	 * Spinner labels, one per stored state in the order the DAO returns them. Each is the name
	 * followed by the country code in parentheses.
	 */
	private final ArrayList<String> list = new ArrayList<>();
	private SimpleListAdapter listAdapter;
	/**
	 * State id sent with the update. Only the spinner's selection listener sets it, so it stays
	 * null until that listener runs.
	 */
	private Integer stateId;
	private TextView tvVersion;
	/**
	 * Plan id from the cached profile. initData fills it and initRole reads it, and it stays 0
	 * when no profile is cached.
	 */
	private int planId;
	private EditText etRole;

	private AppCompatImageView userImage;

	private AppDatabase database;
	/**
	 * Source of the picked picture and whether it came from the camera. onActivityResult sets both
	 * before calling updatePicture, which reads them.
	 */
	private Uri imageUri;
	private boolean isCamera;

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_profile);
		setMenuType(MenuType.NONE);
		init();
	}

	/**
	 * The order matters. initMembers opens the database that initStates and initData query.
	 * initStates fills the spinner before initData preselects an entry. initData sets planId
	 * before initRole reads it.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void init() {
		LoginResponse.getUserFormServer();
		setToolbarWithBackArrow("Update Profile");
		initViews();
		initMembers();
		initStates();
		initData();
		initRole();
		initListener();
	}

	/**
	 * Copies the cached profile into the fields and preselects its state. When no profile is
	 * cached, only the email and version are filled.
	 */
	private void initData() {
		LoginResponse loginResponse = PrefHelper.getUser();
		LoginResponse.Profile profile = loginResponse.getProfile();
		database.profileDao().getAll();

		if (profile != null) {
			etFname.setText(profile.getFirstName());
			etLname.setText(profile.getLastName());
			etPhone.setText(profile.getTelephone());
			etAbout.setText(profile.getAboutUs());
			planId = profile.getPlanId();
		}

		etMail.setText(PrefHelper.getUserEmail());

		List<State> stateList = database.stateDao().getAll();
		// The check below rejects both a missing profile and a state id rendered as the text
		// "null" by String.valueOf.
		String strState = profile != null ? String.valueOf(profile.getStateId()) : null;

		if (strState != null && !strState.equals("null")) {
			if (stateList != null && stateList.size() > 0) {
				// preselect the user's saved state in the spinner
				for (State state : stateList) {
					// A state id that is not a number only logs, once per stored state, and leaves
					// the spinner unselected.
					try {
						if (state.getId() == Integer.parseInt(strState)) {

							// The label must be built exactly as in initStates, otherwise
							// setSelectedItem finds no matching entry.
							String stateLabel = state.getName() + " (" + state.getCountryCode() + ")";
							spState.setSelectedItem(stateLabel);
						}
					} catch (Exception e) {
						Log.d(TAG, "Exception :" + e.getMessage());
					}
				}
			}
		}
		try {
			// versionName comes from the installed package info. A NameNotFoundException only
			// prints the trace and leaves the version label unset.
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			tvVersion.setText("REP Version "+version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		llFname = (TextInputLayout) findViewById(R.id.fname_wrapper);
		llLname = (TextInputLayout) findViewById(R.id.lname_wrapper);
		llPhone = (TextInputLayout) findViewById(R.id.phone_wrapper);
		llAbout = (TextInputLayout) findViewById(R.id.about_wrapper);

		etFname = (EditText) findViewById(R.id.fname);
		etLname = (EditText) findViewById(R.id.lname);
		etPhone = (EditText) findViewById(R.id.phone);
		etAbout = (EditText) findViewById(R.id.about);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		spState = (SearchableSpinner) findViewById(R.id.sp_state);
		etMail = (EditText) findViewById(R.id.email);
		etRole = (EditText) findViewById(R.id.role);
		tvVersion = (TextView) findViewById(R.id.version);
		userImage = (AppCompatImageView) findViewById(R.id.userImage);
		userImage.setOnClickListener(this);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void initMembers() {
		context = this;
		database = AppDatabase.getAppDatabase(context);
	}

	private void initStates() {
		List<State> states = database.stateDao().getAll();
		if (states != null && states.size() > 0) {
			for (State state : states) {
				list.add(state.getName() + " (" + state.getCountryCode() + ")");
			}
		}
		// With no stored states the adapter wraps an empty list, so the spinner offers nothing to
		// pick and stateId stays null.
		listAdapter = new SimpleListAdapter(context, list);
		spState.setAdapter(listAdapter);
		spState.setOnItemSelectedListener(mOnItemSelectedListener);
		spState.setStatusListener(new IStatusListener() {
			public void spinnerIsOpening() {
			}

			public void spinnerIsClosing() {
			}
		});
	}

	/**
	 * The label reflects the last plan examined. A null plan, or a planId of 0 or less, sets
	 * "Trial: $0.00" and moves on. A matching id sets the name and amount and stops. Any other
	 * plan sets "Free: $0.00". For plans 1, 2 and 3 with planId 2 the result is plan 2's name;
	 * with planId 9 it is "Free: $0.00". An empty plan list leaves the field as the layout set it.
	 */
	private void initRole() {

		List<Plans.Plan> plansList = Plans.getPlanList();
		for (Plans.Plan plan : plansList){
			if (plan == null || planId <= 0) {
				etRole.setText("Trial: $0.00");
				continue;
			}
			int id = plan.getId();
			if (id == planId) {
				etRole.setText(plan.getName()+": $"+plan.getAmount());
				break;
			}else {
				etRole.setText("Free: $0.00");
			}
		}
	}

	private void initListener() {
		btnSubmit.setOnClickListener(this);

		// formats the phone number as "(xxx) xxx-..." while typing
		etPhone.addTextChangedListener(new TextWatcher() {
			// Trimmed length before each edit. It is compared with the length after the edit, so
			// punctuation is added only while the text grows and never while deleting.
			int len = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				String str = etPhone.getText().toString().trim();
				len = str.length();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = etPhone.getText().toString().trim();
				// Typing a first digit, say 5, gives "(5". At four characters, "(555", a ")" is
				// appended. That append re-enters this watcher at length five and appends a space,
				// giving "(555) ". The space leaves the trimmed length unchanged, so the chain
				// stops there. At nine characters, "(555) 123", a "-" follows.
				if (str.length() == 1) {
					if (!str.contains("(")) {
						etPhone.setText(new StringBuilder(str).insert(str.length() - 1, "(").toString());
						etPhone.setSelection(etPhone.getText().length());
					}
				} else if (str.length() == 4) {
					if (len < str.length())
						etPhone.append(")");
				} else if (str.length() == 5) {
					if (len < str.length())
						etPhone.append(" ");
				} else if (str.length() == 9) {
					if (len < str.length())
						etPhone.append("-");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			// The checks stop at the first field that Util.validateText rejects. Each later branch
			// clears the errors of the fields before it, so only one error shows at a time. The
			// about text and the state are not checked.
			case R.id.btn_submit: {
				Util.hideKeyboard(this);
				boolean connected = Util.isNetworkAvailable(context);
				if (connected) {
					String fName = etFname.getText().toString().trim();
					String lName = etLname.getText().toString().trim();
					String phone = etPhone.getText().toString().trim();

					if (!Util.validateText(fName)) {
						llFname.setError(getString(R.string.first_name_validation));
						return;
					}
					else if (!Util.validateText(lName)) {
						llFname.setErrorEnabled(false);
						llLname.setError(getString(R.string.last_name_validation));
						return;
					}
					else if (!Util.validateText(phone)) {
						llFname.setErrorEnabled(false);
						llLname.setErrorEnabled(false);
						llPhone.setError(getString(R.string.phone_validation));
						return;
					}
					llFname.setErrorEnabled(false);
					llLname.setErrorEnabled(false);
					llPhone.setErrorEnabled(false);

					updateProfile();

				} else {
					Toast.makeText(context, getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
				}
			}
			break;
			case R.id.userImage: {
				// Request code 102 ties this picker to the matching branch in onActivityResult.
				startActivityForResult(ImagePicker.getPickImageIntent(this, 102, true), 102);
				break;
			}
		}
	}

	private OnItemSelectedListener mOnItemSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(View v, int position, long id) {
			// strip the trailing " (CC)" part to get the state name
			String state = "";
			// Splitting on spaces drops the last token "(CC)" and rejoins the remaining words,
			// e.g. "New York (US)" gives "New York ". The substring then trims the trailing space.
			// stateId receives the id returned for that name.
			String str = listAdapter.getItem(position).toString();
			String[] stateArray = str.split(" ");
			if (stateArray != null && stateArray.length > 0) {
				for (int i = 0; i < stateArray.length - 1; i++) {
					state += stateArray[i] + " ";
				}
				stateId = database.stateDao().getStateId(state.substring(0, state.length() - 1));
			}
		}

		@Override
		public void onNothingSelected() {
			// When nothing is selected, stateId keeps whatever value it last had.
			Toast.makeText(context, "Nothing Selected", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onActivityResult(int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null bitmap leads to the upload. A cancelled or failed pick logs sizes of 0
		// and changes nothing.
		if (requestCode == 102) {
			Bundle fileInfo = ImagePicker.getImageFromResult(this, resultCode, data);
			Bitmap imageBitmap = fileInfo.getParcelable("image_bitmap");
			if (imageBitmap != null) {
				imageUri = fileInfo.getParcelable("selected_uri");
				isCamera = fileInfo.getBoolean("is_camera");
				GlideUtils.loadFromMediaStore(this, userImage, imageUri);
				// updatePicture sends the file behind imageUri rather than this bitmap, so
				// imageUri and isCamera must be set first.
				updatePicture(imageBitmap);
			}
			Log.d("height=>", imageBitmap != null ? imageBitmap.getHeight() + "" : 0 + "");
			Log.d("width=>", imageBitmap != null ? imageBitmap.getWidth() + "" : 0 + "");
		}
	}


	/**
	 * Resolves a content URI to a file path through the MediaStore DATA column of the first row.
	 * When the resolver returns no cursor, the URI's own path is used.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		String result;
		Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
		if (cursor == null) {
			result = contentURI.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			result = cursor.getString(idx);
			cursor.close();
		}
		return result;
	}

	private void updatePicture(Bitmap bitmap) {

		try {
			if (imageUri != null) {
				File file = null;
				// Camera pictures are read straight from their file path. Picked images go through
				// Compressor, and the file it returns is uploaded.
				if (isCamera) {
					file = new File(getRealPathFromURI(imageUri));
				} else {
					file = Compressor.getDefault(this).compressToFile(this, imageUri);
				}
				// The whole file becomes the request body, and its byte count is shown in a toast
				// before the call.
				RequestBody fileReqBody = RequestBody.create(MediaType.parse("image"), file);

				Toast.makeText(context, fileReqBody.contentLength() + "", Toast.LENGTH_SHORT).show();

				RestClient.GitApiInterface service = RestClient.getClient();
				String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
				Call<GeneralMsg> call = service.uploadFile(authToken, fileReqBody);
				call.enqueue(new retrofit.Callback<GeneralMsg>() {
					@Override
					public void onResponse(Response<GeneralMsg> response) {
						GeneralMsg responses = response.body();
						if (responses == null) {
							return;
						}
						// Only the codes "success" and "failed" are handled, and both are only
						// logged. Any other code or a null body is ignored, so the user gets no
						// result message.
						switch (responses.getCode()) {
							case "success":
								Log.d("response", "Successfully uploaded");
								break;
							case "failed":
								String messages = responses.getMsg();
								Log.d("response", messages);
								break;
						}
					}

					@Override
					public void onFailure(Throwable t) {
						Log.e("Upload error:", t.getMessage());
					}
				});
			}
		} catch (IOException e) {
			// An IOException while reading or compressing the file shows this toast, and no upload
			// is sent.
			Toast.makeText(context, "Your picture could not be uploaded.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * update profile
	 */
	private void updateProfile() {
		// The fields are read again here, after onClick has validated them. The about text is sent
		// even when empty.
		final String fName = etFname.getText().toString().trim();
		String lName = etLname.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		String about = etAbout.getText().toString().trim();

		showProgressDialog(ProfileActivity.this, "");
		RestClient.GitApiInterface service = RestClient.getClient();
		String auth = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
		ProfileRequest profileRequest = new ProfileRequest();
		profileRequest.setFirstName(fName);
		profileRequest.setLastName(lName);
		profileRequest.setAboutUs(about);
		profileRequest.setTelephone(phone);
		// stateId is whatever the spinner listener last stored, possibly null.
		profileRequest.setStateId(stateId);
		Call<LoginResponse> call = service.updateProfile(auth, profileRequest);
		call.enqueue(new retrofit.Callback<LoginResponse>() {
			@Override
			public void onResponse(Response<LoginResponse> response) {
				dismissProgressDialog();

				// On HTTP success with a "success" code, the returned user replaces the cached one
				// in PrefHelper, and DbHandler updates the profile row before the screen closes,
				// so initData shows the new values next time. Other codes show the server's
				// message, and a null body shows nothing.
				if (response.isSuccess()) {
					LoginResponse profileResponse = response.body();
					if (profileResponse != null) {

						String code = profileResponse.getCode();
						if (code.equalsIgnoreCase(getString(R.string.success))) {
							LoginResponse.Profile profile = profileResponse.getProfile();
							PrefHelper.setUser(profileResponse);
							DbHandler.updateProfile(profile, context);
							Toast.makeText(context, "Your profile has been updated successfully.", Toast.LENGTH_SHORT).show();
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
				// A network failure only closes the dialog and logs, and the screen stays open
				// with the entered values.
				Log.d(TAG, "onFailure:" + t.getMessage());
				dismissProgressDialog();
			}
		});
	}

}
