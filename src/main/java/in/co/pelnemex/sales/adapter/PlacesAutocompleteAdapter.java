/*
 * Shows place suggestions with the seatgeek places autocomplete library. The base adapter is given
 * the Places API client, the result type and the history manager, and it supplies the Place items.
 * This subclass only inflates places_autocomplete_item for each row and writes the place's
 * description into it.
 */
package in.co.pelnemex.sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seatgeek.placesautocomplete.PlacesApi;
import com.seatgeek.placesautocomplete.adapter.AbstractPlacesAutocompleteAdapter;
import com.seatgeek.placesautocomplete.history.AutocompleteHistoryManager;
import com.seatgeek.placesautocomplete.model.AutocompleteResultType;
import com.seatgeek.placesautocomplete.model.Place;

import in.co.pelnemex.R;

public class PlacesAutocompleteAdapter extends AbstractPlacesAutocompleteAdapter {

    public PlacesAutocompleteAdapter(Context context, PlacesApi api, AutocompleteResultType type, AutocompleteHistoryManager history) {
        super(context, api, type, history);
    }

    @Override
    protected View newView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.places_autocomplete_item, parent, false);
    }

    /**
     * The cast requires the root of places_autocomplete_item to be a TextView.
     */
    @Override
    protected void bindView(View view, Place item) {
        ((TextView)view).setText(item.description);
    }
}
