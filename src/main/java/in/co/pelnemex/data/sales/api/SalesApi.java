/*
 * Describes the sales REST endpoints for Retrofit, which turns each annotated method into an HTTP
 * request whose result an RxJava 1 Observable emits. Every method takes a header map, and each
 * entry is sent as a request header. Paths are relative to the base URL of the Retrofit instance
 * that creates this interface. Parameters marked @Body are serialized by that instance's
 * converter.
 */
package in.co.pelnemex.data.sales.api;

import in.co.pelnemex.data.login.model.response.LogoutResponseModel;
import in.co.pelnemex.data.sales.model.request.CheckOutRequestModel;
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

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Contains list of all the rest api calls required to set up all the user
 * interactions
 */
public interface SalesApi {
    /**
     * Logout is a POST with no body; only the headers are sent.
     */
    @POST("logout")
    Observable<LogoutResponseModel> logout(@HeaderMap Map<String, String> headers);

    /**
     * A GET that sends only the headers; no request model travels with it.
     */
    @GET("indexChemistList")
    Observable<ChemistListResponseModel> storeChemistListData(@HeaderMap Map<String, String> headers);

    /**
     * The chemistid placeholder is filled from id, so id "42" requests deleteChemist/42; the body
     * is typed Void, so the caller reads the status code from the Response.
     */
    @DELETE("deleteChemist/{chemistid}")
    Observable<Response<Void>> deleteChemist(@HeaderMap Map<String, String> headers, @Path(value = "chemistid") String id);

    @POST("storeChemistDetail")
    Observable<AddChemistResponseModel> storeChemistData(@HeaderMap Map<String, String> headers, @Body RegisterChemistRequestModel registerChemistRequestModel);

    /**
     * Uses the same path substitution as deleteChemist and sends the edit model as the body.
     */
    @POST("updateChemistDetail/{chemistid}")
    Observable<EditChemistResponseModel> updateChemist(@HeaderMap Map<String, String> headers, @Path(value = "chemistid") String id, @Body EditChemistRequestModel editChemistRequestModel);

    /**
     * Unlike updateChemist, no chemist id goes into the path; the checkout body must carry
     * whatever identifies the chemist.
     */
    @POST("chemist-checkout")
    Observable<CheckOutResponseModel> checkoutChemist(@HeaderMap Map<String, String> headers, @Body CheckOutRequestModel checkOutRequestModel);

    /**
     * The discount query is a POST whose body is the request model.
     */
    @POST("get-discount")
    Observable<DiscountAllowedResponse> getDiscountAllowed(@HeaderMap Map<String, String> headers, @Body DiscountAllowedRequest discountAllowedRequest);

    /**
     * The payment details are sent as the body of a POST.
     */
    @POST("payment-success")
    Observable<MakePaymentResponseModel> makePayment(@HeaderMap Map<String, String> headers, @Body PaymentRequestModel paymentRequestModel);
}
