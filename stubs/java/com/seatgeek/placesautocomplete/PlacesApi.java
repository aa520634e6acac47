/*
 * Stand-in for the places autocomplete library (not served here): only the members the app
 * calls. PlacesApi asks the backend stand-in's places calls (see README).
 */
package com.seatgeek.placesautocomplete;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seatgeek.placesautocomplete.model.AutocompleteResultType;
import com.seatgeek.placesautocomplete.model.Place;
import com.seatgeek.placesautocomplete.model.PlaceDetails;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/**
 * Blocking calls to the places service at the base URL given by the system property
 * "places.base.url"; callers run them off the main thread.
 */
public class PlacesApi {
    private final Gson gson = new Gson();
    private final String baseUrl;

    public PlacesApi(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public List<Place> autocomplete(String input, AutocompleteResultType type) throws IOException {
        JsonObject reply = get("autocomplete/json?types=" + type.name().toLowerCase()
                + "&input=" + URLEncoder.encode(input, "UTF-8"));
        return Arrays.asList(gson.fromJson(reply.get("predictions"), Place[].class));
    }

    public PlaceDetails details(String placeId) throws IOException {
        JsonObject reply = get("details/json?placeid=" + URLEncoder.encode(placeId, "UTF-8"));
        return gson.fromJson(reply.get("result"), PlaceDetails.class);
    }

    private JsonObject get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("places call failed: HTTP " + connection.getResponseCode());
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return gson.fromJson(reader, JsonObject.class);
            }
        } finally {
            connection.disconnect();
        }
    }
}
