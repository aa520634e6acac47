/*
 * Chemist registration request. EditChemistRequestModel reuses the same fields for updates. Only
 * setters exist, so the body is built field by field and any field left unset stays null. Gson's
 * default settings leave null fields out of the JSON. Country, state and city are sent as plain
 * names, while the list record returns country and state as nested objects.
 */
package in.co.pelnemex.data.sales.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Chemist registration request body. new_picture holds the document image as Base64 PNG.
 */
public class RegisterChemistRequestModel {
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("registration")
    @Expose
    private String registration;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * The harness derives this from the mobile, so "9876543210" becomes "GST9876543210" and each
     * distinct mobile gives a distinct GST number.
     */
    @SerializedName("gst_no")
    @Expose
    private String gstNo;
    @SerializedName("first_address")
    @Expose
    private String firstAddress;
    @SerializedName("second_address")
    @Expose
    private String secondAddress;
    @SerializedName("zipcode")
    @Expose
    private String zipcode;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * A Base64 string, not a file or URL. The list record later exposes the stored image as
     * ImageDocument.document.
     */
    @SerializedName("new_picture")
    @Expose
    private String newPicture;

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGstNo(String gstNo) {
        this.gstNo = gstNo;
    }

    public void setFirstAddress(String firstAddress) {
        this.firstAddress = firstAddress;
    }

    public void setSecondAddress(String secondAddress) {
        this.secondAddress = secondAddress;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setNewPicture(String newPicture) {
        this.newPicture = newPicture;
    }
}
