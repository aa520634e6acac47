/*
 * Provides the device-storage side of the sales data source as a singleton that opens an
 * app-private SharedPreferences file and keeps one editor for it. Every sales operation here
 * throws UnsupportedOperationException at once instead of reporting through the callback. A caller
 * that sends a call here therefore gets an exception on its own thread and no callback. The first
 * getInstance call must supply a usable Context, because the constructor opens the preferences
 * through it.
 */
package in.co.pelnemex.data.sales.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import in.co.pelnemex.data.login.model.response.LogoutResponseModel;
import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.SalesDataSource;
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
 * A concrete implementation to access local storage
 */
public class SalesLocalDataSource implements SalesDataSource {

    // Shared preference object
    private SharedPreferences mPref;

    // shared preference editor object to store the values
    private SharedPreferences.Editor mEditor;

    /**
     * The Context is used only on the first call; later calls return the existing instance, and
     * this class has no method to reset it.
     */
    public static SalesLocalDataSource getInstance(Context context) {
        // The field is declared below this method, which Java allows; it is null until the first
        // call builds the instance.
        if (INSTANCE == null) {
            INSTANCE = new SalesLocalDataSource(context);
        }
        return INSTANCE;
    }

    // Singleton instance for this class
    private static SalesLocalDataSource INSTANCE = null;

    /**
     * Instantiates a new local data source.
     *
     * @param context the context
     */
    private SalesLocalDataSource(Context context) {
        // Instantiate the shared preference object
        mPref = context.getSharedPreferences("in.co.pelnemex.PREF_FILE_KEY",
                Context.MODE_PRIVATE);
        // Instantiate editor for shareing preferences
        mEditor = mPref.edit();
    }

    /**
     * The callback is never invoked; the exception goes to whoever called doLogout.
     */
    @Override
    public void doLogout(@NonNull String access_token, @NonNull DataSourceCallBack<LogoutResponseModel, ServerResponseWrapper> callBack) {
        throw new UnsupportedOperationException("Method not implemented as it is not using " +
                "local storage.");
    }

    /**
     * The repository's fetchChemistList calls the remote source instead, so reaching this method
     * means the call was sent to the wrong source.
     */
    @Override
    public void fetchChemistList(@NonNull ChemistListRequestModel chemistList, @NonNull String access_token, @NonNull DataSourceCallBack<ChemistListResponseModel, ServerResponseWrapper> callBack) {
        throw new UnsupportedOperationException("Method not implemented as it is not using " +
                "local storage.");
    }

    /**
     * Throws before the Retrofit Response type is ever involved; no delete happens on the device.
     */
    @Override
    public void deleteChemist(@NonNull String access_token, @NonNull String chemistId, @NonNull DataSourceCallBack<Response<Void>, ServerResponseWrapper> callBack) {
        throw new UnsupportedOperationException("Method not implemented as it is not using " +
                "local storage.");
    }

    /**
     * Nothing is saved to the preferences file; the call fails with the exception.
     */
    @Override
    public void storeChemist(@NonNull String access_token, @NonNull RegisterChemistRequestModel registerChemistRequestModel, @NonNull DataSourceCallBack<AddChemistResponseModel, ServerResponseWrapper> callBack) {
        throw new UnsupportedOperationException("Method not implemented as it is not using " +
                "local storage.");
    }

    /**
     * Throws the same exception as every other operation, whatever id or edit model is passed.
     */
    @Override
    public void updateChemist(@NonNull String access_token, @NonNull String chemistId, @NonNull EditChemistRequestModel editChemistRequestModel, @NonNull DataSourceCallBack<EditChemistResponseModel, ServerResponseWrapper> callBack) {
        throw new UnsupportedOperationException("Method not implemented as it is not using " +
                "local storage.");
    }

    /**
     * Checkout is not handled on the device; the exception propagates synchronously.
     */
    @Override
    public void checkoutChemist(@NonNull String access_token, @NonNull String chemistId, @NonNull CheckOutRequestModel checkOutRequestModel, @NonNull DataSourceCallBack<CheckOutResponseModel, ServerResponseWrapper> callBack) {
        throw new UnsupportedOperationException("Method not implemented as it is not using " +
                "local storage.");
    }

    /**
     * No discount is computed or read from storage here; the exception is thrown first.
     */
    @Override
    public void discountAllowed(@NonNull String access_token, @NonNull DiscountAllowedRequest discountAllowedRequest, @NonNull DataSourceCallBack<DiscountAllowedResponse, ServerResponseWrapper> callBack) {
        throw new UnsupportedOperationException("Method not implemented as it is not using " +
                "local storage.");
    }

    /**
     * Payment details are neither sent nor stored; the call ends in the exception.
     */
    @Override
    public void makePayment(@NonNull String access_token, @NonNull PaymentRequestModel paymentRequestModel, @NonNull DataSourceCallBack<MakePaymentResponseModel, ServerResponseWrapper> callBack) {
        throw new UnsupportedOperationException("Method not implemented as it is not using " +
                "local storage.");
    }
}
