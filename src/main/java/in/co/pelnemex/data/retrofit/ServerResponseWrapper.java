/*
 * Error reply read from the body of a failed call, with status code, status and message kept as
 * strings. ChemistListFragment.onError shows getStatus in a toast.
 */
package in.co.pelnemex.data.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server error reply as the views see it: RetrofitException fills it from the error body.
 */
public class ServerResponseWrapper {
    /**
     * Kept as a String even when the server sends a number, so a code of 422 reads back as "422".
     */
    @SerializedName("status_code")
    @Expose
    private String statusCode;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
