/*
 * Shows chemist records as cards in a RecyclerView and narrows them by a search text. The
 * constructor and updateList fill two lists: mWholeDataList holds the full set, and
 * mRecyclerViewList holds the rows that are counted and bound. getFilter hands out one ListFilter,
 * made on first use. Its performFiltering builds a new list from mWholeDataList, and
 * publishResults swaps that list in as the shown list and redraws. The edit icon on each card
 * starts SalesChemistFormActivity with the chemist in the intent, and the context is cast to
 * Activity there, so it must be one.
 */
package in.co.pelnemex.sales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.pelnemex.R;
import in.co.pelnemex.data.sales.model.ChemistListItemModel;
import in.co.pelnemex.sales.SalesChemistFormActivity;
import in.co.pelnemex.utils.constants.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class ChemistListRecyclerViewAdapter extends RecyclerView.Adapter<ChemistListRecyclerViewAdapter.ViewHolder>
        implements Filterable {

    private Context mContext;
    /**
     * Rows shown now; getItemCount and onBindViewHolder both read this list, so filtering replaces
     * it whole instead of editing it.
     */
    private List<ChemistListItemModel> mRecyclerViewList;
    /**
     * This is the adapter's own copy of the latest list given. Filtering always searches this copy,
     * so rows hidden by one query come back when the query changes or is cleared.
     */
    private List<ChemistListItemModel> mWholeDataList;
    private OnChemistListActionCallBack mListener;
    /**
     * Created once by getFilter and reused for every later query.
     */
    private Filter mFilter;

    public ChemistListRecyclerViewAdapter(Context ctx, List<ChemistListItemModel> list,
                                          OnChemistListActionCallBack onChemistListActionCallBack) {
        mContext = ctx;
        // Until the first filter result or updateList, this is the caller's list object itself.
        mRecyclerViewList = list;
        mListener = onChemistListActionCallBack;

        // Get a copy of the original list
        mWholeDataList = new ArrayList<>();
        mWholeDataList.addAll(list);
    }

    /**
     * Callback handed in through the constructor and kept in mListener; it takes the chemist row
     * to delete.
     */
    public interface OnChemistListActionCallBack {
        void onDeleteChemist(ChemistListItemModel chemistListItemModel);
    }

    @Override
    public ChemistListRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_chemist_list_item,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChemistListRecyclerViewAdapter.ViewHolder holder, int position) {

        // The position indexes the filtered list, so after a search it counts among the matching
        // rows only, not among all rows.
        final ChemistListItemModel chemistListItemModel = mRecyclerViewList.get(position);

        holder.mTextViewChemistName.setText(chemistListItemModel.getName());
        holder.mTextViewCorpId.setText(chemistListItemModel.getCorp().getAccountNumber());
        // Status 1 shows Active in green; any other value, 0 included, shows Pending in the accent
        // colour. getUser and getCorp must return objects here, or binding the row throws.
        if (chemistListItemModel.getUser().getStatus() == 1){
            holder.mTextViewStatus.setText("Active");
            holder.mTextViewStatus.setTextColor(mContext.getResources().getColor(R.color.green));
        }else {
            holder.mTextViewStatus.setText("Pending");
            holder.mTextViewStatus.setTextColor(mContext.getResources().getColor(R.color.accent));
        }
        holder.mTextViewChemistMob.setText(chemistListItemModel.getUser().getMobile());
        holder.mTextViewChemistEmail.setText(chemistListItemModel.getUser().getEmail());

        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The delete icon is hidden on every bound row, so this list offers no delete action.
        holder.mImageViewDelete.setVisibility(View.GONE);
        holder.mImageViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext both builds the intent and, cast to Activity, starts it.
                Intent intent = new Intent(mContext, SalesChemistFormActivity.class);

                // Send object for fetch the data to chemist edit form
                intent.putExtra("KEY_FOR_EDIT_FORM", true);
                intent.putExtra("KEY_CHEMIST_OBJ", chemistListItemModel);

                // Pending chemists open the form directly, others expect a result back
                if (chemistListItemModel.getUser().getStatus() == 0)
                    ((Activity) mContext).startActivity(intent);
                else ((Activity) mContext).startActivityForResult(intent, AppConstants.REQUEST_CODE_UPDATE_CHEMIST_DATA);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewList.size();
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null)
            mFilter = new ListFilter();
        return mFilter;
    }

    private class ListFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            ArrayList<ChemistListItemModel> tempList = new ArrayList<>();

            // A null or empty query brings back every row of mWholeDataList.
            if (constraint == null || constraint.length() == 0) {
                // Restore all data in list
                tempList.addAll(mWholeDataList);
            } else {
                String lowerConstraint = constraint.toString().toLowerCase();
                // Check all data match to filter if match then add in list other filter out that one
                for (ChemistListItemModel chemistListItemModel : mWholeDataList) {
                    if (chemistListItemModel.getName().toLowerCase().contains(lowerConstraint)
                            || chemistListItemModel.getGstNo().toLowerCase().contains(lowerConstraint)
                            || chemistListItemModel.getRegistration().toLowerCase().contains(lowerConstraint)
                            || chemistListItemModel.getId().toString().contains(constraint)
                            || chemistListItemModel.getUserId().toString().contains(constraint)
                            || chemistListItemModel.getUser().getEmail().contains(constraint)
                            || chemistListItemModel.getUser().getMobile().contains(constraint)) {
                        tempList.add(chemistListItemModel);
                    }
                }
            }

            results.values = tempList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering always stores an ArrayList in values;
            // notifyDataSetChanged is used because any number of rows can change at once.
            mRecyclerViewList = (ArrayList<ChemistListItemModel>) results.values;
            notifyDataSetChanged();
        }
    }

    // Replace both the shown list and the whole data list
    public void updateList(List<ChemistListItemModel> list) {
        // Any current filter text is not reapplied here; every row in list is shown until the next
        // filter call.
        // New lists, so neither the caller's list nor one a running filter reads is cleared.
        mRecyclerViewList = new ArrayList<>();
        mRecyclerViewList.addAll(list);

        mWholeDataList = new ArrayList<>();
        mWholeDataList.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * Looks up the card's child views once for each inflated row, so binding only sets values on
     * them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final CardView mCardView;
        final TextView mTextViewChemistName;
        final TextView mTextViewCorpId;
        final TextView mTextViewStatus;
        final TextView mTextViewChemistMob;
        final TextView mTextViewChemistEmail;
        final ImageView mImageViewEdit;
        final ImageView mImageViewDelete;

        ViewHolder(View view) {
            super(view);
            mCardView = view.findViewById(R.id.card_view);
            mTextViewChemistName = view.findViewById(R.id.text_name);
            mTextViewCorpId = view.findViewById(R.id.text_corp_id);
            mTextViewStatus = view.findViewById(R.id.text_status);
            mTextViewChemistMob = view.findViewById(R.id.text_chemist_mob);
            mTextViewChemistEmail = view.findViewById(R.id.text_chemist_mail_id);
            mImageViewEdit = view.findViewById(R.id.image_button_edit);
            mImageViewDelete = view.findViewById(R.id.image_button_delete);
        }
    }
}
