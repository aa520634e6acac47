/*
 * Holds the chemist that Gson reads from the "chemist" key of the add-chemist response; the field
 * stays null when that key is absent.
 */
package in.co.pelnemex.data.sales.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddChemistResponseModel implements Serializable {
    @SerializedName("chemist")
    @Expose
    private Chemist chemist;

    public Chemist getChemist() {
        return chemist;
    }

    public void setChemist(Chemist chemist) {
        this.chemist = chemist;
    }
}
