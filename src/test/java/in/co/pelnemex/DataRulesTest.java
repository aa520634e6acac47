/*
 * Checks the data-layer rules without any screen. These cover Gson unwrapping of a "data"
 * envelope, the reading of error bodies into ServerResponseWrapper, telling an HTTP error from a
 * failed connection, email and mobile validation, and image sizing helpers. The login calls go to
 * the server that AppHarness provides, and one test repoints the API base URL at a port nothing
 * listens on.
 */
package in.co.pelnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.co.pelnemex.data.login.api.LoginApi;
import in.co.pelnemex.data.login.model.request.LoginRequestModel;
import in.co.pelnemex.data.retrofit.ApiClient;
import in.co.pelnemex.data.retrofit.ItemTypeAdapterFactory;
import in.co.pelnemex.data.retrofit.RetrofitException;
import in.co.pelnemex.data.retrofit.ServerResponseWrapper;
import in.co.pelnemex.data.sales.model.ChemistListItemModel;
import in.co.pelnemex.data.sales.model.response.AddChemistResponseModel;
import in.co.pelnemex.utils.ImageUtils;
import in.co.pelnemex.utils.Validator;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ServerSocket;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import retrofit2.Response;

public class DataRulesTest extends AppHarness {

    @Test
    public void itemTypeAdapterUnwrapsObjectOrArrayDataButNotPrimitive() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ItemTypeAdapterFactory()).create();
        // An object under "data" is unwrapped, so the model reads the chemist directly.
        assertEquals(Integer.valueOf(3), gson.fromJson("{\"data\":{\"chemist\":{\"id\":3}}}",
                AddChemistResponseModel.class).getChemist().getId());
        // An array under "data" is unwrapped too.
        assertEquals(Integer.valueOf(4), gson.fromJson("{\"data\":[{\"id\":4}]}", ChemistListItemModel[].class)[0].getId());
        // A primitive "data" value is left alone, so status is still read from the top level.
        assertEquals("done", gson.fromJson("{\"data\":\"ok\",\"status\":\"done\"}", ServerResponseWrapper.class).getStatus());
    }

    private static ServerResponseWrapper httpReply(int code, String body) {
        // Builds a Retrofit error response with the given code and body, and returns what
        // httpError parses from it.
        Response<?> response = Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body));
        return RetrofitException.httpError("http://127.0.0.1/api/login", response, null).getServerResponse();
    }

    @Test
    public void serverResponseReadsEachReplyFormat() {
        // Each reply format maps onto the same two getters. status_code and status are read as
        // they are, while error and error_description become code and status.
        ServerResponseWrapper status = httpReply(401, "{\"status_code\":\"401\",\"status\":\"Invalid email or password\"}");
        assertEquals("401", status.getStatusCode());
        assertEquals("Invalid email or password", status.getStatus());

        ServerResponseWrapper oauth = httpReply(400, "{\"error\":\"invalid_request\",\"error_description\":\"Bad request\"}");
        assertEquals("invalid_request", oauth.getStatusCode());
        assertEquals("Bad request", oauth.getStatus());

        ServerResponseWrapper message = httpReply(422, "{\"message\":\"The email field is required.\"}");
        // With only a message, the code falls back to the HTTP status as text and the status stays
        // null.
        assertEquals("422", message.getStatusCode());
        assertNull(message.getStatus());

        ServerResponseWrapper unparsable = httpReply(500, "<html>oops</html>");
        // A body that is not JSON gives the fixed code E0004 with status "failed".
        assertEquals("E0004", unparsable.getStatusCode());
        assertEquals("failed", unparsable.getStatus());

        // A connection failure has no body and reports error_network_unavailable.
        ServerResponseWrapper network = RetrofitException.networkError(new IOException("refused")).getServerResponse();
        assertEquals("error_network_unavailable", network.getStatusCode());
        assertEquals("failed", network.getStatus());
    }

    private static RetrofitException loginError(String password) {
        LoginRequestModel request = new LoginRequestModel();
        request.setEmail("sales@example.com");
        request.setPassword(password);
        try {
            // Blocks on the login call. Only a RetrofitException is caught, and a call that
            // succeeds fails the test.
            ApiClient.getClient().create(LoginApi.class).login(request).toBlocking().first();
        } catch (RetrofitException e) {
            return e;
        }
        throw new AssertionError("the call succeeded");
    }

    @Test
    public void errorAdapterTellsHttpReplyFromNoConnection() throws Exception {
        RetrofitException http = loginError("wrong");
        assertEquals(RetrofitException.Kind.HTTP, http.getKind());
        // A wrong password reaches the server and comes back as an HTTP 401.
        assertEquals(401, http.getResponse().code());
        assertTrue(http.getUrl().endsWith("/api/login"));

        int closedPort;
        // Binding port 0 yields a free port. Closing the socket leaves nothing listening there, so
        // the next login cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("api.base.url", "http://127.0.0.1:" + closedPort + "/api/");
        assertEquals(RetrofitException.Kind.NETWORK, loginError("secret1").getKind());
    }

    @Test
    public void validatorChecksEmailAndTenDigitMobile() {
        assertTrue(Validator.validateEmailId("sales@example.com"));
        assertFalse(Validator.validateEmailId("sales@"));
        assertFalse(Validator.validateEmailId("sales example.com"));
        // Ten digits pass. Five digits, eleven digits, or letters fail.
        assertTrue(Validator.validateMobileNumber("9876543210"));
        assertFalse(Validator.validateMobileNumber("98765"));
        assertFalse(Validator.validateMobileNumber("98765432101"));
        assertFalse(Validator.validateMobileNumber("98765abcde"));
    }

    @Test
    public void imageSampleSizeAndFileSize() throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // A sample size of 4 decodes 4000 by 3000 to 1000 by 750, which is still at least 400 by
        // 600. The 300 by 200 image is already smaller and keeps a size of 1.
        assertEquals(4, ImageUtils.calculateInSampleSize(options, 400, 600));
        options.outWidth = 300;
        options.outHeight = 200;
        assertEquals(1, ImageUtils.calculateInSampleSize(options, 400, 600));

        File file = File.createTempFile("document", ".png");
        try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
            // A 2 * 1024 * 1024 byte file reads as 2.0, so sizes are in megabytes. A missing file
            // reads as 0.
            data.setLength(2 * 1024 * 1024);
        }
        assertEquals(2.0f, ImageUtils.getImageSize(file.getPath()), 0.0001f);
        assertEquals(0f, ImageUtils.getImageSize(file.getPath() + ".missing"), 0f);
        // A file that is no image decodes to nothing, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertNull(ImageUtils.decodeSampledBitmapFromFile(file.getPath(), 400, 600));
        // An address that is no document has no document path.
        assertEquals("", ImageUtils.getRealPathFromURI_API22(RuntimeEnvironment.getApplication(),
                Uri.parse("content://downloads/public_downloads/42")));
        file.delete();
    }
}
