/*
 * Robolectric tests that drive FasTagIssuenceLoginActivity against the stub server, using the
 * activity, controller, prefs and server fields and the helpers inherited from ScreenTestBase.
 * Each test opens the screen, acts through its views and dialogs, and then checks what is shown,
 * what landed in AppPreferences, and what the stub server stored for the customer. Replies arrive
 * asynchronously, so each action that sends a request is followed by settle or waitUntil before
 * anything is asserted. Customer numbers LINKED, BANK_KNOWN and UNKNOWN pick the server's three
 * answers to a lookup: vehicles at once, an OTP, or registration.
 */
package com.melvevia.graminsewa.FastagIssue.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvevia.graminsewa.Activities.PermissionActivity;
import com.melvevia.graminsewa.Api.Object.OperatorList;
import com.melvevia.graminsewa.ApiHits.ApplicationConstant;
import com.melvevia.graminsewa.R;
import com.melvevia.graminsewa.Recharge.Activity.RechargeBillPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * One test for each job of the screen, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class FasTagIssuenceLoginActivityTest extends ScreenTestBase {

    @Test
    public void opensOnTheLoginViewReadsThePlanAndTheUpButtonFinishes() throws Exception {
        open(new Intent().putExtra("OpType", 3).putExtra("OID", 7).putExtra("PlanOID", 11));
        // getShownDialogs keeps every dialog ever shown. Finding the loader there while it is no
        // longer showing proves it was opened during startup and then dismissed.
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.loader));
        assertFalse(activity.loader.isShowing());
        assertTrue(shown(R.id.customer_login_layout));
        assertFalse(shown(R.id.detail_layout));
        // The PlanOID makes the screen fetch and keep the operator list.
        waitUntil(() -> prefs.getString(ApplicationConstant.INSTANCE.operatorListPref) != null);
        // android.R.id.home is the toolbar's up button, delivered to the activity as a menu item
        // selection.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsTheFlaggedWalletsFetchedFromTheServer() throws Exception {
        open();
        RecyclerView balances = view(R.id.balanceRecyclerView);
        // The balance list starts empty until the reply arrives, so the wait is for the first row.
        waitUntil(() -> balances.getAdapter().getItemCount() > 0);
        // Each row is its texts joined with spaces. The amounts keep two decimals, so the server's
        // 120 shows as 120.00.
        assertEquals(Arrays.asList("Main Wallet \u20B9 2500.50", "Utility Wallet \u20B9 120.00", "Aeps Wallet \u20B9 350.75"), rows(balances));
        assertNotNull(prefs.getString(ApplicationConstant.INSTANCE.balancePref));
    }

    @Test
    public void aKnownCustomerShowsTheirVehiclesAndIsRemembered() throws Exception {
        open();
        // LINKED is a number the server already knows with vehicles, so the lookup goes straight
        // to the detail view.
        lookUp(LINKED);
        assertTrue(shown(R.id.detail_layout));
        assertFalse(shown(R.id.customer_login_layout));
        assertEquals("Ravi Kumar", text(R.id.customer_name));
        assertEquals(LINKED, text(R.id.customer_num));
        // Each row reads VRN, description, "Class : " with the class, the formatted balance, and
        // then the two button labels.
        assertEquals(Arrays.asList("DL01AB1234 Car / Jeep / Van (VC4) Class : VC4 \u20B9 450.00 Recharge Remove",
                "DL02CD5678 Light Commercial Vehicle (VC5) Class : VC5 \u20B9 1200.00 Recharge Remove"), rows(view(R.id.recyclerView)));
        assertEquals(LINKED, prefs.getString(ApplicationConstant.INSTANCE.fastagCustomerNumberPref));
        assertTrue(prefs.getString(ApplicationConstant.INSTANCE.vehicleListResponsePref).contains("DL02CD5678"));
        // The recent entry goes to the store kept on logout, so it is read with
        // getNonRemovalString rather than getString.
        assertTrue(prefs.getNonRemovalString(ApplicationConstant.INSTANCE.RecentFastagCustomerLoginPref).contains(LINKED));
    }

    @Test
    public void reopensOnTheCachedCustomerAndRefreshesIt() throws Exception {
        // The cached number and reply are seeded before the activity exists, so onCreate finds
        // them.
        prefs.set(ApplicationConstant.INSTANCE.fastagCustomerNumberPref, LINKED);
        prefs.set(ApplicationConstant.INSTANCE.vehicleListResponsePref, "{\"customerId\":\"CUST1001\",\"name\":\"Ravi\",\"vehicleList\":[{\"vrn\":\"OLD1\"}]}");
        // launch with only create() stops the lifecycle early, so the view can be checked before
        // start and resume trigger the refresh.
        controller = launch(RuntimeEnvironment.getApplication(), new Intent()).create();
        activity = (FasTagIssuenceLoginActivity) controller.get();
        // Running the main looper's posted work here still leaves the cached values on screen,
        // which shows the refresh only starts later in the lifecycle.
        shadowOf(Looper.getMainLooper()).idle();
        // Drawn from the cache before any reply has been handled.
        assertTrue(shown(R.id.detail_layout));
        assertEquals("Ravi", text(R.id.customer_name));
        // The cached reply has one vehicle, OLD1, against the server's two.
        assertEquals(1, ((RecyclerView) view(R.id.recyclerView)).getAdapter().getItemCount());
        controller.start().resume().visible();
        settle();
        // The server reply replaces both the cached name and the cached list.
        assertEquals("Ravi Kumar", text(R.id.customer_name));
        assertEquals(2, ((RecyclerView) view(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void withoutACachedCustomerARecentLoginCanBeLookedUp() throws Exception {
        // The recent list is stored as a JSON array of name and number in the store kept on
        // logout.
        prefs.setNonRemoval(ApplicationConstant.INSTANCE.RecentFastagCustomerLoginPref, "[{\"name\":\"Ravi Kumar\",\"number\":\"" + LINKED + "\"}]");
        open();
        assertTrue(shown(R.id.customer_login_layout));
        // With no cached customer, the login view shows the recent list.
        assertTrue(shown(R.id.recent_login_view));
        RecyclerView recent = view(R.id.recentRecyclerView);
        assertEquals(Arrays.asList("Ravi Kumar " + LINKED), rows(recent));
        // The first laid-out row carries the click set by RecentDmrLoginAdapter, which calls
        // recentLogin on this screen.
        recent.getChildAt(0).performClick();
        settle();
        // recentLogin puts the number into the lookup field before looking it up.
        assertEquals(LINKED, text(R.id.senderNumberEt));
        assertTrue(shown(R.id.detail_layout));
    }

    @Test
    public void theOtpOpensTheListOfACustomerTheBankKnows() throws Exception {
        open();
        // BANK_KNOWN is not a customer yet, so the lookup leads to the OTP view and not to
        // details.
        lookUp(BANK_KNOWN);
        assertTrue(shown(R.id.otpView));
        assertTrue(text(R.id.timer).startsWith("Resend OTP - 00:"));
        assertFalse(shown(R.id.resend));
        // idleFor moves Robolectric's clock forward and runs the timer's posted callbacks without
        // a real wait. After 31 seconds the countdown has ended and Resend appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(shown(R.id.resend));
        // The stub keeps the last OTP it sent per number, so a changed value proves that Resend
        // asked for a new one.
        String firstOtp = server.lastOtp(BANK_KNOWN);
        click(R.id.resend);
        settle();
        assertNotEquals(firstOtp, server.lastOtp(BANK_KNOWN));
        assertTrue(shown(R.id.timer));
        assertFalse(shown(R.id.resend));
        type(R.id.txt_pin_entry, "12345");
        click(R.id.verifyOtpBtn);
        // Five digits are rejected before any request is sent. The "" + turns a missing error into
        // the text null, so the assertion fails cleanly.
        assertEquals("Please enter valid 6 digt OTP", "" + ((EditText) view(R.id.txt_pin_entry)).getError());
        // Only the latest OTP, the one sent by Resend, is typed.
        type(R.id.txt_pin_entry, server.lastOtp(BANK_KNOWN));
        click(R.id.verifyOtpBtn);
        waitUntil(() -> shown(R.id.detail_layout));
        assertEquals("Sunita Devi", text(R.id.customer_name));
        // The new customer has no vehicles yet, so the empty-list view shows in place of rows.
        assertTrue(shown(R.id.noDataView));
        assertNotNull(server.customer(BANK_KNOWN));
    }

    @Test
    public void registersANewCustomerThroughTheThreePages() throws Exception {
        open();
        // UNKNOWN is a number neither the app nor the bank knows, so its lookup leads to the
        // registration pages.
        openRegistration(UNKNOWN);
        fillPersonalPage();
        assertEquals("05 Mar 1990", text(R.id.dobTv));
        assertEquals("Male", text(R.id.genderTv));
        click(R.id.submit);
        assertTrue(shown(R.id.addressDetailView));
        fillAddressPage("110001");
        // Typing pincode 110001 fills the city, district, state and country fields.
        assertEquals(Arrays.asList("New Delhi", "Central Delhi", "Delhi", "India"),
                Arrays.asList(text(R.id.cityTv), text(R.id.districtTv), text(R.id.stateTv), text(R.id.countryTv)));
        // step1 goes back to the personal page. The two submits after it then pass the personal
        // and address pages without refilling either.
        click(R.id.step1);
        assertTrue(shown(R.id.personalDetailView));
        click(R.id.submit);
        click(R.id.submit);
        assertTrue(shown(R.id.uploadDocView));
        // On the last page the submit button reads Register.
        assertEquals("Register", text(R.id.submit));
        type(R.id.uidEt, "123412341234");
        click(R.id.submit);
        waitUntil(() -> shown(R.id.detail_layout));
        assertEquals("Amit Shah", text(R.id.customer_name));
        JsonObject customer = server.customer(UNKNOWN);
        assertEquals("110001", customer.get("pincode").getAsString());
        // The date reaches the server in the same "05 Mar 1990" form the page shows.
        assertEquals("05 Mar 1990", customer.get("dob").getAsString());
    }

    @Test
    public void theSearchNarrowsTheListAndTheClearIconEmptiesIt() throws Exception {
        open();
        lookUp(LINKED);
        RecyclerView list = view(R.id.recyclerView);
        // The adapter's filter publishes its result through a posted message, so the row count is
        // waited for.
        type(R.id.searchEt, "dl02");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(rows(list).get(0).startsWith("DL02CD5678"));
        click(R.id.clearIcon);
        assertEquals("", text(R.id.searchEt));
        // An empty search returns the full list.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void addsAVehicleByVrn() throws Exception {
        open();
        lookUp(LINKED);
        click(R.id.addVehicleView);
        androidx.appcompat.app.AlertDialog dialog = dialog(androidx.appcompat.app.AlertDialog.class);
        EditText vrn = dialog.findViewById(R.id.vrnEt);
        // Sending with an empty VRN only sets a field error and leaves the dialog open.
        dialog.findViewById(R.id.sendBtn).performClick();
        assertEquals("Please Enter Valid VRN", "" + vrn.getError());
        vrn.setText("MH12XY9999");
        dialog.findViewById(R.id.sendBtn).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("Vehicle added successfully", message());
        // The server now holds the two seeded vehicles plus the new one, and the new row is the
        // third in the list.
        assertEquals(3, server.customer(LINKED).getAsJsonArray("vehicles").size());
        assertTrue(rows(view(R.id.recyclerView)).get(2).startsWith("MH12XY9999"));
    }

    @Test
    public void removesAVehicleAfterConfirmation() throws Exception {
        open();
        lookUp(LINKED);
        vehicleRow(0).findViewById(R.id.removeBtn).performClick();
        Dialog confirm = dialog(Dialog.class);
        // The confirmation shows the same four texts as the row it came from.
        assertEquals(Arrays.asList("DL01AB1234", "Car / Jeep / Van (VC4)", "Class : VC4", "\u20B9 450.00"), Arrays.asList(
                confirmText(confirm, R.id.vrn), confirmText(confirm, R.id.desc), confirmText(confirm, R.id.className), confirmText(confirm, R.id.balance)));
        confirm.findViewById(R.id.ok).performClick();
        settle();
        assertEquals("Vehicle removed successfully", message());
        // Both the server and the list drop to one vehicle.
        assertEquals(1, server.customer(LINKED).getAsJsonArray("vehicles").size());
        assertEquals(1, ((RecyclerView) view(R.id.recyclerView)).getAdapter().getItemCount());
    }

    private static String confirmText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void issuesANewTagThroughTheThreePages() throws Exception {
        open();
        lookUp(LINKED);
        androidx.appcompat.app.AlertDialog dialog = openNewTagPage1("KA05MN4321");
        dialog.findViewById(R.id.validateBtn).performClick();
        settle();
        // After validation the VRN field is locked, and Edit is the way to change it.
        assertTrue(dialog.findViewById(R.id.editBtn).isShown());
        assertFalse(dialog.findViewById(R.id.vrnEt).isFocusable());
        dialog.findViewById(R.id.editBtn).performClick();
        assertTrue(dialog.findViewById(R.id.vrnEt).isFocusable());
        // With both permissions held, the document image is picked straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.tagDocChooseView).performClick();
        // The picked image's bytes are the 10 ASCII characters of "vehicle-rc".
        pickImage("vehicle-rc");
        assertNotNull(((ImageView) dialog.findViewById(R.id.newTagDocImage)).getDrawable());
        fillNewTagPages(dialog, "608268-001-0000099");
        waitUntil(() -> !dialog.isShowing());
        assertEquals("FASTag issued successfully", message());
        waitUntil(() -> ((RecyclerView) view(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        JsonObject vehicle = server.customer(LINKED).getAsJsonArray("vehicles").get(2).getAsJsonObject();
        // The 16 is the Base64 length of those 10 bytes, 4 × ceil(10 / 3). The VRN, barcode, class
        // and document number show what the three pages sent.
        assertEquals("KA05MN4321 608268-001-0000099 VC4 RC-1234 16", vehicle.get("vrn").getAsString() + " " + vehicle.get("barcode").getAsString()
                + " " + vehicle.get("vehClass").getAsString() + " " + vehicle.get("docNo").getAsString() + " " + vehicle.get("docImageSize").getAsInt());
        // A second tag with no image picked sends no document and shows no preview.
        androidx.appcompat.app.AlertDialog second = openNewTagPage1("KA05MN9999");
        // The second dialog starts with no image, so nothing picked for the first tag carries
        // over.
        assertEquals(null, ((ImageView) second.findViewById(R.id.newTagDocImage)).getDrawable());
        fillNewTagPages(second, "608268-001-0000100");
        waitUntil(() -> !second.isShowing());
        // With no image picked, the document size sent is 0.
        assertEquals(0, server.customer(LINKED).getAsJsonArray("vehicles").get(3).getAsJsonObject().get("docImageSize").getAsInt());
    }

    @Test
    public void rechargeOpensTheRechargeScreenWithTheOperatorVrnAndNumber() throws Exception {
        open();
        lookUp(LINKED);
        // Recharge needs the FASTag operator, which is only set once the operator list reply has
        // been handled.
        waitUntil(() -> field("fasTagOperator") != null);
        vehicleRow(0).findViewById(R.id.rechargeBtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeBillPaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("FASTag Recharge", ((OperatorList) intent.getSerializableExtra("SelectedOperator")).getName());
        // setup runs the recharge screen through onCreate, so its labels are filled from the very
        // intent the login screen started.
        Activity recharge = Robolectric.buildActivity(RechargeBillPaymentActivity.class, intent).setup().get();
        assertEquals("FASTag Recharge", ((TextView) recharge.findViewById(R.id.operatorName)).getText().toString());
        assertEquals("VRN : DL01AB1234", ((TextView) recharge.findViewById(R.id.vrnTv)).getText().toString());
        assertEquals("Mobile : " + LINKED, ((TextView) recharge.findViewById(R.id.mobileTv)).getText().toString());
    }

    @Test
    public void logsTheCustomerOutAfterConfirmation() throws Exception {
        open();
        lookUp(LINKED);
        click(R.id.customer_logout);
        // The logout confirmation is a framework AlertDialog, which is the only kind this shadow
        // finds.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure, you want to logout this customer?", "" + shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive click's work is posted to the main looper, so it runs before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(R.id.senderNumberEt));
        assertEquals("", text(R.id.customer_name));
        assertTrue(shown(R.id.customer_login_layout));
        assertFalse(shown(R.id.detail_layout));
        assertTrue(shown(R.id.recent_login_view));
        // The stored number becomes an empty string rather than being removed, so getString
        // returns "" and not null.
        assertEquals("", prefs.getString(ApplicationConstant.INSTANCE.fastagCustomerNumberPref));
    }

    @Test
    public void aPickedAadhaarImageIsPreviewedAndSentAsBase64() throws Exception {
        open();
        openRegistration(UNKNOWN);
        fillPersonalPage();
        click(R.id.submit);
        fillAddressPage("110001");
        click(R.id.submit);
        type(R.id.uidEt, "123412341234");
        // No permissions are granted yet, so the image chooser is not started. PermissionActivity
        // comes first, unlike the new-tag case above.
        click(R.id.docImageChooser);
        Intent permission = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Returning RESULT_OK from PermissionActivity makes the screen start the image chooser
        // that pickImage then answers.
        shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, null);
        pickImage("aadhaar-image");
        assertNotNull(((ImageView) view(R.id.docImage)).getDrawable());
        click(R.id.submit);
        waitUntil(() -> shown(R.id.detail_layout));
        // 13 bytes make 20 Base64 characters.
        assertEquals(20, server.customer(UNKNOWN).getAsJsonArray("documents").get(0).getAsJsonObject().get("docImageSize").getAsInt());
    }

    /** Answers the image chooser the screen started with a picked image of these bytes. */
    void pickImage(String bytes) {
        // Started activities are taken in order, so this must follow the tap that opened the
        // chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The bytes text becomes the last path segment, which gives each picked image its own URI.
        Uri image = Uri.parse("content://media/external/images/" + bytes);
        // The stream holds the text's bytes, so the size the server records follows from the
        // text's length.
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(bytes.getBytes()));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
    }

    @Test
    public void aForcedEkycThatIsNotDoneIsFetched() throws Exception {
        // The cached balance reply forces e-KYC, so opening the screen has to fetch its e-KYC
        // status.
        prefs.set(ApplicationConstant.INSTANCE.balancePref, "{\"statuscode\":1,\"isEKYCForced\":true,\"balanceData\":{\"isBalance\":true,\"prepaidWalletName\":\"Main\",\"balance\":10.0}}");
        open();
        // getBoolean reads false until it is set, so this wait ends only after the fetch has
        // stored a completed e-KYC.
        waitUntil(() -> prefs.getBoolean(ApplicationConstant.INSTANCE.isEKYCComplete));
        // The wallet name Main from the cached reply shows as Main Wallet, with 10.0 formatted as
        // 10.00.
        assertEquals(Arrays.asList("Main Wallet \u20B9 10.00"), rows(view(R.id.balanceRecyclerView)));
    }
}
