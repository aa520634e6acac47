/*
 * Carries the checkout fields that Gson writes as the JSON body of a checkout request, mapping
 * each field to a snake_case key such as dis_amount or corp_id.
 */
package in.co.pelnemex.data.sales.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckOutRequestModel implements Serializable {
    /**
     * Amounts are held as strings, so Gson sends them exactly as set, with no numeric parsing,
     * validation or rounding.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("dis_amount")
    @Expose
    private String disAmount;
    @SerializedName("create_by")
    @Expose
    private String createBy;
    @SerializedName("discount_type")
    @Expose
    private String discountType;
    @SerializedName("corp_id")
    @Expose
    private String corpId;

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDisAmount() {
        return disAmount;
    }

    public void setDisAmount(String disAmount) {
        this.disAmount = disAmount;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }
}
