/*
 * Sends a new chemist record from the form view to the sales data source and reports the result
 * back to the same view. Success goes to onStoreChemistSuccess with the server's response model,
 * and any server error goes to onError unchanged.
 */
package in.co.pelnemex.sales.presenter;

import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.SalesDataSource;
import in.co.pelnemex.data.sales.model.request.RegisterChemistRequestModel;
import in.co.pelnemex.data.sales.model.response.AddChemistResponseModel;
import in.co.pelnemex.sales.SalesContract;

public class ChemistFormPresenter implements SalesContract.ChemistFormPresenter {

    private SalesDataSource mRepository;
    private SalesContract.ChemistFormView mChemistFormView;

    public ChemistFormPresenter(SalesDataSource repository, SalesContract.ChemistFormView view) {
        this.mRepository = repository;
        this.mChemistFormView = view;

        // Registers this presenter with the form view during construction, so the view holds it
        // before any store call.
        mChemistFormView.setPresenter(this);
    }
    @Override
    public void storeChemist(String bearerAuth,RegisterChemistRequestModel chemistRequestModel) {
        // The bearer token and request model are forwarded as given; no checks happen here.
        mRepository.storeChemist(bearerAuth,chemistRequestModel, new DataSourceCallBack<AddChemistResponseModel, ServerResponseWrapper>() {
            @Override
            public void onSuccess(AddChemistResponseModel chemistResponseModel) {
                mChemistFormView.onStoreChemistSuccess(chemistResponseModel);
            }
            @Override
            public void onError(ServerResponseWrapper errorCode) {
                mChemistFormView.onError(errorCode);
            }
        });
    }
}
