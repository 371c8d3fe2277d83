/*
 * Robolectric tests that drive the FASTag login activity against StubServer and check its refusal
 * and error paths: field checks on the registration pages, a wrong OTP, a taken VRN, a failed tag
 * issuance, a recharge with no active operator, and an unreachable server. Each test relies on
 * ScreenTestBase, which starts the server and stores the session before every test; the test calls
 * open() to launch the activity, then types, clicks and waits for replies through the base class's
 * helpers. Checks go both to the screen (field errors, visibility, dialog messages) and to the
 * server's in-memory customers, so a refused action is also shown to have changed nothing there.
 */
package com.melvevia.graminsewa.FastagIssue.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melvevia.graminsewa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The checks and error paths the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FasTagIssuenceRulesTest extends ScreenTestBase {

    /**
     * Concatenating with the empty string turns a null error into the text "null" instead of
     * throwing, so a field with no error fails the assertEquals with a readable value.
     */
    private String error(int id) {
        return "" + ((TextView) view(id)).getError();
    }

    /**
     * The click idles the main looper before the error is read, so the page's check has already
     * run and set its error on the field.
     */
    private String submitError(int id) {
        click(R.id.submit);
        return error(id);
    }

    @Test
    public void theRegistrationPagesRefuseWhatIsMissingOrMalformed() throws Exception {
        open();
        openRegistration(UNKNOWN);
        // The expected text is read from resources, so the assertion follows the app's wording
        // rather than a copy of it.
        String empty = activity.getString(R.string.err_empty_field);
        assertEquals(empty, submitError(R.id.firstNameEt));
        fillPersonalPage();
        // Nine digits, one short of the ten the mobile check needs.
        type(R.id.mobileNoEt, "987654321");
        assertEquals("Please Enter Valid 10 Digits Mobile Number", submitError(R.id.mobileNoEt));
        // A valid ten-digit number goes back in, so the email is the only wrong field at the next
        // submit.
        type(R.id.mobileNoEt, UNKNOWN);
        type(R.id.emailIdEt, "amit@example");
        assertEquals("Please Enter Valid Email Id", submitError(R.id.emailIdEt));
        // The email is emptied and consent is unchecked; the test expects the next refusal to be
        // about consent, shown in radioBtnError rather than on a field.
        type(R.id.emailIdEt, "");
        ((android.widget.RadioGroup) view(R.id.radioGroup)).clearCheck();
        click(R.id.submit);
        assertEquals("Please Select Consent", text(R.id.radioBtnError));
        click(R.id.noRadio);
        click(R.id.submit);
        assertTrue(shown(R.id.addressDetailView));

        // An unknown pincode fills nothing, and the page is refused until a known one does.
        fillAddressPage("999999");
        // An unknown pincode gets no areas back, and the screen reports it in a message dialog;
        // message() also closes that dialog so later ones can be found.
        assertEquals("Data is not available", message());
        assertEquals(activity.getString(R.string.pincode_error), submitError(R.id.pincodeEt));
        type(R.id.pincodeEt, "110001");
        // The city is filled only when the area reply arrives, hence the wait before reading it.
        settle();
        assertEquals("New Delhi", text(R.id.cityTv));
        // Five digits: the city is expected to clear at once, with no wait, so an incomplete code
        // drops the earlier lookup's result.
        type(R.id.pincodeEt, "11000");
        assertEquals("", text(R.id.cityTv));
        type(R.id.pincodeEt, "400001");
        settle();
        click(R.id.submit);
        assertTrue(shown(R.id.uploadDocView));

        // Eleven digits, one short of the twelve the Aadhaar check wants; the page must stay on
        // the upload view.
        type(R.id.uidEt, "12341234123");
        assertEquals("Please Enter Valid 12 Digits AADHAR Number", submitError(R.id.uidEt));
        assertTrue(shown(R.id.uploadDocView));
    }

    @Test
    public void aWrongOtpShowsTheServersMessageAndKeepsTheOtpView() throws Exception {
        open();
        lookUp(UNKNOWN);
        // Types a code that differs from the one the server issued: if the issued code is all
        // zeros, ones are typed instead.
        type(R.id.txt_pin_entry, server.lastOtp(UNKNOWN).equals("000000") ? "111111" : "000000");
        click(R.id.verifyOtpBtn);
        assertEquals("Invalid OTP", message());
        assertTrue(shown(R.id.otpView));
        assertFalse(shown(R.id.user_register));
    }

    @Test
    public void theNewTagPagesRefuseMissingFieldsATakenVrnAndAFailedIssuance() throws Exception {
        open();
        lookUp(LINKED);
        // The new-tag dialog depends on the vehicle class list, which a separate request loads;
        // the private field is read by reflection until it has entries.
        waitUntil(() -> !((java.util.List<?>) field("vehcleClassList")).isEmpty());
        click(R.id.newTagView);
        AlertDialog dialog = dialog(AlertDialog.class);
        View next = dialog.findViewById(R.id.verifyBtn);
        // Pressing next with neither answer chosen should put the error in the dialog's own
        // radioBtnError, not the activity's.
        next.performClick();
        assertEquals("Please Select Vehicle Registerd Or Not", ((TextView) dialog.findViewById(R.id.radioBtnError)).getText().toString());
        // Even with the not-registered answer, the VRN field stays required on the first page.
        dialog.findViewById(R.id.noRadio).performClick();
        next.performClick();
        EditText vrn = dialog.findViewById(R.id.vrnEt);
        assertEquals(activity.getString(R.string.err_empty_field), "" + vrn.getError());
        vrn.setText("DL01AB1234");
        // validateBtn asks the server about the VRN; the test expects it to be taken, and the
        // validate button to stay shown so another VRN can be tried.
        dialog.findViewById(R.id.validateBtn).performClick();
        settle();
        assertEquals("VRN is already taken", message());
        assertTrue(dialog.findViewById(R.id.validateBtn).isShown());
        next.performClick();
        assertEquals("Choose Vehicle Registration Date", "" + ((TextView) dialog.findViewById(R.id.regDateTv)).getError());
        dialog.findViewById(R.id.regDateChooserView).performClick();
        // The month counts from zero, as in DatePicker, so 5 is June.
        pickDate(2021, 5, 1);
        next.performClick();
        next.performClick();
        assertEquals("Select Tag Class", "" + ((TextView) dialog.findViewById(R.id.tagClass)).getError());
        // step1 goes back to the vehicle page, so fillNewTagPages can walk every page from the
        // start.
        dialog.findViewById(R.id.step1).performClick();
        assertTrue(dialog.findViewById(R.id.vehicleDetailView).isShown());

        // A barcode that is already issued fails in the dialog, which stays open to try again.
        fillNewTagPages(dialog, "608268-001-0000001");
        // After the failed issuance the next button comes back while the dialog stays open, and
        // the server's message is shown inside the dialog in apiErrorTv.
        waitUntil(() -> next.isShown());
        assertTrue(dialog.isShowing());
        assertEquals("Barcode is already issued", ((TextView) dialog.findViewById(R.id.apiErrorTv)).getText().toString());
        // The server's customer record is read back: the linked customer still has the two
        // vehicles it started with, so nothing was added.
        assertEquals(2, server.customer(LINKED).getAsJsonArray("vehicles").size());
    }

    @Test
    public void aVrnThatIsTakenIsNotAdded() throws Exception {
        open();
        lookUp(LINKED);
        click(R.id.addVehicleView);
        AlertDialog dialog = dialog(AlertDialog.class);
        ((EditText) dialog.findViewById(R.id.vrnEt)).setText("DL02CD5678");
        // The server refuses a VRN that any customer already has; the vehicle count checked next
        // must stay at two.
        dialog.findViewById(R.id.sendBtn).performClick();
        settle();
        assertEquals("VRN already exists", message());
        assertEquals(2, server.customer(LINKED).getAsJsonArray("vehicles").size());
    }

    @Test
    public void rechargeWithoutAnActiveOperatorIsRefused() throws Exception {
        // PlanOID goes on the launch intent as an extra; the recharge check is then expected to
        // find no active operator.
        open(new Intent().putExtra("PlanOID", 12));
        lookUp(LINKED);
        // Waits until the operator list is saved in preferences, so the refusal comes from the
        // loaded list and not from the list not having arrived yet.
        waitUntil(() -> prefs.getString(com.melvevia.graminsewa.ApiHits.ApplicationConstant.INSTANCE.operatorListPref) != null);
        vehicleRow(0).findViewById(R.id.rechargeBtn).performClick();
        assertEquals("Operator is not available or deactivate", message());
    }

    @Test
    public void anUnreachableServerShowsTheNetworkError() throws Exception {
        open();
        // With the server stopped first, the lookup cannot connect; the screen must show the
        // network message and stay on the login layout.
        server.stop();
        lookUp(LINKED);
        assertEquals("Please check your internet connection and try again.", message());
        assertTrue(shown(R.id.customer_login_layout));
    }
}
