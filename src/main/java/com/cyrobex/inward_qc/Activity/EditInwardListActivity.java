/*
 * Loads the line items of one ASN number, passed in the launching intent, into an editable list
 * and sends the edited quantities back to the server. onCreate reads the ASN number and starts
 * GetItemsFromASN, which fetches the records and builds the adapter. The submit button copies the
 * adapter's records into SendBodyClass entries held by the shared submitAsnList, and after a
 * confirm dialog MaterialInwardDTUpdate posts that object with the device ID. Both network calls
 * show a blocking progress dialog kept in Ppdialog, and on the session-expiry message they open
 * the login screen and close this one.
 */
package com.cyrobex.inward_qc.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyrobex.inward_qc.Adapter.Edit_Asnlist_Records_Adapter;
import com.cyrobex.inward_qc.ApiService.ApiService;
import com.cyrobex.inward_qc.BaseActivity.BaseActivity;
import com.cyrobex.inward_qc.ConnectionDetector.ConnectionDetector;
import com.cyrobex.inward_qc.DataHolder.DataHandler;
import com.cyrobex.inward_qc.LoginView.LoginActivity;
import com.cyrobex.inward_qc.Model.Inward_QC.Asn_List_Records;
import com.cyrobex.inward_qc.Model.Inward_QC.SendBodyClass;
import com.cyrobex.inward_qc.Model.Inward_QC.SubmitAsnList;
import com.cyrobex.inward_qc.Model.MainModel.ConnectionStringResponse;
import com.cyrobex.inward_qc.Model.MainModel.ErrorResponse;
import com.cyrobex.inward_qc.R;
import com.cyrobex.inward_qc.RestAdapter.RestAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditInwardListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DataHandler datHandler;
    /**
     * Shared by both network calls; each call replaces it with a fresh dialog, so the callbacks
     * dismiss the one created most recently.
     */
    private ProgressDialog Ppdialog;
    private Button btnSubmit;
    private ConnectionDetector connectionDetector;


    String CurrentDate = "";
    String currentTime = "";
    /**
     * Filled from Settings.Secure.ANDROID_ID in onCreate and sent as the first argument of the
     * update call.
     */
    String DeviceID = "";
    /**
     * Holds the "DATA" intent extra. It is passed as text to the fetch call and parsed as an int
     * at submit time, so it must be numeric for submit to work.
     */
    String pStrASNNO = "";
    String lStUserCode = "";
    /**
     * Cleared at the start of every submit tap and refilled from the adapter, so repeated taps
     * don't stack duplicate items; submitAsnList is given this same list as its items.
     */
    List<SendBodyClass> BodylistList = null;


    List<Asn_List_Records> asn_list_records;
    TextView txt_error_message;
    Edit_Asnlist_Records_Adapter asnlist_records_adapter;
    /**
     * Created once in onCreate and reused for every submit; its ASN number and items are
     * overwritten each time before the update call reads it.
     */
    SubmitAsnList submitAsnList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity_inward_list);
        // The lists are created before GetItemsFromASN runs, so the clear in that method and the
        // submit loop never see a null list.
        BodylistList = new ArrayList<SendBodyClass>();
        submitAsnList = new SubmitAsnList();
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        DeviceID = android.provider.Settings.Secure.getString(this.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        btnSubmit = (Button) findViewById(R.id.btn_Submit);
        txt_error_message = (TextView) findViewById(R.id.txt_error_message);
        asn_list_records = new ArrayList<>();

        // If the extra is missing this is null, the header shows "null", and the parse at submit
        // time throws.
        pStrASNNO = getIntent().getStringExtra("DATA");
        setHeader("Edit Inward Material Verification List ASN.NO = " + pStrASNNO, true, true);

        // The fetch is asynchronous, so asnlist_records_adapter stays null until it succeeds with
        // a non-empty list; a tap before then takes the empty-items branch.
        GetItemsFromASN();
        /*  ========================Button Event =========================== */
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BodylistList.clear();

                // Both a null adapter and an empty record list lead to the "Unable To Submit"
                // alert below. The checks on the next lines repeat this condition and pass
                // whenever this one does.
                if (asnlist_records_adapter != null && asnlist_records_adapter.getallrecords().size() > 0) {

                    if (asnlist_records_adapter != null && asnlist_records_adapter.getallrecords() != null) {

                        if (asnlist_records_adapter.getallrecords().size() > 0) {

                            List<Asn_List_Records> list = asnlist_records_adapter.getallrecords();
                            // Of these four locals only pStrNewQty is read afterwards; the other
                            // fields are copied straight from the record.
                            String pStrItemCode = "";
                            String pStrItemDesc = "";
                            String pStrPartNo = "";
                            String pStrNewQty = "";
                            if (list.size() > 0) {
                                for (int jk = 0; jk < list.size(); jk++) {
                                    pStrItemCode = list.get(jk).getItemCode();
                                    pStrItemDesc = list.get(jk).getItemDesc();
                                    pStrPartNo = list.get(jk).getPartNo();
                                    pStrNewQty = list.get(jk).getNewQty();

                                    // One request item per record, copying ASN number, ASN
                                    // quantity, item code, description, remark and PKId; only Qty
                                    // is decided by the branch below.
                                    SendBodyClass sendBodyClass = new SendBodyClass();
                                    sendBodyClass.setASNNo(list.get(jk).getASNNo());
                                    sendBodyClass.setASNQty(list.get(jk).getASNQty());
                                    sendBodyClass.setItemCode(list.get(jk).getItemCode());
                                    sendBodyClass.setItemDesc(list.get(jk).getItemDesc());
                                    sendBodyClass.setRemark(list.get(jk).getRemark());
                                    sendBodyClass.setPKId(list.get(jk).getPKId());
                                    Float pFlQty = 0.0f;
                                    // NewQty overrides Qty only when it is a number. For example,
                                    // "12.5" is sent as 12.5f, while null, "" or other text sends
                                    // the stored Qty unchanged.
                                    if (pStrNewQty == null) {
                                        sendBodyClass.setQty(list.get(jk).getQty());
                                    } else if (pStrNewQty.equalsIgnoreCase("")) {
                                        sendBodyClass.setQty(list.get(jk).getQty());
                                    } else {
                                        try {
                                            pFlQty = Float.parseFloat(pStrNewQty);
                                            sendBodyClass.setQty(pFlQty);

                                        } catch (NumberFormatException e) {
                                            System.out.println("Could not parse " + e);
                                            // Text that isn't a number also keeps the stored Qty.
                                            sendBodyClass.setQty(list.get(jk).getQty());

                                        }
                                    }
                                    BodylistList.add(sendBodyClass);


                                }
                            }

                            // Connectivity is checked only after the items are built; when offline
                            // a toast is shown and no dialog or request follows.
                            if (connectionDetector.isConnectingToInternet()) {
                                // The ASN text becomes an int here, for example "1045" gives 1045;
                                // a value that isn't a whole number throws NumberFormatException
                                // on this tap.
                                submitAsnList.setASNNo(Integer.parseInt(pStrASNNO));
                                submitAsnList.setItems(BodylistList);
                                Gson gson = new Gson();
                                // The JSON is built for the log only. MaterialInwardDTUpdate sends
                                // the submitAsnList object itself.
                                String appUpdateBody = gson.toJson(submitAsnList);
                                Log.d("appUpdateBody", appUpdateBody);
                                AlertDialog.Builder builder = new AlertDialog.Builder(EditInwardListActivity.this);
                                // The dialog can't be dismissed by tapping outside, so the user
                                // must choose Yes, which starts the update, or Cancel, which sends
                                // nothing.
                                builder.setTitle("Confirm").setMessage("Are you sure, you want to submit ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        MaterialInwardDTUpdate();
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                android.app.AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    // The Retry button has an empty handler, so it only closes the alert; the user
                    // must load items before submitting again.
                    AlertDialog alertDialog = new AlertDialog.Builder(EditInwardListActivity.this).create();
                    alertDialog.setTitle("Unable To Submit");
                    alertDialog.setMessage("Sorry , Empty items not allowed .\n Please add atleast one item. ");
                    alertDialog.setIcon(R.drawable.smile);
                    alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
            }
        });



                /*  ========================End Button Event =========================== */
    }

    /* Get ASN Item List  */
    public void GetItemsFromASN() {

        // The progress dialog can't be cancelled, so the screen stays blocked until a callback
        // dismisses it.
        Ppdialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Loading ASNNoList...");
        Ppdialog.show();
        // Emptied before the request; on success the reference is replaced by the server's list
        // anyway.
        if (null != asn_list_records && asn_list_records.size() > 0) {
            asn_list_records.clear();
        }
        // Uses Retrofit's asynchronous Callback, so the success and failure handlers run later and
        // update the views from there.
        RestAdapter.getRestAdapter().create(ApiService.class).GetItemsFromASNV1(pStrASNNO, new Callback<List<Asn_List_Records>>() {
            @Override
            public void success(List<Asn_List_Records> asn_ListRecords, Response response) {
                // The adapter is built over this same list object, so the edits made in the list
                // are what getallrecords returns at submit.
                asn_list_records = asn_ListRecords;
                Ppdialog.dismiss();
                // A null body only dismisses the dialog and leaves the views as they were.
                if (null != asn_list_records) {
                    if (asn_list_records.size() > 0) {
                        txt_error_message.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        asnlist_records_adapter = new Edit_Asnlist_Records_Adapter(EditInwardListActivity.this, asn_list_records);
                        recyclerView.setHasFixedSize(true);
                        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(llm);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(asnlist_records_adapter);

                    } else {
                        // For an empty list the adapter is not created, so submit later shows the
                        // empty-items alert; the error text view is left unchanged.
                        recyclerView.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // When errorBody yields null, none of the branch below runs and only the final
                // dismiss takes effect.
                ErrorResponse errorResponse = errorBody(retrofitError);
                if (null != errorResponse) {
                    Ppdialog.dismiss();
                    txt_error_message.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    if (null != errorResponse.getMessage()) {
                        String message = errorResponse.getMessage();
                        txt_error_message.setText(errorResponse.getMessage());
                        Toast.makeText(EditInwardListActivity.this, message, Toast.LENGTH_SHORT).show();
                        // The server message is compared without regard to case; on a match the
                        // login screen opens and this activity finishes.
                        if ("Invalid Session. Please try to login again.".equalsIgnoreCase(message)) {
                            Toast.makeText(EditInwardListActivity.this, message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(EditInwardListActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                // Runs on every failure, so the dialog is closed even when errorResponse is null;
                // dismissing it a second time after the branch above has no further effect.
                Ppdialog.dismiss();
            }
        });
    }
    /* End Get ASN Item List APICall  */


		/*====================== Material InwardDT Entry==================================*/

    public void MaterialInwardDTUpdate() {
        // Same blocking dialog as the fetch; it replaces the earlier dialog in Ppdialog.
        Ppdialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Loading...");
        Ppdialog.show();

        // Sends the submitAsnList filled on the last confirmed tap, along with the device ID read
        // in onCreate.
        RestAdapter.getRestAdapter().create(ApiService.class).MaterialInwardDTUpdate(DeviceID, submitAsnList, new Callback<ConnectionStringResponse>() {
            @Override
            public void success(final ConnectionStringResponse connectionStringResponse, Response response) {
                // Only HTTP 200 counts as saved; any other status delivered to success shows a
                // generic toast and keeps the user on this screen.
                if (response.getStatus() == 200) {
                    // On success MainActivity is started and this screen finishes, so the edit
                    // list is not kept open behind it.
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(getApplicationContext(), "Record Inserted Sucessfully", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                // Dismissed after finish() as well, so the dialog isn't left attached to the
                // finishing activity.
                Ppdialog.dismiss();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // The failure path mirrors the fetch's: the error message is shown as a toast, and
                // the session-expiry message sends the user to login.
                ErrorResponse errorResponse = errorBody(retrofitError);

                if (null != errorResponse) {
                    Ppdialog.dismiss();
                    btnSubmit.setVisibility(View.VISIBLE);
                    if (null != errorResponse.getMessage()) {
                        String message = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        if ("Invalid Session. Please try to login again.".equalsIgnoreCase(message)) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                // Closes the dialog on every failure, including when errorBody returns null and no
                // message is shown.
                Ppdialog.dismiss();
            }
        });
    }
		

		
		
		
		
			
}
