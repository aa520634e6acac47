/*
 * Pairs the login screen's view and presenter interfaces: the presenter takes an email and
 * password, or an email for a password reset, and reports each outcome back through the matching
 * success or failure method on the view.
 */
package in.co.pelnemex.login;

import in.co.pelnemex.BasePresenter;
import in.co.pelnemex.BaseView;
import in.co.pelnemex.data.login.model.response.ForgetPasswordResModel;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;

public class LoginContract {

    public interface View extends BaseView<Presenter>{

        void onLoginSuccess(LoginResponseModel loginResponseModel);

        void onLoginFailure(ServerResponseWrapper responseWrapper);

        void onForgetPasswordSuccess(ForgetPasswordResModel forgetPasswordResModel);

        void onForgetPasswordFailure(ServerResponseWrapper responseWrapper);
    }

    public interface Presenter extends BasePresenter{

        void doLogin(String emailId, String password);

        void forgetPassword(String userMailId);
    }

}
