/*
 * Sends sales operations to the server through a SalesApi proxy built from the ApiClient Retrofit
 * client: logout, chemist list, delete, create, update, checkout, discount lookup and payment. The
 * outcome of each goes back through a DataSourceCallBack. Every method takes the same path: build
 * headers from the token, subscribe on a new thread, observe on the Android main thread, then
 * forward each emitted item to onSuccess and each error, unwrapped from RetrofitException to its
 * ServerResponseWrapper, to onError. No state lives between calls apart from the lazily created
 * singleton.
 */
package in.co.pelnemex.data.sales.remote;

import in.co.pelnemex.data.login.model.response.LogoutResponseModel;
import in.co.pelnemex.data.retrofit.ApiClient;
import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.RetrofitException;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.SalesDataSource;
import in.co.pelnemex.data.sales.api.SalesApi;
import in.co.pelnemex.data.sales.model.request.CheckOutRequestModel;
import in.co.pelnemex.data.sales.model.request.ChemistListRequestModel;
import in.co.pelnemex.data.sales.model.request.DiscountAllowedRequest;
import in.co.pelnemex.data.sales.model.request.EditChemistRequestModel;
import in.co.pelnemex.data.sales.model.request.PaymentRequestModel;
import in.co.pelnemex.data.sales.model.request.RegisterChemistRequestModel;
import in.co.pelnemex.data.sales.model.response.AddChemistResponseModel;
import in.co.pelnemex.data.sales.model.response.CheckOutResponseModel;
import in.co.pelnemex.data.sales.model.response.ChemistListResponseModel;
import in.co.pelnemex.data.sales.model.response.DiscountAllowedResponse;
import in.co.pelnemex.data.sales.model.response.EditChemistResponseModel;
import in.co.pelnemex.data.sales.model.response.MakePaymentResponseModel;
import in.co.pelnemex.utils.GsonUtil;
import in.co.pelnemex.utils.Logger;
import in.co.pelnemex.utils.Utils;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SalesRemoteDataSource implements SalesDataSource {

    /**
     * Filled by getInstance on first use and reused afterwards; it is the only static state in the
     * class.
     */
    private static SalesRemoteDataSource INSTANCE = null;

    /**
     * Returns the shared instance, constructing it only while INSTANCE is still null; later calls
     * return the same object.
     */
    public static SalesRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SalesRemoteDataSource();
        }
        return INSTANCE;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private SalesRemoteDataSource() {
    }

    /**
     * Ends the session on the server for the given token; the LogoutResponseModel reaches
     * onSuccess on the main thread.
     */
    @Override
    public void doLogout(String token, final DataSourceCallBack<LogoutResponseModel, ServerResponseWrapper> dataSourceCallBack) {
        // Retrofit's create builds a new SalesApi proxy on every call from whatever getClient
        // returns at that moment; this class caches neither.
        final SalesApi api = ApiClient.getClient().create(SalesApi.class);
                // subscribeOn starts the request on a newly created thread so the caller is never
                // blocked, and observeOn moves every callback to the Android main thread, where
                // callers may touch views.
                api.logout(Utils.getHeaders(token))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LogoutResponseModel>() {
                    // Completion is not forwarded; the callback learns the result only through
                    // onSuccess or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The cast relies on every error reaching this observer being a
                        // RetrofitException, whose ServerResponseWrapper carries the server's
                        // error payload for the caller.
                        ServerResponseWrapper serverResponse = ((RetrofitException) e).getServerResponse();
                        dataSourceCallBack.onError(serverResponse);
                    }

                    @Override
                    public void onNext(LogoutResponseModel responseModel) {
                        // Each emitted response goes straight to onSuccess with no check on its
                        // content.
                        dataSourceCallBack.onSuccess(responseModel);
                    }
                });
    }

    /**
     * Fetches the chemist list using headers built from the token.
     */
    @Override
    public void fetchChemistList(ChemistListRequestModel params, String token, final DataSourceCallBack<ChemistListResponseModel, ServerResponseWrapper> dataSourceCallBack) {
        // Logs params as JSON at info level before the request is sent.
        Logger.i("ChemistListReques", GsonUtil.getJsonStringFromObjectModel(params));
        final SalesApi api = ApiClient.getClient().create(SalesApi.class);
        // Headers come from the token; the list is returned whole in one onNext.
        api.storeChemistListData(Utils.getHeaders(token))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChemistListResponseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors take the same route as in doLogout: the wrapper inside the
                        // RetrofitException goes to onError.
                        ServerResponseWrapper serverResponse = ((RetrofitException) e).getServerResponse();
                        dataSourceCallBack.onError(serverResponse);
                    }

                    @Override
                    public void onNext(ChemistListResponseModel responseModel) {
                        dataSourceCallBack.onSuccess(responseModel);
                    }
                });
    }

    /**
     * Deletes the chemist named by chemistUid; the callback gets the whole Retrofit
     * Response<Void>, so callers read the HTTP status and headers, as there is no body to parse.
     */
    @Override
    public void deleteChemist(String token, String chemistUid, final DataSourceCallBack<Response<Void>, ServerResponseWrapper> dataSourceCallBack) {
        final SalesApi api = ApiClient.getClient().create(SalesApi.class);
        // chemistUid is passed alongside the headers; where it lands in the request is fixed by
        // SalesApi.
        api.deleteChemist(Utils.getHeaders(token), chemistUid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Void>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ServerResponseWrapper serverResponse = ((RetrofitException) e).getServerResponse();
                        dataSourceCallBack.onError(serverResponse);
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        // The full Response is passed on, so a non-success status that Retrofit
                        // still delivers here must be checked by the caller.
                        dataSourceCallBack.onSuccess(response);
                    }
                });

    }

    /**
     * Sends a new chemist built from RegisterChemistRequestModel; the reply arrives as an
     * AddChemistResponseModel whose chemist field holds what the server returned.
     */
    @Override
    public void storeChemist(String token, RegisterChemistRequestModel request, final DataSourceCallBack<AddChemistResponseModel, ServerResponseWrapper> dataSourceCallBack) {
        final SalesApi api = ApiClient.getClient().create(SalesApi.class);
        // The request object is handed to the API call unchanged; Gson serialization happens
        // inside Retrofit, after subscription on the new thread.
        api.storeChemistData(Utils.getHeaders(token), request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddChemistResponseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ServerResponseWrapper serverResponse = ((RetrofitException) e).getServerResponse();
                        dataSourceCallBack.onError(serverResponse);
                    }

                    @Override
                    public void onNext(AddChemistResponseModel responseModel) {
                        dataSourceCallBack.onSuccess(responseModel);
                    }
                });

    }

    /**
     * Updates the chemist named by chemistUid with the fields in request; the server's reply comes
     * back in EditChemistResponseModel.
     */
    @Override
    public void updateChemist(String token, String chemistUid, EditChemistRequestModel request, final DataSourceCallBack<EditChemistResponseModel, ServerResponseWrapper> dataSourceCallBack) {
        final SalesApi api = ApiClient.getClient().create(SalesApi.class);
        api.updateChemist(Utils.getHeaders(token), chemistUid, request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EditChemistResponseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ServerResponseWrapper serverResponse = ((RetrofitException) e).getServerResponse();
                        dataSourceCallBack.onError(serverResponse);
                    }

                    @Override
                    public void onNext(EditChemistResponseModel response) {
                        // The edited chemist inside the response may be null if the reply lacked
                        // the chemist key.
                        dataSourceCallBack.onSuccess(response);
                    }
                });
    }

    /**
     * Posts a checkout built from the amounts, discount type, creator and corp id in
     * CheckOutRequestModel.
     */
    @Override
    public void checkoutChemist(String token, String chemistUid, CheckOutRequestModel request, final DataSourceCallBack<CheckOutResponseModel, ServerResponseWrapper> dataSourceCallBack) {
        final SalesApi api = ApiClient.getClient().create(SalesApi.class);
        api.checkoutChemist(Utils.getHeaders(token), request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckOutResponseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ServerResponseWrapper serverResponse = ((RetrofitException) e).getServerResponse();
                        dataSourceCallBack.onError(serverResponse);
                    }

                    @Override
                    public void onNext(CheckOutResponseModel responseModel) {
                        // CheckOutResponseModel declares no fields, so a success call tells the
                        // caller only that the request did not fail.
                        dataSourceCallBack.onSuccess(responseModel);
                    }
                });

    }

    /**
     * Asks the server which discount is allowed for the given request; the answer reaches
     * onSuccess as a DiscountAllowedResponse on the main thread.
     */
    @Override
    public void discountAllowed(String token, DiscountAllowedRequest request, final DataSourceCallBack<DiscountAllowedResponse, ServerResponseWrapper> dataSourceCallBack) {
        final SalesApi api = ApiClient.getClient().create(SalesApi.class);
        api.getDiscountAllowed(Utils.getHeaders(token), request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiscountAllowedResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ServerResponseWrapper serverResponse = ((RetrofitException) e).getServerResponse();
                        // A discount lookup that fails delivers the server's error wrapper, not a
                        // default discount, so callers must handle onError themselves.
                        dataSourceCallBack.onError(serverResponse);
                    }

                    @Override
                    public void onNext(DiscountAllowedResponse responseModel) {
                        dataSourceCallBack.onSuccess(responseModel);
                    }
                });

    }

    /**
     * Sends a payment described by PaymentRequestModel with headers built from the token.
     */
    @Override
    public void makePayment(String token, PaymentRequestModel request, final DataSourceCallBack<MakePaymentResponseModel, ServerResponseWrapper> dataSourceCallBack) {
        final SalesApi api = ApiClient.getClient().create(SalesApi.class);
        api.makePayment(Utils.getHeaders(token), request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MakePaymentResponseModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error wrapper is taken from the RetrofitException exactly as in the
                        // other calls, so all failures reach callers in one shape.
                        ServerResponseWrapper serverResponse = ((RetrofitException) e).getServerResponse();
                        dataSourceCallBack.onError(serverResponse);
                    }

                    @Override
                    public void onNext(MakePaymentResponseModel responseModel) {
                        // MakePaymentResponseModel has no fields, so this success call carries no
                        // data from the body and only signals that the payment request did not
                        // fail.
                        dataSourceCallBack.onSuccess(responseModel);
                    }
                });

    }
}
