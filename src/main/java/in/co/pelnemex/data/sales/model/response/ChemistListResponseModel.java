/*
 * Receives the list that Gson reads from the chemistList key of the response, with a toString for
 * logging.
 */
package in.co.pelnemex.data.sales.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.co.pelnemex.data.sales.model.ChemistListItemModel;

import java.io.Serializable;
import java.util.List;

/*
* Chemist List API response model
* */
public class ChemistListResponseModel implements Serializable {

    @SerializedName("chemistList")
    @Expose
    private List<ChemistListItemModel> chemistList = null;

    public List<ChemistListItemModel> getChemistList() {
        return chemistList;
    }

    public void setChemistList(List<ChemistListItemModel> chemistList) {
        this.chemistList = chemistList;
    }

    @Override
    public String toString() {
        // The list's own toString prints each item through that item's toString.
        return "ChemistListResponseModel{" +
                "chemistList=" + chemistList +
                '}';
    }
}
