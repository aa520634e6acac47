package in.co.pelnemex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.utils.constants.ApiConstants;

import java.util.HashMap;

import static in.co.pelnemex.utils.constants.AppConstants.PREF_KEY_LOGIN_DATA_MODEL;

/**
 * Class for utility methods.
 */
public class Utils {
    /**
     * This method returns the JSON request headers with the authorization token.
     *
     * @return Header Hash map.
     */
    public static HashMap<String, String> getHeaders(String authToken) {
        // A new map is built on every call, so a caller can add or change entries without
        // affecting other requests.
        HashMap<String, String> mHeader = new HashMap<>();
        mHeader.put(ApiConstants.CONTENT_TYPE_HEADER_KEY, ApiConstants.CONTENT_TYPE_HEADER_VALUE);
        // The token goes under the "Authorization" header. The caller supplies the full value,
        // including any scheme prefix.
        mHeader.put(ApiConstants.AUTHORIZATION_HEADER_KEY, authToken);
        return mHeader;
    }

    /**
     * Logout sends only the token header, with no Content-type entry.
     */
    public static HashMap<String, String> getHeadersForLogout(String authToken) {
        HashMap<String, String> mHeader = new HashMap<>();
        mHeader.put(ApiConstants.AUTHORIZATION_HEADER_KEY, authToken);
        return mHeader;
    }

    /**
     * Method to get login response model from sharedPref
     *
     * @param context {@link Context}
     * @return Login response {@link LoginResponseModel}
     */
    public static LoginResponseModel getLoginResponseModel(Context context) {
        return SharedPrefManager.getInstance(context).getLoginDataModel(PREF_KEY_LOGIN_DATA_MODEL);
    }

    /**
     * This method will show the toast.
     *
     * @param context {@link Context}
     * @param message Message to be shown.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Method to Hide Keyboard
     *
     * @param activity {@link Activity}
     */
    public static void hideSoftKeyboard(Activity activity) {
        // A null activity, or one with no focused view, leaves the keyboard as it is. The window
        // token comes from the focused view.
        if (activity != null) {
            InputMethodManager inputMethodManager = ((InputMethodManager) activity.getSystemService
                    (Activity.INPUT_METHOD_SERVICE));
            if (activity.getCurrentFocus() != null && inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromInputMethod(activity.getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
    }
}
