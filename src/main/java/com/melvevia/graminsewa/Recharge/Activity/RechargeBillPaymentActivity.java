/*
 * Reads four intent extras, SelectedOperator, from, VRN and TagMobNum, and shows them as the title
 * and three labels. A missing operator leaves its label empty.
 */
package com.melvevia.graminsewa.Recharge.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvevia.graminsewa.Api.Object.OperatorList;
import com.melvevia.graminsewa.R;

/**
 * The recharge screen, opened on the operator, VRN and mobile number it is sent.
 */
public class RechargeBillPaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_bill_payment);
        // A Serializable extra. It is null when the sender put none, which is why the next lines
        // guard it.
        OperatorList operator = (OperatorList) getIntent().getSerializableExtra("SelectedOperator");
        // The title is the from extra followed by " Recharge"; for example, "FASTag" gives "FASTag
        // Recharge".
        setTitle(getIntent().getStringExtra("from") + " Recharge");
        ((TextView) findViewById(R.id.operatorName)).setText(operator != null ? operator.getName() : "");
        ((TextView) findViewById(R.id.vrnTv)).setText("VRN : " + getIntent().getStringExtra("VRN"));
        ((TextView) findViewById(R.id.mobileTv)).setText("Mobile : " + getIntent().getStringExtra("TagMobNum"));
    }
}
