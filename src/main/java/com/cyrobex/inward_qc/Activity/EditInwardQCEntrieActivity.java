/*
 * Loads the ASN entries for a chosen date from the server into an autocomplete box, fills the
 * party, bill and vehicle fields from the entry the user picks, and opens EditInwardListActivity
 * with the ASN number on submit. onCreate shows today's date and calls GetASNNoList, which runs
 * ChangeDateFormat to turn the shown dd/MM/yyyy text into MM/dd/yyyy in lStrSelectedDate before
 * sending the request. The success callback installs a new adapter, which the item click listener
 * later reads entries from. Picking a date through DatePicker rewrites the shown date and reloads
 * the list, and a text watcher clears the dependent fields whenever the box text changes.
 */
package com.cyrobex.inward_qc.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrobex.inward_qc.Adapter.Asnlist_Adapter;
import com.cyrobex.inward_qc.ApiService.ApiService;
import com.cyrobex.inward_qc.BaseActivity.BaseActivity;
import com.cyrobex.inward_qc.ConnectionDetector.ConnectionDetector;
import com.cyrobex.inward_qc.DataHolder.DataHandler;
import com.cyrobex.inward_qc.LoginView.LoginActivity;
import com.cyrobex.inward_qc.Model.Inward_QC.ASNList;
import com.cyrobex.inward_qc.Model.MainModel.ErrorResponse;
import com.cyrobex.inward_qc.R;
import com.cyrobex.inward_qc.RestAdapter.RestAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditInwardQCEntrieActivity extends BaseActivity {
    private RelativeLayout lytMahcineMain;
    private ViewStub vsHeader;
    private LinearLayout linearLayout;
    private TextView txtSelectDate;
    private TextView txtDisplayDate;
    private ImageView imgSelectDate;
    private TextView txtSelectTime;
    private TextView txtDisplayTime;
    private ImageView btnSelectTime;
    private TextView txtLblCostCenter;
    private AutoCompleteTextView AutoASNNo;
    private EditText AutoOfferNote;
    private EditText AutoInspectionReport;
    private TextView txtLblInsepectionReport;
    private Spinner spnInsepectionReport;
    private LinearLayout lytOther;
    private TextView txtLblOtherReason;
    private EditText edtOtherReason;
    private EditText edt_TrnModeDesc;
    private TextView txtLblWeight;
    private EditText edtBillNo;
    private TextView txtLblPartDesc;
    private TextView AutoPartyName;
    private Button btnSubmit;

    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;
    private ProgressDialog Ppdialog;
    private int mYear, mMonth, mDay, mHour, mMinute, msec;
    List<ASNList> asnLists;
    String CurrentDate = "";
    String currentTime = "";
    String DeviceID = "";
    String pStrStoreCode = "";
    String lStUserCode = "";
    /**
     * Gate read by onDateSet: only when it equals "Start" (case-insensitive) does a picked date
     * update the display and reload.
     */
    String lStrVValStartDate = "";
    String lStrVVEndDate = "";
    /**
     * Holds the MM/dd/yyyy date that ChangeDateFormat writes and the ASN request sends.
     */
    String lStrSelectedDate = "";
    String lStrASNNo = "";
    String IStrBillNo = "";
    String IStrPartyName = "";
    String lStrVechicalName = "";
    String lStrTrnModeDesc = "";
    Asnlist_Adapter asnlist_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity_inward_q_c_entrie);

        setHeader("Edit Inward Material Verification Entry", true, true);

        assignViews();
        asnLists = new ArrayList<>();
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        DeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        txtDisplayTime.setText(currentTime);
        lStUserCode = datHandler.getData("UserCode");
        // The pattern must match the one ChangeDateFormat parses, since the request date is
        // derived from this text; for example, day 5 of month 3 shows as 05/03/yyyy.
        CurrentDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        txtDisplayDate.setText(CurrentDate);

        imgSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "Start" here is what lets onDateSet act on the picked date.
                lStrVValStartDate = "Start";
                lStrVVEndDate = "";
                DatePicker();
            }
        });

        // The first load uses today's date, which was just put in txtDisplayDate.
        GetASNNoList();

        AutoASNNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the suggestions on every touch; returning false leaves the event
                // unconsumed, so the box still gets its normal focus and cursor handling.
                AutoASNNo.showDropDown();
                return false;
            }
        });

        AutoASNNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent != null) {
                    InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(parent.getWindowToken(), 0);
                }
                // The adapter is the one set by the latest successful load, so the entry belongs
                // to the date last fetched.
                ASNList aList = asnlist_adapter.getItem(position);
                lStrASNNo = aList.getASNNo();
                IStrBillNo = aList.getBillNo();
                IStrPartyName = aList.getPartyName();
                lStrVechicalName = aList.getVehicleNo();
                // setText fires the watcher's beforeTextChanged, which clears the party, bill and
                // reason fields; they are filled only after this line, so moving those assignments
                // above it would leave them blank.
                AutoASNNo.setText(lStrASNNo);
                // Puts the cursor after the last character of the chosen ASN number.
                AutoASNNo.setSelection(AutoASNNo.getText().toString().length());
                AutoPartyName.setText(IStrPartyName);
                // The vehicle number goes into the edtOtherReason box.
                edtOtherReason.setText(lStrVechicalName);
                edtBillNo.setText(IStrBillNo);
            }
        });

        AutoASNNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before any edit, typed or set in code, so stale details from an earlier
                // entry never stay next to a changed ASN number.
                AutoPartyName.setText("");
                edtBillNo.setText("");
                edtOtherReason.setText("");
                edt_TrnModeDesc.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the box is emptied, the dependent fields are cleared again after the edit.
                if (s.toString().length() <= 0) {
                    AutoPartyName.setText("");
                    edtBillNo.setText("");
                    edtOtherReason.setText("");
                    edt_TrnModeDesc.setText("");
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AutoASNNo.getText().toString().equalsIgnoreCase("")) {
                    AutoASNNo.setError("Please Select ASN No");
                } else {
                    AutoASNNo.setError(null);
                    Intent intent = new Intent(EditInwardQCEntrieActivity.this, EditInwardListActivity.class);
                    // The extra carries the ASN number shown in the box, picked or typed.
                    intent.putExtra("DATA", AutoASNNo.getText().toString());
                    startActivity(intent);

                }
            }
        });
    }//End Oncreate

    public void DatePicker() {
        // The dialog always opens on the device's current date, not on the date already shown.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // set day of month , month and year value in the date field
                        if (lStrVValStartDate.equalsIgnoreCase("Start")) {
                            // monthOfYear is zero-based, hence the +1, and nothing is zero-padded:
                            // day 5 with monthOfYear 2 gives "5/3/yyyy", which the dd/MM/yyyy
                            // parse in ChangeDateFormat still reads as the same day.
                            txtDisplayDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                            GetASNNoList();
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Reads the shown date and rewrites it month-first: "05/03/yyyy" becomes "03/05/yyyy". If
     * parsing fails, the stack trace is printed and lStrSelectedDate keeps the raw shown text,
     * which is then sent as is.
     */
    public void ChangeDateFormat() {
        lStrSelectedDate = txtDisplayDate.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date date = sdf.parse(lStrSelectedDate);
            lStrSelectedDate = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void GetASNNoList() {
        // Must run first, because the request below reads lStrSelectedDate.
        ChangeDateFormat();
        // A fresh dialog is made on each call and cannot be cancelled by the user, so the screen
        // waits until one of the callbacks dismisses it.
        Ppdialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Loading ASN No List...");
        Ppdialog.show();

        // Empties the old list before the request; on success the field is then pointed at the
        // server's list.
        if (asnLists != null && asnLists.size() > 0) {
            asnLists.clear();
        }
        ApiService service = RestAdapter.getRestAdapter().create(ApiService.class);
        // The call is asynchronous: the method returns at once and the callbacks run later, after
        // the request finishes.
        service.GetASNNoListV1(lStrSelectedDate, new Callback<List<ASNList>>() {
            @Override
            public void success(List<ASNList> aList, Response response) {
                asnLists = aList;
                // Setting a new adapter replaces the suggestions loaded for the previous date.
                asnlist_adapter = new Asnlist_Adapter(EditInwardQCEntrieActivity.this, asnLists);
                AutoASNNo.setAdapter(asnlist_adapter);
                Ppdialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // errorBody returns null when there is no body it can parse. Then no message is
                // shown, and only the dismiss below runs.
                ErrorResponse errorResponse = errorBody(error);
                String message = "";
                if (errorResponse != null) {
                    Ppdialog.dismiss();

                    if (errorResponse.getMessage() != null) {
                        message = errorResponse.getMessage();
                        Toast.makeText(EditInwardQCEntrieActivity.this, message, Toast.LENGTH_SHORT).show();
                        // The message is compared case-insensitively with this exact text; on a
                        // match the login screen is started and this screen is finished, so the
                        // user must sign in again.
                        if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(EditInwardQCEntrieActivity.this, message, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(EditInwardQCEntrieActivity.this, LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }
                Ppdialog.dismiss();
            }
        });
    }


    /**
     * Binds every view field from the layout; onCreate calls it before setting any listener or
     * text, since the fields are null until this runs.
     */
    private void assignViews() {
        lytMahcineMain = (RelativeLayout) findViewById(R.id.lyt_mahcine_main);
        vsHeader = (ViewStub) findViewById(R.id.vsHeader);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        txtSelectDate = (TextView) findViewById(R.id.txt_SelectDate);
        txtDisplayDate = (TextView) findViewById(R.id.txt_DisplayDate);
        imgSelectDate = (ImageView) findViewById(R.id.img_SelectDate);
        txtSelectTime = (TextView) findViewById(R.id.txt_SelectTime);
        txtDisplayTime = (TextView) findViewById(R.id.txt_DisplayTime);
        btnSelectTime = (ImageView) findViewById(R.id.btn_SelectTime);
        txtLblCostCenter = (TextView) findViewById(R.id.txt_lbl_Cost_Center);
        AutoASNNo = (AutoCompleteTextView) findViewById(R.id.Auto_ASN_No);
        AutoOfferNote = (EditText) findViewById(R.id.Auto_Offer_Note);
        AutoInspectionReport = (EditText) findViewById(R.id.Auto_Inspection_Report);
        txtLblInsepectionReport = (TextView) findViewById(R.id.txt_lbl_Insepection_Report);
        spnInsepectionReport = (Spinner) findViewById(R.id.spn_Insepection_Report);
        lytOther = (LinearLayout) findViewById(R.id.lyt_other);
        txtLblOtherReason = (TextView) findViewById(R.id.txt_lbl_other_Reason);
        edtOtherReason = (EditText) findViewById(R.id.edt_other_reason);
        edt_TrnModeDesc = (EditText) findViewById(R.id.edt_TrnModeDesc);
        txtLblWeight = (TextView) findViewById(R.id.txt_lbl_weight);
        edtBillNo = (EditText) findViewById(R.id.edt_Bill_No);
        txtLblPartDesc = (TextView) findViewById(R.id.txt_lbl_PartDesc);
        AutoPartyName = (TextView) findViewById(R.id.Auto_Party_Name);
        btnSubmit = (Button) findViewById(R.id.btn_Submit);
    }
}
