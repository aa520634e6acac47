/*
 * Shows the signed-in user's chemists and lets the user search, add and delete them. newInstance
 * stores the request in the arguments, and onCreate reads it back. onViewCreated wires the list,
 * the search box and the add button, then starts a fetch. The presenter replies through
 * onFetchChemistListSuccess or onError. A delete from a row goes to the presenter, and its success
 * triggers a fresh fetch. The adapter is shared by the search and the reload path and stays null
 * until the first list arrives.
 */
package in.co.pelnemex.sales.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import in.co.pelnemex.R;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.model.ChemistListItemModel;
import in.co.pelnemex.data.sales.model.request.ChemistListRequestModel;
import in.co.pelnemex.data.sales.model.response.ChemistListResponseModel;
import in.co.pelnemex.sales.SalesChemistFormActivity;
import in.co.pelnemex.sales.SalesContract;
import in.co.pelnemex.sales.adapter.ChemistListRecyclerViewAdapter;
import in.co.pelnemex.sales.adapter.RowItemDecoration;
import in.co.pelnemex.sales.presenter.ChemistListPresenter;
import in.co.pelnemex.utils.ProgressDialogManager;
import in.co.pelnemex.utils.Utils;
import in.co.pelnemex.utils.constants.AppConstants;

import retrofit2.Response;

/**
 * List of the signed-in user's chemists with a search box and an add action. The presenter built
 * by the host activity registers itself through setPresenter.
 */
public class ChemistListFragment extends Fragment implements SalesContract.ChemistListView,
        ChemistListRecyclerViewAdapter.OnChemistListActionCallBack {

    /**
     * Must be set through setPresenter before onViewCreated, because the first fetch uses it
     * straight away.
     */
    private ChemistListPresenter mChemistListPresenter;
    /**
     * Restored from the arguments rather than passed to a setter, so it is available again when
     * the fragment is recreated.
     */
    private ChemistListRequestModel mChemistListRequestModel;
    /**
     * Null until the first successful fetch. Both the search watcher and the success handler test
     * for null.
     */
    private ChemistListRecyclerViewAdapter mChemistListAdapter;
    private RecyclerView mRecyclerViewChemists;

    /**
     * The request model goes into the arguments as a Serializable, which is why
     * ChemistListRequestModel implements Serializable.
     */
    public static ChemistListFragment newInstance(ChemistListRequestModel requestModel) {
        ChemistListFragment fragment = new ChemistListFragment();
        Bundle args = new Bundle();
        args.putSerializable(AppConstants.ARGS_CHEMISTS_REQ_MODEL, requestModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance. Without arguments getArguments returns
        // null and this line throws.
        mChemistListRequestModel = (ChemistListRequestModel) getArguments().getSerializable(AppConstants.ARGS_CHEMISTS_REQ_MODEL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chemist_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerViewChemists = view.findViewById(R.id.recycler_chemist_list);
        mRecyclerViewChemists.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewChemists.addItemDecoration(new RowItemDecoration(getContext(), RowItemDecoration.VERTICAL_LIST, 16));

        ((EditText) view.findViewById(R.id.edit_search_chemist)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rows exist only once the list has arrived.
                if (mChemistListAdapter != null) {
                    // The whole current text is passed on each keystroke, so the adapter filters
                    // from scratch rather than narrowing step by step.
                    mChemistListAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        view.findViewById(R.id.fab_add_chemist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the activity, so its onActivityResult reloads the list.
                getActivity().startActivityForResult(new Intent(getActivity(), SalesChemistFormActivity.class),
                        AppConstants.REQUEST_CODE_ADD_CHEMIST_DATA);
            }
        });

        // Runs every time the view is created, so returning to the fragment reloads the list.
        fetchChemistList();
    }

    private void fetchChemistList() {
        // The dialog stays up until the success handler or onError cancels it.
        ProgressDialogManager.createAndShowProgressDialog(getContext(), getString(R.string.title_progress_loading), false);
        // Needs a stored login. A token "abc" is sent as "Bearer abc".
        mChemistListPresenter.fetchChemistList(mChemistListRequestModel,
                "Bearer " + Utils.getLoginResponseModel(getContext()).getAccessToken());
    }

    @Override
    public void onFetchChemistListSuccess(ChemistListResponseModel chemistListResponseModel) {
        ProgressDialogManager.cancelProgressDialogIfShowing();
        // The first reply creates and attaches the adapter. Later replies, such as the reload
        // after a delete, reuse it through updateList.
        if (mChemistListAdapter == null) {
            // The adapter starts the edit form from the activity, so it is given the activity.
            mChemistListAdapter = new ChemistListRecyclerViewAdapter(getActivity(),
                    chemistListResponseModel.getChemistList(), this);
            mRecyclerViewChemists.setAdapter(mChemistListAdapter);
        } else {
            mChemistListAdapter.updateList(chemistListResponseModel.getChemistList());
        }
    }

    @Override
    public void onDeleteChemist(ChemistListItemModel chemistListItemModel) {
        ProgressDialogManager.createAndShowProgressDialog(getContext(), getString(R.string.title_progress_loading), false);
        // The Integer id is sent as a string, so id 7 becomes "7".
        mChemistListPresenter.deleteChemist("Bearer " + Utils.getLoginResponseModel(getContext()).getAccessToken(),
                chemistListItemModel.getId() + "");
    }

    @Override
    public void onDeleteChemistSuccess(Response response) {
        // Shows the dialog again and reloads. The success handler that follows closes the dialog.
        fetchChemistList();
    }

    @Override
    public void onError(ServerResponseWrapper error) {
        ProgressDialogManager.cancelProgressDialogIfShowing();
        // Shows the status field of the error reply, not its message.
        Utils.showToast(getContext(), error.getStatus());
    }

    @Override
    public void setPresenter(Object presenter) {
        // Takes Object from the contract, so passing anything other than a ChemistListPresenter
        // throws ClassCastException here.
        mChemistListPresenter = (ChemistListPresenter) presenter;
    }
}
