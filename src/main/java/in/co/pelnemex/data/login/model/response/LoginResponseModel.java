/*
 * Login reply read by Gson: an access token plus a nested User with its list of Roles. Boxed and
 * list fields stay null when the reply omits them, while the primitive roleHolderId falls back to
 * 0. Screens prefix the token with "Bearer " for later calls.
 */
package in.co.pelnemex.data.login.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Login reply: the access token and the signed-in user. It is also stored as JSON in the shared
 * preferences under "LOGIN_DATA_MODEL".
 */
public class LoginResponseModel {
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    /**
     * Null when the reply has no "user" object, and getUser then returns null.
     */
    @SerializedName("user")
    @Expose
    private User user;

    public String getAccessToken() {
        return accessToken;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * The null default is kept whenever the reply has no "roles" array.
         */
        @SerializedName("roles")
        @Expose
        private List<Roles> roles = null;

        public Integer getId() {
            return id;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getEmail() {
            return email;
        }

        public String getImage() {
            return image;
        }

        public List<Roles> getRoles() {
            return roles;
        }
    }

    public static class Roles {
        @SerializedName("role_holder_id")
        @Expose
        private int roleHolderId;

        public int getRoleHolderId() {
            return roleHolderId;
        }
    }
}
