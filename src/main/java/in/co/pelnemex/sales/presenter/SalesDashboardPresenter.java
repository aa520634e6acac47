/*
 * Implements the chemist-list presenter contract while holding a dashboard view and the sales data
 * source. It registers itself with that view when it is built.
 */
package in.co.pelnemex.sales.presenter;

import in.co.pelnemex.data.sales.SalesDataSource;
import in.co.pelnemex.data.sales.model.request.ChemistListRequestModel;
import in.co.pelnemex.sales.SalesContract;

public class SalesDashboardPresenter implements SalesContract.ChemistListPresenter {

    private SalesDataSource mRepository;
    private SalesContract.DashBoardView  mView;

    public SalesDashboardPresenter(SalesDataSource repository, SalesContract.DashBoardView view) {
        this.mRepository = repository;
        this.mView = view;

        // The view gets this presenter during construction, before either contract method can be
        // called.
        mView.setPresenter(this);
    }
    @Override
    public void fetchChemistList(ChemistListRequestModel chemistListRequest, String bearerAuth) {

    }

    @Override
    public void deleteChemist(String bearerAuth, String chemistId) {

    }
}
