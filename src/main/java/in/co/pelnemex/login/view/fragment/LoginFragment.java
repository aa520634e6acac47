/*
 * Implements the login screen's view: it reads the email and password, validates them, calls the
 * presenter, then reacts to the presenter's callbacks. A progress dialog is shown when a request
 * starts and is closed on every result path, on invalid input, on missing connectivity and in
 * onPause. A successful login stores the response and a logged-in flag in shared preferences
 * before navigating. The reset flow opens ForgetPasswordDialog, whose result comes back through
 * the activity into onClickForgetPasswordSubmit.
 */
package in.co.pelnemex.login.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.co.pelnemex.NavigationDrawerActivity;
import in.co.pelnemex.R;
import in.co.pelnemex.data.login.model.response.ForgetPasswordResModel;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.login.LoginContract;
import in.co.pelnemex.login.presenter.LoginPresenter;
import in.co.pelnemex.utils.InternetConnectionManager;
import in.co.pelnemex.utils.ProgressDialogManager;
import in.co.pelnemex.utils.SharedPrefManager;
import in.co.pelnemex.utils.Validator;

public class LoginFragment extends Fragment implements View.OnClickListener, LoginContract.View {

    private EditText mEditTextEmail; // email
    private EditText mEditTextPassword; // password
    private Button mButtonLogin; // Login Button
    private TextView mTextViewForgetPassword; // Forget password button
    /**
     * Assigned through setPresenter when the presenter is constructed, which must happen before
     * any click reaches doLogin or forgetPassword.
     */
    private LoginPresenter mLoginPresenter;

    public static LoginFragment newInstance() {
        LoginFragment loginFragment = new LoginFragment();
        Bundle args = new Bundle();
        loginFragment.setArguments(args);
        return loginFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the shared progress dialog so it does not stay on screen after the fragment
        // leaves the foreground.
        ProgressDialogManager.cancelProgressDialogIfShowing();
    }

    public void initView(View view) {
        mButtonLogin = view.findViewById(R.id.button_login);
        mEditTextEmail = view.findViewById(R.id.text_chemist_email);
        mEditTextPassword = view.findViewById(R.id.spinner_state);
        mTextViewForgetPassword = view.findViewById(R.id.text_forget_password);
    }

    public void setListeners() {
        mButtonLogin.setOnClickListener(this);
        mTextViewForgetPassword.setOnClickListener(this);
    }

    //All click listeners

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_login:
                // The dialog is created only while the activity is still alive, and any dialog
                // already showing is closed first, so a second tap replaces it rather than
                // stacking a new one.
                if (!getActivity().isFinishing()) {
                    ProgressDialogManager.cancelProgressDialogIfShowing();
                    ProgressDialogManager.createAndShowProgressDialog(getContext(), getActivity().getResources().getString(
                                    R.string.login_progress_dialog_messafe), false);
                }


                String username = mEditTextEmail.getText().toString();
                String password = mEditTextPassword.getText().toString();

                // The spinner is already up at this point, so every branch below that does not
                // start a request must close it again.
                boolean areInputsValid = validateLoginFields(username, password);

                if (areInputsValid) {
                    // Check for internet connection.
                    if (InternetConnectionManager.checkConnection(getContext())) {
                        mLoginPresenter.doLogin(username, password);

                        // Field errors are cleared once a request is sent; the dialog stays up
                        // until a presenter callback closes it.
                        mEditTextEmail.setError(null);
                        mEditTextPassword.setError(null);
                    } else {
                        ProgressDialogManager.cancelProgressDialogIfShowing();
                        Toast.makeText(getContext(), getString(R.string.internet_connection_not_available), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    ProgressDialogManager.cancelProgressDialogIfShowing();

                }
                break;
            case R.id.text_forget_password:
                ForgetPasswordDialog forgetPasswordDialog = ForgetPasswordDialog.newInstance();
                // The dialog's submit goes to LoginActivity, which calls back into
                // onClickForgetPasswordSubmit.
                forgetPasswordDialog.show(getFragmentManager(),"success_failure_dialog");
                break;
        } // switch case ends
    }
    /**
     * Called by LoginActivity with an address the dialog has already validated; the progress
     * dialog opened here is closed by either forget-password callback.
     */
    public void onClickForgetPasswordSubmit(String userMailId) {
        //Submit clicked, perform submit click
        ProgressDialogManager.createAndShowProgressDialog(getContext(), getActivity().getResources().getString(
                R.string.login_progress_dialog_messafe), false);
        mLoginPresenter.forgetPassword(userMailId);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        // The cast requires a LoginPresenter; any other Presenter implementation throws
        // ClassCastException.
        mLoginPresenter = (LoginPresenter) presenter;
    }

    @Override
    public void onLoginSuccess(LoginResponseModel loginResponseModel) {
        // Push Json of loginModel into Shared Preferences.
        // Store User is UserLoggedIn = true
        SharedPrefManager.getInstance(getContext()).putLoginDataModel("LOGIN_DATA_MODEL", loginResponseModel);
        // LoginActivity reads this flag on start to skip the login screen.
        SharedPrefManager.getInstance(getContext()).putBooleanData("is_user_logged_in", true);
        // navigate here to sales Dashboard.
        ProgressDialogManager.cancelProgressDialogIfShowing();

        // Navigation happens once per role with holder id 1; if no role matches, the data and flag
        // are still stored and the user stays on this screen.
        for (LoginResponseModel.Roles roles : loginResponseModel.getUser().getRoles()) {
            if(roles.getRoleHolderId() == 1){ //Sales Dashboard
                navigateToSalesDashBoard();
            }
        }

    }

    @Override
    public void onLoginFailure(ServerResponseWrapper responseWrapper) {
        ProgressDialogManager.cancelProgressDialogIfShowing();
        // Shows the server wrapper's status as the message.
        Toast.makeText(getContext(), responseWrapper.getStatus(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onForgetPasswordSuccess(ForgetPasswordResModel forgetPasswordResModel) {
        ProgressDialogManager.cancelProgressDialogIfShowing();
        // The snackbar is attached to the activity's content view, so it shows on the login screen
        // after the dialog has been dismissed.
        int color = ContextCompat.getColor(getActivity(), R.color.accent);
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                getString(R.string.text_forget_password_success_message), Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(color);
        snackbar.show();
    }

    @Override
    public void onForgetPasswordFailure(ServerResponseWrapper responseWrapper) {
        // Only the progress dialog is closed; no message is shown for a failed reset.
        ProgressDialogManager.cancelProgressDialogIfShowing();
    }

    @Override
    public void onError(ServerResponseWrapper error) {
        ProgressDialogManager.cancelProgressDialogIfShowing();
    }

    /**
     * Finishing the activity removes the login screen from the back stack.
     */
    public void navigateToSalesDashBoard() {
        startActivity(new Intent(getContext(), NavigationDrawerActivity.class));
        getActivity().finish();
    }

    /**
     * Both checks run independently, so an invalid email and an empty password produce two field
     * errors at once; the result is true only if neither check fails.
     */
    public boolean validateLoginFields(String emailString, String passwordString) {

        boolean isValid = true;
        // Check for valid email
        if (!Validator.validateEmailId(emailString)) {
            isValid = false;
            mEditTextEmail.setError(getString(R.string.error_login_email_not_valid_hint));
        }

        //Check password field
        if (TextUtils.isEmpty(passwordString)) {
            isValid = false;
            mEditTextPassword.setError(getString(R.string.error_login_password_empty_hint));
        }

        return isValid;
    }
}
