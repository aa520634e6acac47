/*
 * Holds the request header names and values and the endpoint paths used for server calls.
 * Utils.getHeaders pairs the content-type key with the JSON value and the authorization key with
 * the token it is given, while getHeadersForLogout sends only the authorization entry.
 */
package in.co.pelnemex.utils.constants;

/**
 * Class for handling all the Api calls Constants.
 */
public class ApiConstants {
    /*Headers*/
    public static final String CONTENT_TYPE_HEADER_KEY = "Content-type";
    public static final String AUTHORIZATION_HEADER_KEY = "Authorization";
    public static final String CONTENT_TYPE_HEADER_VALUE = "application/json";
    /*API Base Endpoints*/
    public static final String BASE_URL = "https://s-man.co.in/api/";
    /*API End points*/
    public static final String END_POINT_LOGIN = "login";
    public static final String END_POINT_LOGOUT = "logout";
    public static final String END_POINT_FORGET_PASSWORD = "password/email";
    public static final String STORE_CHEMIST_DATA_URL = "storeChemistDetail";
    /**
     * The {chemistid} segment here and in DELETE_CHEMIST_URL is a placeholder to be filled with a
     * chemist id.
     */
    public static final String UPDATE_CHEMIST_URL = "updateChemistDetail/{chemistid}";
    public static final String DELETE_CHEMIST_URL = "deleteChemist/{chemistid}";
    public static final String CHEMIST_LIST_URL = "indexChemistList";
    public static final String CHEMIST_CHECKOUT_URL = "chemist-checkout";
    public static final String URL_DISCOUNT_ALLOWED = "get-discount";
    public static final String URL_PAYMENT_DONE = "payment-success";
}
