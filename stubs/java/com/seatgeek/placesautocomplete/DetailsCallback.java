/*
 * Stand-in for the places autocomplete library (not served here): only the members the app
 * calls. PlacesApi asks the backend stand-in's places calls (see README).
 */
package com.seatgeek.placesautocomplete;

import com.seatgeek.placesautocomplete.model.PlaceDetails;

public interface DetailsCallback {
    void onSuccess(PlaceDetails details);

    void onFailure(Throwable failure);
}
