/*
 * Shared Robolectric harness for the activity's screen tests. Before each test it starts
 * StubServer on a free port with stubs/seed.json, points ApiClient at it and writes a session into
 * AppPreferences; after each test it tears the activity down and stops the server. open() launches
 * whatever activity the manifest names as launcher, casts it to FasTagIssuenceLoginActivity and
 * waits for its loader. Replies come back on other threads, so every helper that acts on the
 * screen idles the main looper, and waitUntil polls until a condition holds; dialogs and menus are
 * read through Robolectric's shadows, and the multi-page forms are filled in the order the screens
 * need.
 */
package com.melvevia.graminsewa.FastagIssue.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.graminsewa.ApiHits.ApiClient;
import com.melvevia.graminsewa.R;
import com.melvevia.graminsewa.ApiHits.ApplicationConstant;
import com.melvevia.graminsewa.Util.AppPreferences;

import org.junit.After;
import org.junit.Before;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stub server on a free port, stores the stand-in login and opens the screen the way
 * the launcher does.
 */
public abstract class ScreenTestBase {
    /**
     * Mobile numbers the tests use; what each number is on the server (linked, known to the bank,
     * or new) comes from the seed file the server loads.
     */
    static final String LINKED = "9876543210", BANK_KNOWN = "9123456780", UNKNOWN = "9000000001";
    StubServer server;
    ActivityController<? extends Activity> controller;
    /**
     * Set by open(); settle() and every view helper read it, so they work only after open().
     */
    FasTagIssuenceLoginActivity activity;

    /** The app's sign-in is not rebuilt: this stores the session it would have stored. */
    static AppPreferences storeLogin(Context context, int port) {
        // Points ApiClient.BASE_URL at the local server's port; every caller runs this before
        // launching the activity.
        ApiClient.BASE_URL = "http://127.0.0.1:" + port + "/";
        AppPreferences preferences = new AppPreferences(context);
        // The userID, sessionID and session stored here must equal the seed account's, because the
        // server refuses any request whose three values differ from them.
        preferences.set(ApplicationConstant.INSTANCE.LoginPref, "{\"data\":{\"userID\":\"1001\",\"loginTypeID\":1,\"sessionID\":\"5001\",\"session\":\"a1b2c3d4e5\"}}");
        preferences.set(ApplicationConstant.INSTANCE.DeviceIdPref, "device-0001");
        preferences.set(ApplicationConstant.INSTANCE.SerialNumberPref, "SN0001");
        return preferences;
    }

    static ActivityController<? extends Activity> launch(Context context, Intent extras) throws ClassNotFoundException {
        // The launcher activity comes from the manifest rather than a named class;
        // getLaunchIntentForPackage gives null when none is declared, and the next line then
        // throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.putExtras(extras);
        // Loads the component's class by name and checks it is an Activity before Robolectric
        // builds it with the intent, extras included.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent);
    }

    AppPreferences prefs;

    @Before
    public void startServer() {
        // Port 0 lets the system choose a free port; port() then reports the one actually bound.
        server = StubServer.start(0, Paths.get("stubs/seed.json"));
        prefs = storeLogin(RuntimeEnvironment.getApplication(), server.port());
    }

    @After
    public void stopServer() {
        // controller stays null when a test never called open(); the server is stopped either way.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    void open() throws Exception {
        open(new Intent());
    }

    void open(Intent extras) throws Exception {
        // setup() runs create, start, post-create, resume and visible, so the views exist before
        // the helpers look for them.
        controller = launch(RuntimeEnvironment.getApplication(), extras).setup();
        activity = (FasTagIssuenceLoginActivity) controller.get();
        // The cast above fails if the manifest's launcher is some other activity.
        settle();
    }

    /** Runs the main looper until the condition holds, while the replies come in. */
    static void waitUntil(BooleanSupplier condition) {
        // A ten-second deadline in wall time, since the replies come from real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the main-thread work posted so far, including callbacks of replies that
            // have already arrived.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short sleep gives the server and HTTP threads time between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screen's loader is gone. */
    void settle() {
        // A null loader counts as not settled; once it exists, this returns as soon as it is not
        // showing, so it waits only for work whose loader was already shown.
        waitUntil(() -> activity.loader != null && !activity.loader.isShowing());
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    void type(int id, String value) {
        ((TextView) view(id)).setText(value);
        // Setting the text fires the field's text watchers; idling runs what they posted, such as
        // the lookup that typing a mobile number starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the newest message dialog, once one is showing; the dialog is closed. */
    static String message() {
        // Only a dialog that is showing counts; since each call dismisses what it read, the next
        // call waits for a newer dialog instead of reading the same one again.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        // Concatenation gives "null" rather than throwing when the dialog has no message.
        return "" + shadowOf(dialog).getMessage();
    }

    /** The newest shown dialog of exactly the given class. */
    static <T extends Dialog> T dialog(Class<T> cls) {
        // Searches from the newest shown dialog back; matching the exact class means a subclass
        // such as DatePickerDialog is never returned when its parent class is asked for.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.getClass() == cls && dialog.isShowing()) {
                return cls.cast(dialog);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    /** Looks the number up from the login view and waits for the replies. */
    void lookUp(String number) {
        type(R.id.senderNumberEt, number);
        settle();
    }

    /** Lays the list out and gives each row's texts joined by spaces. */
    static List<String> rows(RecyclerView list) {
        // RecyclerView creates child rows only when laid out, so the list is measured and laid out
        // at a fixed 1080 by 4000 first; only rows that fit in that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    /**
     * Depth first: a TextView gives its text and a space, a ViewGroup its children's texts in
     * order, any other view nothing; a row with TextViews "A" and "B" gives "A B " before trim.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Picks the item of the newest drop-down. */
    static void pickDropDown(int position) {
        PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's click listener directly with the item at the position, as a tap would;
        // a popup menu must have been shown with at least that many items.
        shadowOf(popupMenu).getOnMenuItemClickListener().onMenuItemClick(popupMenu.getMenu().getItem(position));
    }

    /** Sets the date on the newest date picker and confirms it. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = dialog(DatePickerDialog.class);
        // The positive button hands the date to the app's date listener; the month counts from
        // zero, so 0 is January.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gets the number past the OTP into the registration form. */
    void openRegistration(String number) {
        lookUp(number);
        // The server keeps the last OTP it issued for each number, so the right code is typed
        // without any SMS.
        type(R.id.txt_pin_entry, server.lastOtp(number));
        click(R.id.verifyOtpBtn);
        // Verifying brings up the registration view together with a message dialog, which
        // message() reads and closes so it is not mistaken for a later message.
        waitUntil(() -> shown(R.id.user_register));
        message();
    }

    /**
     * Fills every personal field with valid values, takes the first gender entry and answers
     * consent yes; tests then break one field at a time.
     */
    void fillPersonalPage() {
        type(R.id.firstNameEt, "Amit");
        type(R.id.lastNameEt, "Shah");
        type(R.id.mobileNoEt, UNKNOWN);
        type(R.id.emailIdEt, "amit@example.com");
        click(R.id.dobView);
        pickDate(1990, 2, 5);
        click(R.id.genderView);
        pickDropDown(0);
        click(R.id.yesRadio);
    }

    void fillAddressPage(String pincode) {
        type(R.id.address1Et, "12 Main Road");
        type(R.id.address2Et, "Near Market");
        type(R.id.address3Et, "Ward 4");
        // Typing the pincode starts the area lookup, and settle waits for its reply.
        type(R.id.pincodeEt, pincode);
        settle();
    }

    android.view.View vehicleRow(int position) {
        RecyclerView list = view(R.id.recyclerView);
        // Called for the layout it performs, so the row at the given position exists as a child
        // view.
        rows(list);
        return list.getChildAt(position);
    }

    /** Opens the new-tag dialog with "registered" chosen, the VRN typed and a registration date. */
    androidx.appcompat.app.AlertDialog openNewTagPage1(String vrn) {
        // The dialog needs the vehicle class list loaded first; it is a private field of the
        // activity, read through field().
        waitUntil(() -> !((java.util.List<?>) field("vehcleClassList")).isEmpty());
        click(R.id.newTagView);
        androidx.appcompat.app.AlertDialog dialog = dialog(androidx.appcompat.app.AlertDialog.class);
        dialog.findViewById(R.id.yesRadio).performClick();
        ((EditText) dialog.findViewById(R.id.vrnEt)).setText(vrn);
        dialog.findViewById(R.id.regDateChooserView).performClick();
        pickDate(2020, 0, 15);
        // Checks that the picked date was written back in the screen's own format.
        assertEquals("15 Jan 2020", ((TextView) dialog.findViewById(R.id.regDateTv)).getText().toString());
        return dialog;
    }

    /** Goes through pages 1 to 3 and applies. */
    void fillNewTagPages(androidx.appcompat.app.AlertDialog dialog, String barcode) {
        dialog.findViewById(R.id.verifyBtn).performClick();
        assertTrue(dialog.findViewById(R.id.tagDetailsView).isShown());
        dialog.findViewById(R.id.tagClassChooserView).performClick();
        pickDropDown(0);
        ((EditText) dialog.findViewById(R.id.barCodeEt)).setText(barcode);
        // The tag page is expected to show the customer id returned by the lookup.
        assertEquals("CUST1001", ((TextView) dialog.findViewById(R.id.customerId)).getText().toString());
        dialog.findViewById(R.id.verifyBtn).performClick();
        assertTrue(dialog.findViewById(R.id.docUploadView).isShown());
        dialog.findViewById(R.id.docTypeChooserView).performClick();
        pickDropDown(0);
        ((EditText) dialog.findViewById(R.id.docNumEt)).setText("RC-1234");
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        // This last press applies, sending the issuance request; callers wait for its outcome
        // themselves.
        dialog.findViewById(R.id.verifyBtn).performClick();
    }

    Object field(String name) {
        try {
            // getDeclaredField looks only at FasTagIssuenceLoginActivity itself, not its
            // superclasses; any reflection failure becomes an AssertionError, so the test fails
            // rather than raising a checked exception.
            java.lang.reflect.Field field = FasTagIssuenceLoginActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
