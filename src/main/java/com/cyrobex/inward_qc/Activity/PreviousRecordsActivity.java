/*
 * Shows inward material verification entries for a date range and optional supplier as an
 * expandable list grouped by ASN number and date. onCreate reads the From/To dates and the
 * supplier code and name from the launching intent, sets the header, and, when a connection is
 * present, calls MaterialInwardDTView. That method blocks the screen with a progress dialog and
 * sends the query. On success it builds group titles, per-group item text and per-group quantities
 * for ExpandableListViewAdapter. On failure it shows the server message, opens ErrorMessgaesMthd
 * for the no-records message and sends the user to login on an invalid session.
 */
package com.cyrobex.inward_qc.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.cyrobex.inward_qc.Adapter.ExpandableListViewAdapter;
import com.cyrobex.inward_qc.ApiService.ApiService;
import com.cyrobex.inward_qc.BaseActivity.BaseActivity;
import com.cyrobex.inward_qc.ConnectionDetector.ConnectionDetector;
import com.cyrobex.inward_qc.DataHolder.DataHandler;
import com.cyrobex.inward_qc.LoginView.LoginActivity;
import com.cyrobex.inward_qc.Model.Inward_QC.ViewEntrieslist;
import com.cyrobex.inward_qc.Model.MainModel.ErrorResponse;
import com.cyrobex.inward_qc.R;
import com.cyrobex.inward_qc.RestAdapter.RestAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PreviousRecordsActivity extends BaseActivity {
    private ConnectionDetector connectionDetector;
    private DataHandler datHandler;
    ProgressDialog myProgressDialog;
    /**
     * Replaced by the server's list in success; it starts as an empty list so it is non-null
     * before the request returns.
     */
    private List<ViewEntrieslist> responseList;
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    HashMap<String, List<String>> expandableListDetail;
    String lStrToDate = "";
    /**
     * Set in failure just before ErrorMessgaesMthd runs, which uses it as the dialog title.
     */
    String lStrErrorStatus = "";
    String lStrDDate = "";
    String lStrPrinterName = "";
    int IntSerialNo = 0;
    /**
     * ViewEntriesActivity sends both dates as MM/dd/yyyy strings, and sends empty code and name
     * when no supplier was chosen.
     */
    String lStrFromDate = "";
    String lStrSupplierCod = "";
    String lStrSupplierName = "";
    /**
     * Nothing in this class assigns it, so the request always carries 0 as the ASN number
     * argument.
     */
    int pIntASNNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_previous_records);

        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());

        expandableListView=(ExpandableListView)findViewById(R.id.lvExp);
        responseList = new ArrayList<>();

        // Without extras every filter keeps its empty-string default.
        if (getIntent().getExtras() != null) {
            lStrToDate = getIntent().getExtras().getString("ToDate");
            lStrFromDate = getIntent().getExtras().getString("FromDate");
            lStrSupplierCod = getIntent().getExtras().getString("SupplierCode");
            lStrSupplierName = getIntent().getExtras().getString("SupplierName");
        }

        // An empty supplier name, which ViewEntriesActivity sends when its supplier box is blank,
        // falls back to the generic title.
        if (lStrSupplierName.equalsIgnoreCase("")){
            setHeader("View Inward Material Verification Entries", true, true);
        }else {
            setHeader(lStrSupplierName, true, true);
        }

        // Offline, only a toast is shown and the list stays without an adapter.
        if (connectionDetector.isConnectingToInternet()) {
            MaterialInwardDTView();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        // This method is called when the group is expanded
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition){
            }
        });

        // This method is called when the group is collapsed
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition){
            }
        });


        // This method is called when the child in any group is clicked
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Returning false reports the click as not handled, so ExpandableListView's
                // default child handling still runs.
                return false;
            }
        });
    }

    /**
     * Sends the stored From/To dates, supplier code and ASN number, then turns the returned rows
     * into the grouped list.
     */
    public void MaterialInwardDTView() {
        // Not cancelable, so the user cannot leave it while the call runs; both success and
        // failure dismiss it.
        myProgressDialog = new ProgressDialog(PreviousRecordsActivity.this, R.style.AppTheme_Dark_Dialog);
        myProgressDialog.setIndeterminate(true);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Loading...");
        myProgressDialog.show();
        // Retrofit's callback form: the call returns at once and success or failure runs later
        // with the outcome.
        RestAdapter.getRestAdapter().create(ApiService.class).MaterialInwardDTView(lStrFromDate, lStrToDate,
                lStrSupplierCod, pIntASNNo,
                new Callback<List<ViewEntrieslist>>() {
                    @Override
                    public void success(List<ViewEntrieslist> checkInlist, Response response) {
                        responseList = checkInlist;
                        if (responseList != null) {
                            try {
                                if (responseList != null) {
                                    // An empty result sets no adapter and shows no message, so the
                                    // list simply stays empty.
                                    if (responseList.size() > 0) {
                                        // Items and quantities are parallel lists per group key:
                                        // index n in both belongs to the same row.
                                        ArrayList<String> asnGroupList = new ArrayList<String>();
                                        HashMap<String, List<String>> expandableASNListItems = new HashMap<String, List<String>>();
                                        HashMap<String, List<String>> expandableASNListQty = new HashMap<String, List<String>>();
                                        String lstrLastGroupKey = "";
                                        for (int i = 0; i < responseList.size(); i++) {
                                            // The key joins ASN number and date, so ASN 42 with
                                            // date D gives "42  (  D  ) "; the same ASN on two
                                            // dates forms two groups.
                                            String lstrGroupKey = responseList.get(i).getASNNo().toString() + "  (  " + responseList.get(i).getDate() + "  ) ";
                                            // lstrLastGroupKey holds the previous row's key.
                                            // asnGroupList gets each key once, in first-seen order,
                                            // even when rows of one group are not adjacent.
                                            if (!lstrGroupKey.equalsIgnoreCase(lstrLastGroupKey)) {
                                                if (!asnGroupList.contains(lstrGroupKey)) {
                                                    asnGroupList.add(lstrGroupKey);
                                                }

                                                lstrLastGroupKey = lstrGroupKey;
                                            }


                                            // Both lists are created together, so every key has an
                                            // items list and a quantity list of equal length.
                                            if (!expandableASNListItems.containsKey(lstrLastGroupKey)) {
                                                expandableASNListItems.put(lstrLastGroupKey, new ArrayList<String>());
                                                expandableASNListQty.put(lstrLastGroupKey, new ArrayList<String>());
                                            }

                                            String pStrRemark = "";
                                            String str = responseList.get(i).getRemark();
                                            // A missing or empty remark becomes "No Remark", so each
                                            // child reads "PartNo - ItemCode,Remark" with text after
                                            // the comma.
                                            if (str == null || str.equalsIgnoreCase("")) {
                                                pStrRemark = "No Remark";
                                            } else {
                                                pStrRemark = responseList.get(i).getRemark();
                                            }
                                            String lstrItemDesc = responseList.get(i).getPartNo() + " - " + responseList.get(i).getItemCode() + "," + pStrRemark ;
                                            // lstrLastGroupKey now equals this row's key, so rows
                                            // keyed A, A, B, A give group A three children (rows
                                            // 1, 2 and 4) and B one.
                                            expandableASNListItems.get(lstrLastGroupKey).add(lstrItemDesc);
                                            // The quantity is stored as text through string
                                            // concatenation.
                                            expandableASNListQty.get(lstrLastGroupKey).add(responseList.get(i).getQty() + "");

                                        }


                                        // The adapter receives the ordered titles plus both maps
                                        // keyed by those titles.
                                        ExpandableListViewAdapter adapter = new ExpandableListViewAdapter(PreviousRecordsActivity.this,
                                                asnGroupList, expandableASNListItems,expandableASNListQty);
                                        expandableListView.setAdapter(adapter);
                                    }

                                }

                            } catch (Exception e) {
                                // Any exception while grouping is only printed; the list keeps its
                                // earlier state and the dialog below is still dismissed.
                                e.printStackTrace();
                            }
                        }

                        myProgressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // errorBody, inherited from BaseActivity, gives the parsed error body;
                        // when it yields null no message is shown.
                        ErrorResponse errorResponse = errorBody(error);
                        if (errorResponse != null) {
                            myProgressDialog.dismiss();
                            if (errorResponse.getMessage() != null) {
                                String message = errorResponse.getMessage();
                                lStrErrorStatus = message;
                                // Matches the server text exactly apart from letter case.
                                if (message.equalsIgnoreCase("No Records Found!")) {
                                    ErrorMessgaesMthd();
                                }
                                // Shown for every message, including the no-records case, on top
                                // of the dialog.
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                // On an expired session this screen is finished so Back does not
                                // return to it after login.
                                if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                        // Also reached when errorBody returned null, so the dialog is closed on
                        // every failure path.
                        myProgressDialog.dismiss();
                    }
                });

    }

    /**
     * Shows the last error message with a retry hint; both buttons only close the dialog.
     */
    public void ErrorMessgaesMthd() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(" "+lStrErrorStatus);
        builder.setMessage("Please try again !");
        builder.setIcon(R.drawable.ic_highlight_off_red_700_36dp);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();
    }
}
