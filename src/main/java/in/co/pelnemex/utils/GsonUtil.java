/*
 * Serializes any object to a JSON string with a default Gson.
 */
package in.co.pelnemex.utils;

import com.google.gson.Gson;

public class GsonUtil {
    public static String getJsonStringFromObjectModel(Object object){
        Gson gson = new Gson();
        return gson.toJson(object);
    }
}
