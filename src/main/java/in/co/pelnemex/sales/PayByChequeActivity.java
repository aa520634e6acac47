package in.co.pelnemex.sales;

import android.os.Bundle;

import in.co.pelnemex.BaseListActivity;
import in.co.pelnemex.R;
import in.co.pelnemex.sales.fragment.PayByChequeFragment;

/**
 * Hosts the cheque payment of the chemist named in the intent's extras.
 */
public class PayByChequeActivity extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, PayByChequeFragment.newInstance(getIntent())).commit();
    }
}
