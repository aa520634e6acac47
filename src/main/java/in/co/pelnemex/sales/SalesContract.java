/*
 * Groups the view and presenter interfaces of the sales screens into pairs: dashboard, chemist
 * list, add form, edit form, checkout and payment. Each view extends BaseView and receives success
 * callbacks carrying the server's response models. Each presenter extends BasePresenter and takes
 * the auth token on each call that needs it, alongside the request data. The dashboard view is the
 * only one here that declares an error callback of its own, for logout.
 */
package in.co.pelnemex.sales;

import in.co.pelnemex.BasePresenter;
import in.co.pelnemex.BaseView;
import in.co.pelnemex.data.login.model.response.LogoutResponseModel;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.model.request.CheckOutRequestModel;
import in.co.pelnemex.data.sales.model.request.ChemistListRequestModel;
import in.co.pelnemex.data.sales.model.request.EditChemistRequestModel;
import in.co.pelnemex.data.sales.model.request.PaymentRequestModel;
import in.co.pelnemex.data.sales.model.request.RegisterChemistRequestModel;
import in.co.pelnemex.data.sales.model.response.AddChemistResponseModel;
import in.co.pelnemex.data.sales.model.response.CheckOutResponseModel;
import in.co.pelnemex.data.sales.model.response.ChemistListResponseModel;
import in.co.pelnemex.data.sales.model.response.DashboardDataResponseModel;
import in.co.pelnemex.data.sales.model.response.DiscountAllowedResponse;
import in.co.pelnemex.data.sales.model.response.EditChemistResponseModel;
import in.co.pelnemex.data.sales.model.response.MakePaymentResponseModel;

import retrofit2.Response;

/**
 * Holds only nested interfaces, so that each screen's view and presenter types can be named
 * together.
 */
public class SalesContract {

    public interface DashBoardView extends BaseView {

        void onFetchDashboardDataSuccess(DashboardDataResponseModel dashboardDataResponseModel);

        void onLogoutSuccess(LogoutResponseModel response);

        void onLogoutError(ServerResponseWrapper errorResponseModel);
    }

    public interface DashBoardPresenter extends BasePresenter {

        void fetchDashboardData();

        /**
         * Logout is given the bearer token directly, whereas fetchDashboardData takes no
         * arguments.
         */
        void doLogout(String bearerToken);
    }

    public interface ChemistListView extends BaseView {

        void onFetchChemistListSuccess(ChemistListResponseModel chemistListResponseModel);

        /**
         * The delete callback receives the raw retrofit Response rather than a parsed response
         * model.
         */
        void onDeleteChemistSuccess(Response response);
    }

    public interface ChemistListPresenter extends BasePresenter {

        /**
         * The list request model and the bearer token are passed separately on each fetch.
         */
        void fetchChemistList(ChemistListRequestModel requestModel, String bearerAuth);

        void deleteChemist(String bearerAuth, String chemistId);
    }

    public interface ChemistFormView extends BaseView {

        void onStoreChemistSuccess(AddChemistResponseModel addChemistResponseModel);
    }

    public interface ChemistFormPresenter extends BasePresenter {
        void storeChemist(String bearerAuth, RegisterChemistRequestModel model);
    }

    public interface EditChemistFormView extends BaseView{

        void onUpDateChemistSuccess(EditChemistResponseModel editChemistResponseModel);
    }

    public interface EditChemistPresenter extends BasePresenter{
        /**
         * The chemist id travels apart from the edit request body, next to the bearer token.
         */
        void updateStoreChemist(String bearerToken, String chemistId, EditChemistRequestModel editChemistRequestModel);
    }

    public interface CheckOutView extends BaseView{
        void onCheckOutSuccess(CheckOutResponseModel checkOutResponseModel);
        /**
         * Checkout and the discount lookup are separate calls, and each reports through its own
         * callback.
         */
        void onDiscountAllowed(DiscountAllowedResponse discountAllowedResponse);
    }

    public interface CheckOutPresenter extends BasePresenter{
        /**
         * Checkout takes the auth token and the chemist id in addition to the request body.
         */
        void checkOutChemist(String apiAuthToken, String chemistId, CheckOutRequestModel checkOutRequestModel);
        /**
         * The discount lookup needs both the auth token and the signed-in user's id.
         */
        void getDiscountAllowed(String authToken, String userId);
    }

    public interface PaymentView extends BaseView{

        void onMakePaymentSuccess(MakePaymentResponseModel makePaymentResponseModel);
    }

    public interface PaymentPresenter extends BasePresenter{

        /**
         * Payment takes only the bearer token and the request model, with no separate chemist id.
         */
        void makePayment(String bearerToken, PaymentRequestModel paymentRequestModel);
    }
}
