/*
 * Exercises login, the dashboard and logout against the AppHarness server. The shared state is the
 * "is_user_logged_in" flag in SharedPrefManager and the stored login response. That flag is
 * written by a successful login and by signInSales, and cleared by logout. Tests open activities,
 * sometimes recreated after a rotation, then type, click and wait on toasts, started intents or
 * that flag. Offline handling, the forgot-password dialog, field errors and the application's
 * crash reporting start-up are also checked.
 */
package in.co.pelnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import in.co.pelnemex.login.view.LoginActivity;
import in.co.pelnemex.sales.SalesChemistListActivity;
import in.co.pelnemex.utils.SharedPrefManager;
import in.co.pelnemex.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginJobsTest extends AppHarness {

    private static boolean signedInFlag() {
        // Reads the stored sign-in flag that login sets and logout clears.
        return SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).getBooleanData("is_user_logged_in");
    }

    private static LoginActivity openLogin() {
        return open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** The login screen after a rotation recreated it. */
    private static LoginActivity openRotatedLogin() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class))
                .setup().recreate().get();
    }

    private static void logIn(LoginActivity activity, String email, String password) {
        // The password goes into the view with id spinner_state; validation runs when login is
        // clicked.
        type(activity, R.id.text_chemist_email, email);
        type(activity, R.id.spinner_state, password);
        click(activity, R.id.button_login);
    }

    @Test
    public void launcherShowsLoginFormAndDashboardWhileSignedIn() {
        LoginActivity first = openLogin();
        assertNotNull(first.findViewById(R.id.button_login));
        // While signed out the launcher stays open on the form.
        assertFalse(first.isFinishing());

        signInSales();
        LoginActivity again = openLogin();
        // Once signed in, the launcher finishes at once and hands over to the dashboard.
        assertTrue(again.isFinishing());
        started(again, NavigationDrawerActivity.class);
    }

    @Test
    public void rightPasswordStoresLoginAndOpensDashboard() throws Exception {
        // The rotated screen is used to show that login still works after the activity is
        // recreated.
        LoginActivity activity = openRotatedLogin();
        logIn(activity, "sales@example.com", "secret1");
        waitForStart(activity, NavigationDrawerActivity.class);
        assertTrue(signedInFlag());
        assertNotNull(Utils.getLoginResponseModel(activity).getAccessToken());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordToastsServerStatusAndOtherRoleStays() throws Exception {
        LoginActivity activity = openLogin();
        logIn(activity, "sales@example.com", "wrong");
        waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's status text as sent, the same text that DataRulesTest reads
        // from a 401 reply.
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(signedInFlag());

        // A user whose role is not 1 is stored but stays on the login screen.
        logIn(activity, "admin@example.com", "secret2");
        // The login is asynchronous, so the flag is awaited before checking that no activity
        // started.
        waitFor("the login to be stored", LoginJobsTest::signedInFlag);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginFieldErrorsShowTogether() {
        LoginActivity activity = openLogin();
        // One click sets both field errors, not only the first.
        logIn(activity, "not-an-email", "");
        assertEquals(activity.getString(R.string.error_login_email_not_valid_hint),
                ((EditText) activity.findViewById(R.id.text_chemist_email)).getError().toString());
        assertEquals(activity.getString(R.string.error_login_password_empty_hint),
                ((EditText) activity.findViewById(R.id.spinner_state)).getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void screensWithoutNetworkToastAndSendNothing() {
        LoginActivity activity = openLogin();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        logIn(activity, "sales@example.com", "secret1");
        assertEquals(activity.getString(R.string.internet_connection_not_available), ShadowToast.getTextOfLatestToast());

        // Resetting ensures the next assertion sees the dialog's own toast, not the login toast.
        ShadowToast.reset();
        DialogFragment dialog = openForgotPassword(activity);
        ((EditText) dialog.getView().findViewById(R.id.edit_text_mail_id)).setText("sales@example.com");
        dialog.getView().findViewById(R.id.button_submit).performClick();
        assertEquals(activity.getString(R.string.internet_connection_not_available), ShadowToast.getTextOfLatestToast());
        // The flag stays false because nothing was sent.
        assertFalse(signedInFlag());
    }

    private static DialogFragment openForgotPassword(LoginActivity activity) {
        // The click commits the dialog fragment asynchronously, so the looper is idled before the
        // lookup by tag.
        click(activity, R.id.text_forget_password);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("success_failure_dialog");
    }

    private static boolean showsText(View view, String text) {
        // contentEquals compares characters, so styled text still matches a plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Searches child views depth first and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void forgotPasswordForKnownEmailShowsSnackbarAndUnknownOnlyCloses() throws Exception {
        LoginActivity activity = openRotatedLogin();
        String success = activity.getString(R.string.text_forget_password_success_message);
        View content = activity.findViewById(android.R.id.content);

        DialogFragment dialog = openForgotPassword(activity);
        ((EditText) dialog.getView().findViewById(R.id.edit_text_mail_id)).setText("nobody@example.com");
        dialog.getView().findViewById(R.id.button_submit).performClick();
        // Waits until the most recent dialog Robolectric recorded is no longer showing, which
        // marks the request as finished.
        waitFor("the request to end", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dialog.isAdded());
        // An unknown email closes the dialog but shows no success text.
        assertFalse(showsText(content, success));

        dialog = openForgotPassword(activity);
        ((EditText) dialog.getView().findViewById(R.id.edit_text_mail_id)).setText("sales@example.com");
        dialog.getView().findViewById(R.id.button_submit).performClick();
        // A known email puts the success text somewhere under the content view.
        waitFor("the snackbar", () -> showsText(content, success));
    }

    @Test
    public void forgotPasswordDialogChecksEmail() {
        LoginActivity activity = openLogin();
        DialogFragment dialog = openForgotPassword(activity);
        EditText email = dialog.getView().findViewById(R.id.edit_text_mail_id);
        dialog.getView().findViewById(R.id.button_submit).performClick();
        // An empty email gets the missing-field error. A malformed one gets the invalid-email
        // error, and the dialog stays open.
        assertEquals(activity.getString(R.string.error_missing_mandatory_field), email.getError().toString());
        email.setText("sales@");
        dialog.getView().findViewById(R.id.button_submit).performClick();
        assertEquals(activity.getString(R.string.error_enter_valid_mail_id), email.getError().toString());
        assertTrue(dialog.isAdded());
    }

    @Test
    public void dashboardShowsUserAndOpensChemistList() {
        signInSales();
        NavigationDrawerActivity activity = open(NavigationDrawerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerActivity.class));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        // The header shows the name and email from the stored sales login.
        assertEquals("Asha Rao", ((TextView) header.findViewById(R.id.text_user_name)).getText().toString());
        assertEquals("sales@example.com", ((TextView) header.findViewById(R.id.text_user_email)).getText().toString());
        assertEquals("App Version : 1.00.0", nav.getMenu().findItem(R.id.nav_send).getTitle().toString());

        click(activity, R.id.cl_option_hospital);
        // The hospital option toasts a literal string, while the camera menu item toasts the
        // not_implemented resource.
        assertEquals("Not Implemented", ShadowToast.getTextOfLatestToast());
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_camera));
        assertEquals(activity.getString(R.string.not_implemented), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.cl_option_chemist);
        started(activity, SalesChemistListActivity.class);
    }

    @Test
    public void logoutEndsTokenClearsFlagAndReturnsToLogin() throws Exception {
        String token = signInSales().getAccessToken();
        NavigationDrawerActivity activity = Robolectric.buildActivity(NavigationDrawerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerActivity.class)).setup().recreate().get();
        // After the recreate the dashboard container holds exactly one fragment.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_dashboards_container)).getChildCount());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Calls the navigation handler directly with the logout item.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        waitForStart(activity, LoginActivity.class);
        assertFalse(signedInFlag());
        assertTrue(activity.isFinishing());
        try {
            // The old token must now be rejected. The server's 401 arrives as the status code
            // string "401".
            sales().storeChemistListData(Utils.getHeaders("Bearer " + token)).toBlocking().first();
            throw new AssertionError("the token still works");
        } catch (in.co.pelnemex.data.retrofit.RetrofitException e) {
            assertEquals("401", e.getServerResponse().getStatusCode());
        }
    }

    @Test
    public void applicationStartsCrashReporting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SmanApplication);
        // The first log under the Fabric tag must mention Crashlytics. If nothing was logged,
        // get(0) throws and the test fails.
        assertTrue(ShadowLog.getLogsForTag("Fabric").get(0).msg.contains("Crashlytics"));
    }
}
