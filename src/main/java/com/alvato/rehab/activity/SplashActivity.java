/*
 * Splash screen that copies optional launch extras into fields and starts the plan, state and user
 * loads with no listeners. After two seconds it opens Home if an access token is stored, or Login
 * otherwise, and then finishes itself.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.beans.Plans;
import com.alvato.rehab.beans.StateRes;
import com.alvato.rehab.preferences.PrefHelper;

public class SplashActivity extends PropertyActivity{

	private static int SPLASH_TIME_OUT = 2000;
	private Context context;
	private String activityname=null;
	private String time=null;
	private String message=null;
	private String userId=null;
	private String orderId=null;
	private String itemId=null;
	private String msgId=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		setMenuType(MenuType.NONE);
		context = this;
		if (getIntent().getExtras() != null) {
			Bundle b=getIntent().getExtras();
			activityname =b.getString("click_action");
			time =b.getString("time");
			message = b.getString("message");
			userId =b.getString("user_id");
			orderId =b.getString("orderId");
			itemId =b.getString("item_id");
			msgId =b.getString("msgId");

		}
		Plans.initPlans(null);
		StateRes.initStates(null);
		LoginResponse.getUserFormServer();
		// This Handler is created on the main thread, so the choice runs there after
		// SPLASH_TIME_OUT ms; finish() then removes the splash so Back does not return to it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Any stored access token, whatever its value, counts as logged in; only null
				// sends the user to Login.
				if( PrefHelper.getAccessToken(context)!=null){
					Intent i = new Intent(SplashActivity.this,HomeActivity.class);
					startActivity(i);
				}else{
					Intent i = new Intent(SplashActivity.this,LoginActivity.class);
					startActivity(i);

				}

				// close this activity
				finish();
			}
		}, SPLASH_TIME_OUT);
	}
}
