/*
 * Lets the user pick a From date, a To date and an optional supplier, then opens
 * PreviousRecordsActivity with those filters. onCreate shows today's date as d/M/yyyy in both date
 * labels and, when online, loads suppliers into the autocomplete through GetSupplierList. Each
 * calendar icon sets one of two marker strings before calling DatePicker, whose callback reads
 * them to choose which label to update. Submit parses both labels, rejects a From date after the
 * To date, converts both to MM/dd/yyyy and passes them with the chosen supplier code and name as
 * intent extras.
 */
package com.cyrobex.inward_qc.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrobex.inward_qc.Adapter.ASNAdapter;
import com.cyrobex.inward_qc.ApiService.ApiService;
import com.cyrobex.inward_qc.BaseActivity.BaseActivity;
import com.cyrobex.inward_qc.ConnectionDetector.ConnectionDetector;
import com.cyrobex.inward_qc.DataHolder.DataHandler;
import com.cyrobex.inward_qc.LoginView.LoginActivity;
import com.cyrobex.inward_qc.Model.Inward_QC.ASNSupplierList;
import com.cyrobex.inward_qc.Model.MainModel.ErrorResponse;
import com.cyrobex.inward_qc.R;
import com.cyrobex.inward_qc.RestAdapter.RestAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ViewEntriesActivity extends BaseActivity {
    private ProgressDialog dialog;
    private ConnectionDetector connectionDetector;
    private DataHandler datHandler;
    private AutoCompleteTextView autoSupplier;
    private List<ASNSupplierList> getSupplierlist;
    /**
     * Set only when the supplier list arrives; the item click listener reads rows back from it.
     */
    ASNAdapter AdapterSupplier;
    ImageView imgSelectDate,img_ToSelectDate;
    TextView txtDisplayDate,txt_TODisplayDate;
    Button btnSubmit;

    /**
     * Reused as both today's date in onCreate and the picker's starting date in DatePicker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int msec;
    String lStrValdDate = "";
    /**
     * Exactly one of these two holds its marker at a time, set by the icon listeners, so onDateSet
     * knows which label to write.
     */
    String lStrVValStartDate = "";
    String lStrVVEndDate = "";
    String lStrSelectedDate = "";
    String lStrSelectedSupplierName = "";
    /**
     * Built as year, month and day concatenated without separators or padding, so day 5 of March
     * gives year followed by "35".
     */
    String lStrFromFromDate = "";
    String lStrToDateDate = "";
    /**
     * Filled from the clicked supplier row and cleared on submit if the box is empty.
     */
    String lStrgetSupplierCode = "";
    Date FromDTTime,ToDTTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_view_entries);
        setHeader("View Inward Material Verification Entries", true, true);

        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());

        autoSupplier=(AutoCompleteTextView)findViewById(R.id.auto_supplier);
        txtDisplayDate=(TextView)findViewById(R.id.txt_DisplayDate);
        txt_TODisplayDate=(TextView)findViewById(R.id.txt_TODisplayDate);

        imgSelectDate=(ImageView)findViewById(R.id.img_SelectDate);
        img_ToSelectDate=(ImageView)findViewById(R.id.img_ToSelectDate);
        btnSubmit=(Button)findViewById(R.id.btn_Submit);

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 below: index 2 is shown as 3.
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // No zero padding, so March 5 shows as "5/3/" plus the year; the submit parser still
        // accepts single digits.
        txtDisplayDate.setText(mDay+"/"+(mMonth+1)+"/"+mYear);
        lStrFromFromDate = String.valueOf(mYear) + String.valueOf(mMonth+1) + String.valueOf(mDay);

        txt_TODisplayDate.setText(mDay+"/"+(mMonth+1)+"/"+mYear);
        lStrToDateDate = String.valueOf(mYear) + String.valueOf(mMonth+1) + String.valueOf(mDay);

        if (connectionDetector.isConnectingToInternet()){
            GetSupplierList();
        }else {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        }

        imgSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the End marker ensures onDateSet writes only the From label.
                lStrVValStartDate = "Start";
                lStrVVEndDate = "";
                DatePicker();
            }
        });

        img_ToSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lStrVValStartDate = "";
                lStrVVEndDate = "End";
                DatePicker();
            }
        });

        autoSupplier.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Touching the box opens the full list even before any text is typed.
                autoSupplier.showDropDown(); // show the drop down
                // Returning false lets the normal touch handling, such as focus and cursor
                // placement, still run.
                return false;
            }
        });

        autoSupplier.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    autoSupplier.setError(null);
                    String lstrText = parent.getItemAtPosition(position).toString();

                    //selected item which user clicked on and it's text
                    ASNSupplierList item = AdapterSupplier.getItem(position);
                    String pStrSupplierName  = item.getSupplierName();
                    lStrgetSupplierCode = item.getSupplierCode();
                    // Replaces the typed text with the full name and then moves the cursor to its
                    // end.
                    autoSupplier.setText(pStrSupplierName);
                    lStrSelectedSupplierName =pStrSupplierName;
                    autoSupplier.setSelection(autoSupplier.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        autoSupplier.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
                if (s.length() < 0) {
                    lStrgetSupplierCode = "";
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pStrFromDate= txtDisplayDate.getText().toString().trim();
                String pStrToDate= txt_TODisplayDate.getText().toString().trim();
                // the displayed dates are written as day/month/year
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                try {
                    Date date1 = sdf.parse(pStrFromDate);
                    Date date2 = sdf.parse(pStrToDate);
                    // Equal dates pass; only a From date strictly later than the To date is
                    // rejected.
                    if (date1.after(date2)) {
                        // date1 is greater than date2
                        Toast.makeText(ViewEntriesActivity.this,"To Date Should Be Greater than or Equal To From Date",Toast.LENGTH_SHORT).show();
                    } else {
                        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
                        SimpleDateFormat fmtt = new SimpleDateFormat("MM/dd/yyyy");
                        String pStrformattedfrDate="" ;
                        String pStrformattedtoDate="" ;
                        try {
                            //convert the dd/MM/yyyy format to MM/dd/yyyy
                            pStrformattedfrDate = fmtt.format(fmt.parse(pStrFromDate));
                            pStrformattedtoDate = fmtt.format(fmt.parse(pStrToDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // A blank box clears any earlier choice, so no supplier filter is sent and
                        // the next screen shows its generic title.
                        if (autoSupplier.getText().toString().equalsIgnoreCase("")){
                            lStrgetSupplierCode = "" ;
                            lStrSelectedSupplierName = "";
                        }

                        Intent intent = new Intent(getApplicationContext(), PreviousRecordsActivity.class);
                        // These extra keys must match the ones PreviousRecordsActivity reads in
                        // onCreate.
                        intent.putExtra("ToDate", pStrformattedtoDate);
                        intent.putExtra("FromDate", pStrformattedfrDate);
                        intent.putExtra("SupplierCode", lStrgetSupplierCode);
                        intent.putExtra("SupplierName", lStrSelectedSupplierName);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // A label that fails to parse lands here, so submit silently does nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens a date picker that always starts at today, not at the date last chosen.
     */
    public void DatePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                // The Start marker is checked first; the icon listeners ensure only one marker is
                // set.
                if (lStrVValStartDate.equalsIgnoreCase("Start")) {
                    txtDisplayDate.setText(dayOfMonth + "/"
                            + (monthOfYear + 1) + "/" + year);
                    lStrFromFromDate = String.valueOf(year) + String.valueOf(monthOfYear + 1) + String.valueOf(dayOfMonth);
                } else if (lStrVVEndDate.equalsIgnoreCase("End")){
                    txt_TODisplayDate.setText(dayOfMonth + "/"
                            + (monthOfYear + 1) + "/" + year);
                    // monthOfYear is zero-based, like Calendar.MONTH, so +1 is added before
                    // display and storage.
                    lStrToDateDate = String.valueOf(year) + String.valueOf(monthOfYear + 1) + String.valueOf(dayOfMonth);
                }

            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Loads suppliers for the autocomplete behind a blocking progress dialog, following the same
     * pattern as PreviousRecordsActivity's request.
     */
    public void GetSupplierList() {
        dialog = new ProgressDialog(ViewEntriesActivity.this, R.style.AppTheme_Dark_Dialog);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...");
        dialog.show();
        RestAdapter.getRestAdapter().create(ApiService.class).GetASNSupplierList(new Callback<List<ASNSupplierList>>() {
            @Override
            public void success(List<ASNSupplierList> getList, Response response) {
                getSupplierlist = getList;
                // With a null list no adapter is set, so the dropdown stays empty and the item
                // click listener never fires.
                if (getSupplierlist != null){
                    AdapterSupplier=new ASNAdapter(ViewEntriesActivity.this, getSupplierlist);
                    autoSupplier.setAdapter(AdapterSupplier);
                }
                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorResponse errorResponse = errorBody(error);
                if (errorResponse != null) {
                    dialog.dismiss();
                    if (errorResponse.getMessage() != null) {
                        String message = errorResponse.getMessage();

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        // An expired session sends the user to login and finishes this screen.
                        if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                // Covers the case where errorBody returned null, so the dialog closes on every
                // failure.
                dialog.dismiss();
            }
        });
    }

}
