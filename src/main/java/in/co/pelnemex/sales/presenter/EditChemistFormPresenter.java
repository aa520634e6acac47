/*
 * Sends edits for an existing chemist, named by chemistId, to the sales data source and reports
 * the outcome to the edit form view. The constructor registers the presenter with the view,
 * success goes to onUpDateChemistSuccess and errors go to onError.
 */
package in.co.pelnemex.sales.presenter;

import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.SalesDataSource;
import in.co.pelnemex.data.sales.model.request.EditChemistRequestModel;
import in.co.pelnemex.data.sales.model.response.EditChemistResponseModel;
import in.co.pelnemex.sales.SalesContract;

public class EditChemistFormPresenter implements SalesContract.EditChemistPresenter {

    private SalesDataSource mRepository;
    private SalesContract.EditChemistFormView mEditChemistFormView;

    public EditChemistFormPresenter(SalesDataSource repository, SalesContract.EditChemistFormView view) {
        this.mRepository = repository;
        this.mEditChemistFormView = view;

        mEditChemistFormView.setPresenter(this);
    }

    @Override
    public void updateStoreChemist(String bearerToken, String chemistId, EditChemistRequestModel model) {
        // The token, id and model pass straight through, and the id chooses which chemist the
        // server updates.
        mRepository.updateChemist(bearerToken, chemistId, model, new DataSourceCallBack<EditChemistResponseModel, ServerResponseWrapper>() {
            @Override
            public void onSuccess(EditChemistResponseModel editChemistResponseModel) {
                mEditChemistFormView.onUpDateChemistSuccess(editChemistResponseModel);
            }

            @Override
            public void onError(ServerResponseWrapper errorCode) {
                mEditChemistFormView.onError(errorCode);
            }
        });
    }
}
