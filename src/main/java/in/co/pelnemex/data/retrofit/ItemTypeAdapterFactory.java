/*
 * Gson factory that unwraps a server envelope: when a JSON object has a "data" member holding an
 * object or array, that member is deserialized as the target type instead of the whole object.
 * Writing is unchanged, and nullSafe makes JSON null read as null.
 */
package in.co.pelnemex.data.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ItemTypeAdapterFactory implements TypeAdapterFactory {
    private static String RESULT_IDENTIFIER = "data";

    @Override public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the delegate is the adapter Gson would
        // otherwise use and reading does not recurse back here.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {

            @Override public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override public T read(JsonReader in) throws IOException {
                JsonElement jsonPostsElement = elementAdapter.read(in);

                // Unwrap the "data" member when it holds an object or an array
                if (jsonPostsElement.isJsonObject()) {
                    JsonObject jsonObject = jsonPostsElement.getAsJsonObject();
                    // Example: {"data":{"id":1},"status":"ok"} is read from {"id":1}, while
                    // {"data":"done"} stays whole because its data member is a primitive.
                    if (jsonObject.has(RESULT_IDENTIFIER)
                            && (jsonObject.get(RESULT_IDENTIFIER).isJsonObject()
                            || jsonObject.get(RESULT_IDENTIFIER).isJsonArray())) {
                        jsonPostsElement = jsonObject.get(RESULT_IDENTIFIER);
                    }
                }

                return delegate.fromJsonTree(jsonPostsElement);
            }
        }.nullSafe();
    }
}
