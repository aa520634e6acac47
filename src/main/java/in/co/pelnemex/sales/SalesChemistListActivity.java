/*
 * Shows the signed-in user's chemist list and rebuilds it after a chemist is added or edited.
 * onCreate reads the stored login response, builds one request model holding the user id, and adds
 * or restores the list fragment with a new presenter. When an add or update screen returns
 * RESULT_OK, a fresh fragment built from the same request model replaces the old one and gets its
 * own presenter.
 */
package in.co.pelnemex.sales;

import android.content.Intent;
import android.os.Bundle;

import in.co.pelnemex.BaseListActivity;
import in.co.pelnemex.Injection;
import in.co.pelnemex.R;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.sales.model.request.ChemistListRequestModel;
import in.co.pelnemex.sales.fragment.ChemistListFragment;
import in.co.pelnemex.sales.presenter.ChemistListPresenter;
import in.co.pelnemex.utils.Utils;
import in.co.pelnemex.utils.constants.AppConstants;

public class SalesChemistListActivity extends BaseListActivity {

    private ChemistListFragment mChemistListFragment;
    private LoginResponseModel mLoginResponseModel;
    /**
     * Built once in onCreate and reused for every reload, so each reload asks for the same user
     * id.
     */
    private ChemistListRequestModel mChemistListRequestModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginResponseModel = Utils.getLoginResponseModel(SalesChemistListActivity.this);

        mChemistListRequestModel = new ChemistListRequestModel();
        // Concatenating with "" turns the numeric id into a string; for example, an id of 42
        // becomes "42".
        mChemistListRequestModel.setUserId(mLoginResponseModel.getUser().getId() + "");

        // load the chemist list
        loadChemistListFragment(mChemistListRequestModel);
    }

    private void loadChemistListFragment(ChemistListRequestModel requestModel) {
        // load the chemist list, or keep the one a restored activity had
        mChemistListFragment = (ChemistListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (mChemistListFragment == null) {
            mChemistListFragment = ChemistListFragment.newInstance(requestModel);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mChemistListFragment).commit();
        }
        // A presenter is built even when the fragment was restored, so the restored fragment is
        // paired with a new one.
        new ChemistListPresenter(Injection.provideSalesRepository(SalesChemistListActivity.this), mChemistListFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add and update request codes with RESULT_OK trigger a reload. A cancelled form
        // leaves the current list as it is.
        if (requestCode == AppConstants.REQUEST_CODE_ADD_CHEMIST_DATA || requestCode == AppConstants.REQUEST_CODE_UPDATE_CHEMIST_DATA) {
            if (resultCode == RESULT_OK){
                // chemist added or updated - reload the list
                mChemistListFragment = ChemistListFragment.newInstance(mChemistListRequestModel);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mChemistListFragment).commit();
                new ChemistListPresenter(Injection.provideSalesRepository(SalesChemistListActivity.this), mChemistListFragment);
            }
        }
    }
}
