/*
 * Stand-in for the places autocomplete library (not served here): only the members the app
 * calls. PlacesApi asks the backend stand-in's places calls (see README).
 */
package com.seatgeek.placesautocomplete;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.seatgeek.placesautocomplete.adapter.AbstractPlacesAutocompleteAdapter;
import com.seatgeek.placesautocomplete.history.AutocompleteHistoryManager;
import com.seatgeek.placesautocomplete.model.AutocompleteResultType;
import com.seatgeek.placesautocomplete.model.Place;
import com.seatgeek.placesautocomplete.model.PlaceDetails;

/**
 * Address field that suggests places. The layout names the adapter class in pacv_adapterClass;
 * picking a suggestion calls the OnPlaceSelectedListener with that place.
 */
public class PlacesAutocompleteTextView extends AutoCompleteTextView {
    /**
     * In this stub, calls go to the URL in the system property places.base.url, defaulting to a
     * local server, and no API key is read; the library calls Google's Places web service.
     */
    private final PlacesApi api = new PlacesApi(System.getProperty("places.base.url", "http://127.0.0.1:8080/api/place/"));
    private OnPlaceSelectedListener listener;

    public PlacesAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int adapterAttr = context.getResources().getIdentifier("pacv_adapterClass", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{adapterAttr});
        String adapterClass = a.getString(0);
        a.recycle();
        try {
            setAdapter((AbstractPlacesAutocompleteAdapter) Class.forName(adapterClass)
                    .getConstructor(Context.class, PlacesApi.class, AutocompleteResultType.class, AutocompleteHistoryManager.class)
                    .newInstance(context, api, AutocompleteResultType.ADDRESS, null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("pacv_adapterClass: " + adapterClass, e);
        }
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onPlaceSelected((Place) getAdapter().getItem(position));
                }
            }
        });
    }

    public void setOnPlaceSelectedListener(OnPlaceSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Looks the place up on a background thread and answers on the main thread.
     */
    public void getDetailsFor(final Place place, final DetailsCallback callback) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final PlaceDetails details = api.details(place.place_id);
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(details);
                        }
                    });
                } catch (final Exception e) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }
}
