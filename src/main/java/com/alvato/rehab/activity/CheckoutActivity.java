/*
 * Takes card or PayPal payment for a chosen plan through the Braintree SDK and returns the
 * resulting payment nonce as the activity result. initMembers reads the plan list and the chosen
 * plan id from the intent and creates the BraintreeFragment. Then setData shows the matching
 * plan's name and price, and initListener wires the form and the buttons. Tokenizing a card or
 * authorizing PayPal reports back through the listener methods this class implements. A nonce sets
 * RESULT_OK with a "nonce" extra and finishes, and the fetched configuration decides which card
 * fields are required.
 */
package com.alvato.rehab.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;
import com.alvato.rehab.beans.Plans;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.ConfigurationListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.Configuration;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.cardform.OnCardFormFieldFocusedListener;
import com.braintreepayments.cardform.utils.CardType;
import com.braintreepayments.cardform.view.CardEditText;
import com.braintreepayments.cardform.view.CardForm;

import java.util.List;

public class CheckoutActivity extends PropertyActivity implements
        PaymentMethodNonceCreatedListener, ConfigurationListener, BraintreeCancelListener,
        BraintreeErrorListener, OnCardFormFieldFocusedListener{

    private static final String TAG = CheckoutActivity.class.getSimpleName();
    private TextView tvPlanName, tvPrice;
    private Button btnSubscribe, btnPaypal;
    /**
     * Plans passed in under "list". Only the one whose id equals planId is displayed.
     */
    private List<Plans.Plan> planList;
    /**
     * Defaults to 0 when the "planId" extra is absent.
     */
    private Integer planId;
    private Context context;
    protected BraintreeFragment mBraintreeFragment;
    private Configuration mConfiguration;
    private CardForm mCardForm;
    private CardType mCardType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout);
        setMenuType(MenuType.NONE);
        init();
    }

    private void init() {
        setToolbarWithBackArrow("Checkout");
        initViews();
        initMembers();
        setData();
        initListener();


    }

    private void initViews() {
        tvPlanName = (TextView)findViewById(R.id.plan_name);
        tvPrice = (TextView)findViewById(R.id.price);
        btnSubscribe = (Button) findViewById(R.id.subscribe);
        btnPaypal = (Button) findViewById(R.id.paypal);
        mCardForm = (CardForm) findViewById(R.id.card_form);
    }

    private void initMembers() {
        context  =this;
        planList = (List<Plans.Plan>)getIntent().getSerializableExtra("list");
        planId = getIntent().getIntExtra("planId",0);
        try {
            // The fragment delivers its results to this activity's listener methods. If
            // newInstance throws, mBraintreeFragment stays null.
            mBraintreeFragment = BraintreeFragment.newInstance(this, "YOUR_BRAINTREE_TOKENIZATION_KEY");
        } catch (InvalidArgumentException e) {
            // There was an issue with your authorization string.
        }
    }

    private void setData(){
        // The layout's default texts remain when the list is missing or empty or no plan matches.
        // For a plan with amount 9.99 the button reads "$9.99 - Subscribe Now".
        if(planList!=null && planList.size()>0){
            for (Plans.Plan plan:planList){
                if(plan.getId() == planId.intValue()){
                    tvPlanName.setText(plan.getName());
                    tvPrice.setText("$"+plan.getAmount());
                    btnSubscribe.setText("$"+plan.getAmount()+" - Subscribe Now");
                }
            }
        }
    }
    private void initListener() {
        mCardForm.setOnFormFieldFocusedListener(this);
        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a valid form is tokenized. Otherwise validate() marks the failing fields
                // for the user.
                if (mCardForm.isValid()) {
                    CardBuilder cardBuilder = (CardBuilder) new CardBuilder()
                            .cardNumber(mCardForm.getCardNumber())
                            .expirationMonth(mCardForm.getExpirationMonth())
                            .expirationYear(mCardForm.getExpirationYear())
                            .cvv(mCardForm.getCvv())
                            .postalCode(mCardForm.getPostalCode());
                    // The result arrives later, in onPaymentMethodNonceCreated on success or in
                    // onError.
                    Card.tokenize(mBraintreeFragment,cardBuilder);
                } else {
                    mCardForm.validate();
                }
            }
        });

        btnPaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A successful PayPal authorization also ends in onPaymentMethodNonceCreated.
                PayPal.authorizeAccount(mBraintreeFragment);
            }
        });

    }


    @Override
    public void onCancel(int requestCode) {

    }

    @Override
    public void onError(Exception error) {
        // Only an ErrorWithResponse carries field-level errors. These are looked up under the
        // "creditCard" key and then under "expirationMonth".
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
            if (cardErrors != null) {
                cardErrors.errorFor("expirationMonth");
            }
        }
    }
    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // The nonce goes back to the launching activity, which receives RESULT_OK with the "nonce"
        // extra.
        String nonce = paymentMethodNonce.getNonce();
        Intent intent = new Intent();
        intent.putExtra("nonce",nonce);
        this.setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onConfigurationFetched(Configuration configuration) {
        mConfiguration = configuration;
        // Card number and expiry are always required. CVV and postal code are required only when
        // the configuration has those challenges, and no mobile number is asked for.
        mCardForm.cardRequired(true)
                .expirationRequired(true)
                .cvvRequired(configuration.isCvvChallengePresent())
                .postalCodeRequired(configuration.isPostalCodeChallengePresent())
                .mobileNumberRequired(false)
                .actionLabel("Purchase")
                .setup(this);
    }

    @Override
    public void onCardFormFieldFocused(View field) {
        if (mBraintreeFragment != null) {
            // Runs when focus moves to a field other than the card number while a number is
            // entered. It records the card type detected from that number.
            if (!(field instanceof CardEditText) && !TextUtils.isEmpty(mCardForm.getCardNumber())) {
                CardType cardTypeFromNumber = CardType.forCardNumber(mCardForm.getCardNumber());
                if(mCardType != cardTypeFromNumber) {
                    mCardType = cardTypeFromNumber;
                }
            }
        }
    }
}
