/*
 * Shows one parameter's details loaded from the server and lets the user's role decide whether
 * they can edit it, add an item or open its material list. onCreate calls init, which runs four
 * steps in order: bind views, read the intent and hide buttons, start the request, then attach
 * click listeners. The response fills the shared model field and the text views. Group, equation
 * and category ids are turned into names through the local database. onClick reads model and the
 * value text to build intents and dialog arguments.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.CreateParamResponse;
import com.alvato.rehab.database.AppDatabase;
import com.alvato.rehab.dialog.AddItemDialog;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * The activity is its own click listener, so one onClick handles all three clickable views and
 * tells them apart by view id.
 */
public class ViewParameterActivity extends PropertyActivity implements View.OnClickListener{


    private static final String TAG = ViewParameterActivity.class.getSimpleName();
    /**
     * Set to this in initMembers and used for toasts, intents, the database and the auth token
     * lookup.
     */
    private Context context;
    /**
     * id holds the intent's integer "id" extra as text, and type decides whether the edit button
     * can appear at all.
     */
    private String id,type;
    private AppDatabase database;

    private Button btnEdit,btnMaterial;
    private TextView tvAdd;
    /**
     * Filled from the response body, and passed whole to CreateParameterActivity when editing.
     */
    private CreateParamResponse.Model model;
    /**
     * Reused across clicks and cleared before each prompt, so plans from an earlier click do not
     * carry over.
     */
    private List<String> planList = new ArrayList<>();
    private TextView tvName;
    private TextView tvGroup;
    private TextView tvCategory;
    private TextView tvEquation;
    private TextView tvValue;
    private TextView tvUnit;
    private TextView tvOffer;
    private TextView tvContractor;
    private TextView tvText;
    private TextView tvOfferText;
    private TextView tvOrderBy;
    private TextView tvIsShow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_parameter_view);
        setMenuType(PropertyActivity.MenuType.NONE);
        init();
    }

    private void init(){
        // The order matters: initMembers changes the visibility of buttons found by initViews, and
        // initData needs the context, database and id that initMembers sets.
        initViews();
        initMembers();
        initData();
        initListener();
    }


    private void initViews(){

        tvName = (TextView)findViewById(R.id.name);
        tvGroup = (TextView)findViewById(R.id.group);
        tvCategory = (TextView)findViewById(R.id.category);
        tvEquation = (TextView)findViewById(R.id.equation);
        tvValue = (TextView)findViewById(R.id.value);
        tvUnit = (TextView)findViewById(R.id.unit);
        tvOffer = (TextView)findViewById(R.id.offer);
        tvContractor = (TextView)findViewById(R.id.contractor);
        tvText = (TextView)findViewById(R.id.text);
        tvOfferText = (TextView)findViewById(R.id.offer_text);
        tvOrderBy = (TextView)findViewById(R.id.order_by);
        tvIsShow = (TextView)findViewById(R.id.is_show);
        btnEdit = (Button)findViewById(R.id.btn_edit);
        tvAdd = (TextView)findViewById(R.id.add);
        btnMaterial = (Button)findViewById(R.id.btn_material);


    }

    private void initMembers(){
        context = this;
        database = AppDatabase.getAppDatabase(context);
        // getIntExtra falls back to 0, so with no "id" extra the request asks for "0".
        id = String.valueOf(getIntent().getIntExtra("id",0));
        type = getIntent().getStringExtra("type");
        // Roles are compared in lower case, so "Middle" matches "middle". A "fixed" type or a
        // trial, base or middle role hides both buttons. Otherwise only the edit button is forced
        // visible, and the material button keeps its layout visibility.
        if(type.equals("fixed")||PrefHelper.getUserRole().toLowerCase().equals("trial")||
                PrefHelper.getUserRole().toLowerCase().equals("base")||
                PrefHelper.getUserRole().toLowerCase().equals("middle")){
            btnEdit.setVisibility(View.GONE);
            btnMaterial.setVisibility(View.GONE);
        }else{
            btnEdit.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Loads asynchronously, so model stays null until a successful response. The click handlers
     * read model and do nothing until then.
     */
    private void initData(){

          // The dialog opens before the request, and both callbacks below close it.
          showProgressDialog(ViewParameterActivity.this,"");

        RestClient.GitApiInterface service = RestClient.getClient();
        // The stored access token is turned into an Authorization header value and sent along with
        // the id.
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        Call<CreateParamResponse> call = service.viewParameter(authToken,id);
        call.enqueue(new Callback<CreateParamResponse>() {
            @Override
            public void onResponse(Response<CreateParamResponse> response) {
                  dismissProgressDialog();
                // A response that is not successful shows the server error toast, and model stays
                // null.
                if (response.isSuccess()) {

                    CreateParamResponse paramResponse = response.body();
                    model = paramResponse.getModel();
                    setToolbarWithBackArrow(model.getName());
                    tvName.setText(model.getName());
                    // The model carries these ids as strings. Each is parsed to an int and looked
                    // up locally, so the screen shows a name rather than a number.
                    tvGroup.setText(database.groupDao().getGroupName(Integer.parseInt(model.getGroupId())));
                    tvEquation.setText(database.equationDao().getEquation(Integer.parseInt(model.getEquationId())));
                    tvCategory.setText(database.categoryDao().getCategoryName(Integer.parseInt(model.getCategoryId())));
                    tvValue.setText(model.getUav());
                    tvUnit.setText(model.getUnit());
                    // Flags arrive as strings: "1" shows Yes and any other number shows No. A null
                    // flag leaves the view's layout text unchanged.
                    if(model.getIsOfferDisplayed()!=null) {
                        if(Integer.parseInt(model.getIsOfferDisplayed())==1){
                            tvOffer.setText("Yes");
                        }else{
                            tvOffer.setText("No");
                        }
                    }

                    if(model.getIsContractorDisplayed()!=null) {
                        if(Integer.parseInt(model.getIsContractorDisplayed())==1){
                            tvContractor.setText("Yes");
                        }else{
                            tvContractor.setText("No");
                        }
                    }
                    tvText.setText(model.getText());
                    tvOfferText.setText(model.getOfferText());
                    // A null order leaves this field at its layout text.
                    if(model.getOrder_by()!=null) {
                        tvOrderBy.setText(String.valueOf(model.getOrder_by()));
                    }

                    if(model.getStatus()!=null) {
                        if(Integer.parseInt(model.getStatus())==1){
                            tvIsShow.setText("Yes");
                        }else{
                            tvIsShow.setText("No");
                        }
                    }

                    // The label follows whether a value exists: EDIT for any non-null uav, even an
                    // empty one, and ADD otherwise.
                    if (model.getUav()!=null) {
                            tvAdd.setText("EDIT");
                    } else {
                        tvAdd.setText("ADD");
                    }


                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure only logs and closes the dialog, so model stays null and the click
            // handler keeps returning early.
            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG,"onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });

    }



    private void initListener(){
        btnEdit.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        btnMaterial.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (model == null) {
            return;
        }
        switch (v.getId()){

            case R.id.btn_edit:{
                // Assistants may edit only when they hold VA_Full, and advanced users may always
                // edit. Any other role gets an upgrade prompt that names the advance plan.
                if (PrefHelper.getUserRole().toLowerCase().equals("assistants")){
                    Set<String> set = PrefHelper.getAssistantRoles();
                    List<String> assistantsList = new ArrayList<>(set);
                    if(assistantsList.contains("VA_Full")){
                        Intent intent = new Intent(context,CreateParameterActivity.class);
                        intent.putExtra("model",model);
                        startActivity(intent);
                        // finish removes this screen, so leaving the editor does not return to the
                        // details as they were loaded before the edit.
                        finish();
                    }else {
                        Toast.makeText(context, getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                    }
                }else if(PrefHelper.getUserRole().toLowerCase().equals("advanced")){
                    Intent intent = new Intent(context,CreateParameterActivity.class);
                    intent.putExtra("model",model);
                    startActivity(intent);
                    finish();
                }else{
                    planList.clear();
                    planList.add("advance plan");
                    Util.showUpdateAlert(context,planList);
                }
            }
            break;

            case R.id.add:{
                // Middle and advanced roles, and assistants holding VA_Full, open the add dialog.
                // Everyone else is offered the middle or advance plan.
                if(PrefHelper.getUserRole().toLowerCase().equals("middle")||PrefHelper.getUserRole().toLowerCase().equals("advanced")){
                    AddItemDialog itemDialog = new AddItemDialog("Add Item");
                    Bundle bundle = new Bundle();
                    // The dialog gets the numeric param id and the value text as shown; that text
                    // is empty when uav was null.
                    bundle.putInt("id",model.getParamId());
                    bundle.putString("value",tvValue.getText().toString());
                    itemDialog.setArguments(bundle);
                    itemDialog.show(getFragmentManager(),AddItemDialog.class.getSimpleName());
                }else if(PrefHelper.getUserRole().toLowerCase().equals("assistants")){

                    Set<String> set = PrefHelper.getAssistantRoles();
                    List<String> assistantsList = new ArrayList<>(set);
                    if(assistantsList.contains("VA_Full")){
                        AddItemDialog itemDialog = new AddItemDialog("Add Item");
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",model.getParamId());
                        bundle.putString("value",tvValue.getText().toString());
                        itemDialog.setArguments(bundle);
                        itemDialog.show(getFragmentManager(),AddItemDialog.class.getSimpleName());
                    }else {
                        Toast.makeText(context, getString(R.string.assistant_update), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    planList.clear();
                    planList.add("middle plan");
                    planList.add("advance plan");
                    Util.showUpdateAlert(context,planList);
                }
            }
            break;

            case R.id.btn_material:{
                // The material list opens for advanced users and for any assistant, whether or not
                // they hold VA_Full, and it receives the param id as an int extra.
                if(PrefHelper.getUserRole().toLowerCase().equals("advanced")||PrefHelper.getUserRole().toLowerCase().equals("assistants")) {
                    Intent intent = new Intent(context, MaterialListActivity.class);
                    intent.putExtra("id", model.getParamId());
                    startActivity(intent);
                }else {
                    planList.clear();
                    planList.add("advance plan");
                    Util.showUpdateAlert(context,planList);
                }
            }
            break;

        }
    }
}
