/*
 * Lets the user pick an inward receipt's ASN number for a chosen date and then opens
 * InwardListActivity with it. On creation and after each date pick, GetASNNoList converts the
 * shown date to MM/dd/yyyy through ChangeDateFormat, fetches the ASN list with Retrofit and binds
 * it to the auto-complete box through a new adapter. Picking an entry copies its party, bill
 * number, vehicle number and transport mode into the read-out fields. A text watcher blanks those
 * fields whenever the ASN text changes. A failed load that reports an invalid session returns to
 * LoginActivity.
 */
package com.cyrobex.inward_qc.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class InwardQCEntrieActivity extends BaseActivity {

    private TextView txtSelectDate, txtDisplayDate;
    private ImageView imgSelectDate, btnSelectTime;
    private AutoCompleteTextView AutoASNNo;
    private EditText  AutoOfferNote, AutoInspectionReport, edtOtherReason, edtBillNo, edt_TrnModeDesc;
    private TextView txtSelectTime, txtDisplayTime, txtLblInsepectionReport, txtLblCostCenter, txtLblWeight, txtLblOtherReason, txtLblPartDesc, AutoPartyName;
    /**
     * mYear, mMonth and mDay hold today's date as the date dialog's initial selection; mMonth is
     * zero-based, as Calendar gives it.
     */
    private int mYear, mMonth, mDay, mHour, mMinute, msec;
    private LinearLayout  linearLayout, lytOther;
    private Spinner spnInsepectionReport;
    private RelativeLayout lytMahcineMain;
    private ViewStub vsHeader;
    private ProgressDialog Ppdialog;
    /**
     * Cleared before each new ASN request and replaced by the list from each successful one.
     */
    List<ASNList> asnLists;
    private Button btnSubmit;
    /**
     * Today's date as dd/MM/yyyy; it is also the first value of txtDisplayDate and so of the first
     * ASN request.
     */
    String CurrentDate = "";
    String currentTime = "";
    String DeviceID = "";
    String pStrStoreCode = "";
    String lStUserCode = "";
    /**
     * lStrVValStartDate is a mode flag that the date listener checks for "Start". lStrSelectedDate
     * holds the request date in MM/dd/yyyy after ChangeDateFormat. The rest cache the fields of
     * the picked ASN entry.
     */
    String lStrVValStartDate = "", lStrVVEndDate = "", lStrSelectedDate = "", lStrASNNo = "", IStrBillNo = "", IStrPartyName = "", lStrVechicalName = "", lStrTrnModeDesc = ""  ;
    /**
     * Created anew on each successful ASN load; item clicks read the picked entry from it by
     * position.
     */
    Asnlist_Adapter asnlist_adapter;
    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;
    /**
     * Binds every view field from activity_inward_q_c_entrie; it must run after setContentView and
     * before any listener below touches a view.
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inward_q_c_entrie);
        setHeader("Inward Material Verification Entry", true, true);
        assignViews();
        asnLists = new ArrayList<>();
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        DeviceID = android.provider.Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
          txtDisplayTime.setText(currentTime);
            lStUserCode = datHandler.getData("UserCode");
        // Seeds the shown date, so the first GetASNNoList call below asks for today's ASNs; for
        // example, day 5 of month 3 shows as 05/03/<year>.
        CurrentDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        txtDisplayDate.setText(CurrentDate);
        imgSelectDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets the flag that the date listener requires before it updates the date and
                // reloads the list.
                lStrVValStartDate = "Start";
                lStrVVEndDate = "";
                DatePicker();
            }
        });
        // Runs after the date text is set, because ChangeDateFormat reads the request date from
        // txtDisplayDate.
        GetASNNoList();
        AutoASNNo.setOnTouchListener (new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the suggestion list on any touch, even with no text typed; returning false
                // lets the box still take focus and place the cursor.
                AutoASNNo.showDropDown();
                return false;
            }
        });

        AutoASNNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // Hides the soft keyboard once an entry is picked.
                  if (parent != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(
                            parent.getWindowToken(), 0);
                }
                // Reads the entry from the adapter bound by the latest successful load.
                ASNList asnList = asnlist_adapter.getItem(position);
                lStrASNNo = asnList.getASNNo();
                IStrBillNo = asnList.getBillNo();
                IStrPartyName =  asnList.getPartyName();
                lStrVechicalName = asnList.getVehicleNo();
                lStrTrnModeDesc = asnList.getTrnModeDesc();
                // Setting the ASN text fires the text watcher, whose beforeTextChanged clears the
                // detail fields. So this must come before those fields are filled below. The
                // cursor is then moved to the end of the text.
                AutoASNNo.setText(lStrASNNo);
                AutoASNNo.setSelection(AutoASNNo.getText().toString().length());
                AutoPartyName.setText(IStrPartyName);
                // The vehicle number goes into the other-reason box.
                edtOtherReason.setText(lStrVechicalName);
                edtBillNo.setText(IStrBillNo);
                edt_TrnModeDesc.setText(lStrTrnModeDesc);
            }
        });
        AutoASNNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs on every edit, including the setText on an item pick. Any change to the ASN
                // text therefore blanks the party, bill, vehicle and transport-mode fields until
                // an entry is picked again.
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
                // When the box is emptied, the same four fields are blanked.
                if (s.toString().length() <=0) {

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

                // Only checks that the text is not empty. The extra sent is the ASN number shown in
                // the box, picked or typed.
                if (AutoASNNo.getText().toString().equalsIgnoreCase("")) {
                    // Shows an inline error on the box and stays on this screen.
                    AutoASNNo.setError("Please Select ASN No");
                } else {
                    AutoASNNo.setError(null);
                    Intent i= new Intent(InwardQCEntrieActivity.this,InwardListActivity.class);
                    i.putExtra( "DATA",AutoASNNo.getText().toString());
                    startActivity(i);
                }
            }

        });
    }
    /**
     * Opens a date dialog seeded with today. On a pick, it writes the date and reloads the ASN
     * list, but only while the flag is "Start".
     */
    public void DatePicker() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        if (lStrVValStartDate.equalsIgnoreCase("Start")) {
                            // monthOfYear is zero-based, hence the +1. The parts are not
                            // zero-padded, so day 5 of month 3 shows as 5/3/<year>;
                            // SimpleDateFormat still parses that with dd/MM/yyyy because each
                            // number ends at a slash.
                            txtDisplayDate.setText((dayOfMonth) + "/"
                                    + (monthOfYear + 1) + "/" + year);
                            GetASNNoList();
                        }
                    }
                }, mYear, mMonth, mDay);
        dialog.show();
    }
    // Converts the displayed date (dd/MM/yyyy) to MM/dd/yyyy for the ASN list request.
    public void ChangeDateFormat() {
        lStrSelectedDate = txtDisplayDate.getText().toString();
        final String OLD_FORMAT = "dd/MM/yyyy";
        final String NEW_FORMAT = "MM/dd/yyyy";
        String oldDateString = lStrSelectedDate;
        String newDateString;
        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
        SimpleDateFormat sdf1 = new SimpleDateFormat(NEW_FORMAT);
        Date d = null;
        try {
            // For example, 05/03/<year> or 5/3/<year> becomes 03/05/<year>. If parsing fails, the
            // stack trace is printed and lStrSelectedDate keeps the displayed text unchanged.
            d = sdf.parse(oldDateString);
            newDateString = sdf1.format(d);
            lStrSelectedDate = newDateString;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reloads the ASN choices for the shown date. It formats the date, blocks the screen with a
     * non-cancelable progress dialog, then asks the server asynchronously; either callback closes
     * the dialog.
     */
    public void GetASNNoList() {
        ChangeDateFormat();
        Ppdialog = new ProgressDialog(InwardQCEntrieActivity.this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Loading ASN No List...");
        Ppdialog.show();
        // Empties the previous result list before asking again.
        if (asnLists != null && asnLists.size()>0) {
            asnLists.clear();
        }
        ApiService service = RestAdapter.getRestAdapter().create(ApiService.class);
        service.GetASNNoList(lStrSelectedDate,new Callback<List<ASNList>>() {
            @Override
            public void success(List<ASNList> asnLists1, Response response) {
                   // The response list replaces the field, and a new adapter over it is set on the
                   // box, so suggestions reflect only the latest date.
                   asnLists = asnLists1;
                asnlist_adapter = new Asnlist_Adapter(InwardQCEntrieActivity.this, asnLists);
                AutoASNNo.setAdapter(asnlist_adapter);
                Ppdialog.dismiss();
            }
            @Override
            public void failure(RetrofitError error) {
                // errorBody comes from BaseActivity. When it yields a message, that message is
                // shown as a toast, and the exact invalid-session text sends the user to
                // LoginActivity and closes this screen.
                ErrorResponse data = errorBody(error);
                if (data != null)
                {
                    Ppdialog.dismiss();
                    if (data.getMessage() != null)
                    {
                        String message = data.getMessage();
                        Toast.makeText(InwardQCEntrieActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(InwardQCEntrieActivity.this, message, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(InwardQCEntrieActivity.this, LoginActivity.class);
                            startActivity(i);
                            finish();

                        }
                    }
                }
                // Closes the dialog also when no error body could be read.
                Ppdialog.dismiss();
            }
        });
    }
}
