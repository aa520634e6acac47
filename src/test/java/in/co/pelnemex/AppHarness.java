/*
 * Base class for the Robolectric tests. Before each test it starts a fresh backend, sets the base
 * URL system properties and clears two static singletons. After each test it stops the backend.
 * Helpers sign in and store the login the way the app does, register chemists and record payments
 * through the app's own Retrofit interfaces, and block on each reply with toBlocking. UI helpers
 * open activities, type, click, read list rows and check started intents. waitFor and waitForStart
 * pump the main looper, because asynchronous replies land there.
 */
package in.co.pelnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.co.pelnemex.data.login.api.LoginApi;
import in.co.pelnemex.data.login.model.request.LoginRequestModel;
import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.retrofit.ApiClient;
import in.co.pelnemex.data.sales.api.SalesApi;
import in.co.pelnemex.data.sales.model.request.PaymentRequestModel;
import in.co.pelnemex.data.sales.model.request.RegisterChemistRequestModel;
import in.co.pelnemex.data.sales.model.response.Chemist;
import in.co.pelnemex.utils.ProgressDialogManager;
import in.co.pelnemex.utils.SharedPrefManager;
import in.co.pelnemex.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * Starts the backend stand-in for each test, points the app's settings at it, and drives the
 * app's own screens and calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /** A 1x1 PNG, as the forms send a document. */
    static final String DOCUMENT = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC";

    /**
     * Replaced in every test by startBackend and stopped by stopBackend, so no state carries over
     * between tests.
     */
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("api.base.url", backend.baseUrl());
        System.setProperty("places.base.url", backend.baseUrl() + "place/");
        // Process-wide singletons would keep the previous test's application and dialog.
        clearStatic(SharedPrefManager.class, "sInstance");
        // A renamed field makes getDeclaredField throw NoSuchFieldException, which fails setup for
        // every test.
        clearStatic(ProgressDialogManager.class, "progressDialog");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // For a static field the target object is ignored, so null is passed as both target and
        // new value.
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds, as replies arrive on it. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline with a 10 ms sleep between polls, so about 1000 checks at most.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs any callbacks already posted, so a condition met by a just-arrived
            // reply is seen in the same pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Signs in through the app's LoginApi and stores the login as LoginFragment does. */
    protected LoginResponseModel signIn(String email, String password) {
        LoginRequestModel request = new LoginRequestModel();
        request.setEmail(email);
        request.setPassword(password);
        // Blocks the test thread until the login reply arrives. A failed call is thrown here
        // instead of being delivered to a view.
        LoginResponseModel login = ApiClient.getClient().create(LoginApi.class).login(request).toBlocking().first();
        SharedPrefManager prefs = SharedPrefManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // Same key and flag the app reads for the session, so screens opened afterwards find a
        // signed-in user and its token.
        prefs.putLoginDataModel("LOGIN_DATA_MODEL", login);
        prefs.putBooleanData("is_user_logged_in", true);
        return login;
    }

    protected LoginResponseModel signInSales() {
        return signIn("sales@example.com", "secret1");
    }

    /** Registers a chemist through the app's SalesApi. */
    protected Chemist storeChemist(LoginResponseModel login, String shop, String email, String mobile) {
        RegisterChemistRequestModel request = new RegisterChemistRequestModel();
        request.setFirstname("Ravi");
        request.setLastname("Kumar");
        request.setCompanyName(shop);
        // Derived from the mobile, so "9876543210" gives "REG-9876543210", and a unique mobile per
        // chemist keeps registrations distinct.
        request.setRegistration("REG-" + mobile);
        request.setEmail(email);
        request.setMobile(mobile);
        request.setGstNo("GST" + mobile);
        request.setFirstAddress("12 Main Road");
        request.setSecondAddress("Andheri East");
        request.setZipcode("400069");
        request.setCountry("India");
        request.setState("Maharashtra");
        request.setCity("Mumbai");
        request.setNewPicture(DOCUMENT);
        // Returns the record from the store reply, whose corp id activate needs.
        return sales().storeChemistData(Utils.getHeaders("Bearer " + login.getAccessToken()), request)
                .toBlocking().first().getChemist();
    }

    /** Records a completed payment, which makes the chemist Active. */
    protected void activate(LoginResponseModel login, Chemist chemist) {
        PaymentRequestModel payment = new PaymentRequestModel();
        // Throws if the stored chemist came back without a corp. Id 5 is sent as "5".
        payment.setCorpId(chemist.getCorp().getId() + "");
        payment.setPaymentMode("Cheque");
        payment.setPaymentStatus("done");
        sales().makePayment(Utils.getHeaders("Bearer " + login.getAccessToken()), payment).toBlocking().first();
    }

    protected static SalesApi sales() {
        // Builds a new SalesApi proxy on each call from the client ApiClient returns.
        return ApiClient.getClient().create(SalesApi.class);
    }

    protected static <T extends Activity> T open(Class<T> activity, Intent intent) {
        // setup drives the activity through create, start, resume and visible, so onViewCreated
        // work such as the first fetch has begun by return.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The activity that from started last, checked to be of the given class. */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        // Each call removes the intent it returns from the recorded queue, so a second call sees
        // the next started activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until from starts an activity of the given class, and returns its intent. */
    protected static Intent waitForStart(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        // A one-element array, because the lambda can only capture effectively final locals yet
        // must hand back the intent.
        Intent[] found = new Intent[1];
        waitFor(expected.getSimpleName() + " to start", () -> {
            // Intents of other classes are consumed and skipped, so only a match ends the wait.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && expected.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The text of one view in each row the list shows. */
    protected static List<String> rows(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        // Counts only rows currently attached to the RecyclerView, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must contain viewId as a TextView, otherwise this throws.
            texts.add(((TextView) list.getChildAt(i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    /**
     * Sets the text directly, which fires any TextWatcher on the view, such as the chemist search
     * filter.
     */
    protected static void type(Activity activity, int viewId, String text) {
        ((TextView) activity.findViewById(viewId)).setText(text);
    }

    protected static void click(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        // performClick returns true only when an OnClickListener was attached and called, so this
        // also asserts that the view is wired.
        assertTrue(view.performClick());
    }
}
