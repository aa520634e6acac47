/*
 * Shows one progress dialog at a time and holds it in a static field, so any later call can
 * dismiss it. Creating a new dialog first dismisses the one still showing.
 */
package in.co.pelnemex.utils;

import android.app.ProgressDialog;
import android.content.Context;

import in.co.pelnemex.R;

public class ProgressDialogManager {
    private static ProgressDialog progressDialog;

    /**
     * To Create the progress dialog bar and to show it
     * @param context
     * @param progressDialogMessage
     * @param isCancellable
     */
    public static void createAndShowProgressDialog(Context context, String progressDialogMessage, boolean isCancellable) {

        // The previous dialog is dismissed first because the static field is about to be
        // overwritten, and the old one could no longer be reached.
        cancelProgressDialogIfShowing();

        progressDialog = new ProgressDialog(context);
        if (progressDialogMessage != null && !progressDialogMessage.isEmpty()) {
            progressDialog.setMessage(progressDialogMessage);
        } else {
            // A null or empty message falls back to a string resource.
            progressDialog.setMessage(context.getString(R.string.login_progress_dialog_messafe));
        }
        progressDialog.setCancelable(isCancellable);
        progressDialog.show();
    }

    /**
     * To cancel the progress dialog
     */
    public static void cancelProgressDialogIfShowing() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
