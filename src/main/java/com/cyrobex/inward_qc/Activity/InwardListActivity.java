/*
 * Shows the items of one ASN for inward material verification and submits the quantities the user
 * entered. On create it reads the ASN number from the "DATA" extra and starts GetItemsFromASN,
 * which fetches the records and binds them to the RecyclerView through Asnlist_Records_Adapter.
 * The Submit button rebuilds BodylistList from the adapter's records, stores it in submitAsnList
 * with the ASN number and asks for confirmation. Only a Yes answer calls MaterialInwardDTEntry,
 * which posts that body with the device ID. Both requests show a non-cancelable progress dialog,
 * and an error message equal to the invalid-session text sends the user to LoginActivity and
 * closes this screen.
 */
package com.cyrobex.inward_qc.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyrobex.inward_qc.Adapter.Asnlist_Records_Adapter;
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

public class InwardListActivity extends BaseActivity
{
    /**
     * Shared by both requests; each request builds a new dialog into this field before showing it,
     * so the callbacks dismiss the one created last.
     */
    private ProgressDialog Ppdialog;
    private DataHandler datHandler;
    private ConnectionDetector connectionDetector;

    String CurrentDate ="";
    String currentTime="";
    /**
     * Filled from Settings.Secure.ANDROID_ID in onCreate and sent as the first argument of the
     * submit request.
     */
    String DeviceID="";
   private Button btnSubmit;
    /**
     * Raw ASN number from the intent; used in the header text and the fetch request, and parsed to
     * an int for the submit body.
     */
    String pStrASNNO = "";
    String lStUserCode = "";

    /**
     * Request lines for one submit; the click handler clears it before refilling, so repeated taps
     * do not add the same rows twice.
     */
    List<SendBodyClass> BodylistList = null;
    List<Asn_List_Records> asn_list_records;
    private RecyclerView recyclerView;
    /**
     * Stays null until a fetch returns a non-empty list; the submit handler treats null like an
     * empty list.
     */
    Asnlist_Records_Adapter asnlist_records_adapter;
    TextView txt_error_message;
    /**
     * One instance reused across taps; each tap overwrites its ASN number and items before the
     * confirmation dialog, and MaterialInwardDTEntry sends whatever it holds.
     */
    SubmitAsnList submitAsnList;
    @Override
protected void onCreate(Bundle savedInstanceState)
{
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_inward_list);
 BodylistList= new ArrayList<>();
    submitAsnList= new SubmitAsnList();
    datHandler= new DataHandler(getApplicationContext());
    connectionDetector= new ConnectionDetector(getApplicationContext());
    DeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    recyclerView = (RecyclerView)findViewById(R.id.card_recycler_view);
    btnSubmit = (Button) findViewById(R.id.btn_Submit);
    txt_error_message = (TextView) findViewById(R.id.txt_error_message);
asn_list_records= new ArrayList<>();
       // get Intent Data
      pStrASNNO = getIntent().getStringExtra("DATA");
    setHeader("Inward Material Verification List ASN.NO = "+pStrASNNO,true,true);

    // The fetch runs asynchronously, so a Submit tap before it returns finds a null adapter and
    // gets the empty-items dialog.
    GetItemsFromASN();
    btnSubmit.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            BodylistList.clear();
            // A null adapter (nothing loaded, or the fetch failed or returned no rows) and an
            // empty record list both fall to the "Unable To Submit" dialog in the else branch.
            if(asnlist_records_adapter!=null && asnlist_records_adapter.getallrecords().size()>0)
            {
                if(asnlist_records_adapter!=null)
                {
                    if(asnlist_records_adapter.getallrecords()!=null )
                    {
                        if(asnlist_records_adapter.getallrecords().size()>0)
                        {
                            List<Asn_List_Records> lLisAsnDetail = asnlist_records_adapter.getallrecords();

                            if(lLisAsnDetail.size()>0)
                            {
                                // Each adapter record becomes one SendBodyClass; the quantity sent
                                // is the record's NewQty as entered, while ASNQty is copied
                                // separately.
                                for (int pIntRowNo = 0; pIntRowNo < lLisAsnDetail.size(); pIntRowNo++)
                                {

                                    String pStrItemCode = lLisAsnDetail.get(pIntRowNo).getItemCode();
                                    String pStrItemDesc = lLisAsnDetail.get(pIntRowNo).getItemDesc();
                                    String pStrPartNo = lLisAsnDetail.get(pIntRowNo).getPartNo();
                                     String pStrRecivedQty = lLisAsnDetail.get(pIntRowNo).getNewQty();

                                    SendBodyClass sendBodyClass = new SendBodyClass();
                                    sendBodyClass.setASNNo(lLisAsnDetail.get(pIntRowNo).getASNNo());
                                    sendBodyClass.setASNQty(lLisAsnDetail.get(pIntRowNo).getASNQty());
                                    sendBodyClass.setItemCode(lLisAsnDetail.get(pIntRowNo).getItemCode());
                                    sendBodyClass.setItemDesc(lLisAsnDetail.get(pIntRowNo).getItemDesc());
                                    sendBodyClass.setRemark(lLisAsnDetail.get(pIntRowNo).getRemark());
                                    // A null or empty quantity is sent as 0.0, so a row left blank
                                    // still goes in with zero. For "abc" the NumberFormatException
                                    // is printed, setQty is not called, and the row is still
                                    // added.
                                    if(pStrRecivedQty==null)
                                    {
                                        sendBodyClass.setQty(0.0f);
                                    }
                                    else if (pStrRecivedQty.equalsIgnoreCase(""))
                                    {
                                        sendBodyClass.setQty(0.0f);
                                    }else
                                    {
                                        try {
                                            sendBodyClass.setQty((Float.parseFloat(pStrRecivedQty)));
                                        } catch(NumberFormatException nfe)
                                        {
                                            System.out.println("Could not parse " + nfe);
                                        }
                                    }


                                    BodylistList.add(sendBodyClass);

                                }
                            }

                            // When offline only the no_internet toast shows and nothing is sent,
                            // although BodylistList has already been rebuilt.
                            if(connectionDetector.isConnectingToInternet())
                            {
                                // pStrASNNO must be an integer string here; for example "1024"
                                // becomes 1024.
                                submitAsnList.setASNNo((Integer.parseInt(pStrASNNO)));
                                submitAsnList.setItems(BodylistList);
                                // This JSON is only logged; MaterialInwardDTEntry serializes
                                // submitAsnList again before sending.
                                Gson lObjGson = new Gson();
                                String lStrJson = lObjGson.toJson(submitAsnList);
                                Log.d("appUpdateBody",lStrJson);

                                // The request goes out only on Yes; Cancel leaves submitAsnList
                                // filled, and the next tap overwrites it.
                                AlertDialog.Builder builder = new AlertDialog.Builder(InwardListActivity.this);
                                builder.setTitle("Confirm")
                                        .setMessage("Are you sure, you want to submit ?")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                MaterialInwardDTEntry();

                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });

                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();

                            }



                        }
                    }
                }


            }else
            {


                AlertDialog alertDialog = new AlertDialog.Builder(InwardListActivity.this).create();
                alertDialog.setTitle("Unable To Submit");
                alertDialog.setMessage("Sorry , Empty items not allowed .\n Please add atleast one item. ");
                alertDialog.setIcon(R.drawable.smile);

                // The Retry listener is empty; the dialog button closes the dialog and the user
                // stays on the list.
                alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }


        }
    });

}



    /**
     * Shows the loading dialog, empties the previous list and requests the records for pStrASNNO;
     * the callbacks update the views and the adapter field that the submit handler reads.
     */
    public void GetItemsFromASN()
    {
        Ppdialog = new ProgressDialog(InwardListActivity.this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Loading ASNNoList...");
        Ppdialog.show();

        if(asn_list_records!=null && asn_list_records.size()>0)
        {
            asn_list_records.clear();
        }

        RestAdapter.getRestAdapter().create(ApiService.class).GetItemsFromASN(pStrASNNO,new Callback<List<Asn_List_Records>>()
        {
            @Override
            public void success(List<Asn_List_Records> lasn_list_records, Response response)
            {
                // The field is replaced by the server list.
                asn_list_records=lasn_list_records;
                Ppdialog.dismiss();


                // A null body leaves the views as they are and shows no message; only the dialog
                // is dismissed.
                if(asn_list_records!=null)
                {
                    if(asn_list_records.size()>0)
                    {
                        txt_error_message.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is built for each non-empty result, and the submit handler
                        // collects rows from it through getallrecords.
                        asnlist_records_adapter = new Asnlist_Records_Adapter(InwardListActivity.this, asn_list_records);
                        recyclerView.setHasFixedSize(true);
                        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(llm);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(asnlist_records_adapter);
                    }else
                    {
                        // asnlist_records_adapter is not set in this branch, so on the first load
                        // it stays null and Submit shows the empty-items dialog.
                        recyclerView.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(),"No Record Found",Toast.LENGTH_SHORT).show();

                    }
                }

            }

            @Override
            public void failure(RetrofitError error)
            {
                // When errorBody gives null, only the final dismiss below runs, and the error text
                // and list keep their earlier visibility.
                ErrorResponse errorResponse = errorBody(error);
                if (errorResponse != null)
                {

                    Ppdialog.dismiss();
                    txt_error_message.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    if (errorResponse.getMessage() != null) {
                        String strMessage = errorResponse.getMessage();
                        txt_error_message.setText(errorResponse.getMessage());
                          Toast.makeText(InwardListActivity.this, strMessage, Toast.LENGTH_SHORT).show();

                        // The exact session message, compared ignoring case, opens LoginActivity
                        // and finishes this activity, so Back does not return to the list.
                        if(strMessage.equalsIgnoreCase("Invalid Session. Please try to login again."))
                        {
                            Toast.makeText(InwardListActivity.this,strMessage,Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(InwardListActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }


                    }
                }

                // Runs on every failure path, including when errorBody gave null or the message
                // was null.
                Ppdialog.dismiss();
            }
        });
    }



    /**
     * Sends the submitAsnList that the submit handler filled, together with DeviceID; it is called
     * only from the Yes button of the confirmation dialog.
     */
    public void MaterialInwardDTEntry()
    {
        Ppdialog = new ProgressDialog(InwardListActivity.this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Loading...");
        Ppdialog.show();


        Gson lObjGson = new Gson();
        String lStrJson = lObjGson.toJson(submitAsnList);
        Log.d("Sending Data",lStrJson);


        RestAdapter.getRestAdapter().create(ApiService.class).MaterialInwardDTEntry(DeviceID, submitAsnList,new Callback<ConnectionStringResponse>()
        {
            @Override
            public void success(ConnectionStringResponse connectionStringResponse, Response response)
            {
                // Only HTTP 200 counts as success here; any other status that reaches success()
                // shows "Something went wrong" and leaves the user on this screen.
                if(response.getStatus()==200)
                {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    // finish() comes before the toast, which uses the application context and so
                    // still shows after this activity closes.
                    finish();
                    Toast.makeText(getApplicationContext(),"Record Inserted Sucessfully",Toast.LENGTH_SHORT).show();

                }else
                {
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();

                }


               Ppdialog.dismiss();

            }

            @Override
            public void failure(RetrofitError error)
            {
                ErrorResponse errorResponse = errorBody(error);
                if (errorResponse != null)
                {

                    Ppdialog.dismiss();
                    // The Submit button is made visible again so the user can retry after a server
                    // error.
                    btnSubmit.setVisibility(View.VISIBLE);
                    if (errorResponse.getMessage() != null) {
                        String strMessage = errorResponse.getMessage();
                        Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();

                        // Same session rule as in GetItemsFromASN: the matching message opens
                        // LoginActivity and finishes this screen.
                        if (strMessage.equalsIgnoreCase("Invalid Session. Please try to login again."))
                        {
                            Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }

                // Dismisses the dialog on every failure path, including when errorBody returned
                // null.
                Ppdialog.dismiss();
            }
        });
    }
}
