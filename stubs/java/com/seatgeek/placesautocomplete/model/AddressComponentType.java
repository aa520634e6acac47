/*
 * Stand-in for the places autocomplete library (not served here): only the members the app
 * calls. PlacesApi asks the backend stand-in's places calls (see README).
 */
package com.seatgeek.placesautocomplete.model;

import com.google.gson.annotations.SerializedName;

public enum AddressComponentType {
    @SerializedName("locality") LOCALITY,
    @SerializedName("administrative_area_level_1") ADMINISTRATIVE_AREA_LEVEL_1,
    @SerializedName("country") COUNTRY,
    @SerializedName("postal_code") POSTAL_CODE
}
