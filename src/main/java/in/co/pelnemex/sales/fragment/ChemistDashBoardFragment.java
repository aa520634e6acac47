/*
 * A dashboard screen for the chemist sales flow with summary text fields and four category tiles,
 * plus the logout round trip. onCreate builds the presenter, and the presenter is handed back
 * through setPresenter; onViewCreated then binds the views and attaches the tile listeners.
 * Tapping the chemist tile opens the chemist list screen. Logout runs in two parts:
 * onNavLogoutSelected shows a progress dialog and asks the presenter to log out, and one of the
 * presenter callbacks later dismisses the dialog. On success the user is sent to the login screen.
 */
package in.co.pelnemex.sales.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.co.pelnemex.Injection;
import in.co.pelnemex.R;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.login.model.response.LogoutResponseModel;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.model.response.DashboardDataResponseModel;
import in.co.pelnemex.login.view.LoginActivity;
import in.co.pelnemex.sales.SalesChemistListActivity;
import in.co.pelnemex.sales.SalesContract;
import in.co.pelnemex.sales.presenter.DashBoardPresenter;
import in.co.pelnemex.utils.ProgressDialogManager;
import in.co.pelnemex.utils.SharedPrefManager;
import in.co.pelnemex.utils.Utils;

public class ChemistDashBoardFragment extends Fragment implements SalesContract.DashBoardView {


    /**
     * Assigned only through setPresenter, so onNavLogoutSelected can only run after onCreate has
     * built the presenter.
     */
    private DashBoardPresenter mDashBoardPresenter;
    private TextView mTextViewTotalRegisterValue;
    private TextView mTextViewTotalPaymentValue;
    private TextView mTextViewTotalLeadsValue;
    private ConstraintLayout mClHospital;
    private ConstraintLayout mClLaboratory;
    private ConstraintLayout mClClinic;
    private ConstraintLayout mClChemist;


    public ChemistDashBoardFragment() {
    }

    /**
     * The arguments bundle is empty and nothing in this class reads it, so every instance starts
     * in the same state.
     */
    public static ChemistDashBoardFragment newInstance() {

        Bundle args = new Bundle();
        ChemistDashBoardFragment fragment = new ChemistDashBoardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter registers itself with this view through setPresenter
        new DashBoardPresenter(Injection.provideSalesRepository(getContext()),this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chemist_dash_board, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because setListeners dereferences the tile fields that initView
        // assigns; swapping the two calls would throw a NullPointerException.
        initView(view);
        setListeners();
    }

    @Override
    public void onFetchDashboardDataSuccess(DashboardDataResponseModel dashboardDataResponseModel) {

    }

    void initView(View view){
        mTextViewTotalRegisterValue=view.findViewById(R.id.text_total_register_value);
        mTextViewTotalPaymentValue=view.findViewById(R.id.text_total_payment_value);
        mTextViewTotalLeadsValue=view.findViewById(R.id.text_total_leads_value);
        mClHospital=view.findViewById(R.id.cl_option_hospital);
        mClLaboratory=view.findViewById(R.id.cl_option_laboratory);
        mClClinic=view.findViewById(R.id.cl_option_clinic);
        mClChemist=view.findViewById(R.id.cl_option_chemist);
    }

    void setListeners(){
        mClHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "Not Implemented", Toast.LENGTH_SHORT).show();
            }
        });

        mClLaboratory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "Not Implemented", Toast.LENGTH_SHORT).show();
            }
        });

        mClClinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "Not Implemented", Toast.LENGTH_SHORT).show();
            }
        });

        mClChemist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getContext(),SalesChemistListActivity.class);
                // With SINGLE_TOP, a tap while SalesChemistListActivity is already at the top of
                // the task reuses that instance instead of stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            }
        });
    }

    public void onNavLogoutSelected() {
        // The dialog stays up until one of the presenter callbacks below cancels it:
        // onLogoutSuccess, onLogoutError or onError.
        ProgressDialogManager.createAndShowProgressDialog(getContext(), getString(R.string.title_progress_loading), false);
        LoginResponseModel loginResponseModel = Utils.getLoginResponseModel(getContext());
        // The stored access token is sent with the "Bearer " scheme prefix, for example "Bearer
        // abc123".
        mDashBoardPresenter.doLogout("Bearer " + loginResponseModel.getAccessToken());
    }


    @Override
    public void onLogoutSuccess(LogoutResponseModel logoutResponseModel) {
        ProgressDialogManager.cancelProgressDialogIfShowing();
        // The logged-in flag is written as false before the login screen starts, so the stored
        // session state is already cleared when LoginActivity begins.
        SharedPrefManager.getInstance(getContext()).putBooleanData("is_user_logged_in", false);
        startActivity(new Intent(getContext(), LoginActivity.class));
        // Finishing the host activity removes the dashboard from the back stack, so pressing back
        // on the login screen does not return here.
        getActivity().finish();
    }

    @Override
    public void onLogoutError(ServerResponseWrapper serverResponseWrapper) {
        // On a logout failure only the dialog is dismissed; the stored login flag and the current
        // screen are left unchanged.
        ProgressDialogManager.cancelProgressDialogIfShowing();
    }

    @Override
    public void onError(ServerResponseWrapper serverResponseWrapper) {
        // Generic presenter errors take the same path and only dismiss the progress dialog.
        ProgressDialogManager.cancelProgressDialogIfShowing();
    }

    @Override
    public void setPresenter(Object presenter) {
        mDashBoardPresenter = (DashBoardPresenter) presenter;
    }
}
