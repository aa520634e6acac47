/*
 * Submits a payment request from the payment view to the sales data source and relays the server's
 * reply to that view. The view must not be null at construction, because it gets this presenter
 * through setPresenter right away.
 */
package in.co.pelnemex.sales.presenter;

import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.SalesDataSource;
import in.co.pelnemex.data.sales.model.request.PaymentRequestModel;
import in.co.pelnemex.data.sales.model.response.MakePaymentResponseModel;
import in.co.pelnemex.sales.SalesContract;

public class MakePaymentPresenter implements SalesContract.PaymentPresenter {

    private SalesDataSource mRepository;
    private SalesContract.PaymentView mPaymentView;

    public MakePaymentPresenter(SalesDataSource repository, SalesContract.PaymentView view) {
        this.mRepository = repository;
        this.mPaymentView = view;

        mPaymentView.setPresenter(this);
    }

    @Override
    public void makePayment(String bearerToken, PaymentRequestModel paymentRequestModel) {
        // The request model is sent as the caller built it; success delivers
        // MakePaymentResponseModel to onMakePaymentSuccess, and any failure goes to onError.
        mRepository.makePayment(bearerToken, paymentRequestModel, new DataSourceCallBack<MakePaymentResponseModel, ServerResponseWrapper>() {
            @Override
            public void onSuccess(MakePaymentResponseModel makePaymentResponseModel) {
                mPaymentView.onMakePaymentSuccess(makePaymentResponseModel);
            }

            @Override
            public void onError(ServerResponseWrapper errorCode) {
                mPaymentView.onError(errorCode);
            }
        });
    }
}
