/*
 * Passes checkout and discount-allowance requests from the checkout view to the sales data source,
 * and sends each asynchronous result back to that view. Each call gives the data source an
 * anonymous callback. On success it calls a view method specific to that call, and failures from
 * both calls go to the same onError. The view must exist before construction, since the
 * constructor registers the presenter with it.
 */
package in.co.pelnemex.sales.presenter;

import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.SalesDataSource;
import in.co.pelnemex.data.sales.model.request.CheckOutRequestModel;
import in.co.pelnemex.data.sales.model.request.DiscountAllowedRequest;
import in.co.pelnemex.data.sales.model.response.CheckOutResponseModel;
import in.co.pelnemex.data.sales.model.response.DiscountAllowedResponse;
import in.co.pelnemex.sales.SalesContract;

public class CheckOutPresenter implements SalesContract.CheckOutPresenter {

    private SalesDataSource mRepository;
    private SalesContract.CheckOutView mCheckOutView;

    public CheckOutPresenter(SalesDataSource repository, SalesContract.CheckOutView view) {
        this.mRepository = repository;
        this.mCheckOutView = view;
        // Hands this presenter to the view so the view can start the calls itself; a null view
        // fails here with a NullPointerException.
        mCheckOutView.setPresenter(this);
    }

    @Override
    public void checkOutChemist(String apiAuthToken, String chemistId, CheckOutRequestModel requestModel) {
        mRepository.checkoutChemist(apiAuthToken, chemistId, requestModel, new DataSourceCallBack<CheckOutResponseModel, ServerResponseWrapper>() {
            @Override
            public void onSuccess(CheckOutResponseModel responseModel) {
                mCheckOutView.onCheckOutSuccess(responseModel);
            }

            @Override
            public void onError(ServerResponseWrapper serverError) {
                mCheckOutView.onError(serverError);
            }
        });
    }

    @Override
    public void getDiscountAllowed(String authToken, String userId) {

        // The data source takes a request body rather than a bare id, so the user id is wrapped in
        // one before sending.
        DiscountAllowedRequest discountAllowedRequest = new DiscountAllowedRequest();
        discountAllowedRequest.setUserId(userId);

        mRepository.discountAllowed(authToken, discountAllowedRequest, new DataSourceCallBack<DiscountAllowedResponse, ServerResponseWrapper>() {
            @Override
            public void onSuccess(DiscountAllowedResponse responseModel) {
                mCheckOutView.onDiscountAllowed(responseModel);
            }

            @Override
            public void onError(ServerResponseWrapper serverError) {
                // This is the same handler as a failed checkout, so from this callback alone the
                // view cannot tell which request failed.
                mCheckOutView.onError(serverError);
            }
        });
    }
}
