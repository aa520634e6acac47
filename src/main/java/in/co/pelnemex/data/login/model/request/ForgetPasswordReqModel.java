/*
 * Password reset request body: the single email field, serialized by Gson as "email".
 */
package in.co.pelnemex.data.login.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Password reset request body.
 */
public class ForgetPasswordReqModel {
    @SerializedName("email")
    @Expose
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
