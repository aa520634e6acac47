/*
 * One chemist record read by Gson: the top-level ids and registration data, plus nested Corp,
 * User, Address (with Country and State) and ImageDocument objects. Every getter returns the
 * parsed field as it is, so a missing nested object comes back as null and callers must check it.
 * Chemist extends this class, so records returned by the store and update calls have the same
 * shape. Boxed Integer ids are null when absent, while int status defaults to 0.
 */
package in.co.pelnemex.data.sales.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One chemist as the server lists it. Serializable, nested classes too, because the edit form
 * receives it in an Intent extra and in its fragment arguments.
 */
public class ChemistListItemModel implements Serializable {
    /**
     * Boxed, so it is null when absent. Turning it into a string with + "" then gives "null".
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("gst_no")
    @Expose
    private String gstNo;
    @SerializedName("registration")
    @Expose
    private String registration;
    /**
     * The harness's activate reads getCorp().getId() as the payment's corp_id, so a record without
     * "corp" throws there.
     */
    @SerializedName("corp")
    @Expose
    private Corp corp;
    /**
     * The chemist's contact details and address are held here, not at the top level.
     */
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("image_document")
    @Expose
    private ImageDocument imageDocument;

    public Integer getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getGstNo() {
        return gstNo;
    }

    public String getRegistration() {
        return registration;
    }

    public Corp getCorp() {
        return corp;
    }

    public User getUser() {
        return user;
    }

    public ImageDocument getImageDocument() {
        return imageDocument;
    }

    /**
     * Corporate account linked to the chemist, holding its id and account number.
     */
    public static class Corp implements Serializable {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("account_number")
        @Expose
        private String accountNumber;

        public Integer getId() {
            return id;
        }

        public String getAccountNumber() {
            return accountNumber;
        }
    }

    /**
     * The chemist's own user account: status 1 is Active, any other value Pending.
     */
    public static class User implements Serializable {
        /**
         * A primitive int, so a reply without "status" reads as 0, which falls under Pending.
         */
        @SerializedName("status")
        @Expose
        private int status;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        /**
         * May be null, and then every address field is unavailable.
         */
        @SerializedName("address")
        @Expose
        private Address address;

        public int getStatus() {
            return status;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public Address getAddress() {
            return address;
        }
    }

    public static class Address implements Serializable {
        @SerializedName("address1")
        @Expose
        private String address1;
        @SerializedName("address2")
        @Expose
        private String address2;
        @SerializedName("zip")
        @Expose
        private String zip;
        @SerializedName("district")
        @Expose
        private String district;
        /**
         * Country and State are objects with a name, while the registration request sends them as
         * plain strings.
         */
        @SerializedName("country")
        @Expose
        private Country country;
        @SerializedName("state")
        @Expose
        private State state;

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public String getZip() {
            return zip;
        }

        public String getDistrict() {
            return district;
        }

        public Country getCountry() {
            return country;
        }

        public State getState() {
            return state;
        }
    }

    public static class Country implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class State implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * document is the URL of the stored document image.
     */
    public static class ImageDocument implements Serializable {
        /**
         * Null when the record has no stored document.
         */
        @SerializedName("document")
        @Expose
        private String document;

        public String getDocument() {
            return document;
        }
    }
}
