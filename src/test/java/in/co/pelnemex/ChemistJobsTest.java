/*
 * Drives the chemist screens end to end: the list and its search, the adapter's filter, adding a
 * chemist with a document and a picked place, form validation, editing active and pending
 * chemists, and deleting. Most tests sign in and seed chemists through the inherited AppHarness
 * helpers, then open activities, type, click and wait on conditions. Robolectric does not pass
 * results between activities, so each test reads the started intent and delivers the result by
 * hand. The list and form activities are sometimes recreated to check that a rotation neither
 * duplicates fragments nor breaks loading.
 */
package in.co.pelnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aditya.filebrowser.FileChooser;
import com.google.gson.Gson;
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;

import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.sales.model.ChemistListItemModel;
import in.co.pelnemex.data.sales.model.response.Chemist;
import in.co.pelnemex.sales.CheckOutActivity;
import in.co.pelnemex.sales.SalesChemistFormActivity;
import in.co.pelnemex.sales.SalesChemistListActivity;
import in.co.pelnemex.sales.adapter.ChemistListRecyclerViewAdapter;
import in.co.pelnemex.sales.fragment.ChemistListFragment;
import in.co.pelnemex.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ChemistJobsTest extends AppHarness {

    /**
     * Opens the list with an explicit intent, then blocks in shown until it has loaded.
     */
    private SalesChemistListActivity openList() throws InterruptedException {
        return shown(open(SalesChemistListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SalesChemistListActivity.class)));
    }

    /**
     * The tests treat an attached adapter as the sign that the list has loaded. The same activity
     * is returned so callers can chain.
     */
    private static SalesChemistListActivity shown(SalesChemistListActivity list) throws InterruptedException {
        waitFor("the list", () -> ((RecyclerView) list.findViewById(R.id.recycler_chemist_list)).getAdapter() != null);
        return list;
    }

    /**
     * Shorthand for the list's RecyclerView. It is used in lambdas that wait for rows.
     */
    private static RecyclerView recycler(Activity list) {
        return list.findViewById(R.id.recycler_chemist_list);
    }

    @Test
    public void listShowsOwnChemistsAndSearchNarrowsThem() throws Exception {
        // Two chemists are stored for the sales user and one for the admin, so the list can be
        // checked to show only its own user's rows.
        LoginResponseModel sales = signInSales();
        storeChemist(sales, "City Medico", "city@example.com", "9876543210");
        storeChemist(sales, "Green Pharma", "green@example.com", "9123456780");
        storeChemist(signIn("admin@example.com", "secret2"), "Other Store", "other@example.com", "9000000000");
        // Signing in as admin on the line above made the admin the current user, so the sales user
        // signs in again before the list opens.
        signInSales();

        // After a rotation the list still loads, once.
        SalesChemistListActivity list = shown(Robolectric.buildActivity(SalesChemistListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SalesChemistListActivity.class)).setup().recreate().get());
        // Idling after setup and recreate lets the rows bind before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one child in the container shows that recreating the activity did not add a
        // second list fragment.
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.fl_container)).getChildCount());
        assertEquals(Arrays.asList("City Medico", "Green Pharma"), rows(recycler(list), R.id.text_name));
        // Corporate ids follow the order of storing, so the first chemist is CORP00001.
        assertEquals(Arrays.asList("CORP00001", "CORP00002"), rows(recycler(list), R.id.text_corp_id));
        // Newly stored chemists show as Pending. The edit test activates one first to get Active.
        assertEquals(Arrays.asList("Pending", "Pending"), rows(recycler(list), R.id.text_status));
        assertEquals("9876543210", rows(recycler(list), R.id.text_chemist_mob).get(0));
        assertEquals("city@example.com", rows(recycler(list), R.id.text_chemist_mail_id).get(0));

        type(list, R.id.edit_search_chemist, "green");
        // Filtering runs off the main thread, so the count is awaited rather than read at once.
        waitFor("the search", () -> recycler(list).getAdapter().getItemCount() == 1);
        // Idles again so that the narrowed rows are laid out before their text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Green Pharma"), rows(recycler(list), R.id.text_name));
    }

    /**
     * Builds a model from JSON with user_id set to 1000 + id, so item 1 gets user_id 1001 and item
     * 22 gets 1022.
     */
    private static ChemistListItemModel item(int id, String json) {
        return new Gson().fromJson("{\"id\":" + id + ",\"user_id\":" + (1000 + id) + "," + json + "}", ChemistListItemModel.class);
    }

    @Test
    public void adapterFilterMatchesEachFieldAndEmptyQueryRestoresAll() throws Exception {
        List<ChemistListItemModel> list = new ArrayList<>(Arrays.asList(
                item(1, "\"name\":\"City Medico\",\"gst_no\":\"GSTA1\",\"registration\":\"REG-7\",\"user\":{\"email\":\"a@x.in\",\"mobile\":\"9000000001\"}"),
                item(22, "\"name\":\"Green\",\"gst_no\":\"gstb2\",\"registration\":\"reg-8\",\"user\":{\"email\":\"b@y.in\",\"mobile\":\"8000000002\"}")));
        ChemistListRecyclerViewAdapter adapter = new ChemistListRecyclerViewAdapter(RuntimeEnvironment.getApplication(), list, null);
        // Refreshing with the list it was given keeps every row.
        adapter.updateList(list);
        assertEquals(2, adapter.getItemCount());
        // Pairs of a query and its expected row count. "MEDICO" and "REG-8" match despite case.
        // "22" matches the id of the second item and "1001" the user_id of the first. "9000"
        // matches only the first mobile. An empty query restores both rows.
        String[][] queries = {{"MEDICO", "1"}, {"gstb", "1"}, {"REG-8", "1"}, {"22", "1"}, {"1001", "1"},
                {"b@y", "1"}, {"9000", "1"}, {"nothing", "0"}, {"", "2"}};
        for (String[] query : queries) {
            // Each query's count is awaited before the next filter starts, so a count cannot come
            // from an earlier query.
            adapter.getFilter().filter(query[0]);
            int expected = Integer.parseInt(query[1]);
            waitFor("filter " + query[0], () -> adapter.getItemCount() == expected);
        }
    }

    @Test
    public void addChemistWithGalleryDocumentAndPickedPlaceOpensCheckout() throws Exception {
        signInSales();
        SalesChemistListActivity list = openList();
        click(list, R.id.fab_add_chemist);
        ShadowActivity.IntentForResult addRequest = shadowOf(list).getNextStartedActivityForResult();
        // 101 is the add request; the edit flow below uses 102.
        assertEquals(101, addRequest.requestCode);
        // The form is opened with the very intent the list started, so it sees the same extras.
        SalesChemistFormActivity form = open(SalesChemistFormActivity.class, addRequest.intent);

        type(form, R.id.edit_chemist_first_name, "Ravi");
        type(form, R.id.edit_chemist_last_name, "Kumar");
        type(form, R.id.edit_chemist_shop, "City Medico");
        type(form, R.id.edit_chemist_registration_num, "REG-7");
        type(form, R.id.text_chemist_email, "city@example.com");
        type(form, R.id.edit_chemist_mobile, "9876543210");
        type(form, R.id.edit_address_street_one, "12 Main Road");

        // Document: the gallery option opens the file chooser, which returns the picked file.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/licence.png");
        // The document is written before the chooser opens, so the file exists when it is picked.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(Base64.getDecoder().decode(DOCUMENT));
        }
        // Read permission is granted before the upload click so the storage path is permitted
        // under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form, R.id.button_upload_doc);
        // Fragment transactions commit asynchronously, so the looper is idled before the options
        // dialog is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment options = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("imagePickingOptions");
        options.getView().findViewById(R.id.circle_image_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // Gallery picks use request code 5; the camera path in the edit test uses 4.
        assertEquals(5, pick.requestCode);
        FileChooser chooser = open(FileChooser.class, pick.intent);
        shadowOf(chooser.getListView()).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The chooser's result intent is handed back to the form by hand, as Robolectric does not
        // deliver it.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(form.getString(R.string.text_uploaded), ((TextView) form.findViewById(R.id.text_file_chosen)).getText().toString());

        // Address line 2 suggests places; picking one fills city, state, country and zip.
        PlacesAutocompleteTextView place = form.findViewById(R.id.place_auto_address_street_sec);
        place.setText("andheri");
        waitFor("suggestions", () -> place.getAdapter().getCount() == 1);
        // The listener is called directly with null views, which picks the first suggestion at
        // position 0.
        place.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Place details arrive asynchronously. Waiting on the city first means the state, country
        // and zip are already set when they are checked.
        waitFor("the place details", () -> "Mumbai".equals(((EditText) form.findViewById(R.id.edit_city)).getText().toString()));
        assertEquals("Maharashtra", ((EditText) form.findViewById(R.id.edit_state)).getText().toString());
        assertEquals("India", ((EditText) form.findViewById(R.id.edit_country)).getText().toString());
        assertEquals("400069", ((EditText) form.findViewById(R.id.edit_zip_code)).getText().toString());

        shadowOf(form).clickMenuItem(R.id.menu_submit);
        Intent checkout = waitForStart(form, CheckOutActivity.class);
        // The checkout extras describe the chemist just created: the first one, so CORP00001 with
        // id 1.
        assertEquals("CORP00001", checkout.getStringExtra("chemist_corp_acc"));
        assertEquals(1, checkout.getIntExtra("chemist_corp_id", 0));
        assertEquals("City Medico", checkout.getStringExtra("chemist_name"));
        assertEquals(1, checkout.getIntExtra("created_by", 0));
    }

    @Test
    public void chemistFormMarksEveryMissingOrMalformedField() throws Exception {
        signInSales();
        SalesChemistFormActivity form = open(SalesChemistFormActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SalesChemistFormActivity.class));
        // Offline, submit does nothing at all.
        ConnectivityManager connectivity = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored after the offline submit.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(form).clickMenuItem(R.id.menu_submit);
        // No error on the first name shows that validation never ran while offline.
        assertNull(((EditText) form.findViewById(R.id.edit_chemist_first_name)).getError());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // "city@" lacks a domain and "98765" has five digits, so both fail the checks that
        // DataRulesTest covers.
        type(form, R.id.text_chemist_email, "city@");
        type(form, R.id.edit_chemist_mobile, "98765");
        shadowOf(form).clickMenuItem(R.id.menu_submit);
        String missing = form.getString(R.string.error_missing_mandatory_field);
        // One submit marks every listed empty mandatory field, not just the first. Fields outside
        // this array are not checked here.
        for (int id : new int[]{R.id.edit_chemist_first_name, R.id.edit_chemist_last_name, R.id.edit_chemist_registration_num,
                R.id.edit_address_street_one, R.id.place_auto_address_street_sec, R.id.edit_zip_code, R.id.edit_city, R.id.edit_country}) {
            assertEquals(missing, ((EditText) form.findViewById(id)).getError().toString());
        }
        assertEquals(form.getString(R.string.error_enter_valid_mail_id), ((EditText) form.findViewById(R.id.text_chemist_email)).getError().toString());
        assertEquals(form.getString(R.string.error_enter_valid_mob_num), ((EditText) form.findViewById(R.id.edit_chemist_mobile)).getError().toString());
        // A missing document is reported by a toast, not by a field error.
        assertEquals(form.getString(R.string.error_select_doc_image), ShadowToast.getTextOfLatestToast());
        // No started activity means the invalid form did not go on to checkout.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    private static Intent editIntent(SalesChemistListActivity list) {
        // Idles so the first row exists before child 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        recycler(list).getChildAt(0).findViewById(R.id.image_button_edit).performClick();
        // Returns the plain started intent that the edit button produced, for building the form
        // directly.
        return shadowOf(list).getNextStartedActivity();
    }

    private SalesChemistFormActivity editFirstRow(SalesChemistListActivity list, boolean rotated) throws InterruptedException {
        // Builds the form from the edit intent and optionally recreates it. It then waits until
        // the stored document has been fetched and marked uploaded.
        ActivityController<SalesChemistFormActivity> controller = Robolectric.buildActivity(SalesChemistFormActivity.class, editIntent(list)).setup();
        SalesChemistFormActivity form = (rotated ? controller.recreate() : controller).get();
        waitFor("the stored document", () -> form.getString(R.string.text_uploaded)
                .equals(((TextView) form.findViewById(R.id.text_file_chosen)).getText().toString()));
        return form;
    }

    @Test
    public void editingActiveChemistReturnsOkAndListReloads() throws Exception {
        LoginResponseModel sales = signInSales();
        activate(sales, storeChemist(sales, "City Medico", "city@example.com", "9876543210"));
        SalesChemistListActivity list = openList();
        SalesChemistFormActivity form = editFirstRow(list, false);
        // Robolectric keeps starts made for a result in their own queue, so this request can still
        // be read after editIntent took the plain intent.
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        // 102 marks an edit of an active chemist; the add request was 101.
        assertEquals(102, edit.requestCode);
        assertEquals("Ravi", ((EditText) form.findViewById(R.id.edit_chemist_first_name)).getText().toString());
        // The form is prefilled from the stored chemist: the first name and city that storeChemist
        // saved.
        assertEquals("Mumbai", ((EditText) form.findViewById(R.id.edit_city)).getText().toString());

        // A new document from the camera replaces the stored one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form, R.id.button_upload_doc);
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("imagePickingOptions"))
                .getView().findViewById(R.id.circle_image_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(4, camera.requestCode);
        // The camera result is delivered by hand with a 4 by 4 bitmap under "data", the extra that
        // image-capture results use for a thumbnail.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));

        type(form, R.id.edit_chemist_shop, "City Medico Plus");
        shadowOf(form).clickMenuItem(R.id.menu_submit);
        // An active chemist's edit closes the form with RESULT_OK instead of opening checkout.
        waitFor("the form to close", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Passing the result back to the list by hand triggers its reload.
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, null);
        waitFor("the reloaded list", () -> rows(recycler(list), R.id.text_name).contains("City Medico Plus"));
        // The edited chemist keeps its Active status.
        assertEquals(Arrays.asList("Active"), rows(recycler(list), R.id.text_status));
    }

    @Test
    public void editingPendingChemistChecksFieldsThenOpensCheckout() throws Exception {
        storeChemist(signInSales(), "City Medico", "city@example.com", "9876543210");
        SalesChemistListActivity list = openList();

        // Leaving the form before the stored document arrives.
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The completed-task count on the shared AsyncTask pool is taken before the form opens, so
        // the next rise marks the document download ending.
        long done = downloads.getCompletedTaskCount();
        // The form is created and destroyed at once, so the download finishes after the activity
        // is gone.
        Robolectric.buildActivity(SalesChemistFormActivity.class, editIntent(list)).create().start().stop().destroy();
        waitFor("the download", () -> downloads.getCompletedTaskCount() > done);
        // Running the posted callbacks now delivers the download's result to the destroyed form.
        // The test would fail if that threw.
        shadowOf(Looper.getMainLooper()).idle();

        // The form after a rotation: one form, which submits.
        SalesChemistFormActivity form = editFirstRow(list, true);
        assertEquals(1, ((ViewGroup) form.findViewById(R.id.fl_container)).getChildCount());
        // A plain startActivity goes through startActivityForResult with -1, so a pending
        // chemist's edit starts without a request code.
        assertEquals(-1, shadowOf(list).getNextStartedActivityForResult().requestCode);
        // The edit form checks its fields too.
        type(form, R.id.edit_chemist_first_name, " ");
        type(form, R.id.text_chemist_email, "city@");
        type(form, R.id.edit_chemist_mobile, "98765");
        shadowOf(form).clickMenuItem(R.id.menu_submit);
        assertEquals(form.getString(R.string.error_missing_mandatory_field),
                ((EditText) form.findViewById(R.id.edit_chemist_first_name)).getError().toString());
        assertEquals(form.getString(R.string.error_enter_valid_mail_id), ((EditText) form.findViewById(R.id.text_chemist_email)).getError().toString());
        assertEquals(form.getString(R.string.error_enter_valid_mob_num), ((EditText) form.findViewById(R.id.edit_chemist_mobile)).getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());

        type(form, R.id.edit_chemist_first_name, "Ravi");
        type(form, R.id.text_chemist_email, "city@example.com");
        type(form, R.id.edit_chemist_mobile, "9876543210");
        shadowOf(form).clickMenuItem(R.id.menu_submit);
        // Once the fields are valid, a pending chemist goes on to checkout instead of closing with
        // a result.
        waitForStart(form, CheckOutActivity.class);
    }

    @Test
    public void deleteRemovesChemistAndListReloads() throws Exception {
        LoginResponseModel sales = signInSales();
        Chemist first = storeChemist(sales, "City Medico", "city@example.com", "9876543210");
        storeChemist(sales, "Green Pharma", "green@example.com", "9123456780");
        SalesChemistListActivity list = openList();
        ChemistListFragment fragment = (ChemistListFragment) list.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Calls the fragment's delete handler directly with the first stored chemist.
        fragment.onDeleteChemist(first);
        waitFor("the reloaded list", () -> recycler(list).getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Green Pharma"), rows(recycler(list), R.id.text_name));
        // Also checks the backend: the sales user's stored list now has one chemist.
        // toBlocking().first() waits for the reply.
        assertEquals(1, sales().storeChemistListData(Utils.getHeaders("Bearer " + sales.getAccessToken()))
                .toBlocking().first().getChemistList().size());
    }
}
