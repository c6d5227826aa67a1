/*
 * Shows the payment layout on the PropertyActivity base and adds no logic of its own.
 */
package com.alvato.rehab.activity;

import android.os.Bundle;

import com.alvato.rehab.R;
import com.alvato.rehab.base.PropertyActivity;

public class PaymentActivity extends PropertyActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);

    }
}
