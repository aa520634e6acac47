/*
 * Discount lookup request carrying the user id as a string.
 */
package in.co.pelnemex.data.sales.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Discount lookup request body.
 */
public class DiscountAllowedRequest {
    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
