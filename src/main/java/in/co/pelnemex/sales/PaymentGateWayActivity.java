/*
 * Hosts PaymentGateWayFragment in fl_container and forwards the two Razorpay checkout callbacks to
 * it. The fragment holds the payment logic, and the activity only relays the success ID or the
 * error code and text.
 */
package in.co.pelnemex.sales;

import android.os.Bundle;

import com.razorpay.PaymentResultListener;

import in.co.pelnemex.BaseListActivity;
import in.co.pelnemex.R;
import in.co.pelnemex.sales.fragment.PaymentGateWayFragment;

/**
 * Hosts the online payment. Razorpay's checkout reports its result to this activity, which
 * hands it to the fragment.
 */
public class PaymentGateWayActivity extends BaseListActivity implements PaymentResultListener {

    /**
     * Set in onCreate. The callbacks dereference it, so they rely on onCreate having run first.
     */
    private PaymentGateWayFragment mPaymentGateWayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaymentGateWayFragment = PaymentGateWayFragment.newInstance(getIntent());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, mPaymentGateWayFragment).commit();
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        // The payment ID is passed through unchanged so the fragment can record it.
        mPaymentGateWayFragment.onPaymentSuccess(razorpayPaymentID);
    }

    @Override
    public void onPaymentError(int code, String response) {
        mPaymentGateWayFragment.onPaymentError(code, response);
    }
}
