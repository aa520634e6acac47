/*
 * Takes an online payment for a chemist's payable amount through Razorpay Checkout, then records
 * that payment with the server. The arguments flow from the Intent into the fields as in the
 * cheque screen, and onCreate builds the presenter, which returns through setPresenter.
 * onViewCreated preloads Checkout, shows the email and mobile, and wires the pay button to
 * startPayment. startPayment builds a JSON options object from screen text and fields and opens
 * the checkout. onPaymentSuccess then sends a request with mode "online" and the returned payment
 * id, and the presenter answers through onMakePaymentSuccess or onError, which close the dialog.
 */
package in.co.pelnemex.sales.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.razorpay.Checkout;

import in.co.pelnemex.Injection;
import in.co.pelnemex.R;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.model.request.PaymentRequestModel;
import in.co.pelnemex.data.sales.model.response.MakePaymentResponseModel;
import in.co.pelnemex.sales.SalesChemistListActivity;
import in.co.pelnemex.sales.SalesContract;
import in.co.pelnemex.sales.presenter.MakePaymentPresenter;
import in.co.pelnemex.utils.ProgressDialogManager;
import in.co.pelnemex.utils.Utils;

import org.json.JSONObject;

public class PaymentGateWayFragment extends Fragment implements SalesContract.PaymentView {

    private TextView mTextViewOrgName,mTextViewCurrencyType,mTextViewAmount,mTextViewEmail,mTextViewMobile;
    private EditText mEditTextDescription;
    private Button mButtonPay;
    private String mChemistCorpId;
    private String mChemistCorpAcc;
    private String mChemistName;
    private String mChemistMobile;
    private String mChemistEmail;
    private String mChemistRole;
    private String mCreatedById;
    private String mChemistPayableAmount;
    private MakePaymentPresenter mMakePaymentPresenter;
    private static final String TAG = "PaymentGateWayFragment";

    /**
     * Uses the same argument keys as the cheque fragment, so one Intent can build either screen.
     */
    public static PaymentGateWayFragment newInstance(Intent intent) {
        PaymentGateWayFragment paymentGateWayFragment = new PaymentGateWayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chemist_corp_id", intent.getStringExtra("chemist_corp_id"));
        bundle.putString("chemist_corp_acc", intent.getStringExtra("chemist_corp_acc"));
        bundle.putString("chemist_name", intent.getStringExtra("chemist_name"));
        bundle.putString("chemist_mobile", intent.getStringExtra("chemist_mobile"));
        bundle.putString("chemist_email", intent.getStringExtra("chemist_email"));
        bundle.putString("chemist_role", intent.getStringExtra("chemist_role"));
        bundle.putString("created_by", intent.getStringExtra("created_by"));
        bundle.putString("chemist_apyable_amount", intent.getStringExtra("chemist_apyable_amount"));
        paymentGateWayFragment.setArguments(bundle);
        return paymentGateWayFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        return inflater.inflate(R.layout.fragment_payment_gate_way, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preload receives the application context rather than the activity.
        Checkout.preload(getContext().getApplicationContext());
        mTextViewOrgName = view.findViewById(R.id.text_org_name);
        mTextViewCurrencyType = view.findViewById(R.id.text_currency);
        mTextViewAmount = view.findViewById(R.id.text_amount);
        mTextViewEmail = view.findViewById(R.id.text_email);
        mTextViewMobile = view.findViewById(R.id.text_phone);
        mEditTextDescription = view.findViewById(R.id.edit_description);
        // Only email and mobile come from the arguments; the organisation name and currency texts
        // keep the layout's values, and startPayment reads them back as option values.
        mTextViewEmail.setText(mChemistEmail);
        mTextViewMobile.setText(mChemistMobile);
        mButtonPay = view.findViewById(R.id.button_pay);
        mButtonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment();
            }
        });
    }

    /**
     * Records a successful online payment with the given Razorpay payment id.
     */
    public void onPaymentSuccess(String razorpayPaymentID) {
        // This dialog is closed only by onMakePaymentSuccess or onError after the server answers.
        ProgressDialogManager.createAndShowProgressDialog(getContext(),getString(R.string.title_progress_loading),false);
        PaymentRequestModel paymentRequestModel = new PaymentRequestModel();
        paymentRequestModel.setUserId(mCreatedById);
        paymentRequestModel.setPaymentId(razorpayPaymentID);
        // The request matches the cheque request except for the mode, "online" here, and the id,
        // which is the Razorpay payment id.
        paymentRequestModel.setPaymentMode("online");
        paymentRequestModel.setCorpId(mChemistCorpId);
        paymentRequestModel.setRole(mChemistRole);
        paymentRequestModel.setPaymentStatus("done");
        paymentRequestModel.setAmount(mChemistPayableAmount);
        LoginResponseModel loginResponseModel = Utils.getLoginResponseModel(getContext());
        mMakePaymentPresenter.makePayment("Bearer " + loginResponseModel.getAccessToken(),paymentRequestModel);
    }

    /**
     * Shows the checkout error response and code.
     */
    public void onPaymentError(int code, String response) {
        // The response and "Fail" are joined with no separator, e.g. response "Cancelled" with
        // code 0 shows "CancelledFail 0".
        Utils.showToast(getContext(),response + "Fail " + code);
    }

    @Override
    public void setPresenter(Object presenter) {
        mMakePaymentPresenter = (MakePaymentPresenter) presenter;
    }

    @Override
    public void onMakePaymentSuccess(MakePaymentResponseModel makePaymentResponseModel) {
        // The toast is shown before the dialog closes and the chemist list opens.
        Utils.showToast(getContext(),"Payment is Successful");
        ProgressDialogManager.cancelProgressDialogIfShowing();
        Intent intent = new Intent(getContext(), SalesChemistListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onError(ServerResponseWrapper serverResponseWrapper) {
        ProgressDialogManager.cancelProgressDialogIfShowing();
        Utils.showToast(getContext(), serverResponseWrapper.getStatus());
    }

    public void startPayment() {
        // The activity is captured once and used both to open the checkout and to show the error
        // toast.
        final FragmentActivity activity = getActivity();
        final Checkout co = new Checkout();
        co.setImage(R.mipmap.ic_app_icon);
        co.setFullScreenDisable(true);
        try {
            JSONObject options = new JSONObject();
            options.put("name", mTextViewOrgName.getText().toString().trim());
            options.put("description", mEditTextDescription.getText().toString().trim());
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            options.put("currency", mTextViewCurrencyType.getText().toString().trim());
            // The amount string is parsed and multiplied by 100, e.g. "250" becomes "25000"; a
            // decimal value such as "250.50", or a null amount, throws NumberFormatException,
            // which the catch below handles.
            options.put("amount", ""+(Integer.parseInt(mChemistPayableAmount)*100));

            JSONObject preFill = new JSONObject();
            preFill.put("email",mChemistEmail);
            preFill.put("contact", mChemistMobile);
            options.put("prefill", preFill);

            // open only launches the checkout; its result does not come back through this method.
            co.open(activity, options);
        } catch (Exception e) {
            // Any failure while building the options or opening the checkout ends here. The
            // message is shown, no payment request is sent, and no progress dialog is open yet
            // that would need cancelling.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }
}
