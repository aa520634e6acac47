/*
 * Fetches and deletes chemists for the list view through the sales data source, and relays each
 * outcome back to the view. Successes go to separate view methods, while both operations share the
 * view's onError for failures.
 */
package in.co.pelnemex.sales.presenter;

import in.co.pelnemex.data.retrofit.DataSourceCallBack;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.SalesDataSource;
import in.co.pelnemex.data.sales.model.request.ChemistListRequestModel;
import in.co.pelnemex.data.sales.model.response.ChemistListResponseModel;
import in.co.pelnemex.sales.SalesContract;

import retrofit2.Response;

public class ChemistListPresenter implements SalesContract.ChemistListPresenter {

    private SalesDataSource mRepository;
    private SalesContract.ChemistListView mChemistListView;

    public ChemistListPresenter(SalesDataSource repository, SalesContract.ChemistListView view) {
        this.mRepository = repository;
        this.mChemistListView = view;

        // The view receives this presenter during construction, so it can call fetch or delete as
        // soon as the presenter exists.
        mChemistListView.setPresenter(this);
    }

    @Override
    public void fetchChemistList(ChemistListRequestModel chemistListRequest, String bearerAuth) {
        // The fetch takes the request model before the token, while deleteChemist takes the token
        // first; keep this order when calling the data source.
        mRepository.fetchChemistList(chemistListRequest,bearerAuth, new DataSourceCallBack<ChemistListResponseModel, ServerResponseWrapper>() {
            @Override
            public void onSuccess(ChemistListResponseModel chemistListResponse) {
                mChemistListView.onFetchChemistListSuccess(chemistListResponse);
            }

            @Override
            public void onError(ServerResponseWrapper errorCode) {
                mChemistListView.onError(errorCode);
            }
        });
    }

    @Override
    public void deleteChemist(String bearerAuth, String chemistId) {
        // Deletion has no response model, so the raw Retrofit Response<Void> is passed through and
        // the view can read the HTTP status from it itself.
        mRepository.deleteChemist(bearerAuth, chemistId, new DataSourceCallBack<Response<Void>, ServerResponseWrapper>() {
            @Override
            public void onSuccess(Response<Void> response) {
                mChemistListView.onDeleteChemistSuccess(response);
            }

            @Override
            public void onError(ServerResponseWrapper errorCode) {
                mChemistListView.onError(errorCode);
            }
        });
    }
}
