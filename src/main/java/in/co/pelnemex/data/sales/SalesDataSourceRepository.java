/*
 * Routes every sales operation through one shared repository object, which forwards each call to a
 * remote data source. getInstance builds that object from a remote and a local source on first use
 * and then returns the same object until destroyInstance clears it. Each operation gives the
 * remote source a fresh anonymous callback whose onSuccess and onError pass the result or error
 * unchanged to the caller's callback. Responses therefore arrive on whatever thread and at
 * whatever time the remote source delivers them.
 */
package in.co.pelnemex.data.sales;

import android.support.annotation.NonNull;

import in.co.pelnemex.data.login.model.response.LogoutResponseModel;
import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.local.SalesLocalDataSource;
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
import in.co.pelnemex.data.sales.remote.SalesRemoteDataSource;

import retrofit2.Response;

/**
 * A concrete implementation to access data
 */
public class SalesDataSourceRepository implements SalesDataSource {

    // A reference to remote data source
    @NonNull
    private final SalesRemoteDataSource mRemoteDataSource;

    // A reference to local data source
    @NonNull
    private final SalesLocalDataSource mLocalDataSource;

    // Single instance of Sales Data Object
    private static SalesDataSourceRepository INSTANCE = null;

    /**
     * Instantiates a new Sales data source repository, only to be used in this class
     * @param remoteDataSource the remote data source
     * @param localDataSource the local data source
     */
    private SalesDataSourceRepository(@NonNull SalesRemoteDataSource remoteDataSource,
                                      @NonNull SalesLocalDataSource localDataSource){
        // Both sources are fixed for the life of the instance; to change them, call
        // destroyInstance and then getInstance with the new sources.
        mRemoteDataSource = remoteDataSource;
        mLocalDataSource = localDataSource;
    }

    /**
     * Clears the shared instance so the next getInstance call builds a new repository from the
     * arguments it is then given; callers still holding the old object keep using it.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    /**
     * Returns singleton class instance
     */
    public static SalesDataSourceRepository getInstance(SalesRemoteDataSource remoteDataSource, SalesLocalDataSource localDataSource) {
        // Only the first call's arguments are used: later calls return the existing instance and
        // ignore the sources they pass, so a second call with a different remote source still gets
        // the repository built around the first one.
        if (INSTANCE == null) {
            INSTANCE = new SalesDataSourceRepository(remoteDataSource, localDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void fetchChemistList(@NonNull ChemistListRequestModel chemistList, @NonNull String access_token, @NonNull final DataSourceCallBack<ChemistListResponseModel, ServerResponseWrapper> callBack) {
        // The wrapper exists because the remote source takes its own DataSourceCallBack; it passes
        // the response and error objects on as they are, with no caching or change, and callBack
        // is declared final so the anonymous class can capture it.
        mRemoteDataSource.fetchChemistList(chemistList, access_token, new DataSourceCallBack<ChemistListResponseModel, ServerResponseWrapper>() {
            @Override
            public void onSuccess(ChemistListResponseModel response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(ServerResponseWrapper error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void deleteChemist(@NonNull String access_token, @NonNull String chemistId, @NonNull final DataSourceCallBack<Response<Void>, ServerResponseWrapper> callBack) {
        // The Retrofit Response is passed on whole, so its status code and headers reach the
        // caller unchanged.
        mRemoteDataSource.deleteChemist(access_token, chemistId, new DataSourceCallBack<Response<Void>, ServerResponseWrapper>() {
            @Override
            public void onSuccess(Response<Void> response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(ServerResponseWrapper error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void storeChemist(@NonNull String access_token, @NonNull RegisterChemistRequestModel registerChemistRequestModel, @NonNull final DataSourceCallBack<AddChemistResponseModel, ServerResponseWrapper> callBack) {
        // The new chemist is not written to the local source; only the remote source is called.
        mRemoteDataSource.storeChemist(access_token, registerChemistRequestModel, new DataSourceCallBack<AddChemistResponseModel, ServerResponseWrapper>() {
            @Override
            public void onSuccess(AddChemistResponseModel response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(ServerResponseWrapper error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void updateChemist(@NonNull String access_token, @NonNull String chemistId, @NonNull EditChemistRequestModel editChemistRequestModel, @NonNull final DataSourceCallBack<EditChemistResponseModel, ServerResponseWrapper> callBack) {
        // The token, chemist id and edit model go to the remote source in the same order they were
        // received.
        mRemoteDataSource.updateChemist(access_token, chemistId, editChemistRequestModel, new DataSourceCallBack<EditChemistResponseModel, ServerResponseWrapper>() {
            @Override
            public void onSuccess(EditChemistResponseModel response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(ServerResponseWrapper error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void checkoutChemist(@NonNull String access_token, @NonNull String chemistId, @NonNull CheckOutRequestModel checkOutRequestModel, @NonNull final DataSourceCallBack<CheckOutResponseModel, ServerResponseWrapper> callBack) {
        // The chemist id and checkout model are handed to the remote source unchanged.
        mRemoteDataSource.checkoutChemist(access_token, chemistId, checkOutRequestModel, new DataSourceCallBack<CheckOutResponseModel, ServerResponseWrapper>() {
            @Override
            public void onSuccess(CheckOutResponseModel response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(ServerResponseWrapper error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void discountAllowed(@NonNull String access_token, @NonNull DiscountAllowedRequest discountAllowedRequest, @NonNull final DataSourceCallBack<DiscountAllowedResponse, ServerResponseWrapper> callBack) {
        // The remote source's method of the same name does the work; this layer only relays its
        // callback.
        mRemoteDataSource.discountAllowed(access_token, discountAllowedRequest, new DataSourceCallBack<DiscountAllowedResponse, ServerResponseWrapper>() {
            @Override
            public void onSuccess(DiscountAllowedResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(ServerResponseWrapper error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void makePayment(@NonNull String access_token, @NonNull PaymentRequestModel paymentRequestModel, @NonNull final DataSourceCallBack<MakePaymentResponseModel, ServerResponseWrapper> callBack) {
        // A failure from the remote source reaches the caller only through onError, and nothing is
        // retried here.
        mRemoteDataSource.makePayment(access_token, paymentRequestModel, new DataSourceCallBack<MakePaymentResponseModel, ServerResponseWrapper>() {
            @Override
            public void onSuccess(MakePaymentResponseModel response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(ServerResponseWrapper error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void doLogout(@NonNull String access_token, @NonNull final DataSourceCallBack<LogoutResponseModel, ServerResponseWrapper> callBack) {
        // Logout goes only to the remote source; the repository keeps no session state, and a
        // successful logout does not clear the shared instance.
        mRemoteDataSource.doLogout(access_token, new DataSourceCallBack<LogoutResponseModel, ServerResponseWrapper>() {
            @Override
            public void onSuccess(LogoutResponseModel response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(ServerResponseWrapper error) {
                callBack.onError(error);
            }
        });
    }
}
