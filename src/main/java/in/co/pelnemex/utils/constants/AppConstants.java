/*
 * Holds compile-time values shared across the app: image size and compression limits, date
 * patterns, the password rule, preference, intent and argument keys, activity request codes,
 * dialog tags, server-response markers and keys for payment options. Only PDF_FOLDER_PATH is
 * computed at runtime; every other field is a literal.
 */
package in.co.pelnemex.utils.constants;

import android.os.Environment;

/**
 * Class for handling all the App's Constants.
 */
public class AppConstants {
    public static final int IMAGE_MAX_HEIGHT = 600;
    public static final int IMAGE_MAX_WIDTH = 400;
    /**
     * This is a quality value on a 0–100 scale, so 75 keeps three quarters of full quality.
     */
    public static final int IMAGE_COMPRESSION_PERCENTAGE = 75;
    public static final String IMAGE_FILE_EXTENSION = ".jpg";
    public static final String IMAGE_NAME_PREFIX = "/IMG_";
    /**
     * The pattern gives a stamp of eight date digits, an underscore and six time digits, which
     * sorts in time order; with IMAGE_NAME_PREFIX and IMAGE_FILE_EXTENSION it forms names of the
     * form "/IMG_<stamp>.jpg".
     */
    public static final String DATE_TIME_FORMAT_STRING = "yyyyMMdd_HHmmss";
    public static final String NOT_NULL_STRING = " can not be null";
    public static final String DATE_FORMAT_STRING = "dd-MM-yyyy";
    /**
     * Two lookaheads require at least one lowercase letter and one digit, and ".{6,}" requires six
     * or more characters of any kind: "abc123" matches, "ABC123" fails for lack of a lowercase
     * letter, and "abc12" fails at five characters.
     */
    public static final String PASSWORD_PATTERN = "^(?=.*?[a-z])(?=.*?[0-9]).{6,}$";
    public static final String SHARED_PREF_KEY = "in.co.pelnemex.SHARED_PREF_KEY";
    public static final String PDF_FOLDER_NAME = "/PDF";
    public static final String SMAN_FOLDER_NAME = "/SMAN";
    /**
     * Built once when the class is first loaded, by asking Android for the external storage root
     * and appending "/SMAN/PDF/"; the trailing slash lets a file name be appended directly.
     */
    public static final String PDF_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + SMAN_FOLDER_NAME + PDF_FOLDER_NAME + "/";
    public static final String KEY_CHEMIST_NAME = "chemist_name";
    public static final String KEY_CHEMIST_CORP_ID = "chemist_corp_id";
    public static final String KEY_CHEMIST_CORP_ACC = "chemist_corp_acc";
    public static final String KEY_CHEMIST_PAYABLE_AMOUNT = "chemist_apyable_amount";
    public static final String KEY_CHEMIST_MOBILE = "chemist_mobile";
    public static final String KEY_CHEMIST_EMAIL = "chemist_email";
    public static final String KEY_IS_USER_LOGGED_IN = "is_user_logged_in";
    public static final String UN_SUPPORTED_EXCEPTION_STRING = "Method not implemented as it is not using local storage.";
    public static final String KEY_CHEMIST_ROLE = "chemist_role";
    public static final String KEY_CREATED_BY = "created_by";
    public static final String PERMISSION_FOR_CAMERA = "camera";
    public static final String PERMISSION_FOR_GALLERY = "gallery";
    /**
     * The four request codes (101, 102, 4, 5) are all distinct, so one result handler can tell the
     * add, update, camera and gallery results apart.
     */
    public static final int REQUEST_CODE_ADD_CHEMIST_DATA = 101;
    public static final int REQUEST_CODE_UPDATE_CHEMIST_DATA = 102;
    public static final String ARGS_CHEMISTS_REQ_MODEL = "ARGS_CHEMISTS_REQ_MODEL";
    public static final int REQUEST_CODE_CAMERA = 4;
    public static final int REQUEST_CODE_GALLERY = 5;
    public static final String IMAGE_PICKING_OPTIONS_TAG = "imagePickingOptions";
    public static final String FORGET_PASSWORD_DIALOG_TAG = "success_failure_dialog";
    public static final String SERVER_RESPONSE_NO_NETWORK = "error_network_unavailable";
    public static final String SERVER_RESPONSE_FAILED = "failed";
    public static final String KEY_FOR_EDIT_FORM = "KEY_FOR_EDIT_FORM";
    public static final String KEY_CHEMIST_OBJ = "KEY_CHEMIST_OBJ";
    public static final float MAX_UPLOAD_IMAGE_SIZE = 4.0f;
    public static final String KEY_OPTION_PGW_ORG_NAME = "name";
    public static final String KEY_OPTION_PGW_IMAGE = "image";
    public static final String KEY_OPTION_PGW_DESC = "description";
    public static final String KEY_OPTION_PGW_AMOUNT = "amount";
    public static final String KEY_OPTION_PGW_CURRENCY = "currency";
    public static final String KEY_PREFILL = "prefill";
    public static final String KEY_PREFILL_PGW_EMAIL = "email";
    public static final String KEY_PREFILL_PGW_CONTACT = "contact";
    public static final String KEY_RAZOR_PAY_IMAGE = "https://rzp-mobile.s3.amazonaws.com/images/rzp.png";

    public static final String PREF_FILE_KEY = "in.co.pelnemex.PREF_FILE_KEY";
    public static final String PREF_KEY_LOGIN_DATA_MODEL = "LOGIN_DATA_MODEL";
    /**
     * The trailing space lets this be concatenated straight onto a token, giving "Bearer <token>"
     * for the Authorization header.
     */
    public static final String KEY_TOKEN_BEARER = "Bearer ";
}
