package in.co.pelnemex.data.sales.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Chemist list request: the signed-in user whose chemists are listed. Serializable because it
 * travels in the list fragment's arguments.
 */
public class ChemistListRequestModel implements Serializable {
    @SerializedName("user_id")
    @Expose
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
