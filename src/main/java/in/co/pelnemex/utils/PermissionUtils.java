/*
 * Checks runtime permissions for SMS, external storage and contacts, and asks for any that are
 * missing. Each method returns true below Android M, where permissions are granted at install, or
 * when the permission it checks is already held. Otherwise it starts a permission request and
 * returns false. The caller then has to wait for the activity's permission result, matched by
 * request code, before going on.
 */
package in.co.pelnemex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    /**
     * Request codes tell which request a result in onRequestPermissionsResult belongs to; this one
     * is private, so callers outside the class cannot match against it.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_RECEIVE_SMS = 456;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    public static final int PERMISSIONS_REQUEST_READ_WRITE_CONTACTS = 789;

    public static boolean checkPermissionSMS(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests only when neither SMS permission is held; if either one is granted the
            // method returns true.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context,
                            Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {

                // The cast needs an Activity context whenever a request is made; any other context
                // throws ClassCastException.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS},
                        MY_PERMISSIONS_REQUEST_READ_RECEIVE_SMS);
                // false means a request is now pending, not that the user refused.
                return false;
            } else {
                return true;
                // Permission has already been granted
            }
        }
        return true;
    }

    public static boolean checkPermissionForExternalStorage(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Needs an Activity context, as the cast shows; the result arrives later under
                // request code 123.
                ActivityCompat.requestPermissions((Activity)context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                return false;
            } else {
                return true;
                // Permission has already been granted
            }
        }

        return true;
    }

    public static boolean checkPermissionForContactReadWrite(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both contact permissions are needed
            if ( ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                // Both contact permissions are asked for together, even if only one of them is
                // missing.
                ActivityCompat.requestPermissions((Activity)context,
                        new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                        PERMISSIONS_REQUEST_READ_WRITE_CONTACTS);
                return false;
            }
            else {
                return true;
            }

        }

        return true;
    }
}
