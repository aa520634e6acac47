package in.co.pelnemex.sales;

import android.os.Bundle;

import in.co.pelnemex.BaseListActivity;
import in.co.pelnemex.R;
import in.co.pelnemex.sales.fragment.CheckOutFragment;

/**
 * Hosts the checkout of the chemist named in the intent's extras. The fragment handles the up
 * arrow.
 */
public class CheckOutActivity extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, CheckOutFragment.newInstance(getIntent())).commit();
    }
}
