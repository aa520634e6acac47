/*
 * Implements LoginDataSource as one shared front holding a remote and a local data source. Both
 * doLogin and forgetPassword forward the request to the remote source and relay its success or
 * error result to the caller's callback unchanged. Callbacks therefore arrive on whatever thread
 * the remote source uses. The instance is created on the first getInstance call and reused after
 * that.
 */
package in.co.pelnemex.data.login;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;

import in.co.pelnemex.data.login.model.request.ForgetPasswordReqModel;
import in.co.pelnemex.data.login.model.request.LoginRequestModel;
import in.co.pelnemex.data.login.model.response.ForgetPasswordResModel;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;

public class LoginDataSourceRepository implements LoginDataSource {
    /**
     * Set by the first getInstance call; later calls return it and ignore their arguments.
     */
    private static LoginDataSourceRepository instance = null;
    private final LoginDataSource remoteLoginDataSource;
    private final LoginDataSource localLoginDataSource;

    private LoginDataSourceRepository(@NonNull LoginDataSource remoteLoginDataSource,
            @NonNull LoginDataSource localLoginDataSource) {
        // Guava's checkNotNull throws NullPointerException with the message "LoginDataSource can
        // not be null" for either argument, so the first getInstance call must pass both sources.
        this.remoteLoginDataSource = Preconditions.checkNotNull(remoteLoginDataSource,
                LoginDataSource.class.getSimpleName()
                        + " can not be null");

        this.localLoginDataSource = Preconditions.checkNotNull(localLoginDataSource,
                LoginDataSource.class.getSimpleName()
                        + " can not be null");
    }

    public static LoginDataSourceRepository getInstance(LoginDataSource remoteLoginDataSource,
            LoginDataSource localLoginDataSource) {
        if (instance == null) {
            instance = new LoginDataSourceRepository(remoteLoginDataSource,
                    localLoginDataSource);
        }

        return instance;
    }

    @Override
    public void doLogin(LoginRequestModel loginRequestModel,
            final DataSourceCallBack<LoginResponseModel, ServerResponseWrapper> dataSourceCallBack) {
        // Wraps the caller's callback in a new one that passes onSuccess and onError straight
        // through; the repository adds no processing of its own.
        remoteLoginDataSource.doLogin(loginRequestModel,
                new DataSourceCallBack<LoginResponseModel, ServerResponseWrapper>() {
                    @Override
                    public void onSuccess(LoginResponseModel loginResponseModel) {
                        dataSourceCallBack.onSuccess(loginResponseModel);
                    }

                    @Override
                    public void onError(ServerResponseWrapper errorResponseModel) {
                        dataSourceCallBack.onError(errorResponseModel);
                    }
                });
    }

    /**
     * Forget password server call.
     *
     * @param forgetPasswordReqModel User value for the password reset request
     * @param dataSourceCallBack Callback receiving the result
     */
    @Override
    public void forgetPassword(ForgetPasswordReqModel forgetPasswordReqModel,
            final DataSourceCallBack<ForgetPasswordResModel, ServerResponseWrapper> dataSourceCallBack) {
        // Same pass-through as doLogin: the remote result and error wrapper reach the caller
        // untouched.
        remoteLoginDataSource.forgetPassword(forgetPasswordReqModel,
                new DataSourceCallBack<ForgetPasswordResModel, ServerResponseWrapper>() {
                    @Override
                    public void
                    onSuccess(ForgetPasswordResModel forgetPasswordResModel) {
                        dataSourceCallBack.onSuccess(forgetPasswordResModel);
                    }

                    @Override
                    public void onError(ServerResponseWrapper responseWrapper) {
                        dataSourceCallBack.onError(responseWrapper);
                    }
                });
    }

}
