/*
 * Placeholder LoginDataSource with no storage behind it: both doLogin and forgetPassword throw
 * UnsupportedOperationException at once and never call the callback. It still satisfies the type,
 * so it can fill the repository's non-null local slot as long as nothing calls these methods.
 * getInstance lazily creates one shared instance through the private constructor.
 */
package in.co.pelnemex.data.login.local;

import in.co.pelnemex.data.login.LoginDataSource;
import in.co.pelnemex.data.login.model.request.ForgetPasswordReqModel;
import in.co.pelnemex.data.login.model.request.LoginRequestModel;
import in.co.pelnemex.data.login.model.response.ForgetPasswordResModel;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;

public class LoginLocalDataSource implements LoginDataSource {
    private static LoginLocalDataSource instance = null;

    private LoginLocalDataSource() {
    }

    public static LoginLocalDataSource getInstance() {
        if (instance == null) {
            instance = new LoginLocalDataSource();
        }

        return instance;
    }

    @Override
    public void doLogin(LoginRequestModel loginRequestModel,
            DataSourceCallBack<LoginResponseModel, ServerResponseWrapper> back) {
        throw new UnsupportedOperationException(
                "Method not implemented as it is"
                        + " not using local storage.");
    }

    @Override
    public void forgetPassword(ForgetPasswordReqModel model,
            DataSourceCallBack<ForgetPasswordResModel, ServerResponseWrapper> dataSourceCallBack) {
        throw new UnsupportedOperationException(
                "Method not implemented as it is"
                        + " not using local storage.");
    }
}
