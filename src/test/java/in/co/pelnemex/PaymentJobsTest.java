package in.co.pelnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.data.sales.model.response.Chemist;
import in.co.pelnemex.sales.CheckOutActivity;
import in.co.pelnemex.sales.PayByChequeActivity;
import in.co.pelnemex.sales.PaymentGateWayActivity;
import in.co.pelnemex.sales.PaymentModeActivity;
import in.co.pelnemex.sales.SalesChemistListActivity;
import in.co.pelnemex.utils.Utils;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

public class PaymentJobsTest extends AppHarness {

    /**
     * Set by storeOne and read by both intent builders and by chemistStatus, so each test must
     * call storeOne before any of them.
     */
    private LoginResponseModel sales;
    private Chemist chemist;

    private void storeOne() {
        sales = signInSales();
        chemist = storeChemist(sales, "City Medico", "city@example.com", "9876543210");
    }

    /** The extras the forms give checkout. */
    private Intent checkoutIntent() {
        // Corp id and creator id go in as the getters return them. paymentIntent instead appends
        // "" to make them strings and adds the payable amount, matching what checkout hands on,
        // since payment mode's chemist_corp_id is read back as the string "1".
        return new Intent(RuntimeEnvironment.getApplication(), CheckOutActivity.class)
                .putExtra("chemist_corp_id", chemist.getCorp().getId())
                .putExtra("chemist_corp_acc", chemist.getCorp().getAccountNumber())
                .putExtra("chemist_name", chemist.getName())
                .putExtra("chemist_mobile", chemist.getUser().getMobile())
                .putExtra("chemist_email", chemist.getUser().getEmail())
                .putExtra("chemist_role", "App/Model/Chemist")
                .putExtra("created_by", sales.getUser().getId());
    }

    /** The extras checkout gives the payment screens. */
    private Intent paymentIntent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("chemist_corp_id", chemist.getCorp().getId() + "")
                .putExtra("chemist_corp_acc", chemist.getCorp().getAccountNumber())
                .putExtra("chemist_name", chemist.getName())
                .putExtra("chemist_mobile", chemist.getUser().getMobile())
                .putExtra("chemist_email", chemist.getUser().getEmail())
                .putExtra("chemist_role", "App/Model/Chemist")
                .putExtra("created_by", sales.getUser().getId() + "")
                .putExtra("chemist_apyable_amount", "5000");
    }

    private CheckOutActivity openCheckout() throws InterruptedException {
        CheckOutActivity checkout = open(CheckOutActivity.class, checkoutIntent());
        // Waits until the chemist amount reads "5000", which is taken as the sign that the
        // screen's data, discount options included, has arrived.
        waitFor("the discount options", () -> "5000".equals(((TextView) checkout.findViewById(R.id.text_chemist_amount)).getText().toString()));
        return checkout;
    }

    private int chemistStatus() {
        // Asks the backend with the sales token and blocks for the first reply. With the single
        // chemist that storeOne stored, item 0 is that chemist.
        return sales().storeChemistListData(Utils.getHeaders("Bearer " + sales.getAccessToken()))
                .toBlocking().first().getChemistList().get(0).getUser().getStatus();
    }

    @Test
    public void checkoutWithoutDiscountPaysThroughPaymentMode() throws Exception {
        storeOne();
        CheckOutActivity checkout = openCheckout();
        // The screen shows the corp id as "CORP00001", while the id handed on to payment mode is
        // "1".
        assertEquals("CORP00001", ((TextView) checkout.findViewById(R.id.text_corp_id)).getText().toString());
        // With no discount chosen, the button reads Pay and leads straight to payment mode.
        assertEquals("Pay", ((Button) checkout.findViewById(R.id.button_go_for_pay)).getText().toString());
        click(checkout, R.id.button_go_for_pay);
        Intent mode = waitForStart(checkout, PaymentModeActivity.class);
        assertEquals("5000", mode.getStringExtra("chemist_apyable_amount"));
        assertEquals("1", mode.getStringExtra("chemist_corp_id"));
    }

    @Test
    public void checkoutWithDiscountGoesForApprovalAndCancelReturnsToList() throws Exception {
        storeOne();
        // The server offers no year discount.
        Field settings = BackendServer.class.getDeclaredField("settings");
        settings.setAccessible(true);
        ((JsonObject) settings.get(backend)).add("years", new JsonArray());
        CheckOutActivity checkout = openCheckout();
        ((RadioButton) checkout.findViewById(R.id.radio_button_year)).setChecked(true);
        assertEquals("Go for approval", ((Button) checkout.findViewById(R.id.button_go_for_pay)).getText().toString());
        click(checkout, R.id.button_go_for_pay);
        // Picking the year discount when none is offered toasts an error and starts no screen.
        assertEquals(checkout.getString(R.string.error_no_discount_value), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(checkout).getNextStartedActivity());

        ((RadioButton) checkout.findViewById(R.id.radio_button_amount)).setChecked(true);
        click(checkout, R.id.button_go_for_pay);
        waitForStart(checkout, SalesChemistListActivity.class);

        // Cancel also leads back to the list.
        click(checkout, R.id.button_cancel);
        started(checkout, SalesChemistListActivity.class);
    }

    @Test
    public void paymentModeHandsChemistToOnlineOrCheque() {
        storeOne();
        PaymentModeActivity mode = open(PaymentModeActivity.class, paymentIntent(PaymentModeActivity.class));
        // Each click is checked, right after it, against the screen it should open: online first,
        // then cheque.
        click(mode, R.id.rl_pay_by_online);
        assertEquals("5000", started(mode, PaymentGateWayActivity.class).getStringExtra("chemist_apyable_amount"));
        click(mode, R.id.rl_pay_by_check);
        assertEquals("1", started(mode, PayByChequeActivity.class).getStringExtra("chemist_corp_id"));
    }

    @Test
    public void chequePaymentActivatesChemistAndOpensList() throws Exception {
        storeOne();
        PayByChequeActivity cheque = open(PayByChequeActivity.class, paymentIntent(PayByChequeActivity.class));
        assertEquals("5000", ((TextView) cheque.findViewById(R.id.text_payable_amount)).getText().toString());
        type(cheque, R.id.edit_cheque_number, "123456");
        type(cheque, R.id.edit_cheque_bank_name, "State Bank");
        click(cheque, R.id.button_paid);
        waitForStart(cheque, SalesChemistListActivity.class);
        // A recorded cheque payment moves the chemist's status from 0 to 1.
        assertEquals(1, chemistStatus());
    }

    @Test
    public void chequeFormMarksMissingFields() {
        storeOne();
        PayByChequeActivity cheque = open(PayByChequeActivity.class, paymentIntent(PayByChequeActivity.class));
        // With both fields empty, each field gets its own error and nothing is started.
        click(cheque, R.id.button_paid);
        assertEquals(cheque.getString(R.string.error_enter_cheque_number),
                ((EditText) cheque.findViewById(R.id.edit_cheque_number)).getError().toString());
        assertEquals(cheque.getString(R.string.error_enter_bank_name),
                ((EditText) cheque.findViewById(R.id.edit_cheque_bank_name)).getError().toString());
        assertNull(shadowOf(cheque).getNextStartedActivity());
    }

    @Test
    public void onlinePayOpensRazorpayAndItsResultIsRecorded() throws Exception {
        storeOne();
        PaymentGateWayActivity gateway = open(PaymentGateWayActivity.class, paymentIntent(PaymentGateWayActivity.class));
        click(gateway, R.id.button_pay);
        // The click may start Razorpay's checkout after a delay, so the test polls with peek,
        // which leaves the started intent in place for the get below.
        waitFor("Razorpay's checkout", () -> shadowOf(gateway).peekNextStartedActivityForResult() != null);
        Intent razorpay = shadowOf(gateway).getNextStartedActivityForResult().intent;
        assertEquals("com.razorpay.CheckoutActivity", razorpay.getComponent().getClassName());
        // Razorpay takes amounts in the smallest currency unit, so the payable 5000 is sent as
        // 5000 × 100 = 500000.
        assertEquals("500000", new JSONObject(razorpay.getStringExtra("OPTIONS")).getString("amount"));

        // Called directly, as Razorpay's callback would be. The toast joins the message, "Fail "
        // and the code into "Payment cancelledFail 0", and nothing is recorded, so the status
        // stays 0.
        gateway.onPaymentError(0, "Payment cancelled");
        assertEquals("Payment cancelledFail 0", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chemistStatus());

        // A success is recorded on the backend and returns to the chemist list, leaving the status
        // at 1.
        gateway.onPaymentSuccess("pay_test_1");
        waitForStart(gateway, SalesChemistListActivity.class);
        assertEquals("Payment is Successful", ShadowToast.getTextOfLatestToast());
        assertEquals(1, chemistStatus());

        // A payment the server does not record is told.
        sales().logout(Utils.getHeaders("Bearer " + sales.getAccessToken())).toBlocking().first();
        gateway.onPaymentSuccess("pay_test_2");
        waitFor("the error toast", () -> "Unauthenticated.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paymentScreensWithoutNetworkToastAndSendNothing() {
        storeOne();
        CheckOutActivity checkout = open(CheckOutActivity.class, checkoutIntent());
        ConnectivityManager connectivity = (ConnectivityManager) checkout.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, checkout toasts and starts nothing; the cheque screen opened
        // later also finds no network, as its assert expects.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(checkout, R.id.button_go_for_pay);
        assertEquals(checkout.getString(R.string.internet_connection_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(checkout).getNextStartedActivity());

        // Both screens toast the same text, so clearing the toasts makes the next assert prove
        // that the cheque screen toasted.
        ShadowToast.reset();
        PayByChequeActivity cheque = open(PayByChequeActivity.class, paymentIntent(PayByChequeActivity.class));
        type(cheque, R.id.edit_cheque_number, "123456");
        type(cheque, R.id.edit_cheque_bank_name, "State Bank");
        click(cheque, R.id.button_paid);
        assertEquals(cheque.getString(R.string.internet_connection_not_available), ShadowToast.getTextOfLatestToast());
        // Nothing reached the backend, so the chemist stays at status 0.
        assertEquals(0, chemistStatus());
    }
}
