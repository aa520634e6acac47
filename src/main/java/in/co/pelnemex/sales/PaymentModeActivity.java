/*
 * Lets the user choose between paying online and paying by cheque for a chemist, and passes on the
 * chemist details it was launched with. onCreate copies eight string extras from the launching
 * intent into fields. initView then wires the two rows. Each click copies the same fields, under
 * the same keys, into a new intent for PaymentGateWayActivity or PayByChequeActivity. The
 * toolbar's up button closes the activity and returns to whatever launched it.
 */
package in.co.pelnemex.sales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import in.co.pelnemex.R;

public class PaymentModeActivity extends AppCompatActivity {

    private Toolbar mToolBar;
    /**
     * These are the two tappable rows of the layout, and initView sets their click listeners.
     */
    private RelativeLayout mRelativeLayoutPayOnline, mRelativeLayoutPayByCheque;

    /**
     * Each field holds the value read from the launching intent. getStringExtra gives null for an
     * absent key, and that null is forwarded unchanged to the payment screen.
     */
    private String mChemistCorpId, mChemistCorpAcc, mChemistName, mChemistMobile, mChemistEmail, mChemistRole, mCreatedById,mChemistPayableAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_mode);
        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent() != null){
            mChemistCorpId = getIntent().getStringExtra("chemist_corp_id");
            mChemistCorpAcc = getIntent().getStringExtra("chemist_corp_acc");
            mChemistName = getIntent().getStringExtra("chemist_name");
            mChemistMobile = getIntent().getStringExtra("chemist_mobile");
            mChemistEmail = getIntent().getStringExtra("chemist_email");
            mChemistRole = getIntent().getStringExtra("chemist_role");
            mCreatedById = getIntent().getStringExtra("created_by");
            // The key string "chemist_apyable_amount" must match exactly the one used by the
            // launcher and by both target screens. Otherwise the amount arrives as null.
            mChemistPayableAmount =  getIntent().getStringExtra("chemist_apyable_amount");
        }
        // This runs after the fields are filled. The listeners read the fields when tapped, not
        // when they are created.
        initView();
    }

    private void initView(){
        mRelativeLayoutPayOnline = findViewById(R.id.rl_pay_by_online);
        mRelativeLayoutPayByCheque = findViewById(R.id.rl_pay_by_check);

        mRelativeLayoutPayOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment screen is started on top of this one without finishing it, so
                // pressing back returns here.
                Intent intent = new Intent(PaymentModeActivity.this,PaymentGateWayActivity.class);
                intent.putExtra("chemist_corp_id", mChemistCorpId);
                intent.putExtra("chemist_corp_acc", mChemistCorpAcc);
                intent.putExtra("chemist_name", mChemistName);
                intent.putExtra("chemist_mobile", mChemistMobile);
                intent.putExtra("chemist_email", mChemistEmail);
                intent.putExtra("chemist_role", mChemistRole);
                intent.putExtra("created_by",mCreatedById);
                intent.putExtra("chemist_apyable_amount",mChemistPayableAmount);
                startActivity(intent);
            }
        });

        mRelativeLayoutPayByCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentModeActivity.this,PayByChequeActivity.class);
                intent.putExtra("chemist_corp_id", mChemistCorpId);
                intent.putExtra("chemist_corp_acc", mChemistCorpAcc);
                intent.putExtra("chemist_name", mChemistName);
                intent.putExtra("chemist_mobile", mChemistMobile);
                intent.putExtra("chemist_email", mChemistEmail);
                intent.putExtra("chemist_role", mChemistRole);
                intent.putExtra("created_by",mCreatedById);
                intent.putExtra("chemist_apyable_amount",mChemistPayableAmount);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.payment_mode_menu, menu);
        // Returning true makes the inflated menu visible in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, by finishing. Every item, handled or not, is reported as
        // consumed because the method always returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
