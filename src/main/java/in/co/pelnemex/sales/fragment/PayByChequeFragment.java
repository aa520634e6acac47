/*
 * Records a cheque payment for a chemist's payable amount from a typed cheque number and bank
 * name. newInstance copies the chemist details from an Intent into the fragment arguments, and
 * onCreate reads them back into fields and builds the presenter, which registers itself through
 * setPresenter. onViewCreated shows the amount and wires the paid button. On a click the button
 * checks connectivity and both fields, then sends a request with a bearer token through the
 * presenter. The presenter answers through onMakePaymentSuccess, which returns to the chemist
 * list, or through onError, which shows the status; both close the progress dialog the click
 * opened.
 */
package in.co.pelnemex.sales.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import in.co.pelnemex.Injection;
import in.co.pelnemex.R;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.model.request.PaymentRequestModel;
import in.co.pelnemex.data.sales.model.response.MakePaymentResponseModel;
import in.co.pelnemex.sales.SalesChemistListActivity;
import in.co.pelnemex.sales.SalesContract;
import in.co.pelnemex.sales.presenter.MakePaymentPresenter;
import in.co.pelnemex.utils.InternetConnectionManager;
import in.co.pelnemex.utils.ProgressDialogManager;
import in.co.pelnemex.utils.Utils;

public class PayByChequeFragment extends Fragment implements SalesContract.PaymentView{

    private MakePaymentPresenter mMakePaymentPresenter;
    private EditText mEditTextChequeNumber, mEditTextBankName;
    private TextView mTextViewPayableAmount;
    private Button mButtonPaid;
    private String mChemistCorpId;
    private String mChemistCorpAcc;
    private String mChemistName;
    private String mChemistMobile;
    private String mChemistEmail;
    private String mChemistRole;
    private String mCreatedById;
    private String mChemistPayableAmount;

    /**
     * Copies the same eight string extras into an argument bundle under the same keys, so the
     * values are still there when the system recreates the fragment; a missing extra is stored as
     * null.
     */
    public static PayByChequeFragment newInstance(Intent intent) {
        PayByChequeFragment payByChequeFragment = new PayByChequeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chemist_corp_id", intent.getStringExtra("chemist_corp_id"));
        bundle.putString("chemist_corp_acc", intent.getStringExtra("chemist_corp_acc"));
        bundle.putString("chemist_name", intent.getStringExtra("chemist_name"));
        bundle.putString("chemist_mobile", intent.getStringExtra("chemist_mobile"));
        bundle.putString("chemist_email", intent.getStringExtra("chemist_email"));
        bundle.putString("chemist_role", intent.getStringExtra("chemist_role"));
        bundle.putString("created_by", intent.getStringExtra("created_by"));
        bundle.putString("chemist_apyable_amount", intent.getStringExtra("chemist_apyable_amount"));
        payByChequeFragment.setArguments(bundle);
        return payByChequeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment was not built through newInstance; every
        // field then stays null.
        if (getArguments() != null) {
            mChemistCorpId = getArguments().getString("chemist_corp_id");
            mChemistCorpAcc = getArguments().getString("chemist_corp_acc");
            mChemistName = getArguments().getString("chemist_name");
            mChemistMobile = getArguments().getString("chemist_mobile");
            mChemistEmail = getArguments().getString("chemist_email");
            mChemistRole = getArguments().getString("chemist_role");
            mCreatedById = getArguments().getString("created_by");
            mChemistPayableAmount = getArguments().getString("chemist_apyable_amount");
        }
        // the presenter is handed back through setPresenter()
        new MakePaymentPresenter(Injection.provideSalesRepository(getContext()),this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_by_cheque, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEditTextChequeNumber = view.findViewById(R.id.edit_cheque_number);
        mEditTextBankName = view.findViewById(R.id.edit_cheque_bank_name);
        mTextViewPayableAmount = view.findViewById(R.id.text_payable_amount);
        mTextViewPayableAmount.setText(mChemistPayableAmount);
        mButtonPaid = view.findViewById(R.id.button_paid);
        mButtonPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens before any check, so each failing branch below has to cancel
                // it; on the sending branch it stays open until onMakePaymentSuccess or onError
                // closes it.
                ProgressDialogManager.createAndShowProgressDialog(getContext(),getString(R.string.title_progress_loading),false);
                if(InternetConnectionManager.checkConnection(getContext())){
                    String chequeNumber = mEditTextChequeNumber.getText().toString().trim();
                    String bankName = mEditTextBankName.getText().toString().trim();
                    // validateFields runs both checks before returning, so an empty cheque number
                    // and an empty bank name are flagged together.
                    if(validateFields(chequeNumber,bankName)){
                        PaymentRequestModel paymentRequestModel = new PaymentRequestModel();
                        paymentRequestModel.setUserId(mCreatedById);
                        // The payment id joins the two trimmed inputs with a hyphen, e.g. cheque
                        // "004512" and bank "State Bank" give "004512-State Bank".
                        paymentRequestModel.setPaymentId(chequeNumber+"-"+bankName);
                        paymentRequestModel.setPaymentMode("Cheque");
                        paymentRequestModel.setCorpId(mChemistCorpId);
                        paymentRequestModel.setRole(mChemistRole);
                        paymentRequestModel.setPaymentStatus("done");
                        // The amount is sent as the raw string taken from the arguments, without
                        // parsing.
                        paymentRequestModel.setAmount(mChemistPayableAmount);
                        LoginResponseModel loginResponseModel = Utils.getLoginResponseModel(getContext());
                        // mMakePaymentPresenter is set by setPresenter during onCreate, so it is
                        // in place before any click.
                        mMakePaymentPresenter.makePayment("Bearer " + loginResponseModel.getAccessToken(),paymentRequestModel);
                        // Clears error marks left on the fields by an earlier failed validation.
                        mEditTextChequeNumber.setError(null);
                        mEditTextBankName.setError(null);
                    } else {
                        ProgressDialogManager.cancelProgressDialogIfShowing();
                    }
                } else {
                    ProgressDialogManager.cancelProgressDialogIfShowing();
                    Utils.showToast(getContext(),getString(R.string.internet_connection_not_available));
                }
            }
        });
    }

    /**
     * Marks each empty field with its own error message and returns false if either one is empty;
     * because callers pass trimmed text, input made only of spaces also counts as empty.
     */
    private boolean validateFields(String chequeNumber, String bankName) {
        boolean isValid = true;
        if (TextUtils.isEmpty(chequeNumber)) {
            mEditTextChequeNumber.setError(getString(R.string.error_enter_cheque_number));
            isValid = false;
        }
        if (TextUtils.isEmpty(bankName)) {
            mEditTextBankName.setError(getString(R.string.error_enter_bank_name));
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void onMakePaymentSuccess(MakePaymentResponseModel makePaymentResponseModel) {
        ProgressDialogManager.cancelProgressDialogIfShowing();
        Intent intent = new Intent(getContext(), SalesChemistListActivity.class);
        // With CLEAR_TOP, if the chemist list is already in the back stack, the activities above
        // it are finished and it comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException for any presenter type other than
        // MakePaymentPresenter.
        mMakePaymentPresenter = (MakePaymentPresenter) presenter;
    }

    @Override
    public void onError(ServerResponseWrapper serverResponseWrapper) {
        ProgressDialogManager.cancelProgressDialogIfShowing();
        // The toast shows only the status string carried by the wrapper.
        Utils.showToast(getContext(), serverResponseWrapper.getStatus());
    }
}
