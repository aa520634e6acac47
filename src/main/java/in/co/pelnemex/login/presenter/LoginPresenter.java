/*
 * Turns the screen's login and password-reset requests into request models, hands them to the data
 * source, and routes each asynchronous result back to the view. The presenter holds only the data
 * source and view references; each call builds a fresh request model and callback, so requests
 * share no state. Constructing it is enough to wire it up, because the constructor registers it
 * with the view.
 */
package in.co.pelnemex.login.presenter;

import in.co.pelnemex.data.login.LoginDataSource;
import in.co.pelnemex.data.login.model.request.ForgetPasswordReqModel;
import in.co.pelnemex.data.login.model.request.LoginRequestModel;
import in.co.pelnemex.data.login.model.response.ForgetPasswordResModel;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.login.LoginContract;

public class LoginPresenter implements LoginContract.Presenter {

    private final LoginDataSource loginDataSourceRepository;
    private final LoginContract.View view;

    public LoginPresenter(LoginDataSource loginDataSourceRepository, LoginContract.View view) {
        this.loginDataSourceRepository = loginDataSourceRepository;
        this.view = view;
        // The view gets its presenter here, so the object stays reachable even when the caller
        // discards the reference, as the activity does.
        this.view.setPresenter(this);
    }

    @Override
    public void doLogin(String emailId, String password) {

        LoginRequestModel loginRequestModel = new LoginRequestModel();
        loginRequestModel.setEmail(emailId);
        loginRequestModel.setPassword(password);

        // Success and error results are passed on unchanged; the view decides what to show for
        // each.
        loginDataSourceRepository.doLogin(loginRequestModel, new DataSourceCallBack<LoginResponseModel, ServerResponseWrapper>() {
            @Override
            public void onSuccess(LoginResponseModel response) {
                view.onLoginSuccess(response);
            }

            @Override
            public void onError(ServerResponseWrapper error) {
                view.onLoginFailure(error);
            }
        });
    }

    @Override
    public void forgetPassword(String userMailId) {
        ForgetPasswordReqModel forgetPasswordReqModel = new ForgetPasswordReqModel();
        forgetPasswordReqModel.setEmail(userMailId);

        loginDataSourceRepository.forgetPassword(forgetPasswordReqModel, new DataSourceCallBack<ForgetPasswordResModel, ServerResponseWrapper>() {
            @Override
            public void onSuccess(ForgetPasswordResModel response) {
                view.onForgetPasswordSuccess(response);
            }

            @Override
            public void onError(ServerResponseWrapper error) {
                view.onForgetPasswordFailure(error);
            }
        });
    }
}
