/*
 * Stand-in for the places autocomplete library (not served here): only the members the app
 * calls. PlacesApi asks the backend stand-in's places calls (see README).
 */
package com.seatgeek.placesautocomplete.model;

import java.util.List;

public class AddressComponent {
    public String long_name;
    public List<AddressComponentType> types;
}
