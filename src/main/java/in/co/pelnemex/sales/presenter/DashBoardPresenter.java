/*
 * Handles logout for the dashboard view by calling the sales data source and reporting success or
 * failure back through view methods used only for logout. The repository and view are final, set
 * once at construction.
 */
package in.co.pelnemex.sales.presenter;

import in.co.pelnemex.data.login.model.response.LogoutResponseModel;
import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.SalesDataSource;
import in.co.pelnemex.sales.SalesContract;

public class DashBoardPresenter implements SalesContract.DashBoardPresenter {

    private final SalesDataSource mRepository;
    private final SalesContract.DashBoardView mDashBoardView;

    public DashBoardPresenter(SalesDataSource repository, SalesContract.DashBoardView view) {
        this.mRepository = repository;
        this.mDashBoardView = view;

        // Registers this presenter with the view before any logout can be requested.
        this.mDashBoardView.setPresenter(this);
    }

    @Override
    public void fetchDashboardData() {

    }

    @Override
    public void doLogout(String bearerToken) {
        mRepository.doLogout(bearerToken, new DataSourceCallBack<LogoutResponseModel, ServerResponseWrapper>() {
            @Override
            public void onSuccess(LogoutResponseModel logoutResponseModel) {
                mDashBoardView.onLogoutSuccess(logoutResponseModel);
            }

            @Override
            public void onError(ServerResponseWrapper errorCode) {
                // Logout failures use onLogoutError rather than a shared onError, so the view can
                // react to them on their own.
                mDashBoardView.onLogoutError(errorCode);
            }
        });
    }
}
