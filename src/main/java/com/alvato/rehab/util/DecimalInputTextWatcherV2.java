/*
 * Watches an amount field, keeps its text to digits with at most a set number of decimals after a
 * dot or comma, and asks the server for a fresh estimate on every text change. Android calls
 * beforeTextChanged, onTextChanged and afterTextChanged in that order for each edit. The first
 * saves the old text and cursor, the second sends the request, and the third puts the old text
 * back when the new text fails validation. Putting it back is itself an edit, so the three
 * callbacks run again under mRestoringPreviousValueFlag and send one more request.
 */
package com.alvato.rehab.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.alvato.rehab.R;
import com.alvato.rehab.activity.PropertyDetailsActivity;
import com.alvato.rehab.appl.PropertyApplication;
import com.alvato.rehab.beans.CalRv;
import com.alvato.rehab.beans.Unit;
import com.alvato.rehab.beans.ViewProperty;
import com.alvato.rehab.preferences.PrefHelper;
import com.alvato.rehab.rest.RestClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class DecimalInputTextWatcherV2 implements TextWatcher {

    private String TAG = getClass().getName();

    private EditText mEditText;
    private int mDigitsAfterZero;
    private int mCursorPosition;

    private String mPreviousValue;
    /**
     * True only from the restoring setText until the afterTextChanged of that nested edit, which
     * clears it; while it is true, the saved text and cursor are not overwritten.
     */
    private boolean mRestoringPreviousValueFlag;


    private TextView tvEstimate;
    private ViewProperty.Value model;
    private PropertyDetailsActivity activity;
    private String type;

    /**
     * Constructor. Sets the {@link EditText} instance and also lets you specify the maximum number of digits to be dropped after zero.
     *
     * @param editText          The {@link EditText} instance.
     * @param digitsAfterZero   The maximum number of digits to be dropped after zero.
     */
    public DecimalInputTextWatcherV2(EditText editText, TextView tvEstimate, ViewProperty.Value model, PropertyDetailsActivity activity, String type, int digitsAfterZero) {
        mDigitsAfterZero = digitsAfterZero;
        mEditText = editText;
        this.tvEstimate = tvEstimate;
        this.model = model;
        this.activity = activity;
        this.type = type;


        mPreviousValue = "";
        mRestoringPreviousValueFlag = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(!mRestoringPreviousValueFlag){
            mPreviousValue = s.toString();
            mCursorPosition = mEditText.getSelectionStart();
        }
    }

    @Override
    public void onTextChanged(CharSequence s,int start, int before,int count) {
        // Status becomes "1" only when the trimmed text parses as an int above zero. "2.5", "1,5",
        // an empty field or a value past int range make parseInt throw, the catch logs it, and
        // status stays "0".
        String status = "0";
        try {
            if (mEditText.getText().toString().trim() != null) {
                if (Integer.parseInt(mEditText.getText().toString().trim()) > 0) {
                    status = "1";
                } else {
                    status = "0";
                }
            } else {
                status = "0";
            }
        }catch (Exception e){
            Log.d(TAG, "Exception : "+e.getMessage());
        }
        // This runs before afterTextChanged validates the text, so an invalid entry is sent as
        // well; the restore that follows sends the old text, and the tag check in calculateRv
        // keeps only that later reply.
        calculateRv(model.getParamValueId(), mEditText.getText().toString().trim(), tvEstimate, status);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(!mRestoringPreviousValueFlag){
            if(!isValid(s.toString())){
                mRestoringPreviousValueFlag = true;
                restorePreviousValue();
            }
        }else{
            mRestoringPreviousValueFlag = false;
        }
    }

    private void restorePreviousValue(){
        mEditText.setText(mPreviousValue);
        mEditText.setSelection(mCursorPosition);
    }

    /**
     * The empty middle branch of each || lets an empty string match. With mDigitsAfterZero of 2,
     * "12.34", ".5", "12." and "," pass, while "12.345" and "1.2,3" fail. Both patterns are
     * compiled again on every call.
     */
    private boolean isValid(String s){
        Pattern patternWithDot = Pattern.compile("[0-9]*((\\.[0-9]{0," + mDigitsAfterZero +"})?)||(\\.)?");
        Pattern patternWithComma = Pattern.compile("[0-9]*((,[0-9]{0," + mDigitsAfterZero +"})?)||(,)?");
        Matcher matcherDot = patternWithDot.matcher(s);
        Matcher matcherComma = patternWithComma.matcher(s);
        return matcherDot.matches() || matcherComma.matches();
    }

    private void calculateRv(Integer paramId, String value, TextView tvEstimate, String status){
        String authorization = Util.getHeaderAuthorization(PrefHelper.getAccessToken(activity));
        RestClient.GitApiInterface service = RestClient.getClient();
        Unit unit = new Unit();
        // An empty or blank value is sent as "0", so clearing the field still asks for an
        // estimate.
        if (value != null && value.trim().length() > 0) {
            unit.setUnit(value);
        } else {
            unit.setUnit("0");
        }
        unit.setStatus(status);
        // The row's estimate takes only the reply to its latest request, which the tag marks.
        tvEstimate.setTag(unit);

        Call<CalRv> call = service.calRv(authorization , String.valueOf(paramId), unit);

        call.enqueue(new Callback<CalRv>() {
            @Override
            public void onResponse(Response<CalRv> response) {
                // A reply to an older request can arrive after a newer one; it is dropped.
                if (tvEstimate.getTag() != unit) return;
                if (response.isSuccess()) {
                    CalRv calRv = response.body();
                    // This local model shadows the field, so updateEstimate receives the reply's
                    // model, not the row's ViewProperty.Value.
                    CalRv.Model model = calRv != null ? calRv.getModel() : null;
                    if (calRv != null) {
                        // The reply code is compared, ignoring case, with the R.string.success
                        // text; any other code only shows the server's message.
                        if (calRv.getCode().equalsIgnoreCase(activity.getResources().getString(R.string.success))) {
                            // Formats with the default locale, grouping and two decimals: an rv of
                            // 1234567.5 shows as " US$ 1,234,567.50" in an English locale.
                            tvEstimate.setText(" US$ "+String.format("%,.2f", model.getRv()));
                            activity.updateEstimate(model.getRv(), model, type);
                        } else {
                            PropertyApplication.toast(calRv.getMsg());
                        }
                    }


                } else {
                    // A non-success HTTP status shows a generic error and leaves the estimate text
                    // unchanged.
                    PropertyApplication.toast(R.string.server_response_error);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure is logged and shown, and the estimate keeps its previous text.
                Log.d(TAG, "onFailure:"+t.getMessage());
                PropertyApplication.toast(R.string.internet_not_available);
            }
        });

    }

}
