/*
 * Payment record request. Every field is a String, so numbers such as the amount or the corp id
 * are sent as text. Fields left unset stay null. The harness's activate sets only corp_id,
 * payment_mode and payment_status, for example corp id 5 as "5", mode "Cheque" and status "done".
 */
package in.co.pelnemex.data.sales.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payment record request body, sent after a cheque or an online payment.
 */
public class PaymentRequestModel {
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("payment_id")
    @Expose
    private String paymentId;
    @SerializedName("payment_mode")
    @Expose
    private String paymentMode;
    @SerializedName("corp_id")
    @Expose
    private String corpId;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;
    /**
     * Text, not a number: an amount of 1500 is set as "1500".
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
