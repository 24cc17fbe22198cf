// Stand-in for the UnionPay plugin's PayActivity (not served): it pays nothing, and returns at
// once with the extra pay_result set to UPPayAssistEx's answer ("cancel" unless a test set one).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.getPayResult()));
        finish();
    }
}
