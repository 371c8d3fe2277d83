/*
 * Runs a screen where an agent looks up a customer by a 10-character mobile number, then shows
 * that customer's vehicles, or moves them through OTP verification or a three-page registration
 * form. Typing the number calls GetVehicleList. A customer the server does not report as existing
 * falls through to CheckCustomerExistance, whose reply picks the OTP view or the form, and
 * VerifyIssuance and CustomerOnboarding can both end by calling GetVehicleList again. Dialogs
 * built in code add or remove a vehicle number through ManageVRN and apply for a new tag in three
 * steps through ValidateVRN and TagIssuance. Customer and request IDs, picked image files and step
 * counters live in fields shared by these Retrofit callbacks, and the current number, last
 * vehicle-list reply and recent logins are kept in AppPreferences so a restart reopens the same
 * customer.
 */
package com.melvevia.graminsewa.FastagIssue.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b2b.imagepicker.ImagePicker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvevia.graminsewa.Activities.PermissionActivity;
import com.melvevia.graminsewa.Api.Object.BalanceData;
import com.melvevia.graminsewa.Api.Object.BalanceType;
import com.melvevia.graminsewa.Api.Object.FasTagClassList;
import com.melvevia.graminsewa.Api.Object.FasTagVehicleList;
import com.melvevia.graminsewa.Api.Object.OperatorList;
import com.melvevia.graminsewa.Api.Object.PincodeArea;
import com.melvevia.graminsewa.Api.Object.RecentDmrLogin;
import com.melvevia.graminsewa.Api.Request.BasicRequest;
import com.melvevia.graminsewa.Api.Request.FasTagIssuenseOnboardDocRequest;
import com.melvevia.graminsewa.Api.Request.FasTagIssuenseOnboardRequest;
import com.melvevia.graminsewa.Api.Request.FasTagIssuenseRequest;
import com.melvevia.graminsewa.Api.Request.FasTagNewIssuenseRequest;
import com.melvevia.graminsewa.Api.Response.BalanceResponse;
import com.melvevia.graminsewa.Api.Response.FasTagIssuenseResponse;
import com.melvevia.graminsewa.Api.Response.GetEKYCDetailResponse;
import com.melvevia.graminsewa.Api.Response.LoginResponse;
import com.melvevia.graminsewa.Api.Response.OperatorListResponse;
import com.melvevia.graminsewa.Api.Response.PincodeAreaResponse;
import com.melvevia.graminsewa.ApiHits.ApiClient;
import com.melvevia.graminsewa.ApiHits.ApiUtilMethods;
import com.melvevia.graminsewa.ApiHits.ApplicationConstant;
import com.melvevia.graminsewa.ApiHits.EndPointInterface;
import com.melvevia.graminsewa.Dashboard.Adapter.WalletBalanceAdapter;
import com.melvevia.graminsewa.FastagIssue.Adapter.VehicleListAdapter;
import com.melvevia.graminsewa.FundTransactions.Adapter.RecentDmrLoginAdapter;
import com.melvevia.graminsewa.R;
import com.melvevia.graminsewa.Recharge.Activity.RechargeBillPaymentActivity;
import com.melvevia.graminsewa.Util.AppPreferences;
import com.melvevia.graminsewa.Util.CustomAlertDialog;
import com.melvevia.graminsewa.Util.CustomLoader;
import com.melvevia.graminsewa.Util.DropdownDialog.DropDownDialog;
import com.melvevia.graminsewa.Util.EKYCStepsDialog;
import com.melvevia.graminsewa.Util.PinEntryEditText;
import com.melvevia.graminsewa.Util.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that onClick can handle every view registered in SetListener,
 * telling them apart by comparing references with the view fields.
 */
public class FasTagIssuenceLoginActivity extends AppCompatActivity implements View.OnClickListener {
    private FrameLayout docImageChooser;
    private ImagePicker imagePicker;
    /**
     * Header, OTP timer and form error labels; radioBtnError and imageError are plain text views
     * that createAccount fills with messages, because a radio group or image cannot show a
     * setError balloon.
     */
    private TextView customerNum, customerName, timerTv, resendTv, radioBtnError, imageError, heading;
    private EditText senderNumberEt, firstNameEt, middleNameEt, lastNameEt, mobileNoEt, emailIdEt, pincodeEt,
            uidEt, gstNoEt, address1Et, address2Et, address3Et;
    private Button submit, verifyOtpBtn;
    private TextView dobTv, genderTv, cityTv, districtTv, stateTv, countryTv, monthlyLimitTv;
    private RadioGroup radioGroup;
    private RadioButton yesRadio, noRadio;
    /**
     * Choices for the gender drop-down, filled with two entries in onCreate; the chosen text is
     * copied straight into genderTv and sent as typed.
     */
    ArrayList<String> genderList = new ArrayList<>();
    AppPreferences mAppPreferences;
    /**
     * Session data read from preferences in onCreate; every request takes the user ID, login type
     * and session values from it, so it must be set before any API method here runs.
     */
    private LoginResponse mLoginDataResponse;
    /**
     * Device values read once in onCreate and sent with every request; getOperator re-reads its
     * own local copies from preferences instead.
     */
    private String deviceId, deviceSerialNum;
    private LinearLayout detailLayout, customerLoginLayout, otpView, userRegister, recentLoginView;
    private ImageView customerLogout, docImage, phoneBookIv;
    /**
     * At most one OTP resend countdown at a time; setTimer, VerifyIssuance and onDestroy each
     * cancel it and set it to null so no stale timer keeps touching the views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Shared full-screen progress dialog; most requests show it and their callbacks dismiss it,
     * but on chained paths the dismiss comes from the later call, e.g. ManageVRN success leaves it
     * for GetVehicleList to hide.
     */
    CustomLoader loader = null;
    private CardView addVehicleView;
    private View newTagView, vehicleListView, noNetworkView;
    /**
     * With vehicleListView and noNetworkView these form a switcher for the vehicle area; the
     * branches that fill that area show one of them and hide the others.
     */
    public View loaderView, noDataView;
    private RecyclerView recyclerView, recentRecyclerView;
    private Gson gson;
    /**
     * The three pages of the registration form; registerStep decides which one is visible, and the
     * step1 to step3 header views mirror that state in colour.
     */
    public View personalDetailView, addressDetailView, uploadDocView;
    private View dobView, genderView;
    TextView step1_tv, step2_tv, step3_tv, step1_name, step2_name, step3_name;
    private TextView noticeMsg;
    ImageView step1_iv, step2_iv, step3_iv;
    View step1_line, step2_line, step1, step2, step3;
    private PinEntryEditText otpEt;
    private int INTENT_SEND_MONEY = 4324;
    /**
     * Number of the customer being served, empty when none; set when the search field reaches 10
     * characters or restored from preferences, and sent with every customer request.
     */
    private String customerMobileNumber = "";
    /**
     * Replaced wholesale by the Gson result in setDbData, so it can be null afterwards;
     * setRecentLoginData and setRecentLoginListData both check for that.
     */
    private ArrayList<RecentDmrLogin> mRecentCustomerLoginsList = new ArrayList<>();
    /**
     * Backing list handed to VehicleListAdapter; it is changed in place with clear and addAll so
     * the adapter and its filter keep seeing the same object.
     */
    private ArrayList<FasTagVehicleList> mVehicleList = new ArrayList<>();
    private VehicleListAdapter mAdapter;
    /**
     * Kept as fields so each show method can refuse to open a second copy, and so the ManageVRN
     * and TagIssuance callbacks can dismiss the right dialog.
     */
    private AlertDialog alertDialogAddVehicle, alertDialogNewTag;
    /**
     * Reference and request numbers come from the existence check's OTP payload and are sent back
     * by VerifyIssuance; the customer ID is also set from vehicle-list replies and is shown and
     * sent by the new-tag flow.
     */
    private String customerIdCustomer = "", requestIdCustomer = "", refferencNoCustomer = "";
    /**
     * Registration page: 1 personal details, 2 address, 3 document number, and 4 once all pages
     * passed validation and the onboarding call is due.
     */
    private int registerStep = 1;
    /**
     * Same scheme for the new-tag dialog: 1 vehicle details, 2 tag details, 3 document and
     * consent, 4 ready to submit; reset to 1 each time the dialog opens.
     */
    private int newTagStep = 1;
    EditText searchEt;
    CustomAlertDialog mCustomAlertDialogs;
    DropDownDialog mDropDownDialog;
    private ImageView newTagDocImage;
    /**
     * Image files delivered by the picker; null until a picture is chosen, and only read and
     * Base64-encoded when the matching request is built.
     */
    private File uidFile, newTagFile;
    /**
     * Route the next picker result; whichever chooser was tapped sets one true and the other false
     * just before the picker opens.
     */
    private boolean isDocImage, isNewTagDocImage;
    /**
     * Operator ID from the launching intent, 0 when the extra is absent; it is the first value of
     * most request objects here.
     */
    private int oidIntent;
    ArrayList<String> newTagDocTypeList = new ArrayList<>();
    private int INTENT_ADD_BENE = 5553;
    /**
     * Plan operator ID from the intent; when it is 0, GetVehicleList takes it from the first
     * vehicle-list reply that carries one and then looks up the operator.
     */
    private int opTypeIntent, planOidIntent;
    /**
     * Balance reply used by showBalanceData; null until read from the preference cache or fetched.
     */
    BalanceResponse balanceCheckResponse;
    private EKYCStepsDialog mEKYCStepsDialog;
    /**
     * Saved EKYC flag, updated by the EKYC detail call in showBalanceData when the balance reply
     * forces EKYC.
     */
    private boolean isEKYCCompleted;
    /**
     * Backing list of the wallet balance adapter, rebuilt in place on each showBalanceData pass.
     */
    ArrayList<BalanceType> mBalanceTypes = new ArrayList<>();
    private WalletBalanceAdapter mWalletBalanceAdapter;
    /**
     * Request code for PermissionActivity; onActivityResult opens the picker when this code comes
     * back with RESULT_OK.
     */
    private int INTENT_PERMISSION_IMAGE = 7623;
    /**
     * Tag class choices for the new-tag dialog; starts empty and is replaced only by a
     * TagClassList reply that has at least one entry.
     */
    private ArrayList<FasTagClassList> vehcleClassList = new ArrayList<>();
    /**
     * Vehicle removal confirmation; while it is showing, confirmationDialog returns without
     * building another.
     */
    private Dialog dialog;
    /**
     * Copied from the chosen tag class in the new-tag dialog and reset to empty each time that
     * dialog opens, so a class from an earlier dialog is not reused.
     */
    private String mapperVehicleClass = "", tagVehicleClass = "";
    /**
     * Active operator whose ID equals planOidIntent, found by getOperator; RechargeClick refuses
     * to continue while it is null.
     */
    private OperatorList fasTagOperator;
    /**
     * Tag class picked in the new-tag dialog; TagIssuance reads its product value when building
     * the request.
     */
    private FasTagClassList selectedTagClass;
    /**
     * OID of the chosen tag class, 0 until one is picked; TagIssuance sends it where the other
     * requests send oidIntent.
     */
    private int tagOID;

    /**
     * Shows the loader at once, then builds the screen in two posted steps on the main looper so
     * the loader is visible while the layout inflates and the setup runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a theme that provides an action bar, because the result is used directly; the up
        // arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        loader.show();
        // Everything inside this post runs after onCreate has returned, so no view field may be
        // used before it.
        new Handler(Looper.getMainLooper()).post(() -> {
            setContentView(R.layout.activity_fastag_issuence_login);
            mAppPreferences = ApiUtilMethods.INSTANCE.getAppPreferences(this);
            gson = new Gson();
            mLoginDataResponse = ApiUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
            deviceId = ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
            deviceSerialNum = ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);
            // findViews binds all view fields and attaches listeners, so it must come before
            // anything below that touches a view.
            findViews();
            // The inner post runs after the layout has been set; the EKYC dialog is built first
            // because showBalanceData may call it on its first pass.
            new Handler(Looper.getMainLooper()).post(() -> {
                mEKYCStepsDialog = new EKYCStepsDialog(FasTagIssuenceLoginActivity.this, mLoginDataResponse, deviceId, deviceSerialNum, mAppPreferences);
                mDropDownDialog = new DropDownDialog(this);
                // Read before showBalanceData so its EKYC check sees the saved state.
                isEKYCCompleted = mAppPreferences.getBoolean(ApplicationConstant.INSTANCE.isEKYCComplete);
                mCustomAlertDialogs = new CustomAlertDialog(this);
                // Missing extras read as 0; oidIntent and planOidIntent at 0 change later
                // behaviour, while opTypeIntent is only stored.
                opTypeIntent = getIntent().getIntExtra("OpType", 0);
                oidIntent = getIntent().getIntExtra("OID", 0);
                planOidIntent = getIntent().getIntExtra("PlanOID", 0);
                showBalanceData();
                // May restore a saved customer and start GetVehicleList, or show the login panel
                // and dismiss the startup loader.
                setDbData();
                genderList.add("Male");
                genderList.add("Female");
                newTagDocTypeList.add("Vehicel Registration Certificate");
                // With a plan ID from the intent the operator is looked up now, from the cached
                // operator list or a fresh one; otherwise GetVehicleList may set the ID later and
                // look it up then.
                if (planOidIntent != 0) {
                    getOperator(ApiUtilMethods.INSTANCE.getOperatorListResponse(mAppPreferences));
                }
            });
        });

    }

    /**
     * Binds every view field, installs both list adapters on their backing lists and ends with
     * SetListener, so listeners are attached only after all fields are bound.
     */
    private void findViews() {
        ((TextView) findViewById(R.id.errorMsg)).setText("Vehicle list is not available");
        noticeMsg = findViewById(R.id.noticeMsg);
        customerLoginLayout = findViewById(R.id.customer_login_layout);
        recentLoginView = findViewById(R.id.recent_login_view);
        otpView = findViewById(R.id.otpView);
        otpEt = findViewById(R.id.txt_pin_entry);
        timerTv = findViewById(R.id.timer);
        resendTv = findViewById(R.id.resend);
        heading = findViewById(R.id.heading);
        senderNumberEt = findViewById(R.id.senderNumberEt);
        userRegister = findViewById(R.id.user_register);
        personalDetailView = findViewById(R.id.personalDetailView);
        addressDetailView = findViewById(R.id.addressDetailView);
        uploadDocView = findViewById(R.id.uploadDocView);
        firstNameEt = findViewById(R.id.firstNameEt);
        middleNameEt = findViewById(R.id.middleNameEt);
        lastNameEt = findViewById(R.id.lastNameEt);
        mobileNoEt = findViewById(R.id.mobileNoEt);
        emailIdEt = findViewById(R.id.emailIdEt);
        pincodeEt = findViewById(R.id.pincodeEt);
        cityTv = findViewById(R.id.cityTv);
        districtTv = findViewById(R.id.districtTv);
        stateTv = findViewById(R.id.stateTv);
        countryTv = findViewById(R.id.countryTv);

        uidEt = findViewById(R.id.uidEt);
        gstNoEt = findViewById(R.id.gstNoEt);
        radioBtnError = findViewById(R.id.radioBtnError);
        imageError = findViewById(R.id.imageError);
        radioGroup = findViewById(R.id.radioGroup);
        yesRadio = findViewById(R.id.yesRadio);
        noRadio = findViewById(R.id.noRadio);

        address1Et = findViewById(R.id.address1Et);
        address2Et = findViewById(R.id.address2Et);
        address3Et = findViewById(R.id.address3Et);
        dobTv = findViewById(R.id.dobTv);
        genderTv = findViewById(R.id.genderTv);
        monthlyLimitTv = findViewById(R.id.monthlyLimitTv);
        submit = findViewById(R.id.submit);
        verifyOtpBtn = findViewById(R.id.verifyOtpBtn);
        phoneBookIv = findViewById(R.id.phoneBookIv);
        detailLayout = findViewById(R.id.detail_layout);
        customerName = findViewById(R.id.customer_name);
        customerNum = findViewById(R.id.customer_num);
        customerLogout = findViewById(R.id.customer_logout);
        docImageChooser = findViewById(R.id.docImageChooser);
        docImage = findViewById(R.id.docImage);
        addVehicleView = findViewById(R.id.addVehicleView);
        newTagView = findViewById(R.id.newTagView);
        loaderView = findViewById(R.id.loaderView);
        noDataView = findViewById(R.id.noDataView);
        noNetworkView = findViewById(R.id.noNetworkView);
        vehicleListView = findViewById(R.id.vehicleListView);
        searchEt = findViewById(R.id.searchEt);
        recyclerView = findViewById(R.id.recyclerView);
        // Both recycler views need a layout manager before their adapters can draw anything.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recentRecyclerView = findViewById(R.id.recentRecyclerView);
        recentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dobView = findViewById(R.id.dobView);
        genderView = findViewById(R.id.genderView);
        step1_tv = findViewById(R.id.step1_tv);
        step2_tv = findViewById(R.id.step2_tv);
        step3_tv = findViewById(R.id.step3_tv);
        step1_name = findViewById(R.id.step1_name);
        step2_name = findViewById(R.id.step2_name);
        step3_name = findViewById(R.id.step3_name);
        step1_iv = findViewById(R.id.step1_iv);
        step2_iv = findViewById(R.id.step2_iv);
        step3_iv = findViewById(R.id.step3_iv);
        step1_line = findViewById(R.id.step1_line);
        step2_line = findViewById(R.id.step2_line);
        step1 = findViewById(R.id.step1);
        step2 = findViewById(R.id.step2);
        step3 = findViewById(R.id.step3);
        RecyclerView balanceRecycler = findViewById(R.id.balanceRecyclerView);
        balanceRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds mBalanceTypes itself, which is why showBalanceData clears and refills
        // that list rather than replacing it.
        mWalletBalanceAdapter = new WalletBalanceAdapter(mBalanceTypes, R.layout.adapter_wallet_balance);
        balanceRecycler.setAdapter(mWalletBalanceAdapter);
        // Built on mVehicleList, which setCustomerExistData refills in place, and given the
        // activity as a second argument.
        mAdapter = new VehicleListAdapter(mVehicleList, this);
        recyclerView.setAdapter(mAdapter);

        // Called last because the listeners reference fields bound above.
        SetListener();
    }

    /**
     * Wires clicks, three text watchers and the image picker; the picker callback routes each
     * result to the registration document or the new-tag document using the two flag fields.
     */
    private void SetListener() {

        // All of these reach onClick, which compares the clicked view with each field in turn.
        phoneBookIv.setOnClickListener(this);
        submit.setOnClickListener(this);
        verifyOtpBtn.setOnClickListener(this);
        customerLogout.setOnClickListener(this);
        addVehicleView.setOnClickListener(this);
        newTagView.setOnClickListener(this);
        dobView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        step1.setOnClickListener(this);
        step2.setOnClickListener(this);
        step3.setOnClickListener(this);
        resendTv.setOnClickListener(this);
        docImageChooser.setOnClickListener(this);
        // The clear icon empties the search text, which through the search watcher resets the
        // adapter filter to show every vehicle.
        findViewById(R.id.clearIcon).setOnClickListener(v -> searchEt.setText(""));
        // Watches the customer number; reaching exactly 10 characters starts a lookup, and every
        // edit hides the OTP, registration and detail panels.
        senderNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly 10 starts a lookup: typing the tenth character shows
                // the loader, stores the number and calls GetVehicleList, while an 11th character
                // does nothing more.
                if (s.length() == 10) {
                    loader.show();
                    customerMobileNumber = s.toString();
                    GetVehicleList();
                }
                // These hides run before the asynchronous reply, so the visibility chosen in the
                // reply's callback is the one that remains; any edit also drops an entered OTP,
                // the form values and the picked new-tag image.
                if (otpView.getVisibility() == View.VISIBLE) {
                    otpView.setVisibility(View.GONE);
                    otpEt.setText("");
                }
                if (userRegister.getVisibility() == View.VISIBLE) {
                    userRegister.setVisibility(View.GONE);
                    clearAllEditText();
                }
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    detailLayout.setVisibility(View.GONE);
                    newTagFile = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Retry repeats the lookup only when a full 10-character number is held; otherwise it just
        // hides the no-network view.
        findViewById(R.id.retryBtn).setOnClickListener(v -> {
            noNetworkView.setVisibility(View.GONE);
            // customerMobileNumber is set by the watcher only at 10 characters, so this check
            // guards against an empty number after logout.
            if (customerMobileNumber != null && customerMobileNumber.length() == 10) {
                loader.show();
                GetVehicleList();
            }
        });
        // Each keystroke filters the vehicle adapter through its Filter, narrowing the list
        // already held in mVehicleList without a new request.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Pincode watcher: edits clear the four place fields and a complete 6-character pincode
        // triggers the area lookup.
        pincodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change wipes city, district, state and country, so place values from an
                // earlier pincode never stay with a new one; registration page 2 then refuses to
                // go on until a new lookup fills them.
                if (districtTv.getText().length() > 0) {
                    districtTv.setText("");
                }
                if (cityTv.getText().length() > 0) {
                    cityTv.setText("");
                }
                if (stateTv.getText().length() > 0) {
                    stateTv.setText("");
                }
                if (countryTv.getText().length() > 0) {
                    countryTv.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup runs from afterTextChanged once the text has 6 characters, after
                // onTextChanged has cleared the old place values.
                if (s.length() == 6) {
                    PincodeArea();
                }
            }
        });
        RequestOptions requestOption_With_Placeholder = ApiUtilMethods.INSTANCE.getRequestOption_With_Placeholder();
        // One picker serves both image slots; the cropped result's path becomes a File in
        // whichever slot the flags select, and Glide shows it with the shared placeholder options.
        imagePicker = new ImagePicker(this, null, uri -> {
            if (isDocImage) {
                uidFile = new File(uri.getPath());
                Glide.with(FasTagIssuenceLoginActivity.this).load(uidFile).apply(requestOption_With_Placeholder).into(docImage);
            } else if (isNewTagDocImage) {
                newTagFile = new File(uri.getPath());
                // newTagDocImage belongs to the new-tag dialog and stays null until that dialog
                // has been built once, hence the check before loading into it.
                if (newTagDocImage != null) {
                    Glide.with(FasTagIssuenceLoginActivity.this).load(newTagFile).apply(requestOption_With_Placeholder).into(newTagDocImage);
                }
            }
        }).setWithImageCrop();
    }

    /**
     * Handles the activity-level clicks; a view that matches none of the branches is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == dobView) {
            // The picker opens on today's date; the callback writes the chosen date into dobTv as
            // day, three-letter month and four-digit year.
            Calendar myCalendar = Calendar.getInstance();
            DatePickerDialog.OnDateSetListener date = (view1, year, monthOfYear, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd MMM yyyy";
                // A fixed US locale keeps the month abbreviation the same whatever the device
                // language, so the text sent in the onboarding request has one form.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                dobTv.setText(sdf.format(myCalendar.getTime()));
            };
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));

            // The latest selectable date is the current time minus a fixed offset in milliseconds,
            // so dates closer to today than that cannot be chosen.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 568123200000L);
            datePickerDialog.show();
        } else if (view == genderView) {
            // The chosen gender string goes straight into genderTv, which createAccount later
            // requires to be non-empty.
            mDropDownDialog.showDropDownPopup(view, -1, genderList, new DropDownDialog.ClickDropDownItem() {
                @Override
                public void onClick(int position, String name, Object model) {
                    genderTv.setText(name);
                }
            });
        } else if (view == step1) {
            // Tapping step 1 only moves backwards; at step 1 nothing happens. Typed values stay,
            // and only the visible page, stepper colours and button text are reset.
            if (registerStep > 1) {
                registerStep = 1;
                personalDetailView.setVisibility(View.VISIBLE);
                uploadDocView.setVisibility(View.GONE);
                addressDetailView.setVisibility(View.GONE);
                step1_tv.setVisibility(View.VISIBLE);
                step1_iv.setVisibility(View.GONE);
                step1_name.setTextColor(getResources().getColor(R.color.color_orange_light));
                ViewCompat.setBackgroundTintList(step1_tv, ContextCompat.getColorStateList(this, R.color.color_orange_light));
                step1_line.setBackgroundColor(getResources().getColor(R.color.devider_color));
                step2_iv.setVisibility(View.GONE);
                step2_tv.setVisibility(View.VISIBLE);
                ViewCompat.setBackgroundTintList(step2_tv, ContextCompat.getColorStateList(this, R.color.devider_color));
                step2_name.setTextColor(getResources().getColor(R.color.greycon));
                step2_line.setBackgroundColor(getResources().getColor(R.color.devider_color));
                step3_iv.setVisibility(View.GONE);
                step3_tv.setVisibility(View.VISIBLE);
                ViewCompat.setBackgroundTintList(step3_tv, ContextCompat.getColorStateList(this, R.color.devider_color));
                step3_name.setTextColor(getResources().getColor(R.color.greycon));
                submit.setText("Next");
            }
        } else if (view == step2) {
            // Step 2 can be reopened only from step 3; from steps 1 or 2 the tap does nothing.
            if (registerStep > 2) {
                registerStep = 2;
                personalDetailView.setVisibility(View.GONE);
                uploadDocView.setVisibility(View.GONE);
                addressDetailView.setVisibility(View.VISIBLE);
                step1_line.setBackgroundColor(getResources().getColor(R.color.color_orange_light));
                step2_tv.setVisibility(View.VISIBLE);
                step2_iv.setVisibility(View.GONE);
                step2_name.setTextColor(getResources().getColor(R.color.color_orange_light));
                ViewCompat.setBackgroundTintList(step2_tv, ContextCompat.getColorStateList(this, R.color.color_orange_light));
                step2_line.setBackgroundColor(getResources().getColor(R.color.devider_color));
                step3_iv.setVisibility(View.GONE);
                step3_tv.setVisibility(View.VISIBLE);
                ViewCompat.setBackgroundTintList(step3_tv, ContextCompat.getColorStateList(this, R.color.devider_color));
                step3_name.setTextColor(getResources().getColor(R.color.greycon));
                submit.setText("Next");
            }
        } else if (view == submit) {
            createAccount();
        } else if (view == customerLogout) {
            // After confirmation, forgets the customer: clears the number and stored number,
            // empties the vehicle list and the form, and shows the login panel with recent logins.
            mCustomAlertDialogs.WarningWithCallBack("Are you sure, you want to logout this customer?", "Logout", true, new CustomAlertDialog.DialogCallBack() {
                @Override
                public void onPositiveClick() {
                    senderNumberEt.setText("");
                    customerName.setText("");
                    customerNum.setText("");
                    customerMobileNumber = "";
                    // Storing an empty number makes setDbData show the login panel on the next
                    // start instead of reopening this customer.
                    mAppPreferences.set(ApplicationConstant.INSTANCE.fastagCustomerNumberPref, customerMobileNumber);
                    // Cleared in place and announced to the adapter because the adapter holds this
                    // same list.
                    mVehicleList.clear();
                    mAdapter.notifyDataSetChanged();
                    noDataView.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.GONE);
                    customerLoginLayout.setVisibility(View.VISIBLE);
                    clearAllEditText();
                    otpEt.setText("");
                    uidFile = null;
                    newTagFile = null;
                    // Redraws the recent list, which may have gained this customer when
                    // GetVehicleList last succeeded.
                    setRecentLoginListData();
                }

                @Override
                public void onNegativeClick() {

                }
            });
        } else if (view == addVehicleView) {
            addVehicleDialog();
        } else if (view == newTagView) {
            newTagDialog();
        } else if (view == resendTv) {
            // The resend link is hidden while the request runs; CheckCustomerExistance shows it
            // again on every failure path because isFromResend is true.
            resendTv.setVisibility(View.GONE);
            loader.show();
            CheckCustomerExistance(true);
        } else if (view == verifyOtpBtn) {
            otpEt.setError(null);
            // Exactly six characters are required before VerifyIssuance runs; the error text and
            // focus point the user back at the OTP field.
            if (otpEt.getText().length() != 6) {
                otpEt.setError("Please enter valid 6 digt OTP");
                otpEt.requestFocus();
                return;
            }
            VerifyIssuance(otpEt.getText().toString());
        } else if (view == docImageChooser) {
            // Marks the next picker result as the registration document before the picker or
            // permission screen opens.
            isDocImage = true;
            isNewTagDocImage = false;
            // The picker opens directly only when both storage-write and camera permissions are
            // already granted; otherwise PermissionActivity runs and onActivityResult opens the
            // picker when it returns RESULT_OK.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                imagePicker.choosePictureWithoutPermission(true, true);
            } else {
                startActivityForResult(new Intent(this, PermissionActivity.class), INTENT_PERMISSION_IMAGE);
            }
        }
    }

    /**
     * Fills the wallet list from balanceCheckResponse. When that holds no data it loads the cached
     * reply from preferences or requests a fresh one, then calls itself again once data exists;
     * that re-entry always takes the first branch, so it recurses at most one level.
     */
    private void showBalanceData() {
        // Cleared first so repeated calls rebuild the rows instead of adding duplicates.
        mBalanceTypes.clear();
        if (balanceCheckResponse != null && balanceCheckResponse.getBalanceData() != null) {
            BalanceData balanceData = balanceCheckResponse.getBalanceData();
            // Each enabled wallet adds one row; a non-empty configured name gets " Wallet"
            // appended, e.g. a name X shows as "X Wallet", while a null or empty name falls back
            // to the fixed label.
            if (balanceData.getIsBalance()) {
                String name = balanceData.getPrepaidWalletName() != null && !balanceData.getPrepaidWalletName().isEmpty() ? balanceData.getPrepaidWalletName() + " Wallet" : "Prepaid Wallet";
                mBalanceTypes.add(new BalanceType(name, balanceData.getBalance()));
            }
            if (balanceData.getIsUBalance()) {
                String name = balanceData.getUtilityWalletName() != null && !balanceData.getUtilityWalletName().isEmpty() ? balanceData.getUtilityWalletName() + " Wallet" : "Utility Wallet";
                mBalanceTypes.add(new BalanceType(name, balanceData.getuBalance()));
            }
            if (balanceData.getIsCBalance()) {
                String name = balanceData.getCardWalletName() != null && !balanceData.getCardWalletName().isEmpty() ? balanceData.getCardWalletName() + " Wallet" : "Card Wallet";
                mBalanceTypes.add(new BalanceType(name, balanceData.getcBalance()));
            }
            if (balanceData.getIsIDBalance()) {
                String name = balanceData.getRegIDWalletName() != null && !balanceData.getRegIDWalletName().isEmpty() ? balanceData.getRegIDWalletName() + " Wallet" : "Registration Wallet";
                mBalanceTypes.add(new BalanceType(name, balanceData.getIdBalnace()));
            }
            // This wallet has no configurable name in the shown code and always uses its fixed
            // label.
            if (balanceData.getIsAEPSBalance()) {
                mBalanceTypes.add(new BalanceType("Aeps Wallet", balanceData.getAepsBalnace()));
            }
            if (balanceData.getIsPacakgeBalance()) {
                String name = balanceData.getPackageWalletName() != null && !balanceData.getPackageWalletName().isEmpty() ? balanceData.getPackageWalletName() + " Wallet" : "Package Wallet";
                mBalanceTypes.add(new BalanceType(name, balanceData.getPackageBalnace()));
            }

            // One refresh after all rows are added; the adapter is bound to mBalanceTypes in
            // findViews.
            mWalletBalanceAdapter.notifyDataSetChanged();
        } else {
            // First tries the reply cached in preferences before any network request.
            balanceCheckResponse = ApiUtilMethods.INSTANCE.getBalanceResponse(mAppPreferences);
            // The EKYC status is re-read only when the reply forces EKYC and the saved flag says
            // it is not done; the result only updates isEKYCCompleted.
            if (balanceCheckResponse != null && balanceCheckResponse.isEKYCForced() && !isEKYCCompleted) {
                mEKYCStepsDialog.GetKycDetails(new EKYCStepsDialog.ApiCallBackTwoMethod() {
                    @Override
                    public void onSucess(GetEKYCDetailResponse mEKYCDetailResponse) {
                        isEKYCCompleted = mEKYCDetailResponse.getData().isIsEKYCDone();
                    }

                    @Override
                    public void onError(Object error) {

                    }
                });
            }
            // A cached reply with data is shown at once through the recursive call.
            if (balanceCheckResponse != null && balanceCheckResponse.getBalanceData() != null) {
                showBalanceData();
            } else {
                // No usable cache: the balance is fetched through ApiUtilMethods, and the callback
                // shows it only if the reply contains balance data, otherwise the list stays
                // empty.
                ApiUtilMethods.INSTANCE.Balancecheck(this, null, mLoginDataResponse, deviceId, deviceSerialNum, mAppPreferences, mEKYCStepsDialog, response -> {
                    balanceCheckResponse = (BalanceResponse) response;
                    if (balanceCheckResponse != null && balanceCheckResponse.getBalanceData() != null) {
                        showBalanceData();
                    }
                });
            }
        }
    }

    /**
     * Resets the registration form to an empty page 1 with a fresh stepper; called on logout, when
     * a new number is typed and when the existence check hides a visible form.
     */
    void clearAllEditText() {
        firstNameEt.setText("");
        middleNameEt.setText("");
        lastNameEt.setText("");
        mobileNoEt.setText("");
        emailIdEt.setText("");
        dobTv.setText("");
        genderTv.setText("");
        gstNoEt.setText("");
        radioGroup.clearCheck();
        address1Et.setText("");
        address2Et.setText("");
        address3Et.setText("");
        // Setting the pincode text also runs its watcher, which clears the same place fields; the
        // explicit clears below leave them empty either way.
        pincodeEt.setText("");
        districtTv.setText("");
        countryTv.setText("");
        cityTv.setText("");
        stateTv.setText("");
        uidEt.setText("");
        imageError.setText("");
        uidFile = null;
        // Resource 0 removes the previous document preview, matching uidFile being set to null.
        docImage.setImageResource(0);
        // Going back to page 1 also means the next submit click validates from the first page
        // again.
        registerStep = 1;
        personalDetailView.setVisibility(View.VISIBLE);
        uploadDocView.setVisibility(View.GONE);
        addressDetailView.setVisibility(View.GONE);
        step1_tv.setVisibility(View.VISIBLE);
        step1_iv.setVisibility(View.GONE);
        step1_name.setTextColor(getResources().getColor(R.color.color_orange_light));
        ViewCompat.setBackgroundTintList(step1_tv, ContextCompat.getColorStateList(this, R.color.color_orange_light));
        step1_line.setBackgroundColor(getResources().getColor(R.color.devider_color));
        step2_iv.setVisibility(View.GONE);
        step2_tv.setVisibility(View.VISIBLE);
        ViewCompat.setBackgroundTintList(step2_tv, ContextCompat.getColorStateList(this, R.color.devider_color));
        step2_name.setTextColor(getResources().getColor(R.color.greycon));
        step2_line.setBackgroundColor(getResources().getColor(R.color.devider_color));
        step3_iv.setVisibility(View.GONE);
        step3_tv.setVisibility(View.VISIBLE);
        ViewCompat.setBackgroundTintList(step3_tv, ContextCompat.getColorStateList(this, R.color.devider_color));
        step3_name.setTextColor(getResources().getColor(R.color.greycon));
        submit.setText("Next");
    }

    /**
     * Validates the visible registration page and advances registerStep. A valid page 3 sets step
     * 4, which the final block turns into the onboarding call within the same click.
     */
    void createAccount() {
        // Old errors are cleared first so only the current failure is shown.
        radioBtnError.setText("");
        imageError.setText("");
        firstNameEt.setError(null);
        middleNameEt.setError(null);
        lastNameEt.setError(null);
        mobileNoEt.setError(null);
        emailIdEt.setError(null);
        dobTv.setError(null);
        genderTv.setError(null);
        address1Et.setError(null);
        address2Et.setError(null);
        address3Et.setError(null);
        pincodeEt.setError(null);
        uidEt.setError(null);
        // Checks run in order and the first failing field gets the error and focus, then the
        // method returns without changing the page.
        if (registerStep == 1) {
            if (firstNameEt.getText().length() == 0) {
                firstNameEt.setError(getString(R.string.err_empty_field));
                firstNameEt.requestFocus();
                return;
            } else if (lastNameEt.getText().length() == 0) {
                lastNameEt.setError(getString(R.string.err_empty_field));
                lastNameEt.requestFocus();
                return;
            } else if (mobileNoEt.getText().length() != 10) {
                mobileNoEt.setError("Please Enter Valid 10 Digits Mobile Number");
                mobileNoEt.requestFocus();
                return;
            } else if (emailIdEt.getText().length() > 0 && (!emailIdEt.getText().toString().contains("@") || !emailIdEt.getText().toString().contains("."))) {
                emailIdEt.setError("Please Enter Valid Email Id");
                emailIdEt.requestFocus();
                return;
            } else if (dobTv.getText().length() == 0) {
                dobTv.setError(getString(R.string.err_empty_field));
                dobTv.requestFocus();
                return;
            } else if (genderTv.getText().length() == 0) {
                genderTv.setError(getString(R.string.err_empty_field));
                genderTv.requestFocus();
                return;
            } else if (!yesRadio.isChecked() && !noRadio.isChecked()) {
                radioBtnError.setText("Please Select Consent");
                return;
            }
            // Marks page 1 done in green, highlights page 2 and shows the address page.
            registerStep = 2;
            step1_tv.setVisibility(View.GONE);
            step1_iv.setVisibility(View.VISIBLE);
            step1_name.setTextColor(getResources().getColor(R.color.green));
            step1_line.setBackgroundColor(getResources().getColor(R.color.color_orange_light));
            step2_name.setTextColor(getResources().getColor(R.color.color_orange_light));
            ViewCompat.setBackgroundTintList(step2_tv, ContextCompat.getColorStateList(this, R.color.color_orange_light));
            personalDetailView.setVisibility(View.GONE);
            uploadDocView.setVisibility(View.GONE);
            addressDetailView.setVisibility(View.VISIBLE);
            submit.setText("Next");
        } else if (registerStep == 2) {

            if (address1Et.getText().length() == 0) {
                address1Et.setError(getString(R.string.err_empty_field));
                address1Et.requestFocus();
                return;
            } else if (address2Et.getText().length() == 0) {
                address2Et.setError(getString(R.string.err_empty_field));
                address2Et.requestFocus();
                return;
            } else if (address3Et.getText().length() == 0) {
                address3Et.setError(getString(R.string.err_empty_field));
                address3Et.requestFocus();
                return;
            } else if (pincodeEt.getText().length() == 0) {
                pincodeEt.setError(getString(R.string.err_empty_field));
                pincodeEt.requestFocus();
                return;
            } else if (pincodeEt.getText().length() != 6) {
                pincodeEt.setError(getString(R.string.pincode_error));
                pincodeEt.requestFocus();
                return;
            } else if (districtTv.getText().length() == 0 || cityTv.getText().length() == 0 || stateTv.getText().length() == 0 || countryTv.getText().length() == 0) {
                pincodeEt.setError(getString(R.string.pincode_error));
                pincodeEt.requestFocus();
                return;
            }
            // Marks pages 1 and 2 done, highlights page 3 and changes the button text to Register.
            registerStep = 3;
            step2_tv.setVisibility(View.GONE);
            step2_iv.setVisibility(View.VISIBLE);
            step2_name.setTextColor(getResources().getColor(R.color.green));
            step1_line.setBackgroundColor(getResources().getColor(R.color.green));
            step2_line.setBackgroundColor(getResources().getColor(R.color.color_orange_light));
            step3_name.setTextColor(getResources().getColor(R.color.color_orange_light));
            ViewCompat.setBackgroundTintList(step3_tv, ContextCompat.getColorStateList(this, R.color.color_orange_light));
            personalDetailView.setVisibility(View.GONE);
            addressDetailView.setVisibility(View.GONE);
            uploadDocView.setVisibility(View.VISIBLE);

            submit.setText("Register");
        } else if (registerStep == 3) {
            if (uidEt.getText().length() == 0) {
                uidEt.setError(getString(R.string.err_empty_field));
                uidEt.requestFocus();
                return;
            } else if (uidEt.getText().length() != 12) {
                uidEt.setError("Please Enter Valid 12 Digits AADHAR Number");
                uidEt.requestFocus();
                return;
            }

            // No picture is required here; CustomerOnboarding sends an empty string when uidFile
            // is missing.
            registerStep = 4;
        }
        // Also reached at once when registerStep is still 4 from an earlier click, in which case
        // no field is checked again before the request.
        if (registerStep == 4) {
            if (ApiUtilMethods.INSTANCE.isNetworkAvialable(FasTagIssuenceLoginActivity.this)) {
                loader.show();
                // The loader is made non-cancellable so it cannot be dismissed while the
                // onboarding request runs.
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                CustomerOnboarding();
            } else {
                ApiUtilMethods.INSTANCE.NetworkError(FasTagIssuenceLoginActivity.this);
            }
        }
    }

    /**
     * Fetches the vehicle list for customerMobileNumber. An existing customer gets the detail
     * panel, list or empty state, stored number, cached reply and recent-login entry; otherwise
     * CheckCustomerExistance is called with the loader still showing. The caller shows the loader,
     * and each branch ends by dismissing it or handing it on.
     */
    public void GetVehicleList() {
        try {
            EndPointInterface epi = ApiClient.getClient().create(EndPointInterface.class);
            // The same argument layout and fixed literal values as the other request builders in
            // this class.
            FasTagIssuenseRequest fasTagIssuenseRequest = new FasTagIssuenseRequest(oidIntent,
                    customerMobileNumber,
                    "" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(),
                    ApplicationConstant.INSTANCE.APP_ID,
                    deviceId,
                    "",
                    "1.8",
                    deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(),
                    mLoginDataResponse.getData().getSession());

            // Retrofit delivers Android callbacks on the main thread, so the view changes below
            // run on the UI thread.
            Call<FasTagIssuenseResponse> call = epi.GetVehicleList(fasTagIssuenseRequest);
            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse fasTagIssuenseResponse = response.body();
                            if (fasTagIssuenseResponse != null) {
                                // Status 1 is success; any other status is reported as a version
                                // problem or as the server message.
                                if (fasTagIssuenseResponse.getStatuscode() == 1) {
                                    if (fasTagIssuenseResponse.isCustomerExist()) {
                                        // Tag classes are fetched once, the first time an existing
                                        // customer is shown, so the new-tag dialog usually has
                                        // them ready.
                                        if (vehcleClassList == null || vehcleClassList.size() == 0) {
                                            TagClassList();
                                        }
                                        detailLayout.setVisibility(View.VISIBLE);
                                        customerLoginLayout.setVisibility(View.GONE);
                                        customerNum.setText("" + customerMobileNumber);

                                        if (fasTagIssuenseResponse.getVehicleListResponse() != null) {
                                            setCustomerExistData(fasTagIssuenseResponse.getVehicleListResponse());

                                            // Only when the intent gave no plan ID does the
                                            // reply's operator ID become planOidIntent, and the
                                            // operator is then looked up at most once per screen.
                                            if (planOidIntent == 0) {
                                                planOidIntent = fasTagIssuenseResponse.getVehicleListResponse().getOperatorId();
                                                if (planOidIntent != 0 && fasTagOperator == null) {
                                                    OperatorListResponse mOperatorListResponse = ApiUtilMethods.INSTANCE.getOperatorListResponse(mAppPreferences);
                                                    getOperator(mOperatorListResponse);
                                                }
                                            }
                                            // The reply is cached so setDbData can draw this
                                            // customer's vehicles at once on the next start,
                                            // before the refresh returns.
                                            mAppPreferences.set(ApplicationConstant.INSTANCE.vehicleListResponsePref, gson.toJson(fasTagIssuenseResponse.getVehicleListResponse()));
                                        } else {
                                            // An existing customer with no vehicle payload: the
                                            // customer ID is cleared and the empty state is shown.
                                            customerIdCustomer = "";
                                            customerName.setVisibility(View.GONE);
                                            vehicleListView.setVisibility(View.GONE);
                                            noDataView.setVisibility(View.VISIBLE);
                                            noNetworkView.setVisibility(View.GONE);
                                            loaderView.setVisibility(View.GONE);
                                        }
                                        // The number is saved and added to recent logins with
                                        // whatever the name header holds at this point.
                                        mAppPreferences.set(ApplicationConstant.INSTANCE.fastagCustomerNumberPref, customerMobileNumber);
                                        setRecentLoginData(customerName.getText().toString(), customerMobileNumber);
                                        if (loader != null && loader.isShowing()) {
                                            loader.dismiss();
                                        }
                                    } else {
                                        // Not a customer yet: the detail panel and any open form
                                        // are reset before the existence check decides between OTP
                                        // and registration.
                                        detailLayout.setVisibility(View.GONE);
                                        customerLoginLayout.setVisibility(View.VISIBLE);
                                        if (userRegister.getVisibility() == View.VISIBLE) {
                                            userRegister.setVisibility(View.GONE);
                                            clearAllEditText();
                                        }
                                        newTagFile = null;
                                        // The loader stays on screen; CheckCustomerExistance's
                                        // callback dismisses it.
                                        CheckCustomerExistance(false);
                                    }
                                } else {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    // A status other than 1 with an invalid version flag opens the
                                    // version dialog; otherwise the server message is shown.
                                    if (!fasTagIssuenseResponse.isVersionValid()) {
                                        ApiUtilMethods.INSTANCE.versionDialog(FasTagIssuenceLoginActivity.this);
                                    } else {
                                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "" + fasTagIssuenseResponse.getMsg());
                                    }
                                }
                            } else {
                                if (loader != null && loader.isShowing()) {
                                    loader.dismiss();
                                }
                            }
                        } else {
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();
                            }
                            ApiUtilMethods.INSTANCE.apiErrorHandle(FasTagIssuenceLoginActivity.this, response.code(), response.message());
                        }
                    } catch (Exception ex) {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(FasTagIssuenceLoginActivity.this, t);
                    } catch (IllegalStateException illegalStateException) {
                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, illegalStateException.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            e.printStackTrace();
            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, e.getMessage());
        }
    }

    /**
     * Applies a vehicle-list reply to the header and the list; used for live replies and for the
     * cached copy in setDbData.
     */
    void setCustomerExistData(FasTagIssuenseResponse vehicleListResponse) {
        customerIdCustomer = vehicleListResponse.getCustomerId();
        // The name line is hidden for a null or empty name, but its old text is kept and is what
        // GetVehicleList later saves to recent logins.
        if (vehicleListResponse.getName() != null && !vehicleListResponse.getName().isEmpty()) {
            customerName.setVisibility(View.VISIBLE);
            customerName.setText(vehicleListResponse.getName());
        } else {
            customerName.setVisibility(View.GONE);
        }
        // A non-empty list replaces mVehicleList in place and shows the list; null or empty shows
        // the no-data view instead.
        if (vehicleListResponse.getVehicleList() != null && vehicleListResponse.getVehicleList().size() > 0) {
            vehicleListView.setVisibility(View.VISIBLE);
            loaderView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            mVehicleList.clear();
            mVehicleList.addAll(vehicleListResponse.getVehicleList());
            mAdapter.notifyDataSetChanged();
        } else {
            noDataView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            vehicleListView.setVisibility(View.GONE);
            loaderView.setVisibility(View.GONE);
        }


    }

    /**
     * Asks the server whether the number is known and shows one of three states: the detail panel
     * without vehicles when a customer ID returns, the OTP entry with a resend timer when an OTP
     * is required, or the registration form. isFromResend makes every failure path show the resend
     * link again.
     */
    public void CheckCustomerExistance(boolean isFromResend) {
        try {
            EndPointInterface epi = ApiClient.getClient().create(EndPointInterface.class);
            FasTagIssuenseRequest fasTagIssuenseRequest = new FasTagIssuenseRequest(oidIntent,
                    customerMobileNumber,
                    "" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(),
                    ApplicationConstant.INSTANCE.APP_ID,
                    deviceId,
                    "",
                    "1.8",
                    deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(),
                    mLoginDataResponse.getData().getSession());

            Call<FasTagIssuenseResponse> call = epi.CheckCustomerExistence(fasTagIssuenseRequest);
            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse fasTagIssuenseResponse = response.body();
                            if (fasTagIssuenseResponse != null) {
                                // Only status 1 moves the screen on; the loader is dismissed here
                                // whichever state is chosen.
                                if (fasTagIssuenseResponse.getStatuscode() == 1) {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }

                                    // The reference, request and customer IDs are saved for
                                    // VerifyIssuance and the new-tag flow.
                                    if (fasTagIssuenseResponse.getIssuanceOTPResponse() != null) {
                                        refferencNoCustomer = fasTagIssuenseResponse.getIssuanceOTPResponse().getRefferencNo();
                                        requestIdCustomer = fasTagIssuenseResponse.getIssuanceOTPResponse().getRequestId();
                                        customerIdCustomer = fasTagIssuenseResponse.getIssuanceOTPResponse().getCustomerId();
                                        // A returned customer ID wins over the OTP flag: the
                                        // customer is treated as known and shown with the empty
                                        // vehicle view.
                                        if (customerIdCustomer != null && !customerIdCustomer.isEmpty()) {
                                            detailLayout.setVisibility(View.VISIBLE);
                                            customerLoginLayout.setVisibility(View.GONE);
                                            otpView.setVisibility(View.GONE);
                                            otpEt.setText("");
                                            noDataView.setVisibility(View.VISIBLE);
                                            noNetworkView.setVisibility(View.GONE);
                                            vehicleListView.setVisibility(View.GONE);
                                            loaderView.setVisibility(View.GONE);

                                        } else if (fasTagIssuenseResponse.isOTPRequired()) {
                                            // OTP needed: the OTP entry and timer appear, and any
                                            // open registration form and picked new-tag image are
                                            // dropped.
                                            detailLayout.setVisibility(View.GONE);
                                            customerLoginLayout.setVisibility(View.VISIBLE);
                                            otpView.setVisibility(View.VISIBLE);
                                            setTimer();
                                            timerTv.setVisibility(View.VISIBLE);
                                            resendTv.setVisibility(View.GONE);
                                            if (userRegister.getVisibility() == View.VISIBLE) {
                                                userRegister.setVisibility(View.GONE);
                                                clearAllEditText();
                                            }
                                            newTagFile = null;
                                        } else {
                                            // No customer ID and no OTP needed: the registration
                                            // form opens on its first page.
                                            detailLayout.setVisibility(View.GONE);
                                            customerLoginLayout.setVisibility(View.VISIBLE);
                                            otpView.setVisibility(View.GONE);
                                            otpEt.setText("");
                                            userRegister.setVisibility(View.VISIBLE);
                                            personalDetailView.setVisibility(View.VISIBLE);
                                            uploadDocView.setVisibility(View.GONE);
                                            addressDetailView.setVisibility(View.GONE);

                                        }
                                    } else {
                                        // Without an OTP payload the saved IDs are cleared, so a
                                        // later verification sends empty values rather than ones
                                        // left from an earlier number.
                                        customerIdCustomer = "";
                                        refferencNoCustomer = "";
                                        requestIdCustomer = "";
                                        if (fasTagIssuenseResponse.isOTPRequired()) {
                                            detailLayout.setVisibility(View.GONE);
                                            customerLoginLayout.setVisibility(View.VISIBLE);
                                            otpView.setVisibility(View.VISIBLE);
                                            setTimer();
                                            timerTv.setVisibility(View.VISIBLE);
                                            resendTv.setVisibility(View.GONE);
                                            if (userRegister.getVisibility() == View.VISIBLE) {
                                                userRegister.setVisibility(View.GONE);
                                                clearAllEditText();
                                            }
                                            newTagFile = null;
                                        } else {
                                            detailLayout.setVisibility(View.GONE);
                                            customerLoginLayout.setVisibility(View.VISIBLE);
                                            otpView.setVisibility(View.GONE);
                                            otpEt.setText("");
                                            userRegister.setVisibility(View.VISIBLE);
                                            personalDetailView.setVisibility(View.VISIBLE);
                                            uploadDocView.setVisibility(View.GONE);
                                            addressDetailView.setVisibility(View.GONE);

                                        }

                                    }
                                } else {
                                    // On resend, each failure path shows the link again so the
                                    // user can retry; the first lookup passes false and leaves it
                                    // alone.
                                    if (isFromResend) {
                                        resendTv.setVisibility(View.VISIBLE);
                                    }
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    if (!fasTagIssuenseResponse.isVersionValid()) {
                                        ApiUtilMethods.INSTANCE.versionDialog(FasTagIssuenceLoginActivity.this);
                                    } else {
                                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "" + fasTagIssuenseResponse.getMsg());
                                    }
                                }
                            } else {
                                if (isFromResend) {
                                    resendTv.setVisibility(View.VISIBLE);
                                }
                                if (loader != null && loader.isShowing()) {
                                    loader.dismiss();
                                }
                            }
                        } else {
                            if (isFromResend) {
                                resendTv.setVisibility(View.VISIBLE);
                            }
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();
                            }
                            ApiUtilMethods.INSTANCE.apiErrorHandle(FasTagIssuenceLoginActivity.this, response.code(), response.message());
                        }
                    } catch (Exception ex) {
                        if (isFromResend) {
                            resendTv.setVisibility(View.VISIBLE);
                        }
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    if (isFromResend) {
                        resendTv.setVisibility(View.VISIBLE);
                    }
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(FasTagIssuenceLoginActivity.this, t);
                    } catch (IllegalStateException illegalStateException) {
                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, illegalStateException.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            if (isFromResend) {
                resendTv.setVisibility(View.VISIBLE);
            }
            e.printStackTrace();
            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, e.getMessage());
        }
    }

    /**
     * Sends the typed OTP with the reference and request numbers saved by CheckCustomerExistance.
     * A matched customer triggers GetVehicleList; otherwise the OTP view and timer are removed and
     * the registration form opens. On status 1 the server message is shown as success in either
     * case.
     */
    public void VerifyIssuance(String otp) {
        try {
            // The loader is shown here, unlike GetVehicleList and CheckCustomerExistance, whose
            // callers show it.
            loader.show();
            EndPointInterface epi = ApiClient.getClient().create(EndPointInterface.class);
            FasTagIssuenseRequest fasTagIssuenseRequest = new FasTagIssuenseRequest(oidIntent,
                    customerMobileNumber,
                    otp,
                    refferencNoCustomer,
                    requestIdCustomer,
                    "" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(),
                    ApplicationConstant.INSTANCE.APP_ID,
                    deviceId,
                    "",
                    "1.8",
                    deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(),
                    mLoginDataResponse.getData().getSession());

            Call<FasTagIssuenseResponse> call = epi.VerifyIssuance(fasTagIssuenseRequest);
            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse fasTagIssuenseResponse = response.body();
                            if (fasTagIssuenseResponse != null) {
                                if (fasTagIssuenseResponse.getStatuscode() == 1) {
                                    // Dismissed before any follow-up, so the GetVehicleList
                                    // started below runs without the loader, since that method
                                    // never shows it.
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    // A missing match payload is handled like "customer not found"
                                    // and opens the registration form.
                                    if (fasTagIssuenseResponse.getIssuanceMatchOTPResponse() != null) {
                                        if (fasTagIssuenseResponse.getIssuanceMatchOTPResponse().isCustomerFound()) {
                                            GetVehicleList();
                                        } else {
                                            otpView.setVisibility(View.GONE);
                                            otpEt.setText("");
                                            // The countdown is cancelled so it cannot show the
                                            // resend link again over the registration form.
                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                                countDownTimer = null;
                                            }
                                            userRegister.setVisibility(View.VISIBLE);
                                            personalDetailView.setVisibility(View.VISIBLE);
                                            uploadDocView.setVisibility(View.GONE);
                                            addressDetailView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        otpView.setVisibility(View.GONE);
                                        otpEt.setText("");
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                            countDownTimer = null;
                                        }
                                        userRegister.setVisibility(View.VISIBLE);
                                        personalDetailView.setVisibility(View.VISIBLE);
                                        uploadDocView.setVisibility(View.GONE);
                                        addressDetailView.setVisibility(View.GONE);
                                    }
                                    // Runs for both branches above, so a success message appears
                                    // whether the vehicle list reloads or the form opens.
                                    ApiUtilMethods.INSTANCE.Successful(FasTagIssuenceLoginActivity.this, "" + fasTagIssuenseResponse.getMsg());
                                } else {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    if (!fasTagIssuenseResponse.isVersionValid()) {
                                        ApiUtilMethods.INSTANCE.versionDialog(FasTagIssuenceLoginActivity.this);
                                    } else {
                                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "" + fasTagIssuenseResponse.getMsg());
                                    }
                                }
                            } else {
                                if (loader != null && loader.isShowing()) {
                                    loader.dismiss();
                                }
                            }
                        } else {
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();
                            }
                            ApiUtilMethods.INSTANCE.apiErrorHandle(FasTagIssuenceLoginActivity.this, response.code(), response.message());
                        }
                    } catch (Exception ex) {

                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }

                    }
                }

                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }

                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(FasTagIssuenceLoginActivity.this, t);
                    } catch (IllegalStateException illegalStateException) {
                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, illegalStateException.getMessage());
                    }

                }
            });
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            e.printStackTrace();
            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, e.getMessage());
        }
    }

    /**
     * Looks up the typed pincode through ApiUtilMethods, which receives the loader and session
     * values; the callback fills the place fields from the reply.
     */
    void PincodeArea() {
        loader.show();
        // The trimmed text is sent; the watcher only calls this when the field has exactly 6
        // characters.
        ApiUtilMethods.INSTANCE.PincodeArea(FasTagIssuenceLoginActivity.this, pincodeEt.getText().toString().trim(), loader, mLoginDataResponse, deviceId, deviceSerialNum, response -> {
            PincodeAreaResponse mPincodeAreaResponse = (PincodeAreaResponse) response;
            // Only the first area of the reply is used; a null or empty list, or a null first
            // entry, shows "Data is not available" and leaves the fields empty.
            if (mPincodeAreaResponse != null && mPincodeAreaResponse.getAreas() != null && mPincodeAreaResponse.getAreas().size() > 0) {
                PincodeArea area = mPincodeAreaResponse.getAreas().get(0);
                if (area != null) {
                    cityTv.setText("" + area.getCity());
                    districtTv.setText("" + area.getDistrictname());
                    stateTv.setText("" + area.getStatename());
                    countryTv.setText("" + area.getCountry());
                } else {
                    ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "Data is not available");
                }
            } else {
                ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "Data is not available");
            }
        });
    }

    /**
     * Builds the onboarding request from the three registration pages and posts it; status 1 shows
     * the server message and reloads the vehicle list for the same number.
     */
    public void CustomerOnboarding() {
        try {
            loader.show();
            EndPointInterface epi = ApiClient.getClient().create(EndPointInterface.class);

            // The document picture is read fully and sent as Base64 without line breaks; no
            // picture, or a path that is not a file, sends an empty string.
            String uidDocsFile = "";
            if (uidFile != null && uidFile.isFile()) {
                uidDocsFile = Base64.encodeToString(Utility.INSTANCE.fullyReadFileToBytes(uidFile), Base64.NO_WRAP);
            }
            ArrayList<FasTagIssuenseOnboardDocRequest> documentList = new ArrayList<>();
            // A single document entry with fixed type and name strings and the typed 12-character
            // ID number.
            FasTagIssuenseOnboardDocRequest docRequest = new FasTagIssuenseOnboardDocRequest("IDN", "Aadhaar Card", uidEt.getText().toString(), uidDocsFile);
            documentList.add(docRequest);

            // Field values are sent as typed, including the display-formatted birth date and the
            // place names filled by the pincode lookup.
            FasTagIssuenseOnboardRequest fasTagIssuenseOnboardRequest = new FasTagIssuenseOnboardRequest(oidIntent,
                    customerMobileNumber,
                    mLoginDataResponse.getData().getUserID(),
                    firstNameEt.getText().toString(),
                    middleNameEt.getText().toString(),
                    lastNameEt.getText().toString(),
                    genderTv.getText().toString(),
                    dobTv.getText().toString(),
                    mobileNoEt.getText().toString(),
                    emailIdEt.getText().toString(),
                    address1Et.getText().toString(),
                    address2Et.getText().toString(),
                    address3Et.getText().toString(),
                    districtTv.getText().toString(),
                    cityTv.getText().toString(),
                    countryTv.getText().toString(),
                    pincodeEt.getText().toString(),
                    stateTv.getText().toString(),
                    yesRadio.isChecked() ? "Y" : "N",
                    documentList);

            // The onboarding block is wrapped in the common request with the same session values
            // as the other calls.
            FasTagIssuenseRequest fasTagIssuenseRequest = new FasTagIssuenseRequest(fasTagIssuenseOnboardRequest,
                    oidIntent,
                    customerMobileNumber,
                    "" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(),
                    ApplicationConstant.INSTANCE.APP_ID,
                    deviceId,
                    "",
                    "1.8",
                    deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(),
                    mLoginDataResponse.getData().getSession());

            Call<FasTagIssuenseResponse> call = epi.CustomerOnboarding(fasTagIssuenseRequest);
            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse fasTagIssuenseResponse = response.body();
                            if (fasTagIssuenseResponse != null) {
                                if (fasTagIssuenseResponse.getStatuscode() == 1) {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    // After success the list is reloaded; GetVehicleList then
                                    // finds the new customer and switches to the detail panel.
                                    ApiUtilMethods.INSTANCE.Successful(FasTagIssuenceLoginActivity.this, "" + fasTagIssuenseResponse.getMsg());
                                    GetVehicleList();
                                } else {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    if (!fasTagIssuenseResponse.isVersionValid()) {
                                        ApiUtilMethods.INSTANCE.versionDialog(FasTagIssuenceLoginActivity.this);
                                    } else {
                                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "" + fasTagIssuenseResponse.getMsg());
                                    }
                                }
                            } else {
                                if (loader != null && loader.isShowing()) {
                                    loader.dismiss();
                                }
                            }
                        } else {
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();
                            }
                            ApiUtilMethods.INSTANCE.apiErrorHandle(FasTagIssuenceLoginActivity.this, response.code(), response.message());
                        }
                    } catch (Exception ex) {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(FasTagIssuenceLoginActivity.this, t);
                    } catch (IllegalStateException illegalStateException) {
                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, illegalStateException.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            e.printStackTrace();
            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, e.getMessage());
        }
    }

    /**
     * Adds a vehicle number when isRemove is false and removes it when true. An inner status of 1
     * reloads the list and leaves the loader for GetVehicleList to dismiss; every other outcome
     * dismisses it here.
     */
    public void ManageVRN(String vrnNo, boolean isRemove) {
        try {
            loader.show();
            EndPointInterface epi = ApiClient.getClient().create(EndPointInterface.class);
            FasTagIssuenseRequest fasTagIssuenseRequest = new FasTagIssuenseRequest(oidIntent,
                    vrnNo,
                    isRemove,
                    "" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(),
                    ApplicationConstant.INSTANCE.APP_ID,
                    deviceId,
                    "",
                    "1.8",
                    deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(),
                    mLoginDataResponse.getData().getSession());

            Call<FasTagIssuenseResponse> call = epi.ManageVRN(fasTagIssuenseRequest);
            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse fasTagIssuenseResponse = response.body();
                            if (fasTagIssuenseResponse != null) {
                                if (fasTagIssuenseResponse.getStatuscode() == 1) {
                                    // The add dialog closes on outer status 1, before the inner
                                    // status is read, so an inner failure is shown after the
                                    // dialog has already closed.
                                    if (alertDialogAddVehicle != null && alertDialogAddVehicle.isShowing()) {
                                        alertDialogAddVehicle.dismiss();
                                    }

                                    if (fasTagIssuenseResponse.getManageVRNResponse() != null) {
                                        // The reply carries a second status for the vehicle
                                        // change; only inner status 1 counts as done.
                                        if (fasTagIssuenseResponse.getManageVRNResponse().getStatuscode() == 1) {
                                            GetVehicleList();
                                            ApiUtilMethods.INSTANCE.Successful(FasTagIssuenceLoginActivity.this, "" + fasTagIssuenseResponse.getManageVRNResponse().getMsg());
                                        } else {
                                            // Inner failure: the loader is hidden and the inner
                                            // message is shown.
                                            if (loader != null && loader.isShowing()) {
                                                loader.dismiss();
                                            }

                                            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "" + fasTagIssuenseResponse.getManageVRNResponse().getMsg());
                                        }
                                    } else {
                                        if (loader != null && loader.isShowing()) {
                                            loader.dismiss();
                                        }

                                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, getString(R.string.some_thing_error));
                                    }

                                } else {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    if (!fasTagIssuenseResponse.isVersionValid()) {
                                        ApiUtilMethods.INSTANCE.versionDialog(FasTagIssuenceLoginActivity.this);
                                    } else {
                                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "" + fasTagIssuenseResponse.getMsg());
                                    }
                                }
                            } else {
                                if (loader != null && loader.isShowing()) {
                                    loader.dismiss();
                                }
                            }
                        } else {
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();
                            }
                            ApiUtilMethods.INSTANCE.apiErrorHandle(FasTagIssuenceLoginActivity.this, response.code(), response.message());
                        }
                    } catch (Exception ex) {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(FasTagIssuenceLoginActivity.this, t);
                    } catch (IllegalStateException illegalStateException) {
                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, illegalStateException.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            e.printStackTrace();
            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, e.getMessage());
        }
    }

    /**
     * Loads tag class choices in the background without the loader; a failure, an exception or an
     * empty reply leaves vehcleClassList unchanged and shows nothing.
     */
    public void TagClassList() {
        try {
            EndPointInterface epi = ApiClient.getClient().create(EndPointInterface.class);
            BasicRequest basicRequest = new BasicRequest("" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(),
                    ApplicationConstant.INSTANCE.APP_ID,
                    deviceId,
                    "",
                    "1.8",
                    deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(),
                    mLoginDataResponse.getData().getSession());
            Call<FasTagIssuenseResponse> call = epi.TagVehicelList(basicRequest);
            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse fasTagIssuenseResponse = response.body();
                            if (fasTagIssuenseResponse != null) {
                                if (fasTagIssuenseResponse.getStatuscode() == 1) {
                                    // The list is replaced only when the nested payload and its
                                    // list exist and hold at least one entry.
                                    if (fasTagIssuenseResponse.getIssuanceTagRequest() != null && fasTagIssuenseResponse.getIssuanceTagRequest().getTagVehicleList() != null && fasTagIssuenseResponse.getIssuanceTagRequest().getTagVehicleList().size() > 0) {
                                        vehcleClassList = fasTagIssuenseResponse.getIssuanceTagRequest().getTagVehicleList();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                // Failures are ignored; the tag-class chooser calls this again when it finds the
                // list empty.
                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a typed vehicle number with the server. Status 1 shows an "already taken" notice and
     * leaves the field editable; status 2 locks the field and swaps the validate button for edit;
     * any other status shows the version dialog or the server message.
     */
    public void ValidateVRN(EditText vrnEt, TextView editBtn, TextView validateBtn) {
        try {
            loader.show();
            EndPointInterface epi = ApiClient.getClient().create(EndPointInterface.class);
            FasTagIssuenseRequest fasTagIssuenseRequest = new FasTagIssuenseRequest(oidIntent,
                    vrnEt.getText().toString(),
                    false,
                    "" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(),
                    ApplicationConstant.INSTANCE.APP_ID,
                    deviceId,
                    "",
                    "1.8",
                    deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(),
                    mLoginDataResponse.getData().getSession());
            Call<FasTagIssuenseResponse> call = epi.ValidateVRN(fasTagIssuenseRequest);
            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse fasTagIssuenseResponse = response.body();
                            if (fasTagIssuenseResponse != null) {
                                // Here status 1 is the rejecting case and status 2 the accepting
                                // one.
                                if (fasTagIssuenseResponse.getStatuscode() == 1) {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    ApiUtilMethods.INSTANCE.Processing(FasTagIssuenceLoginActivity.this, "VRN is already taken");
                                } else if (fasTagIssuenseResponse.getStatuscode() == 2) {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    validateBtn.setVisibility(View.GONE);
                                    editBtn.setVisibility(View.VISIBLE);
                                    vrnEt.setFocusable(false);
                                    vrnEt.setFocusableInTouchMode(false);
                                    vrnEt.setClickable(false);
                                    vrnEt.setLongClickable(false);
                                    vrnEt.setBackgroundResource(R.drawable.rounded_edittext_unfocus);
                                } else {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    if (!fasTagIssuenseResponse.isVersionValid()) {
                                        ApiUtilMethods.INSTANCE.versionDialog(FasTagIssuenceLoginActivity.this);
                                    } else {
                                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "" + fasTagIssuenseResponse.getMsg());
                                    }
                                }
                            } else {
                                if (loader != null && loader.isShowing()) {
                                    loader.dismiss();
                                }
                            }
                        } else {
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();
                            }
                            ApiUtilMethods.INSTANCE.apiErrorHandle(FasTagIssuenceLoginActivity.this, response.code(), response.message());
                        }
                    } catch (Exception ex) {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(FasTagIssuenceLoginActivity.this, t);
                    } catch (IllegalStateException illegalStateException) {
                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, illegalStateException.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            e.printStackTrace();
            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, e.getMessage());
        }
    }

    /**
     * Posts the new-tag application built from the dialog fields and the picked registration
     * document. Progress and errors use the dialog views passed in instead of the shared loader;
     * the loaderView parameter hides the activity field of the same name.
     */
    public void TagIssuance(TextView verifyBtn, LinearLayout loaderView, LinearLayout apiErrorView, TextView apiErrorTv, String vrn, String barcode, String engineNo, String chassisNo, String isRegistered, String vehicleClass, String mapperClass, String regDate, String docno, int tagOid) {
        try {
            EndPointInterface epi = ApiClient.getClient().create(EndPointInterface.class);

            // Only a file picked in the current dialog is sent, as Base64 without line breaks;
            // otherwise an empty string goes out.
            String vahicelDocs = "";
            if (newTagFile != null && newTagFile.isFile()) {
                vahicelDocs = Base64.encodeToString(Utility.INSTANCE.fullyReadFileToBytes(newTagFile), Base64.NO_WRAP);
            }
            // Arguments are positional: the VRN fills two places, the product comes from the
            // chosen tag class, tag and mapper classes come from it too, and the remaining blanks,
            // zeros and document labels are literals.
            FasTagNewIssuenseRequest fasTagNewIssuenseRequest = new FasTagNewIssuenseRequest(tagOid,
                    customerMobileNumber,
                    "false",
                    mLoginDataResponse.getData().getUserID(),
                    customerIdCustomer,
                    "",
                    "",
                    "",
                    vrn,
                    vrn,
                    "",
                    barcode,
                    engineNo,
                    chassisNo,
                    isRegistered,
                    "" + selectedTagClass.getProduct(),
                    vehicleClass,
                    mapperClass,
                    null,
                    "",
                    regDate,
                    "0",
                    "0",
                    "",
                    "",
                    "0",
                    "0",
                    "IDN",
                    "Vehicle Registration Certificate",
                    docno,
                    vahicelDocs);

            // Wrapped in the common request, with tagOid in the place where the other calls send
            // oidIntent.
            FasTagIssuenseRequest fasTagIssuenseRequest = new FasTagIssuenseRequest(fasTagNewIssuenseRequest,
                    tagOid,
                    customerMobileNumber,
                    "" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(),
                    ApplicationConstant.INSTANCE.APP_ID,
                    deviceId,
                    "",
                    "1.8",
                    deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(),
                    mLoginDataResponse.getData().getSession());

            Call<FasTagIssuenseResponse> call = epi.TagIssuance(fasTagIssuenseRequest);
            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse fasTagIssuenseResponse = response.body();
                            if (fasTagIssuenseResponse != null) {
                                // Outer status 1 hides the dialog's loader; the inner status then
                                // decides between closing the dialog and showing an error in it.
                                if (fasTagIssuenseResponse.getStatuscode() == 1) {
                                    if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                                        loaderView.setVisibility(View.GONE);
                                    }


                                    // Inner status 1 closes the dialog and shows the message as an
                                    // in-progress notice.
                                    if (fasTagIssuenseResponse.getIssuanceCommonResponse() != null) {
                                        if (fasTagIssuenseResponse.getIssuanceCommonResponse().getStatuscode() == 1) {
                                            if (alertDialogNewTag != null && alertDialogNewTag.isShowing()) {
                                                alertDialogNewTag.dismiss();
                                            }

                                            ApiUtilMethods.INSTANCE.Processing(FasTagIssuenceLoginActivity.this, "" + fasTagIssuenseResponse.getIssuanceCommonResponse().getMsg());
                                        }

                                        // Only inner status 2 closes the dialog with a success
                                        // message and reloads the vehicle list; every other inner
                                        // status, 1 included, re-shows the verify button and
                                        // writes the message into the dialog's error area.
                                        if (fasTagIssuenseResponse.getIssuanceCommonResponse().getStatuscode() == 2) {
                                            if (alertDialogNewTag != null && alertDialogNewTag.isShowing()) {
                                                alertDialogNewTag.dismiss();
                                            }

                                            ApiUtilMethods.INSTANCE.Successful(FasTagIssuenceLoginActivity.this, "" + fasTagIssuenseResponse.getIssuanceCommonResponse().getMsg());
                                            GetVehicleList();
                                        } else {
                                            if (verifyBtn != null) {
                                                verifyBtn.setVisibility(View.VISIBLE);
                                            }

                                            apiErrorView.setVisibility(View.VISIBLE);
                                            apiErrorTv.setText("" + fasTagIssuenseResponse.getIssuanceCommonResponse().getMsg());
                                        }

                                    } else {
                                        // No inner payload: the verify button returns and a
                                        // generic error appears inside the dialog.
                                        if (verifyBtn != null) {
                                            verifyBtn.setVisibility(View.VISIBLE);
                                        }

                                        apiErrorView.setVisibility(View.VISIBLE);
                                        apiErrorTv.setText(getString(R.string.some_thing_error));
                                    }
                                } else {
                                    if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                                        loaderView.setVisibility(View.GONE);
                                    }
                                    if (verifyBtn != null) {
                                        verifyBtn.setVisibility(View.VISIBLE);
                                    }
                                    // Outer failure: the verify button returns so the user can
                                    // retry, with either the version dialog or the server message
                                    // in the dialog's error area.
                                    if (!fasTagIssuenseResponse.isVersionValid()) {
                                        ApiUtilMethods.INSTANCE.versionDialog(FasTagIssuenceLoginActivity.this);
                                    } else {
                                        apiErrorView.setVisibility(View.VISIBLE);
                                        apiErrorTv.setText("" + fasTagIssuenseResponse.getMsg());
                                    }
                                }
                            } else {
                                if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                                    loaderView.setVisibility(View.GONE);
                                }
                                if (verifyBtn != null) {
                                    verifyBtn.setVisibility(View.VISIBLE);
                                }
                                apiErrorView.setVisibility(View.VISIBLE);
                                apiErrorTv.setText(getString(R.string.some_thing_error));
                            }
                        } else {
                            if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                                loaderView.setVisibility(View.GONE);
                            }
                            if (verifyBtn != null) {
                                verifyBtn.setVisibility(View.VISIBLE);
                            }
                            ApiUtilMethods.INSTANCE.apiErrorHandle(FasTagIssuenceLoginActivity.this, response.code(), response.message());
                        }
                    } catch (Exception ex) {
                        // Exceptions while handling the reply are shown inside the dialog as their
                        // message text.
                        if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                            loaderView.setVisibility(View.GONE);
                        }
                        if (verifyBtn != null) {
                            verifyBtn.setVisibility(View.VISIBLE);
                        }
                        apiErrorView.setVisibility(View.VISIBLE);
                        apiErrorTv.setText("" + ex.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                    if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                        loaderView.setVisibility(View.GONE);
                    }
                    if (verifyBtn != null) {
                        verifyBtn.setVisibility(View.VISIBLE);
                    }
                    // A failure that ApiUtilMethods rejects with IllegalStateException is shown
                    // inside the dialog instead of as a popup.
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(FasTagIssuenceLoginActivity.this, t);
                    } catch (IllegalStateException illegalStateException) {
                        apiErrorView.setVisibility(View.VISIBLE);
                        apiErrorTv.setText("" + illegalStateException.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                loaderView.setVisibility(View.GONE);
            }
            if (verifyBtn != null) {
                verifyBtn.setVisibility(View.VISIBLE);
            }
            apiErrorView.setVisibility(View.VISIBLE);
            apiErrorTv.setText("" + e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Adds a name and number pair to the recent list unless an entry with the same trimmed number
     * exists (compared ignoring case), then writes the whole list to non-removable preferences
     * either way. An existing entry keeps its original name.
     */
    void setRecentLoginData(String name, String number) {
        RecentDmrLogin mRecentDmrLogin = new RecentDmrLogin(name.trim(), number.trim(), "");
        // The list can be null after setDbData when nothing was stored, so that case starts a new
        // list.
        if (mRecentCustomerLoginsList != null) {
            boolean isExist = false;
            if (mRecentCustomerLoginsList.size() > 0) {
                for (RecentDmrLogin recentCustomerLogin : mRecentCustomerLoginsList) {
                    // Matching is by number only; a customer seen again with a different name does
                    // not update the saved name.
                    if (recentCustomerLogin.getNumber().equalsIgnoreCase(number.trim())) {
                        isExist = true;
                        break;
                    }
                }
                // Both branches persist the list, so the stored JSON always matches the in-memory
                // list.
                if (isExist) {
                    mAppPreferences.setNonRemoval(ApplicationConstant.INSTANCE.RecentFastagCustomerLoginPref, gson.toJson(mRecentCustomerLoginsList));
                } else {
                    mRecentCustomerLoginsList.add(mRecentDmrLogin);
                    mAppPreferences.setNonRemoval(ApplicationConstant.INSTANCE.RecentFastagCustomerLoginPref, gson.toJson(mRecentCustomerLoginsList));
                }
            } else {
                mRecentCustomerLoginsList.add(mRecentDmrLogin);
                mAppPreferences.setNonRemoval(ApplicationConstant.INSTANCE.RecentFastagCustomerLoginPref, gson.toJson(mRecentCustomerLoginsList));
            }
        } else {
            // Null list: a fresh one holding just this entry is created and saved.
            mRecentCustomerLoginsList = new ArrayList<>();
            mRecentCustomerLoginsList.add(mRecentDmrLogin);
            mAppPreferences.setNonRemoval(ApplicationConstant.INSTANCE.RecentFastagCustomerLoginPref, gson.toJson(mRecentCustomerLoginsList));
        }
    }

    /**
     * Shows the recent-login section only when at least one entry exists, with a fresh adapter
     * over the current list.
     */
    private void setRecentLoginListData() {
        if (mRecentCustomerLoginsList != null && mRecentCustomerLoginsList.size() > 0) {
            recentLoginView.setVisibility(View.VISIBLE);
            // A new adapter is created on each call and receives the activity, whose recentLogin
            // puts a chosen number into the search field.
            recentRecyclerView.setAdapter(new RecentDmrLoginAdapter(mRecentCustomerLoginsList, this));
        } else {
            recentLoginView.setVisibility(View.GONE);
        }
    }

    /**
     * Restores state at start: the recent logins, the last customer number and, if cached, that
     * customer's last vehicle-list reply.
     */
    void setDbData() {
        // Gson returns null for a null or empty stored string, which is why the recent-login
        // methods check the list for null.
        mRecentCustomerLoginsList = gson.fromJson(mAppPreferences.getNonRemovalString(ApplicationConstant.INSTANCE.RecentFastagCustomerLoginPref), new TypeToken<ArrayList<RecentDmrLogin>>() {
        }.getType());
        // Empty after a logout, which leads to the login panel below.
        customerMobileNumber = mAppPreferences.getString(ApplicationConstant.INSTANCE.fastagCustomerNumberPref);
        if (customerMobileNumber != null && !customerMobileNumber.isEmpty()) {
            FasTagIssuenseResponse mVehicleListResponse = gson.fromJson(mAppPreferences.getString(ApplicationConstant.INSTANCE.vehicleListResponsePref), FasTagIssuenseResponse.class);
            // With a cached reply the list is drawn at once from it and refreshed in the
            // background; GetVehicleList dismisses the startup loader.
            if (mVehicleListResponse != null) {
                detailLayout.setVisibility(View.VISIBLE);
                customerLoginLayout.setVisibility(View.GONE);
                customerNum.setText("" + customerMobileNumber);
                setCustomerExistData(mVehicleListResponse);
                GetVehicleList();
            } else {
                // Without a cached reply, setting the search text runs its watcher, which starts
                // the lookup and handles the loader when the number has 10 characters.
                senderNumberEt.setText(customerMobileNumber);
            }
        } else {
            // Only this branch dismisses the startup loader directly.
            loader.dismiss();
            customerLoginLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            setRecentLoginListData();
        }
    }

    /**
     * Asks before removing a vehicle; OK runs ManageVRN with isRemove true. While one copy is
     * showing, another call returns at once.
     */
    public void confirmationDialog(FasTagVehicleList mVehicleListResponse) {
        // Stops a second dialog from stacking when the remove action is triggered twice quickly.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.dialog_vehicle_delete_confirm, null);
        TextView vrnTv = view.findViewById(R.id.vrn);
        TextView descTv = view.findViewById(R.id.desc);
        TextView classNameTv = view.findViewById(R.id.className);
        TextView balanceTv = view.findViewById(R.id.balance);
        vrnTv.setText("" + mVehicleListResponse.getVrn());
        descTv.setText("" + mVehicleListResponse.getVehDesc());
        classNameTv.setText("Class : " + mVehicleListResponse.getVehClass());
        // The balance is turned into a string and formatted by Utility as an amount with the rupee
        // sign.
        balanceTv.setText(Utility.INSTANCE.formatedAmountWithRupees("" + mVehicleListResponse.getAvailableBal()));

        dialog = new Dialog(this, R.style.alert_dialog_light);
        // Not cancellable, so only the cancel or OK button closes it.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());

        view.findViewById(R.id.ok).setOnClickListener(v -> {
            // The dialog closes first; progress then shows on the shared loader.
            dialog.dismiss();

            // Without a network the request is not sent and ApiUtilMethods shows its network error
            // instead.
            if (ApiUtilMethods.INSTANCE.isNetworkAvialable(FasTagIssuenceLoginActivity.this)) {
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                ManageVRN(mVehicleListResponse.getVrn(), true);
            } else {
                ApiUtilMethods.INSTANCE.NetworkError(FasTagIssuenceLoginActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * Shows a one-field dialog that adds a vehicle number through ManageVRN; close and cancel
     * dismiss it, and ManageVRN's callback dismisses it on outer status 1.
     */
    public void addVehicleDialog() {
        try {
            // While an earlier copy is showing, no new dialog is created.
            if (alertDialogAddVehicle != null && alertDialogAddVehicle.isShowing()) {
                return;
            }
            alertDialogAddVehicle = new AlertDialog.Builder(FasTagIssuenceLoginActivity.this, R.style.dialog).create();
            View view = getLayoutInflater().inflate(R.layout.dialog_add_vehicle, null);

            AppCompatEditText vrnEt = view.findViewById(R.id.vrnEt);
            AppCompatTextView cancelBtn = view.findViewById(R.id.cancelBtn);
            AppCompatTextView sendBtn = view.findViewById(R.id.sendBtn);
            AppCompatImageView closeIssnceView = view.findViewById(R.id.closeIv);

            closeIssnceView.setOnClickListener(v -> {
                alertDialogAddVehicle.dismiss();
            });

            cancelBtn.setOnClickListener(v -> {
                alertDialogAddVehicle.dismiss();
            });
            sendBtn.setOnClickListener(v -> {
                // Only emptiness is checked here; the server judges the number itself.
                if (vrnEt.getText().toString().isEmpty()) {
                    vrnEt.setError("Please Enter Valid VRN");
                    vrnEt.requestFocus();
                    return;
                }
                ManageVRN(vrnEt.getText().toString(), false);
            });
            // Not cancellable by back or outside touch, so the close and cancel controls are the
            // only manual exits.
            alertDialogAddVehicle.setCancelable(false);
            alertDialogAddVehicle.setView(view);
            alertDialogAddVehicle.show();
        } catch (IllegalStateException | IllegalArgumentException ex) {
        } catch (WindowManager.BadTokenException ex) {
            // A window-token failure while showing is only logged; state and argument exceptions
            // and any other exception are ignored, so a failed show leaves no dialog and no
            // message.
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the three-page new-tag dialog: vehicle details, tag details, then document and
     * consent. newTagStep drives the pages as registerStep does for registration, and the final
     * step passes the gathered values to TagIssuance. The local step views hide the activity
     * fields of the same names, so here they mean the dialog's own stepper.
     */
    public void newTagDialog() {
        try {
            // Tapping while the dialog is showing returns without touching the current state.
            if (alertDialogNewTag != null && alertDialogNewTag.isShowing()) {
                return;
            }
            // These resets start each new-tag dialog at step 1 with no tag class and no document.
            // The step-2 check on tagClassEt therefore also guarantees selectedTagClass is
            // non-null when TagIssuance reads getProduct(). Only a document picked in this dialog
            // is sent.
            newTagStep = 1;
            selectedTagClass = null;
            newTagFile = null;
            // A new dialog and view are built on every open, so fields typed in an earlier dialog
            // are not carried over.
            alertDialogNewTag = new AlertDialog.Builder(FasTagIssuenceLoginActivity.this, R.style.dialog).create();
            View view = getLayoutInflater().inflate(R.layout.dialog_new_fastag, null);
            NestedScrollView scrollView = view.findViewById(R.id.scrollView);

            ImageView closeIssnceView = view.findViewById(R.id.closeIv);
            LinearLayout step1 = view.findViewById(R.id.step1);
            TextView step1_tv = view.findViewById(R.id.step1_tv);
            ImageView step1_iv = view.findViewById(R.id.step1_iv);
            TextView step1_name = view.findViewById(R.id.step1_name);
            View step1_line = view.findViewById(R.id.step1_line);
            LinearLayout step2 = view.findViewById(R.id.step2);
            TextView step2_tv = view.findViewById(R.id.step2_tv);
            ImageView step2_iv = view.findViewById(R.id.step2_iv);
            TextView step2_name = view.findViewById(R.id.step2_name);
            View step2_line = view.findViewById(R.id.step2_line);
            LinearLayout step3 = view.findViewById(R.id.step3);
            TextView step3_tv = view.findViewById(R.id.step3_tv);
            ImageView step3_iv = view.findViewById(R.id.step3_iv);
            TextView step3_name = view.findViewById(R.id.step3_name);
            LinearLayout apiErrorView = view.findViewById(R.id.apiErrorView);
            TextView apiErrorTv = view.findViewById(R.id.apiErrorTv);
            LinearLayout vehicle_detail_view = view.findViewById(R.id.vehicleDetailView);

            RadioGroup regYesNoRadioGroup = view.findViewById(R.id.regRadioGroup);
            RadioButton yesRadio = view.findViewById(R.id.yesRadio);
            RadioButton noRadio = view.findViewById(R.id.noRadio);
            TextView radioBtnError = view.findViewById(R.id.radioBtnError);
            EditText vrnEt = view.findViewById(R.id.vrnEt);
            TextView validateBtn = view.findViewById(R.id.validateBtn);
            TextView editBtn = view.findViewById(R.id.editBtn);
            EditText etChassisNo = view.findViewById(R.id.etChassisNo);
            EditText etEngineNo = view.findViewById(R.id.etEngineNo);
            View regDateChooserView = view.findViewById(R.id.regDateChooserView);
            View tagDocChooseView = view.findViewById(R.id.tagDocChooseView);
            TextView regDateTv = view.findViewById(R.id.regDateTv);
            ImageView regDateIv = view.findViewById(R.id.regDateIv);
            LinearLayout tagDetailsView = view.findViewById(R.id.tagDetailsView);


            TextView customerIdEt = view.findViewById(R.id.customerId);
            View tagClassChooserView = view.findViewById(R.id.tagClassChooserView);
            TextView tagClassEt = view.findViewById(R.id.tagClass);
            ImageView tagClassArrowIv = view.findViewById(R.id.tagClassArrow);
            EditText barCodeEt = view.findViewById(R.id.barCodeEt);
            LinearLayout docUploadView = view.findViewById(R.id.docUploadView);
            View docTypeChooserView = view.findViewById(R.id.docTypeChooserView);
            TextView docTypeEt = view.findViewById(R.id.docTypeTv);
            ImageView docTypeArrowIv = view.findViewById(R.id.docTypeArrow);
            EditText docNumEt = view.findViewById(R.id.docNumEt);
            TextView imageErrorTv = view.findViewById(R.id.imageError);
            LinearLayout firstImageViewCenterView = view.findViewById(R.id.firstImageViewCenterView);
            // Kept in a field so the shared picker callback can show the chosen document in this
            // dialog.
            newTagDocImage = view.findViewById(R.id.newTagDocImage);
            LinearLayout checkBoxView = view.findViewById(R.id.checkBoxView);
            CheckBox termsCondCheck = view.findViewById(R.id.checkbox);
            TextView termsCondError = view.findViewById(R.id.consentError);
            TextView verifyBtn = view.findViewById(R.id.verifyBtn);
            LinearLayout loaderView = view.findViewById(R.id.loaderView);
            ProgressBar progress = view.findViewById(R.id.progress);

            // Shows the customer ID from the last lookup; when it is empty, the page 2 check stops
            // the flow at this field.
            customerIdEt.setText("" + customerIdCustomer);
            // Any change of the registered choice clears its error text.
            regYesNoRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> radioBtnError.setText(""));
            closeIssnceView.setOnClickListener(v -> {
                alertDialogNewTag.dismiss();
            });
            // The document type list holds a single entry; picking it clears the error and fills
            // the field.
            docTypeChooserView.setOnClickListener(v -> {
                mDropDownDialog.showDropDownPopup(v, -1, newTagDocTypeList, new DropDownDialog.ClickDropDownItem() {
                    @Override
                    public void onClick(int position, String name, Object model) {
                        docTypeEt.setError(null);
                        docTypeEt.setText(name);
                    }
                });
            });
            // Reset on each open so classes from an earlier dialog are never sent; the tag class
            // picker below sets them again.
            mapperVehicleClass = "";
            tagVehicleClass = "";
            tagOID = 0;
            // Picking a class stores its mapper and tag classes, its OID and the model, all later
            // read by TagIssuance.
            tagClassChooserView.setOnClickListener(v -> {
                if (vehcleClassList != null && vehcleClassList.size() > 0) {
                    mDropDownDialog.showDropDownPopupTagClss(v, -1, vehcleClassList, new DropDownDialog.ClickDropDownTag() {
                        @Override
                        public void onClick(int position, String name, FasTagClassList model) {
                            tagClassEt.setError(null);
                            tagClassEt.setText(name);
                            mapperVehicleClass = model.getMapperVehicleClass();
                            tagVehicleClass = model.getTagVehicleClass();
                            tagOID = model.getOid();
                            selectedTagClass = model;
                        }
                    });
                } else {
                    // With no classes loaded, a new fetch starts and an error is shown; a later
                    // tap uses the list if that fetch succeeded.
                    TagClassList();
                    ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "Class List is not available");
                }
            });
            // Registration date picker, formatted as in the birth date picker with the US locale.
            regDateChooserView.setOnClickListener(v -> {
                Calendar myCalendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener date = (view1, year, monthOfYear, dayOfMonth) -> {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    String myFormat = "dd MMM yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                    regDateTv.setText(sdf.format(myCalendar.getTime()));
                };
                DatePickerDialog datePickerDialog = new DatePickerDialog(FasTagIssuenceLoginActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                // Unlike the birth date, only dates after today are blocked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            });

            // An empty number is rejected before ValidateVRN runs; that method locks the field on
            // acceptance.
            validateBtn.setOnClickListener(v -> {
                if (vrnEt.getText().toString().isEmpty()) {
                    vrnEt.setError("Please Enter Valid VRN");
                    vrnEt.requestFocus();
                    return;
                }
                ValidateVRN(vrnEt, editBtn, validateBtn);
            });

            // Undoes the lock applied by ValidateVRN on status 2 and swaps the buttons back.
            editBtn.setOnClickListener(v -> {
                vrnEt.setFocusable(true);
                vrnEt.setFocusableInTouchMode(true);
                vrnEt.setClickable(true);
                vrnEt.setLongClickable(true);
                vrnEt.setBackgroundResource(R.drawable.edittext_bg);
                validateBtn.setVisibility(View.VISIBLE);
                editBtn.setVisibility(View.GONE);
            });
            // Marks the next picker result as the new-tag document, then opens the picker or the
            // permission screen as the registration chooser does.
            tagDocChooseView.setOnClickListener(v -> {
                isDocImage = false;
                isNewTagDocImage = true;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    imagePicker.choosePictureWithoutPermission(true, true);
                } else {
                    startActivityForResult(new Intent(this, PermissionActivity.class), INTENT_PERMISSION_IMAGE);
                }
            });
            // Moves back to page 1 only from a later page; typed values are kept.
            step1.setOnClickListener(v -> {
                if (newTagStep > 1) {
                    newTagStep = 1;
                    vehicle_detail_view.setVisibility(View.VISIBLE);
                    tagDetailsView.setVisibility(View.GONE);
                    docUploadView.setVisibility(View.GONE);
                    checkBoxView.setVisibility(View.GONE);
                    step1_tv.setVisibility(View.VISIBLE);
                    step1_iv.setVisibility(View.GONE);
                    step1_name.setTextColor(getResources().getColor(R.color.color_orange_light));
                    ViewCompat.setBackgroundTintList(step1_tv, ContextCompat.getColorStateList(this, R.color.color_orange_light));
                    step1_line.setBackgroundColor(getResources().getColor(R.color.devider_color));
                    step2_iv.setVisibility(View.GONE);
                    step2_tv.setVisibility(View.VISIBLE);
                    ViewCompat.setBackgroundTintList(step2_tv, ContextCompat.getColorStateList(this, R.color.devider_color));
                    step2_name.setTextColor(getResources().getColor(R.color.greycon));
                    step2_line.setBackgroundColor(getResources().getColor(R.color.devider_color));
                    step3_iv.setVisibility(View.GONE);
                    step3_tv.setVisibility(View.VISIBLE);
                    ViewCompat.setBackgroundTintList(step3_tv, ContextCompat.getColorStateList(this, R.color.devider_color));
                    step3_name.setTextColor(getResources().getColor(R.color.greycon));
                    verifyBtn.setText("Next");
                }
            });
            // Page 2 can be reopened only from page 3.
            step2.setOnClickListener(v -> {
                if (newTagStep > 2) {
                    newTagStep = 2;
                    vehicle_detail_view.setVisibility(View.GONE);
                    tagDetailsView.setVisibility(View.VISIBLE);
                    docUploadView.setVisibility(View.GONE);
                    checkBoxView.setVisibility(View.GONE);
                    step1_line.setBackgroundColor(getResources().getColor(R.color.color_orange_light));
                    step2_tv.setVisibility(View.VISIBLE);
                    step2_iv.setVisibility(View.GONE);
                    step2_name.setTextColor(getResources().getColor(R.color.color_orange_light));
                    ViewCompat.setBackgroundTintList(step2_tv, ContextCompat.getColorStateList(this, R.color.color_orange_light));
                    step2_line.setBackgroundColor(getResources().getColor(R.color.devider_color));
                    step3_iv.setVisibility(View.GONE);
                    step3_tv.setVisibility(View.VISIBLE);
                    ViewCompat.setBackgroundTintList(step3_tv, ContextCompat.getColorStateList(this, R.color.devider_color));
                    step3_name.setTextColor(getResources().getColor(R.color.greycon));
                    verifyBtn.setText("Next");
                }
            });
            // Clears old errors, validates the visible page and advances newTagStep; page 3's
            // success sets 4, which submits in the same click.
            verifyBtn.setOnClickListener(v -> {
                radioBtnError.setText("");
                imageErrorTv.setText("");
                termsCondError.setText("");
                vrnEt.setError(null);
                regDateTv.setError(null);
                customerIdEt.setError(null);
                tagClassEt.setError(null);
                barCodeEt.setError(null);
                docTypeEt.setError(null);
                docNumEt.setError(null);
                apiErrorTv.setText("");
                apiErrorView.setVisibility(View.GONE);
                // Checks on each page run in order; the first failing field gets the error and the
                // click returns.
                if (newTagStep == 1) {
                    // The radio error has no focus target, so the scroll view is moved to the top
                    // to make it visible.
                    if (!yesRadio.isChecked() && !noRadio.isChecked()) {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                        radioBtnError.setText("Please Select Vehicle Registerd Or Not");
                        return;
                    } else if (vrnEt.getText().length() == 0) {
                        vrnEt.setError(getString(R.string.err_empty_field));
                        vrnEt.requestFocus();
                        return;
                    } else if (regDateTv.getText().length() == 0) {
                        regDateTv.setError("Choose Vehicle Registration Date");
                        regDateTv.requestFocus();
                        return;
                    }
                    // Marks page 1 done in green and opens the tag details page.
                    newTagStep = 2;
                    step1_tv.setVisibility(View.GONE);
                    step1_iv.setVisibility(View.VISIBLE);
                    step1_name.setTextColor(getResources().getColor(R.color.green));
                    step1_line.setBackgroundColor(getResources().getColor(R.color.color_orange_light));
                    step2_name.setTextColor(getResources().getColor(R.color.color_orange_light));
                    ViewCompat.setBackgroundTintList(step2_tv, ContextCompat.getColorStateList(this, R.color.color_orange_light));
                    vehicle_detail_view.setVisibility(View.GONE);
                    docUploadView.setVisibility(View.GONE);
                    tagDetailsView.setVisibility(View.VISIBLE);
                    checkBoxView.setVisibility(View.GONE);
                    verifyBtn.setText("Next");
                } else if (newTagStep == 2) {
                    // An empty tag class field also means no class model has been picked in this
                    // dialog.
                    if (tagClassEt.getText().length() == 0) {
                        tagClassEt.setError("Select Tag Class");
                        tagClassEt.requestFocus();
                        return;
                    } else if (barCodeEt.getText().length() == 0) {
                        barCodeEt.setError(getString(R.string.err_empty_field));
                        barCodeEt.requestFocus();
                        return;
                    } else if (customerIdEt.getText().length() == 0) {
                        // An empty customer ID stops the flow here; it comes from the last lookup
                        // and cannot be edited in this dialog.
                        customerIdEt.setError(getString(R.string.err_empty_field));
                        customerIdEt.requestFocus();
                        return;
                    }
                    newTagStep = 3;
                    step2_tv.setVisibility(View.GONE);
                    step2_iv.setVisibility(View.VISIBLE);
                    step2_name.setTextColor(getResources().getColor(R.color.green));
                    step1_line.setBackgroundColor(getResources().getColor(R.color.green));
                    step2_line.setBackgroundColor(getResources().getColor(R.color.color_orange_light));
                    step3_name.setTextColor(getResources().getColor(R.color.color_orange_light));
                    ViewCompat.setBackgroundTintList(step3_tv, ContextCompat.getColorStateList(this, R.color.color_orange_light));
                    vehicle_detail_view.setVisibility(View.GONE);
                    tagDetailsView.setVisibility(View.GONE);
                    docUploadView.setVisibility(View.VISIBLE);
                    checkBoxView.setVisibility(View.VISIBLE);
                    verifyBtn.setText("Apply");
                } else if (newTagStep == 3) {

                    // The document image is not checked; a missing image is sent as an empty
                    // string.
                    if (docTypeEt.getText().length() == 0) {
                        docTypeEt.setError("Select Document Type");
                        docTypeEt.requestFocus();
                        return;
                    } else if (docNumEt.getText().length() == 0) {
                        docNumEt.setError(getString(R.string.err_empty_field));
                        docNumEt.requestFocus();
                        return;
                    } else if (!termsCondCheck.isChecked()) {
                        // Consent must be ticked before submitting.
                        termsCondError.setText("Please Check Consent");
                        return;
                    }
                    newTagStep = 4;
                }
                // As in the registration form, newTagStep stays 4 after a failed submit, so the
                // verify button that TagIssuance shows again submits without re-running these
                // checks.
                if (newTagStep == 4) {
                    verifyBtn.setVisibility(View.GONE);
                    loaderView.setVisibility(View.VISIBLE);
                    // The scroll is posted so it runs after the loader has been laid out, bringing
                    // it into view.
                    scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
                    // The "Y"/"N" value comes from the registered radio button. tagVehicleClass and
                    // mapperVehicleClass are the classes taken from the chosen tag class.
                    TagIssuance(verifyBtn, loaderView, apiErrorView, apiErrorTv, vrnEt.getText().toString(), barCodeEt.getText().toString(), etEngineNo.getText().toString(), etChassisNo.getText().toString(), yesRadio.isChecked() ? "Y" : "N", tagVehicleClass, mapperVehicleClass, regDateTv.getText().toString(), docNumEt.getText().toString(), tagOID);
                }
            });

            // Not cancellable, so only the close icon or TagIssuance's success handling closes it.
            alertDialogNewTag.setCancelable(false);
            alertDialogNewTag.setView(view);
            alertDialogNewTag.show();
        } catch (IllegalStateException | IllegalArgumentException ex) {
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Starts a 30-second OTP resend countdown that ticks each second; an earlier timer is
     * cancelled first so only one updates the views.
     */
    public void setTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        timerTv.setVisibility(View.VISIBLE);
        resendTv.setVisibility(View.GONE);
        timerTv.setText("Resend OTP - 00:00");
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows minutes and remaining seconds; e.g. 25,400 ms left gives 0 minutes and 25
                // seconds, so the text reads "Resend OTP - 00:25".
                timerTv.setText("Resend OTP - " + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

            }

            @Override
            public void onFinish() {
                timerTv.setText("");
                timerTv.setVisibility(View.GONE);
                resendTv.setVisibility(View.VISIBLE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        }.start();
    }

    /**
     * Puts a recent entry's number in the search field; the field's watcher then starts the lookup
     * if it has 10 characters.
     */
    public void recentLogin(RecentDmrLogin mRecentCustomerLogin) {
        senderNumberEt.setText(mRecentCustomerLogin.getNumber());
    }

    /**
     * Cancels the countdown so its ticks do not touch views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * The action-bar up arrow closes the screen; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finds the active operator whose ID equals planOidIntent. With a null or empty list it
     * requests the list through ApiUtilMethods and searches the reply when it is non-empty; an
     * inactive match is skipped and no match leaves fasTagOperator unchanged.
     */
    void getOperator(OperatorListResponse mOperatorListResponse) {
        if (mOperatorListResponse != null && mOperatorListResponse.getOperators() != null && mOperatorListResponse.getOperators().size() > 0) {
            for (OperatorList operator : mOperatorListResponse.getOperators()) {
                // The loop stops at the first operator that both matches and is active.
                if (operator.getOid() == planOidIntent) {
                    if (operator.isActive()) {
                        fasTagOperator = operator;
                        break;
                    }
                }
            }
        } else {
            // Local copies re-read from preferences hide the fields of the same names for this
            // call.
            String deviceId = ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
            String serialnumber = ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);
            // The recursive call receives a non-empty list, so it searches and never requests
            // again.
            ApiUtilMethods.INSTANCE.OperatorList(this, null, deviceId, serialnumber, mAppPreferences, mLoginDataResponse, response -> {
                OperatorListResponse mOperatorListResponse1 = (OperatorListResponse) response;
                if (mOperatorListResponse1 != null && mOperatorListResponse1.getOperators() != null && mOperatorListResponse1.getOperators().size() > 0) {
                    getOperator(mOperatorListResponse1);
                }
            });
        }
    }

    /**
     * Opens the recharge screen for the resolved operator, passing the vehicle number when a
     * vehicle is given and the current customer number.
     */
    public void RechargeClick(FasTagVehicleList mVehicleListResponse) {
        // Without a resolved operator, an error is shown and nothing starts.
        if (fasTagOperator != null) {
            Intent intent = new Intent(this, RechargeBillPaymentActivity.class);
            intent.putExtra("SelectedOperator", fasTagOperator);
            intent.putExtra("from", "FASTag");
            if (mVehicleListResponse != null) {
                intent.putExtra("VRN", "" + mVehicleListResponse.getVrn());
            }
            intent.putExtra("TagMobNum", "" + customerMobileNumber);
            intent.putExtra("fromId", fasTagOperator.getOpType());
            // Single-top reuses an existing recharge screen at the top of the stack instead of
            // stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "Operator is not available or deactivate");
        }
    }

    // IMAGE PICKER STARTS
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the picker's static camera file name so onRestoreInstanceState can put it back
        // after the activity is recreated.
        outState.putString("photopath", ImagePicker.currentCameraFileName);
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores the camera file name only when the static value has fewer than five characters, so
     * a name still set in this process is kept.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("photopath")) {
                if (ImagePicker.currentCameraFileName.length() < 5) {
                    ImagePicker.currentCameraFileName = savedInstanceState.getString("photopath");
                }
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Forwards permission results to the picker, which handles the permission requests it made
     * itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.handlePermission(requestCode, grantResults);
    }

    /**
     * Routes results between the permission screen and the picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission screen returning RESULT_OK opens the picker; every other result, camera
        // and gallery results included, goes to the picker's handler.
        if (requestCode == INTENT_PERMISSION_IMAGE && resultCode == RESULT_OK) {
            imagePicker.choosePictureWithoutPermission(true, true);
        } else {
            imagePicker.handleActivityResult(resultCode, requestCode, data);
        }
    }
    // IMAGE PICKER ENDS
}
