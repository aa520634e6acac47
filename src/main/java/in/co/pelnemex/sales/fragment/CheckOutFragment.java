/*
 * Checkout screen for one chemist: it shows the chemist's details, loads the payable amount and
 * the year and amount discount choices from the server, and sends a checkout request with the
 * chosen discount type. newInstance copies intent extras into the fragment arguments and onCreate
 * reads them back. onCreate also builds a CheckOutPresenter, which is expected to hand itself back
 * through setPresenter. onViewCreated binds the views, sets the listeners and asks the presenter
 * for discount data. Replies arrive in onDiscountAllowed, onCheckOutSuccess or onError, and each
 * of them closes the progress dialog the request opened.
 */
package in.co.pelnemex.sales.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import in.co.pelnemex.Injection;
import in.co.pelnemex.R;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.model.request.CheckOutRequestModel;
import in.co.pelnemex.data.sales.model.response.CheckOutResponseModel;
import in.co.pelnemex.data.sales.model.response.DiscountAllowedResponse;
import in.co.pelnemex.sales.PaymentModeActivity;
import in.co.pelnemex.sales.SalesChemistListActivity;
import in.co.pelnemex.sales.SalesContract;
import in.co.pelnemex.sales.presenter.CheckOutPresenter;
import in.co.pelnemex.utils.InternetConnectionManager;
import in.co.pelnemex.utils.ProgressDialogManager;
import in.co.pelnemex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CheckOutFragment extends Fragment implements SalesContract.CheckOutView {

    /**
     * Assigned only in setPresenter; it must be set before onViewCreated calls getDiscountAllowed,
     * or that call throws.
     */
    private CheckOutPresenter mCheckOutPresenter;

    /**
     * Chemist details from the arguments; the two ids are kept as decimal text, "0" when the extra
     * was absent.
     */
    private String mChemistCorpId;
    private String mChemistCorpAcc;
    private String mChemistName;
    private String mChemistMobile;
    private String mChemistEmail;
    private String mChemistRole;
    private String mCreatedById;

    private LoginResponseModel mLoginResponseModel;

    /**
     * Spinner items, filled as strings by onDiscountAllowed.
     */
    private List<String> mYearList;
    private List<String> mAmountList;

    private RadioButton mRadioButtonYear;
    private RadioButton mRadioButtonAmount;
    private RadioButton mRadioButtonNoDiscount;

    private TextView mTextViewCorpId;
    private TextView mTextViewName;
    private TextView mTextViewPhone;
    private TextView mTextViewEmail;
    private TextView mTextViewAmount;

    private ArrayAdapter<String> mAmountSpinnerAdapter;
    private ArrayAdapter<String> mYearSpinnerAdapter;

    private Spinner mSpinnerAmount;
    private Spinner mSpinnerYear;

    private ConstraintLayout mClSpinnerAmount;
    private ConstraintLayout mClSpinnerYear;
    private ConstraintLayout mClPaymentByCheque;

    private Button mButtonCancel;
    private Button mButtonPay;

    public static CheckOutFragment newInstance(Intent intent) {
        CheckOutFragment checkOutFragment = new CheckOutFragment();

        // Get Data from Intent
        Bundle bundle = new Bundle();
        // Corp id and created_by are read as int extras with a default of 0; the other extras are
        // strings and stay null when absent.
        bundle.putInt("chemist_corp_id",
                intent.getIntExtra("chemist_corp_id", 0));
        bundle.putString("chemist_corp_acc",
                intent.getStringExtra("chemist_corp_acc"));
        bundle.putString("chemist_name",
                intent.getStringExtra("chemist_name"));
        bundle.putString("chemist_mobile",
                intent.getStringExtra("chemist_mobile"));
        bundle.putString("chemist_email",
                intent.getStringExtra("chemist_email"));
        bundle.putString("chemist_role",
                intent.getStringExtra("chemist_role"));
        bundle.putInt("created_by",
                intent.getIntExtra("created_by", 0));
        checkOutFragment.setArguments(bundle);
        return checkOutFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            // Appending "" turns the int into text, so id 42 becomes "42". If there are no
            // arguments, every chemist field stays null.
            mChemistCorpId = getArguments().getInt("chemist_corp_id", 0) + "";
            mChemistCorpAcc = getArguments().getString("chemist_corp_acc");
            mChemistName = getArguments().getString("chemist_name");
            mChemistMobile = getArguments().getString("chemist_mobile");
            mChemistEmail = getArguments().getString("chemist_email");
            mChemistRole = getArguments().getString("chemist_role");
            mCreatedById = getArguments().getInt("created_by", 0) + "";
        }

        // Created Presenter
        new CheckOutPresenter(Injection.provideSalesRepository(getContext()), this);

        // Logged-in user data
        mLoginResponseModel = Utils.getLoginResponseModel(getContext());

        // List for set the data onto spinner
        mYearList = new ArrayList<>();
        mAmountList = new ArrayList<>();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_check_out, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        setListeners();

        // Get Discount Allowed Data from Server
        ProgressDialogManager.createAndShowProgressDialog(getContext(),
                getString(R.string.title_progress_loading), false);
        // The progress dialog opened above stays up until onDiscountAllowed or onError closes it.
        mCheckOutPresenter.getDiscountAllowed("Bearer " + mLoginResponseModel.getAccessToken(),
                mCreatedById);

    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws if anything other than a CheckOutPresenter is passed.
        mCheckOutPresenter = (CheckOutPresenter) presenter;
    }

    /**
     * Click on Toolbar -> arrow back
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // FLAG_ACTIVITY_CLEAR_TOP brings back the chemist list already in the task and closes the
        // activities above it, and the host activity is then finished. True is returned for every
        // item, so each menu selection counts as handled.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(getContext(), SalesChemistListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
        }
        return true;
    }

    /**
     * Initialize Views
     */
    private void initViews(View view) {

        mRadioButtonYear = view.findViewById(R.id.radio_button_year);
        mRadioButtonAmount = view.findViewById(R.id.radio_button_amount);
        mRadioButtonNoDiscount = view.findViewById(R.id.radio_button_discount);

        mTextViewCorpId = view.findViewById(R.id.text_corp_id);
        mTextViewName = view.findViewById(R.id.text_chemist_name);
        mTextViewPhone = view.findViewById(R.id.text_chemist_phone_number);
        mTextViewEmail = view.findViewById(R.id.text_chemist_email);
        mTextViewAmount = view.findViewById(R.id.text_chemist_amount);

        mClSpinnerYear = view.findViewById(R.id.cl_spinner_year);
        mClSpinnerAmount = view.findViewById(R.id.cl_spinner_amount);
        mClPaymentByCheque = view.findViewById(R.id.cl_payment_by_cheque);

        mSpinnerYear = view.findViewById(R.id.spinner_year);
        mSpinnerAmount = view.findViewById(R.id.spinner_amount);

        mButtonCancel = view.findViewById(R.id.button_cancel);
        mButtonPay = view.findViewById(R.id.button_go_for_pay);

        // Set Data onto Views
        mTextViewCorpId.setText(mChemistCorpAcc);
        mTextViewName.setText(mChemistName);
        mTextViewPhone.setText(mChemistMobile);
        mTextViewEmail.setText(mChemistEmail);
    }

    /**
     * Set Listeners on Views
     */
    private void setListeners() {

        // Checking Year shows its spinner box, hides the cheque box and relabels the button;
        // clearing Year hides its spinner box again. The Amount listener below does the same for
        // its own box.
        mRadioButtonYear.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mButtonPay.setText("Go for approval");
                    mClSpinnerYear.setVisibility(View.VISIBLE);
                    mClPaymentByCheque.setVisibility(View.GONE);
                } else {
                    mClSpinnerYear.setVisibility(View.GONE);
                }
            }
        });

        mRadioButtonAmount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mButtonPay.setText("Go for approval");
                    mClSpinnerAmount.setVisibility(View.VISIBLE);
                    mClPaymentByCheque.setVisibility(View.GONE);
                } else {
                    mClSpinnerAmount.setVisibility(View.GONE);
                }
            }
        });

        // Selecting no discount only restores the "Pay" label; the spinner boxes are hidden by the
        // other two listeners when their buttons are cleared.
        mRadioButtonNoDiscount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    mButtonPay.setText("Pay");
            }
        });

        // Set No Dicount radio button as a default selected radio button
        mRadioButtonNoDiscount.setChecked(true);

        // Unlike the toolbar arrow, Cancel starts the chemist list without finishing the host
        // activity.
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SalesChemistListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        mButtonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A discount option needs a value; the server may have sent none for it.
                if ((mRadioButtonYear.isChecked() && mSpinnerYear.getSelectedItem() == null)
                        || (mRadioButtonAmount.isChecked() && mSpinnerAmount.getSelectedItem() == null)) {
                    Utils.showToast(getContext(), getString(R.string.error_no_discount_value));
                    return;
                }

                // Call checkout api
                ProgressDialogManager.createAndShowProgressDialog(getContext(),
                        getString(R.string.title_progress_loading), false);
                // The dialog is opened before the connection check, so the offline branch must
                // close it itself.
                if (InternetConnectionManager.checkConnection(getContext())) {

                    // Get Data from views and create request object
                    CheckOutRequestModel checkOutRequestModel = new CheckOutRequestModel();

                    checkOutRequestModel.setCorpId(mChemistCorpId);
                    checkOutRequestModel.setCreateBy(mCreatedById);
                    // The amount is the text onDiscountAllowed wrote from the server response.
                    checkOutRequestModel.setAmount(mTextViewAmount.getText().toString().trim());
                    // Year sends type "Year" with the chosen spinner text, for example year 2
                    // gives DisAmount "2". Amount sends "Amount" with the chosen value, and no
                    // discount sends "no" with "0". If no radio button is checked, type and amount
                    // stay unset.
                    if (mRadioButtonYear.isChecked()) {
                        // Then Send Year wise discount request
                        checkOutRequestModel.setDiscountType("Year");
                        checkOutRequestModel.setDisAmount(mSpinnerYear.getSelectedItem().toString());
                    } else if (mRadioButtonAmount.isChecked()) {
                        // Then Send Amount wise Discount request
                        checkOutRequestModel.setDiscountType("Amount");
                        checkOutRequestModel.setDisAmount(mSpinnerAmount.getSelectedItem().toString());
                    } else if (mRadioButtonNoDiscount.isChecked()) {
                        // If redio no discount is selected then check
                        // Here send normal checkout request
                        checkOutRequestModel.setDiscountType("no");
                        checkOutRequestModel.setDisAmount("0");
                    }

                    // Call Api
                    mCheckOutPresenter.checkOutChemist("Bearer " + mLoginResponseModel.getAccessToken(),
                            "", checkOutRequestModel);
                } else {
                    ProgressDialogManager.cancelProgressDialogIfShowing();
                    Utils.showToast(getContext(), getString(R.string.internet_connection_not_available));
                }

            }
        });
    }

    @Override
    public void onError(ServerResponseWrapper error) {
        ProgressDialogManager.cancelProgressDialogIfShowing();
        // The status text of the error wrapper is shown as the toast.
        Utils.showToast(getContext(), error.getStatus());
    }

    @Override
    public void onDiscountAllowed(DiscountAllowedResponse response) {

        // Set data onto views
        mTextViewAmount.setText(response.getAmount() + "");
        // Server integers become spinner labels, so years [1, 2] show as "1" and "2".
        for (Integer y : response.getYears())
            mYearList.add(String.valueOf(y));
        for (Integer a : response.getDiscount())
            mAmountList.add(String.valueOf(a));

        // A spinner whose list is not empty selects its first item, so getSelectedItem returns
        // null only when the server sent no options; the pay handler checks exactly that case.
        mYearSpinnerAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, mYearList);
        mYearSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerYear.setAdapter(mYearSpinnerAdapter);

        mAmountSpinnerAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, mAmountList);
        mAmountSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerAmount.setAdapter(mAmountSpinnerAdapter);

        // Closes the dialog opened in onViewCreated once both spinners are filled.
        ProgressDialogManager.cancelProgressDialogIfShowing();
    }

    @Override
    public void onCheckOutSuccess(CheckOutResponseModel checkOutResponseModel) {
        ProgressDialogManager.cancelProgressDialogIfShowing();

        // The branch reads the radio buttons as they are when the reply arrives. A discounted
        // checkout returns to the chemist list, while no discount moves on to payment.
        if (mRadioButtonAmount.isChecked() || mRadioButtonYear.isChecked()) {
            // When discount available and goes for approval
            // after checkout then send to chemist list screen
            Intent intent = new Intent(getContext(), SalesChemistListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // When No Discount Available and goes to Payment mode screen
            Intent intent = new Intent(getContext(), PaymentModeActivity.class);

            // Put Data in Intent
            intent.putExtra("chemist_corp_id", mChemistCorpId);
            // Every extra is passed on as a string here, corp id and created_by included, unlike
            // the int extras newInstance reads.
            intent.putExtra("chemist_corp_acc", mChemistCorpAcc);
            intent.putExtra("chemist_name", mChemistName);
            intent.putExtra("chemist_mobile", mChemistMobile);
            intent.putExtra("chemist_email", mChemistEmail);
            intent.putExtra("chemist_role", mChemistRole);
            intent.putExtra("created_by", mCreatedById);
            // The payable amount is the server amount shown on screen, under the key spelled as it
            // stands.
            intent.putExtra("chemist_apyable_amount", mTextViewAmount.getText().toString());

            startActivity(intent);
        }

    }
}
