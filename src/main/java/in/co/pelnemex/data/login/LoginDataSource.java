package in.co.pelnemex.data.login;

import in.co.pelnemex.data.login.model.request.ForgetPasswordReqModel;
import in.co.pelnemex.data.login.model.request.LoginRequestModel;
import in.co.pelnemex.data.login.model.response.ForgetPasswordResModel;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;

/**
 * Data source contract for login calls. Results arrive through the callback and are not returned,
 * so callers must not expect them synchronously.
 */
public interface LoginDataSource {
    /**
     * Login request server call to log the user into the application.
     *
     * @param loginRequestModel User value to login the application
     * @param dataSourceCallBack Callback receiving the result
     */
    void doLogin(LoginRequestModel loginRequestModel,
            DataSourceCallBack<LoginResponseModel, ServerResponseWrapper> dataSourceCallBack);

    /**
     * Requests a password reset for the user described by the model, reporting through the
     * callback like doLogin.
     */
    void forgetPassword(ForgetPasswordReqModel model,
            DataSourceCallBack<ForgetPasswordResModel, ServerResponseWrapper> dataSourceCallBack);

}
