/*
 * Shows one assistant's details, fetched by the id taken from the intent. initMembers runs before
 * initData because the request needs id and context. The response fills the name, username, role,
 * email, creation time and permission texts and keeps the whole object in assistant. The edit
 * button passes that object to CreateVAActivity and closes this screen.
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
import com.alvato.rehab.beans.ViewAssistant;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.Util;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ViewAssistantActivity extends PropertyActivity implements View.OnClickListener {

    private static final String TAG = ViewAssistantActivity.class.getSimpleName();
    private Context context;
    private TextView tvProfileName, tvUsername,tvEmail, tvPermission, tvStatus, tvCreated,tvRole;
    private Button btnEdit;
    /**
     * Taken from the "id" extra; it is 0 when the extra is absent.
     */
    private int id;
    /**
     * Set only when a successful response arrives; it is null until then and is what the edit
     * button passes on.
     */
    private ViewAssistant assistant;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_view_assistant);
        setMenuType(MenuType.VIRTUAL_ASSISTANT);
        init();
    }

    private void init() {
        setToolbarWithBackArrow("Assistant Details");
        initViews();
        initMembers();
        initData();
        initListener();
    }

    private void initViews() {
        tvProfileName = (TextView) findViewById(R.id.tv_name);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvPermission = (TextView) findViewById(R.id.tv_permission);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvCreated = (TextView) findViewById(R.id.tv_created_at);
        btnEdit = (Button) findViewById(R.id.btn_edit);
        tvRole = (TextView) findViewById(R.id.role);
    }

    private void initMembers() {
        context = ViewAssistantActivity.this;
        id = getIntent().getIntExtra("id",0);
    }

    private void initData() {
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        // The id is sent as text, so an absent extra requests "0".
        Call<ViewAssistant> call = service.displayAssistant(authToken,String.valueOf(id));
        call.enqueue(new Callback<ViewAssistant>() {
            @Override
            public void onResponse(Response<ViewAssistant> response) {
                dismissProgressDialog();
                if(response.isSuccess()){
                    String msg ="";
                    assistant = response.body();

                    ViewAssistant.Model model = assistant.getModel();
                    ViewAssistant.Profile profile = assistant.getProfile();
                    ViewAssistant.Role role = assistant.getRole();

                    tvProfileName.setText(profile.getFirstName()+" "+profile.getLastName());
                    tvUsername.setText(String.valueOf(model.getUsername()));
                    tvRole.setText(role.getName());
                    tvEmail.setText(model.getEmail());
                    // The status text is fixed and is not read from the response.
                    tvStatus.setText("Active");
                    // createdAt goes through toString and Long.parseLong, so its text must be a
                    // whole number or parseLong throws.
                    tvCreated.setText(Util.formatDate(Long.parseLong(model.getCreatedAt().toString())));

                    List<ViewAssistant.Role> roleList = assistant.getRoles();
                    if(roleList !=null && roleList.size() > 0){
                        // Each description is followed by a newline, so descriptions "A" and "B"
                        // give "A\nB\n". The text is set on every pass, and the last pass shows
                        // all of them. A null or empty list leaves the layout's text.
                        for (ViewAssistant.Role role1 : roleList){
                            msg = msg+role1.getDescription()+"\n";
                            tvPermission.setText(msg);
                        }
                    }
                } else{
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG,"onFailure:"+t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void initListener() {
        btnEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_edit:{
                // Sends the fetched assistant under "model", which is null if the response has not
                // arrived yet. finish closes this screen, so back from the edit screen does not
                // return here.
                Intent intent = new Intent(context,CreateVAActivity.class);
                intent.putExtra("model",assistant);
                startActivity(intent);
                finish();
            }
        }
    }
}
