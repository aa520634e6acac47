/*
 * Performs the login and password-reset HTTP calls through the Retrofit LoginApi and turns the Rx
 * results into DataSourceCallBack calls. Each method builds a fresh Retrofit client and API proxy,
 * runs the request on a new background thread and delivers results on the Android main thread. A
 * response value goes to onSuccess. Any error is converted into a ServerResponseWrapper through
 * RetrofitException before onError. getInstance lazily creates one shared instance.
 */
package in.co.pelnemex.data.login.remote;

import in.co.pelnemex.data.login.LoginDataSource;
import in.co.pelnemex.data.login.api.LoginApi;
import in.co.pelnemex.data.login.model.request.ForgetPasswordReqModel;
import in.co.pelnemex.data.login.model.request.LoginRequestModel;
import in.co.pelnemex.data.login.model.response.ForgetPasswordResModel;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.retrofit.ApiClient;
import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.RetrofitException;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.utils.GsonUtil;
import in.co.pelnemex.utils.Logger;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginRemoteDataSource implements LoginDataSource {
    private static LoginRemoteDataSource instance = null;

    public static LoginRemoteDataSource getInstance() {
        if (instance == null) {
            instance = new LoginRemoteDataSource();
        }
        return instance;
    }

    @Override
    public void doLogin(LoginRequestModel loginRequestModel,
            final DataSourceCallBack<LoginResponseModel, ServerResponseWrapper> dataSourceCallBack) {
        // subscribeOn starts the request on a newly created thread; observeOn moves onNext and
        // onError to the main thread, so callbacks may update UI directly.
        ApiClient.getClient().create(LoginApi.class).login(loginRequestModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponseModel>() {
                    // The single response value is already handled in onNext, so completion needs
                    // no action.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The cast expects every error here to be a RetrofitException;
                        // getServerResponse maps it to status fields, e.g. a network failure to
                        // status "failed" with code "error_network_unavailable".
                        ServerResponseWrapper errorResponseModel = ((RetrofitException) e).getServerResponse();
                        dataSourceCallBack.onError(errorResponseModel);
                    }

                    @Override
                    public void onNext(LoginResponseModel loginResponseModel) {
                        dataSourceCallBack.onSuccess(loginResponseModel);
                    }
                });
    }

    @Override
    public void forgetPassword(ForgetPasswordReqModel forgetPasswordReqModel,
            final DataSourceCallBack<ForgetPasswordResModel, ServerResponseWrapper> dataSourceCallBack) {
        // Logs the request body as JSON at info level before sending it.
        Logger.i("ForgetPassReqModel",
                GsonUtil.getJsonStringFromObjectModel(forgetPasswordReqModel));
        ApiClient.getClient().create(LoginApi.class).forgetPassword(forgetPasswordReqModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ForgetPasswordResModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ServerResponseWrapper errorResponseModel = ((RetrofitException) e).getServerResponse();
                        dataSourceCallBack.onError(errorResponseModel);
                    }

                    @Override
                    public void onNext(ForgetPasswordResModel forgetPasswordResModel) {
                        dataSourceCallBack.onSuccess(forgetPasswordResModel);
                    }
                });
    }
}
