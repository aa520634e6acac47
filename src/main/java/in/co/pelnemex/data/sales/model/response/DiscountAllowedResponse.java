package in.co.pelnemex.data.sales.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Amount payable and the discount options (by years and by amount) the server allows.
 */
public class DiscountAllowedResponse {
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("years")
    @Expose
    private List<Integer> years = null;
    @SerializedName("discount")
    @Expose
    private List<Integer> discount = null;

    public Integer getAmount() {
        return amount;
    }

    public List<Integer> getYears() {
        return years;
    }

    public List<Integer> getDiscount() {
        return discount;
    }
}
