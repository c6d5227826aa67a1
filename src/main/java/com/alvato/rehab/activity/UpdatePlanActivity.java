/*
 * Lets a signed-in user change their membership plan and pay for it by card or PayPal through the
 * Braintree library, or cancel the current plan. On start it fetches the profile, works out the
 * current plan id, fills the plan spinner and decides whether the cancel button shows. Card
 * details or a PayPal authorisation are turned into a nonce by the BraintreeFragment, and
 * nonceCreatedListener passes that nonce with selectedPlanId to sendDataToServer. A stored
 * next-billing time in seconds gates both payment buttons, and a successful update stores the new
 * one. initMembers must run before any payment, since it creates mBraintreeFragment and registers
 * the listeners.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.appl.PropertyApplication;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.GeneralMsg;
import com.alvato.rehab.beans.LoginResponse;
import com.alvato.rehab.beans.PlanUpdate;
import com.alvato.rehab.beans.Plans;
import com.alvato.rehab.beans.UpdatePlanResponse;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;
import com.alvato.rehab.util.SoftKeyBoardUtils;
import com.alvato.rehab.util.Util;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreePaymentResultListener;
import com.braintreepayments.api.interfaces.ConfigurationListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.BraintreePaymentResult;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.Configuration;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.cardform.OnCardFormFieldFocusedListener;
import com.braintreepayments.cardform.OnCardFormSubmitListener;
import com.braintreepayments.cardform.OnCardFormValidListener;
import com.braintreepayments.cardform.utils.CardType;
import com.braintreepayments.cardform.view.CardEditText;
import com.braintreepayments.cardform.view.CardForm;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Response;

public class UpdatePlanActivity extends PropertyActivity  implements CardEditText.OnCardTypeChangedListener,OnCardFormValidListener,View.OnClickListener,OnCardFormFieldFocusedListener,
        OnCardFormSubmitListener {

    private Button btnSubscribe, btnPaypal, btnCancel;

    /**
     * Entries read "name - $amount"; the item-click listener splits that text on "-" to find the
     * plan again.
     */
    private MaterialBetterSpinner spPlan;
    private static final String TAG = UpdatePlanActivity.class.getSimpleName();
    private Context context;
    private List<String> list;
    /**
     * Display strings for the spinner, rebuilt from scratch by initPlans on every call, so a
     * second call does not duplicate entries.
     */
    private ArrayList<String> plans = new ArrayList<>();
    /**
     * Full plan objects from Plans.getPlanList, used to map the chosen spinner text back to a plan
     * id.
     */
    private List<Plans.Plan> planList;
    private CardForm mCardForm;
    private boolean mValid = false;
    /**
     * Only trialPlanId gets 1 here; selectedPlanId and planId start null. selectedPlanId stays
     * null until the user picks a spinner entry, and doPayment refuses to tokenize while it is
     * null.
     */
    private Integer selectedPlanId,planId,trialPlanId = 1;
    private TextView tvPlanName;
    /**
     * Card type cached by onCardFormFieldFocused.
     */
    private CardType mCardType;
    private Configuration mConfiguration;
    protected BraintreeFragment mBraintreeFragment;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_update);
        setMenuType(MenuType.NONE);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        setToolbarWithBackArrow("Upgrade Plan");
        initViews();
        initMembers();
        initData();
        // This adapter wraps the still empty plans list, so the spinner shows nothing until the
        // profile response arrives and initPlans installs a new list and adapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line, plans);
        spPlan.setAdapter(adapter);
        initListener();
    }

    private void initViews() {
        btnSubscribe = (Button) findViewById(R.id.subscribe);
        btnPaypal = (Button) findViewById(R.id.paypal);
        spPlan = (MaterialBetterSpinner) findViewById(R.id.sp_plan);
        btnCancel = (Button) findViewById(R.id.cancel);
        tvPlanName = (TextView) findViewById(R.id.plan_name);
        mCardForm = (CardForm) findViewById(R.id.card_form);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initMembers() {
        // Kept for the network callbacks, which use it for toasts, strings and the stored access
        // token.
        context = this;

        list = getIntent().getStringArrayListExtra("stringList");

        try {
            // If newInstance throws InvalidArgumentException, the assignment never happens and
            // mBraintreeFragment stays null. The registered listeners receive configuration,
            // nonce, cancel, error and payment-result events from the fragment.
            mBraintreeFragment = BraintreeFragment.newInstance(this, "YOUR_BRAINTREE_TOKENIZATION_KEY");
            mBraintreeFragment.addListener(nonceCreatedListener);
            // The card form is only set up once this listener receives the gateway configuration.
            mBraintreeFragment.addListener(configurationListener);
            mBraintreeFragment.addListener(braintreeCancelListener);
            mBraintreeFragment.addListener(braintreeCancelListener);
            mBraintreeFragment.addListener(braintreeErrorListener);
            mBraintreeFragment.addListener(braintreePaymentResultListener);
        } catch (InvalidArgumentException e) {
        }
    }

    private void initData() {
        // The dialog is dismissed in every response and failure branch below.
        showProgressDialog(mActivity, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        // Authorization header built from the stored access token; cancelPlan and sendDataToServer
        // build it the same way.
        String token = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        retrofit.Call<LoginResponse> call = service.displayProfile(token);
        call.enqueue(new retrofit.Callback<LoginResponse>() {
            @Override
            public void onResponse(Response<LoginResponse> response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    LoginResponse loginResponse = response.body();
                    LoginResponse.Profile profile = loginResponse.getProfile();
                    LoginResponse.PlanModification planModification = loginResponse.getPlanModification();
                    LoginResponse.Agreement agreement = loginResponse.getAgreement();
                    // Stays null when the response has no agreement, in which case only the plan
                    // id decides the cancel button.
                    String status = null;
                    if (agreement != null) {
                        status = agreement.getStatus();
                    }
                    if (profile != null) {
                        planId = profile.getPlanId();
                        initPlans();
                    }
                    // A pending modification overrides the profile's plan: with profile plan 2 and
                    // newPlanId 3, planId ends as 3 and initPlans runs again, so the label shows
                    // plan 3.
                    if (planModification != null) {
                        if (planModification.getNewPlanId() != null) {
                            planId = planModification.getNewPlanId();
                        }
                        initPlans();
                    }
                    // Cancel is hidden when planId is 1 or the agreement status is "Canceled" in
                    // any letter case, and shown otherwise; when planId is null its visibility is
                    // left as the layout set it.
                    if (planId != null) {
                        if (status != null) {
                            if (planId == 1 || status.equalsIgnoreCase("Canceled")) {
                                btnCancel.setVisibility(View.GONE);
                            } else {
                                btnCancel.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (planId == 1) {
                                btnCancel.setVisibility(View.GONE);
                            } else {
                                btnCancel.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure is only logged; the user sees no message.
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });

    }

    /**
     * With a known planId every plan is listed and the label shows the matching one; with a null
     * planId plans named "trial" in any case are left out and the label reads "Trial: $0.00". For
     * a plan Basic, id 2, amount 10 and planId 2, the label is "Basic: $10" and the spinner entry
     * "Basic - $10".
     */
    private void initPlans() {
        plans = new ArrayList<>();
        planList = Plans.getPlanList();
        for (Plans.Plan plan : planList) {
            if (plan != null) {
                if (planId != null) {
                    // Compares by int value through intValue(), not by Integer identity.
                    if (plan.getId() == planId.intValue()) {
                        tvPlanName.setText(plan.getName() + ": $" + plan.getAmount());
                    }
                    plans.add(plan.getName() + " - $" + plan.getAmount());
                } else {
                    if (!plan.getName().toLowerCase().equals("trial")) {
                        plans.add(plan.getName() + " - $" + plan.getAmount());
                    }
                    tvPlanName.setText("Trial: $0.00");

                }
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line, plans);
        spPlan.setAdapter(adapter);
    }

    private void initListener() {
        mCardForm.setOnFormFieldFocusedListener(this);
        mCardForm.setOnCardFormSubmitListener(this);
        mCardForm.setOnCardFormValidListener(this);
        mCardForm.setOnCardTypeChangedListener(this);
        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is seconds since the epoch, multiplied by 1000 to get
                // milliseconds; payment proceeds only once the current time is after it. A stored
                // "100" becomes 100000 ms. With nothing stored, payment goes ahead directly.
                if(PrefHelper.getOldPlanNextDate() != null){
                    long  currentMilli = System.currentTimeMillis();
                    Date currentDate = new Date(currentMilli);
                    long  oldMilli = Long.parseLong(PrefHelper.getOldPlanNextDate());
                    Date oldDate = new Date(oldMilli*1000);
                    if(currentDate.after(oldDate))
                        doPayment();
                    else
                        Toast.makeText(UpdatePlanActivity.this, "You can upgrade or degrade plan after "+Util.formatDate(oldMilli), Toast.LENGTH_SHORT).show();
                    }else{
                    doPayment();
                }
            }
        });
        btnPaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same time gate as the card button, leading to the PayPal flow instead.
                if(PrefHelper.getOldPlanNextDate() != null){
                    long  currentMilli = System.currentTimeMillis();
                    Date currentDate = new Date(currentMilli);
                    long  oldMilli = Long.parseLong(PrefHelper.getOldPlanNextDate());
                    Date oldDate = new Date(oldMilli*1000);
                    if(currentDate.after(oldDate))
                        doPayPalPayment();
                    else
                        Toast.makeText(UpdatePlanActivity.this, "You can upgrade or degrade plan after "+Util.formatDate(oldMilli), Toast.LENGTH_SHORT).show();
                }else{
                    doPayPalPayment();
                }
            }
        });
        spPlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is ignored; the spinner text is split on "-" and the part
                // before the first hyphen, trimmed, must equal a plan name exactly. "Basic - $10"
                // yields "Basic", and the first plan with that name sets selectedPlanId.
                String[] planName = String.valueOf(spPlan.getText()).split("-");
                if (planList != null && planList.size() > 0) {
                    for (Plans.Plan plan : planList) {
                        if (plan.getName().equals(planName[0].trim())) {
                            selectedPlanId = plan.getId();
                            return;
                        }
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNetworkAvailable(UpdatePlanActivity.this)) {
                    // Disabled before the request so repeated taps do not send a second cancel
                    // while the first is in flight.
                    btnCancel.setEnabled(false);
                    cancelPlan();
                } else {
                    PropertyApplication.toast(R.string.internet_not_available);
                }
            }
        });
    }

    private void doPayPalPayment() {
        // The PayPal authorisation returns its nonce through nonceCreatedListener, the same path
        // as the card flow.
        if (Util.isNetworkAvailable(this))
            PayPal.authorizeAccount(mBraintreeFragment);
        else
            PropertyApplication.toast(R.string.internet_not_available);
    }

    private PaymentMethodNonceCreatedListener nonceCreatedListener = new PaymentMethodNonceCreatedListener() {
        @Override
        public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
            // Closes the dialog doPayment opened before tokenizing.
            dismissProgressDialog();
            // The server call only happens for a non-empty nonce.
            String nonce = paymentMethodNonce.getNonce();
            if(!TextUtils.isEmpty(nonce))
                sendDataToServer(nonce);
            else
                PropertyApplication.toast("Please enter a card details.");
        }
    };

    private void doPayment() {
        if (Util.isNetworkAvailable(this)) {
            // Checks run in order: network, a chosen plan, then a valid card form. An invalid form
            // gets validate(), which marks the faulty fields instead of tokenizing.
            if(selectedPlanId != null){
            if(mCardForm.isValid()){
                CardBuilder cardBuilder = new CardBuilder()
                        .cardNumber(mCardForm.getCardNumber())
                        .expirationMonth(mCardForm.getExpirationMonth())
                        .expirationYear(mCardForm.getExpirationYear())
                        .cvv(mCardForm.getCvv())
                        .postalCode(mCardForm.getPostalCode());

                // Tokenizing is asynchronous; the result reaches nonceCreatedListener or
                // braintreeErrorListener, and both dismiss the dialog shown next.
                Card.tokenize(mBraintreeFragment, cardBuilder);
                showProgressDialog(UpdatePlanActivity.this, "");
            }else{
                mCardForm.validate();
            }
            // Runs whether or not the form was valid, as long as a plan was chosen.
            SoftKeyBoardUtils.hideSoftInput(btnSubscribe);
            }else{
                PropertyApplication.toast("Please select membership plan first!");
            }
        } else
            PropertyApplication.toast(R.string.internet_not_available);
    }
    private ConfigurationListener configurationListener = new ConfigurationListener() {
        @Override
        public void onConfigurationFetched(Configuration configuration) {
            mConfiguration = configuration;
            // Card number and expiry are always required; CVV and postal code are required only
            // when the fetched configuration reports those challenges, and the mobile number never
            // is.
            mCardForm.cardRequired(true)
                    .expirationRequired(true)
                    .cvvRequired(configuration.isCvvChallengePresent())
                    .postalCodeRequired(configuration.isPostalCodeChallengePresent())
                    .mobileNumberRequired(false)
                    .actionLabel("Purchase")
                    .setup(UpdatePlanActivity.this);
        }
    };
    private BraintreeCancelListener braintreeCancelListener = new BraintreeCancelListener() {
        @Override
        public void onCancel(int requestCode) {
        }
    };
    private BraintreeErrorListener braintreeErrorListener = new BraintreeErrorListener() {
        @Override
        public void onError(Exception error) {
            // Dismissing here keeps a failed tokenization from leaving the progress dialog on
            // screen.
            dismissProgressDialog();
            if (error instanceof ErrorWithResponse) {
                ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
                // Looks up the field errors the gateway returned for the credit card, if the error
                // carries a response.
                BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
                if (cardErrors != null) {
                    // There is an issue with the credit card.
                    cardErrors.errorFor("expirationMonth");
                }
            }
        }
    };
    private BraintreePaymentResultListener braintreePaymentResultListener = new BraintreePaymentResultListener() {
        @Override
        public void onBraintreePaymentResult(BraintreePaymentResult braintreePaymentResult) {

        }
    };
    /**
     * On an HTTP success the user data is refreshed, then the activity closes only when the
     * returned code equals the success string in any case; any other code shows the server message
     * and stays here.
     */
    private void cancelPlan() {
        showProgressDialog(this, "");
        RestClient.GitApiInterface service = RestClient.getClient();
        String authToken = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
        retrofit.Call<GeneralMsg> call = service.cancelPlan(authToken);
        call.enqueue(new retrofit.Callback<GeneralMsg>() {
            @Override
            public void onResponse(Response<GeneralMsg> response) {
                dismissProgressDialog();

                if (response.isSuccess()) {
                    // The refresh runs for every successful HTTP response, before the body's code
                    // is checked.
                    LoginResponse.getUserFormServer();
                    GeneralMsg generalMsg = response.body();
                    if (generalMsg != null) {
                        if (generalMsg.getCode().equalsIgnoreCase(getString(R.string.success))) {
                            Toast.makeText(context, generalMsg.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, generalMsg.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "onFailure:" + t.getMessage());
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onCardFormValid(boolean valid) {
    }

    /**
     * Posts the nonce with the chosen plan to the server and, on success, stores the old plan's
     * next billing time that the payment buttons check.
     */
    private void sendDataToServer(String nonce) {
        if(TextUtils.isEmpty(nonce))
            PropertyApplication.toast("Please enter a card details.");
        else{
            showProgressDialog(mActivity, "");
            RestClient.GitApiInterface service = RestClient.getClient();
            String token = Util.getHeaderAuthorization(PrefHelper.getAccessToken(context));
            PlanUpdate planUpdate = new PlanUpdate();
            Log.d("selectedPlanId",String.valueOf(selectedPlanId));
            // String.valueOf on a null Integer produces the text "null", so the field is always a
            // non-null string.
            planUpdate.setPlanId(String.valueOf(selectedPlanId));
            planUpdate.setPayment_method_nonce(nonce);
            retrofit.Call<UpdatePlanResponse> call = service.updatePlan(token, planUpdate);
            call.enqueue(new retrofit.Callback<UpdatePlanResponse>() {
                @Override
                public void onResponse(Response<UpdatePlanResponse> response) {
                    // Stays null unless the response carries a plan modification with a next date.
                    Integer OldPlanNextDate = null;
                    dismissProgressDialog();
                    if (response.isSuccess()) {
                        UpdatePlanResponse updatePlanResponse = response.body();
                        String code = updatePlanResponse.getCode();
                        // The server message is shown for every successful HTTP response, and
                        // again below on success before the activity finishes.
                        PropertyApplication.toast(updatePlanResponse.getMsg());
                        // Success needs both the success code, compared ignoring case, and a
                        // non-null identity.
                        if(code.equalsIgnoreCase(getString(R.string.success)) && updatePlanResponse.getIdentity() != null){
                            UpdatePlanResponse.PlanModification planModification = updatePlanResponse.getIdentity().getPlanModification();
                            if(planModification != null){
                                if(planModification.getOldPlanNextDate() != null){
                                    OldPlanNextDate = planModification.getOldPlanNextDate();
                                }
                                // Stored as text; the payment buttons parse it back with
                                // Long.parseLong and treat it as seconds.
                                PrefHelper.setOldPlanNextDate(String.valueOf(OldPlanNextDate));
                            }
                            Toast.makeText(context, updatePlanResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            // Error texts are joined with no separator, the nested errors list
                            // taking priority over the flat error list. Nested errors [["Card
                            // declined"],["Try again"]] give "Card declinedTry again"; with no
                            // texts at all, the server message is shown instead.
                            StringBuilder sb = new StringBuilder();
                            List<List<String>> errors = updatePlanResponse.getErrors();
                            if(errors != null && errors.size()>0){
                                for (List<String> error:errors) {
                                    for (String er:error) {
                                        sb.append(er);
                                    }
                                }
                            }else{
                                if(updatePlanResponse.error != null && updatePlanResponse.error.size()>0){
                                    for (String  error:updatePlanResponse.error) {
                                        sb.append(error);
                                    }
                                }
                            }
                            if(sb.length()>0){
                                PropertyApplication.toast(sb.toString(),Toast.LENGTH_LONG);
                            }else{
                                PropertyApplication.toast(updatePlanResponse.getMsg());
                            }
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.server_response_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.d(TAG, "onFailure:" + t.getMessage());
                    dismissProgressDialog();
                }
            });
        }
    }

    @Override
    public void onCardTypeChanged(CardType cardType) {
        Log.d("","");
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCardFormFieldFocused(View field) {
        // Only acts once the Braintree fragment exists. When focus moves to any field other than
        // the card number and a number is entered, the card type is recomputed from that number
        // and cached.
        if (mBraintreeFragment != null) {
            if (!(field instanceof CardEditText) && !TextUtils.isEmpty(mCardForm.getCardNumber())) {
                CardType cardType = CardType.forCardNumber(mCardForm.getCardNumber());
                if (mCardType != cardType) {
                    mCardType = cardType;
                }
            }
        }
    }

    @Override
    public void onCardFormSubmit() {
        // The form's keyboard submit goes straight to onPurchase, skipping the network, plan and
        // validity checks that doPayment makes.
        onPurchase(null);
    }

    public void onPurchase(View view) {
        // Shows the window's indeterminate progress indicator rather than the dialog; the nonce
        // and error listeners still call dismissProgressDialog.
        setProgressBarIndeterminateVisibility(true);
        CardBuilder cardBuilder = new CardBuilder()
                .cardNumber(mCardForm.getCardNumber())
                .expirationMonth(mCardForm.getExpirationMonth())
                .expirationYear(mCardForm.getExpirationYear())
                .cvv(mCardForm.getCvv())
                .postalCode(mCardForm.getPostalCode());

        // Same asynchronous tokenizing as doPayment, so the nonce leads to sendDataToServer with
        // whatever selectedPlanId currently holds.
        Card.tokenize(mBraintreeFragment, cardBuilder);
    }
}
