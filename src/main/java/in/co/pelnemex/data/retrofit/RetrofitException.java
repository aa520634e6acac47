/*
 * Unchecked exception that records why a Retrofit request failed, as one of three kinds. For HTTP
 * failures it carries the URL, HTTP response and Retrofit instance. Network and unexpected
 * failures keep only the cause and leave url, response and retrofit null. getServerResponse turns
 * the exception into a ServerResponseWrapper, reading the error body as JSON for HTTP failures and
 * using a fixed network-unavailable result otherwise.
 */
package in.co.pelnemex.data.retrofit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitException extends RuntimeException {

    private final String url;
    private final Response response;
    private final Kind kind;
    private final Retrofit retrofit;

    public static RetrofitException httpError(String url, Response response, Retrofit retrofit) {
        // The message is the code and reason phrase, e.g. "404 Not Found".
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null, retrofit);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception, null);
    }

    RetrofitException(String message, String url, Response response, Kind kind, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    public String getUrl() {
        return url;
    }

    public Response getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public <T> T getErrorBodyAs(Class<T> type) throws IOException {
        // Returns null for network and unexpected kinds, which have no response, before retrofit
        // is touched.
        if (response == null || response.errorBody() == null) {
            return null;
        }
        // Uses the Retrofit's own body converter for the requested type; reading consumes the
        // error body, which OkHttp lets be read once.
        retrofit2.Converter<ResponseBody, T> converter = retrofit.responseBodyConverter(type, new Annotation[0]);
        return converter.convert(response.errorBody());
    }

    public ServerResponseWrapper getServerResponse() {
        ServerResponseWrapper response = null;
        switch (getKind()) {
            case HTTP: {
                try {
                    response = new ServerResponseWrapper();
                    String reply = inputStreamToString();

                    JSONObject object = new JSONObject(reply);
                    // Keys are tried in order: status_code with status, then error with
                    // error_description, then message with the HTTP code as status code. Example:
                    // a 401 reply {"message":"Unauthenticated"} gives status code "401" and that
                    // message; a body with none of these keys leaves the wrapper's fields unset.
                    if (object.has("status_code")) {
                        response.setStatusCode(object.getString("status_code"));
                        response.setStatus(object.getString("status"));
                    } else if (object.has("error")) {
                        response.setStatusCode(object.getString("error"));
                        response.setStatus(object.getString("error_description"));
                    } else if (object.has("message")) {
                        response.setStatusCode("" + getResponse().raw().code());
                        response.setMessage(object.getString("message"));
                    }
                    break;

                } catch (Exception exception) {
                    response.setStatus("failed");
                    response.setStatusCode("E0004");
                }
                break;
            }

            case NETWORK:
            case UNEXPECTED: {
                response = new ServerResponseWrapper();
                response.setStatus("failed");
                response.setStatusCode("error_network_unavailable");
                break;
            }
        }
        return response;
    }

    /**
     * Reads the whole error body as UTF-8, adding a newline after each line. Returns an empty
     * string when there is no body, and whatever was read so far if reading throws.
     */
    public String inputStreamToString() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (response != null && response.errorBody() != null) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.errorBody().byteStream(), "utf-8"));

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }

                bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * getServerResponse handles NETWORK and UNEXPECTED alike.
     */
    public enum Kind {
        /** An {@link IOException} occurred while communicating to the server. */
        NETWORK,
        /** An HTTP error response was received from the server. */
        HTTP,
        /** An internal error occurred while attempting to execute a request. */
        UNEXPECTED
    }
}
