/*
 * Shows a modal form for requesting a password reset by email and passes a valid address to the
 * hosting activity. The activity is captured as the listener on attach. The submit button checks
 * connectivity, validates the trimmed input, then hands the address over and closes the dialog.
 * The keyboard's send action reuses the same submit path, and the dialog closes only through
 * submit or Cancel.
 */
package in.co.pelnemex.login.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import in.co.pelnemex.R;
import in.co.pelnemex.utils.InternetConnectionManager;
import in.co.pelnemex.utils.Utils;
import in.co.pelnemex.utils.Validator;

public class ForgetPasswordDialog extends DialogFragment {

    private EditText mEditTextUserMailId;

    private Button mButtonSubmit;
    private Button mButtonCancel;

    /**
     * Set in onAttach from the host context; null before the dialog is attached.
     */
    private ForgetPasswordDialogActions mForgetPasswordListener;

    private String mUserMailId;

    public static ForgetPasswordDialog newInstance() {
        ForgetPasswordDialog forgetPasswordDialog = new ForgetPasswordDialog();
        Bundle arg = new Bundle();
        forgetPasswordDialog.setArguments(arg);
        return forgetPasswordDialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside touches no longer close the dialog, which leaves the two
            // buttons as the only ways out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ForgetPasswordDialogActions, or this cast throws
        // ClassCastException.
        mForgetPasswordListener = (ForgetPasswordDialogActions) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_success_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEditTextUserMailId = view.findViewById(R.id.edit_text_mail_id);

        mButtonSubmit = view.findViewById(R.id.button_submit);

        mButtonCancel = view.findViewById(R.id.button_cancel);

        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check internet connection here.
                if (InternetConnectionManager.checkConnection(getContext())) {

                    mUserMailId = mEditTextUserMailId.getText().toString().trim();

                    if(validateInputs(mUserMailId)) {
                        Utils.hideSoftKeyboard(getActivity());
                        // The listener is notified before dismissal; if validation fails, the
                        // dialog stays open with the field's error showing.
                        mForgetPasswordListener.submitButtonClick(mUserMailId);
                        mEditTextUserMailId.setError(null);
                        ForgetPasswordDialog.this.dismiss();
                    }
                }else{
                    Utils.showToast(getContext(), getString(R.string.internet_connection_not_available));
                }
            }
        });

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgetPasswordDialog.this.dismiss();
            }
        });

        mEditTextUserMailId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    Utils.hideSoftKeyboard(getActivity());
                    // Routing through performClick keeps the connectivity check and validation in
                    // one place.
                    mButtonSubmit.performClick();
                    return true;
                }
                // Other editor actions return false so the default handling applies.
                return false;
            }
        });
    }

    /**
     * Emptiness is checked first, so an empty field gets the missing-field message rather than the
     * invalid-email one; only one error is set per call.
     */
    private boolean validateInputs(String userMailId) {

        boolean isValid = true;

        if (TextUtils.isEmpty(userMailId)) {
            isValid = false;
            mEditTextUserMailId.setError(getString(R.string.error_missing_mandatory_field));
        }else if (!Validator.validateEmailId(userMailId)) {
            isValid = false;
            mEditTextUserMailId.setError(getString(R.string.error_enter_valid_mail_id));
        }

        return isValid;
    }

    /**
     * Implemented by the host activity, which receives the validated address.
     */
    public interface ForgetPasswordDialogActions{
        void submitButtonClick(String mailId);
    }
}
