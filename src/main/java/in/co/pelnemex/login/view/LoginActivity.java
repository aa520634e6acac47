package in.co.pelnemex.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.co.pelnemex.Injection;
import in.co.pelnemex.NavigationDrawerActivity;
import in.co.pelnemex.R;
import in.co.pelnemex.login.presenter.LoginPresenter;
import in.co.pelnemex.login.view.fragment.ForgetPasswordDialog;
import in.co.pelnemex.login.view.fragment.LoginFragment;
import in.co.pelnemex.utils.SharedPrefManager;

public class LoginActivity extends AppCompatActivity implements ForgetPasswordDialog.ForgetPasswordDialogActions {

    private LoginFragment mLoginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user still signed in (the flag login sets and logout clears) goes to the dashboard.
        if (SharedPrefManager.getInstance(this).getBooleanData("is_user_logged_in")) {
            startActivity(new Intent(this, NavigationDrawerActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);

        // The fragment is added only when the inflated layout contains this container.
        if (findViewById(R.id.login_fragment_container) != null) {

            // If we are using restoring from any previous state, then we are
            // not need to add fragment again otherwise,
            // we will end up in overlapping fragments. The restored fragment still needs its
            // presenter.
            if (savedInstanceState != null) {
                mLoginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
                new LoginPresenter(Injection.provideLoginDataSourceRepository(this), mLoginFragment);
                return;
            }
            // The transaction below runs asynchronously, so the presenter is bound before the
            // fragment's views exist. This works because setPresenter only stores a field.
            loadLoginFragment();
        }
    }

    /**
     * Creates the initial view/layout for this activity.
     * Should be called in `onCreate()`
     */
    private void loadLoginFragment() {
        // Create the fragment view
        mLoginFragment = LoginFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.login_fragment_container, mLoginFragment).commit();
        // Inject presenter with the fragment view and data source repository
        new LoginPresenter(Injection.provideLoginDataSourceRepository(this), mLoginFragment);
    }

    /**
     * ForgetPasswordDialog calls this through the context it casts in onAttach. The mail id has
     * already been checked for connectivity and format.
     */
    @Override
    public void submitButtonClick(String userMailId) {
        //Submit clicked, perform submit click
        mLoginFragment.onClickForgetPasswordSubmit(userMailId);

    }
}
