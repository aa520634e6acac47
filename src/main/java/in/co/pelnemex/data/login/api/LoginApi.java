/*
 * Declares the two Retrofit POST endpoints, "login" and "password/email", relative to the base
 * URL; each sends its request model as a JSON body and returns an Rx Observable of the parsed
 * response.
 */
package in.co.pelnemex.data.login.api;

import in.co.pelnemex.data.login.model.request.ForgetPasswordReqModel;
import in.co.pelnemex.data.login.model.request.LoginRequestModel;
import in.co.pelnemex.data.login.model.response.ForgetPasswordResModel;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginApi {

    @POST("login")
    Observable<LoginResponseModel> login(@Body LoginRequestModel loginRequestModel);

    @POST("password/email")
    Observable<ForgetPasswordResModel> forgetPassword(@Body ForgetPasswordReqModel forgetPasswordReqModel);

}
