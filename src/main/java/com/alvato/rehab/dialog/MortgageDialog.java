/*
 * Calculates a fixed-rate mortgage from an annual interest rate, a term of 1 to 50 years and
 * either a balance or a monthly payment. It works out whichever of the latter two was given a
 * positive value. Pressing Calculate runs validate, which reads the term and requires a rate and
 * at least one amount. It then calls calculateMortgage, which writes the computed value back into
 * its field, passes balance and payment to the CalMortgage listener through setData and dismisses
 * the dialog. The listener comes from the constructor, or from the host activity when the
 * framework recreated the dialog.
 */
package com.alvato.rehab.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyDialogFragment;
import com.alvato.rehab.listener.CalMortgage;
import com.alvato.rehab.util.DecimalInputTextWatcher;
import com.alvato.rehab.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MortgageDialog extends PropertyDialogFragment implements View.OnClickListener {

	private static final String TAG = MortgageDialog.class.getSimpleName();

	private static String title;
	
	private LinearLayout llContainer;
    private Button btnCalculate;
	private EditText etInterestRate;
	private EditText etBalance;
	private EditText etPayment;
	private EditText etAmortizationRate;
	private Spinner spYears;
	/**
	 * Filled with "1" to "50" in initMembers; these strings are the spinner's items.
	 */
	private List<String> years = new ArrayList<>();
	/**
	 * Set from the spinner in validate and read by calculateMortgage as the term in years.
	 */
	private int year;
	/**
	 * Receives the results through setData; null until the constructor or initMembers assigns it.
	 */
	private CalMortgage mortgage;
	/**
	 * The rate field's wrapper, which shows the missing-rate error and has it cleared on the other
	 * paths.
	 */
	private TextInputLayout llRate;

    public MortgageDialog() {

	}

	@SuppressLint("ValidFragment")
	public MortgageDialog(String title,CalMortgage mortgage) {
		MortgageDialog.title = title;
		this.mortgage =mortgage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.ll_mortgage, null);
		setWidth(0.3);
		setHeight(0.1);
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

	private void init() {
		initViews();
		initMembers();
		initListeners();
	}

	private void initListeners() {
        btnCalculate.setOnClickListener(this);
        etInterestRate.addTextChangedListener(new DecimalInputTextWatcher(etInterestRate,2));
		etBalance.addTextChangedListener(new DecimalInputTextWatcher(etBalance,2));
		etPayment.addTextChangedListener(new DecimalInputTextWatcher(etPayment,2));
    }
 
	private void initMembers() {
		// Recreated by the framework through the empty constructor, the host activity is the listener.
		if (mortgage == null) {
			mortgage = (CalMortgage) getActivity();
		}
		// The container is six tenths of the screen height in integer math, so 1920 pixels gives
		// 1920 × 6 / 10 = 1152.
		FrameLayout.LayoutParams lpContainer = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				getDisplayHeight(context) * 6/10);
		lpContainer.setMargins(75,75,75,0);
		llContainer.setLayoutParams(lpContainer);
		// Position 0 holds "1", so a spinner left untouched gives a one-year term.
		for(int i=1; i<=50; i++) {
			years.add(String.valueOf(i));
 		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, years);
		spYears.setAdapter(adapter);
	}

	private void initViews() {
		llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        btnCalculate = (Button) view.findViewById(R.id.btn_calculate);
		etInterestRate = (EditText) view.findViewById(R.id.interest_rate);
		etBalance = (EditText) view.findViewById(R.id.balance);
		etPayment = (EditText) view.findViewById(R.id.payment);
		etAmortizationRate = (EditText) view.findViewById(R.id.amortization_rate);
		spYears = (Spinner) view.findViewById(R.id.sp_years);
		llRate = (TextInputLayout) view.findViewById(R.id.rate);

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
		case R.id.btn_calculate:
        validate();
			break;

		default:  
			break;
		}
	}

	private void validate() {
		String balance=etBalance.getText().toString().trim();
		String payment=etPayment.getText().toString().trim();
		// The term is read before any check; the spinner items are digit strings, so this parse
		// succeeds.
		year=Integer.parseInt(spYears.getSelectedItem().toString());
		if (!Util.validateText(etInterestRate.getText().toString().trim())) {
				llRate.setError("Please enter Interest Rate.");
		}
		else if (!Util.validateText(balance) && !Util.validateText(payment)) {
			llRate.setErrorEnabled(false);
			Toast.makeText(mActivity, "Mortgage Balance or Monthly Payment cannot be blank.", Toast.LENGTH_SHORT).show();
		}

		else {
			llRate.setErrorEnabled(false);
			calculateMortgage(balance,payment);
		}
	}

	private void calculateMortgage(String balanceStr,String paymentStr){
		double interestRate=0;
		// Any parse failure inside the try jumps to the catch. That skips the dismiss call, so the
		// dialog stays open.
		try{
			DecimalFormat df2 = new DecimalFormat("###.##");
		    double monthlyInterest;
			double mortgageBalance;
			double mRate;
			double compoundFactor;
			double monthlyPayment;
			int limit;
			int i = 1;
		    if(etInterestRate.getText().toString().trim()!=null){
			 interestRate=Double.parseDouble(etInterestRate.getText().toString().trim());

		 }
		 // An annual rate of 6 becomes 6 / 100 / 12 = 0.005 per month.
		 monthlyInterest =interestRate /100.00/12.00;
		 compoundFactor = 1.00;
		 mRate = 1 + monthlyInterest;
		 // Number of monthly payments, for example 30 years × 12 = 360.
		 limit = (year*12);
		 // (1 + monthly rate) ^ number of monthly payments
		 while (limit >= i){
			 compoundFactor *= mRate;
			 i++;
		 }
		 // The && chain short-circuits, so a blank payment never reaches parseDouble, and zero or
		 // negative payments skip this branch.
		 if(paymentStr!=null&&paymentStr.length()>0&&Double.parseDouble(paymentStr)>0){
			 // Present value of the payments. At 6% over 30 years compoundFactor ≈ 6.0226, so a payment of
			 // 1000 gives a balance of about 166791.61. A rate of 0 gives payment × months.
			 mortgageBalance=monthlyInterest==0 ? Double.parseDouble(paymentStr)*limit : Double.parseDouble(paymentStr)/(monthlyInterest /(1.000000000-1.00/compoundFactor));
			 etBalance.setText(df2.format(mortgageBalance));
			 // The listener gets the computed balance alongside the payment exactly as typed.
			 mortgage.setData(df2.format(mortgageBalance),paymentStr);
		}
    		// When both amounts are filled, both branches run in order. etBalance shows the
    		// balance derived from the payment, and etPayment shows the payment derived from the
    		// typed balance. The second setData call, with the typed balance and its computed
    		// payment, is the last the listener receives.
    		if(balanceStr!=null&&balanceStr.length()>0&&Double.parseDouble(balanceStr)>0) {
				// Payment = balance * r / (1 - (1+r)^-n), for example 200000 at 6% over 30 years →
				// 1199.10. A rate of 0 gives balance / months.
				monthlyPayment = monthlyInterest==0 ? Double.parseDouble(balanceStr) / limit : Double.parseDouble(balanceStr) * (monthlyInterest / (1.000000000 - 1.00 / compoundFactor));
				etPayment.setText(df2.format(monthlyPayment));
				mortgage.setData(balanceStr, df2.format(monthlyPayment));
			}

            // Reached even when neither amount was positive, in which case the dialog closes
            // without calling setData.
            dismiss();

	}catch (Exception e){
		Log.d(TAG, "Exception : " + e.getMessage());
	}
	}


}
