package in.co.pelnemex;

import android.os.Bundle;
import android.view.Menu;

/**
 * Form screen: the up arrow and the submit action. The form fragments handle both items.
 */
public class BaseFormActivity extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chemist_form, menu);
        return true;
    }
}
