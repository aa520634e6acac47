/*
 * Stand-in for the places autocomplete library (not served here): only the members the app
 * calls. PlacesApi asks the backend stand-in's places calls (see README).
 */
package com.seatgeek.placesautocomplete;

import android.support.annotation.NonNull;

import com.seatgeek.placesautocomplete.model.Place;

public interface OnPlaceSelectedListener {
    void onPlaceSelected(@NonNull Place place);
}
