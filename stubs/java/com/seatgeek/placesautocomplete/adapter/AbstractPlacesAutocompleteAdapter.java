/*
 * Stand-in for the places autocomplete library (not served here): only the members the app
 * calls. PlacesApi asks the backend stand-in's places calls (see README).
 */
package com.seatgeek.placesautocomplete.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.seatgeek.placesautocomplete.PlacesApi;
import com.seatgeek.placesautocomplete.history.AutocompleteHistoryManager;
import com.seatgeek.placesautocomplete.model.AutocompleteResultType;
import com.seatgeek.placesautocomplete.model.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for the typed text: the filter asks PlacesApi on the filter's worker thread; the
 * subclass makes and fills the rows.
 */
public abstract class AbstractPlacesAutocompleteAdapter extends BaseAdapter implements Filterable {
    private final PlacesApi api;
    private final AutocompleteResultType resultType;
    private List<Place> places = new ArrayList<>();

    public AbstractPlacesAutocompleteAdapter(Context context, PlacesApi api, AutocompleteResultType resultType,
                                             AutocompleteHistoryManager history) {
        this.api = api;
        this.resultType = resultType;
    }

    protected abstract View newView(ViewGroup parent);

    protected abstract void bindView(View view, Place item);

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Place getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? newView(parent) : convertView;
        bindView(view, getItem(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // In this stub, empty text gives no suggestions and the history argument is
                // ignored; the library can offer past selections from its history.
                if (constraint != null && constraint.length() > 0) {
                    try {
                        List<Place> found = api.autocomplete(constraint.toString(), resultType);
                        results.values = found;
                        results.count = found.size();
                    } catch (Exception e) {
                        results.count = 0;
                    }
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                places = results.values == null ? new ArrayList<Place>() : (List<Place>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((Place) resultValue).description;
            }
        };
    }
}
