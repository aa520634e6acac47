/*
 * Declares the asynchronous operations of the sales module: signing out, listing, adding, editing,
 * deleting and checking out chemists, asking for an allowed discount and recording a payment. Each
 * method returns nothing and reports its outcome through the DataSourceCallBack it is given, with
 * the typed response model on success and a ServerResponseWrapper on failure.
 * SalesDataSourceRepository and SalesLocalDataSource both implement it, so callers can hold either
 * behind this one type.
 */
package in.co.pelnemex.data.sales;

import android.support.annotation.NonNull;

import in.co.pelnemex.data.login.model.response.LogoutResponseModel;
import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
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

import retrofit2.Response;

/**
 * Contains list of all the methods to interact with Data Source for all the interactions in Sales module.
 */
public interface SalesDataSource {

    /**
     * Ends the session named by the access token; success delivers a LogoutResponseModel from the
     * login module's models.
     */
    void doLogout(@NonNull String access_token,
                  @NonNull DataSourceCallBack<LogoutResponseModel, ServerResponseWrapper> callBack);

    /**
     * Takes the request model before the access token, while every other method here puts the
     * token first, so keep this order when calling or implementing it.
     */
    void fetchChemistList(@NonNull ChemistListRequestModel chemistList,
                          @NonNull String access_token,
                          @NonNull DataSourceCallBack<ChemistListResponseModel, ServerResponseWrapper> callBack);

    /**
     * Success carries the raw Retrofit Response with no body, so the caller judges the outcome
     * from the response itself rather than from a model.
     */
    void deleteChemist(@NonNull String access_token,
                       @NonNull String chemistId,
                       @NonNull DataSourceCallBack<Response<Void>, ServerResponseWrapper> callBack);

    /**
     * Registers a new chemist from the request model; success yields an AddChemistResponseModel.
     */
    void storeChemist(@NonNull String access_token,
                      @NonNull RegisterChemistRequestModel registerChemistRequestModel,
                      @NonNull DataSourceCallBack<AddChemistResponseModel, ServerResponseWrapper> callBack);

    /**
     * The chemist id names the record that the edit model applies to.
     */
    void updateChemist(@NonNull String access_token,
                       @NonNull String chemistId,
                       @NonNull EditChemistRequestModel editChemistRequestModel,
                       @NonNull DataSourceCallBack<EditChemistResponseModel, ServerResponseWrapper> callBack);

    /**
     * Checkout takes the chemist id along with the checkout model.
     */
    void checkoutChemist(@NonNull String access_token,
                         @NonNull String chemistId,
                         @NonNull CheckOutRequestModel checkOutRequestModel,
                         @NonNull DataSourceCallBack<CheckOutResponseModel, ServerResponseWrapper> callBack);

    /**
     * Sends the discount request and reports the allowed discount as a DiscountAllowedResponse.
     */
    void discountAllowed(@NonNull String access_token,
                         @NonNull DiscountAllowedRequest discountAllowedRequest,
                         @NonNull DataSourceCallBack<DiscountAllowedResponse, ServerResponseWrapper> callBack);

    /**
     * Submits payment details; success yields a MakePaymentResponseModel.
     */
    void makePayment(@NonNull String access_token,
                     @NonNull  PaymentRequestModel paymentRequestModel,
                     @NonNull DataSourceCallBack<MakePaymentResponseModel, ServerResponseWrapper> callBack);

}
