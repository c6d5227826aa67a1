package com.alvato.rehab.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rejects edits that fail the decimal pattern by restoring the prior text and cursor, so the field
 * only ever holds digits with an optional "." (or ",") and at most digitsAfterZero decimals.
 */
public class DecimalInputTextWatcher implements TextWatcher {

    private EditText mEditText;
    private int mDigitsAfterZero;
    private int mCursorPosition;

    private String mPreviousValue;
    /**
     * This is true while restorePreviousValue rewrites the field, so the callbacks fired by that
     * setText neither overwrite the snapshot nor re-validate.
     */
    private boolean mRestoringPreviousValueFlag;

    /**
     * @param editText        The {@link EditText} instance.
     * @param digitsAfterZero The maximum number of digits allowed after the decimal separator.
     */
    public DecimalInputTextWatcher(EditText editText, int digitsAfterZero) {
        mDigitsAfterZero = digitsAfterZero;
        mEditText = editText;
        mPreviousValue = "";
        mRestoringPreviousValueFlag = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!mRestoringPreviousValueFlag) {
            mPreviousValue = s.toString();
            mCursorPosition = mEditText.getSelectionStart();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!mRestoringPreviousValueFlag) {
            if (!isValid(s.toString())) {
                // setText re-enters this watcher; the nested afterTextChanged clears the flag.
                mRestoringPreviousValueFlag = true;
                restorePreviousValue();
            }
        } else {
            mRestoringPreviousValueFlag = false;
        }
    }

    private void restorePreviousValue() {
        mEditText.setText(mPreviousValue);
        mEditText.setSelection(mCursorPosition);
    }

    private boolean isValid(String s) {
        // With 2, "12.34", "12," and "" pass, while "12.345" and "1a" fail.
        Pattern patternWithDot = Pattern.compile("[0-9]*((\\.[0-9]{0," + mDigitsAfterZero + "})?)||(\\.)?");
        Pattern patternWithComma = Pattern.compile("[0-9]*((,[0-9]{0," + mDigitsAfterZero + "})?)||(,)?");
        Matcher matcherDot = patternWithDot.matcher(s);
        Matcher matcherComma = patternWithComma.matcher(s);
        return matcherDot.matches() || matcherComma.matches();
    }
}
