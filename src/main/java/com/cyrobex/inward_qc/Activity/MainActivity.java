/*
 * Shows the menu of Inward Material Verification screens and enables each entry according to the
 * user's rights. onCreate loads fonts, binds views and reads the stored site and user codes. It
 * then sets each entry to a not-authorized label and wires click listeners that open the entry,
 * report and edit screens. A "Master" user gets all three entries at once. Any other user triggers
 * GetUserRights, whose asynchronous callback maps the returned auth codes A02, A01 and A07 to the
 * entry, report and edit items; an invalid-session error sends the user back to LoginActivity.
 */
package com.cyrobex.inward_qc.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrobex.inward_qc.ApiService.ApiService;
import com.cyrobex.inward_qc.BaseActivity.BaseActivity;
import com.cyrobex.inward_qc.ConnectionDetector.ConnectionDetector;
import com.cyrobex.inward_qc.DataHolder.DataHandler;
import com.cyrobex.inward_qc.LoginView.LoginActivity;
import com.cyrobex.inward_qc.Model.MainModel.ConnectionStringResponse;
import com.cyrobex.inward_qc.Model.MainModel.ErrorResponse;
import com.cyrobex.inward_qc.R;
import com.cyrobex.inward_qc.RestAdapter.RestAdapter;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends BaseActivity {
    private TextToSpeech mTts;
    ImageView imageView;
    TextView  txt_hdr_desc,Txt_WelocmeInFo, txt_hdr_info, txt_header_mid1, txt_desc_mid1, txt_header_mid2, txt_desc_mid2;
    CardView crd_machine_report, crd_line_report, crd_assignmanpower;
    private TextView textViewEditEntry, textViewReport, textViewEntry, textViewNonReturnable, textViewReturnable;
    private LinearLayout lytEntry, lytReport, lytEditEntry, lyt_Returnable, lytNonReturnable, lytMahcineMain;
    private ImageView imageViewEditEntry, imageViewReport, imageViewEntry, imageViewReturnable, imageViewNonReturnable;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private DataHandler datHandler;
    private ViewStub vsHeader;
    Typeface Font, FontBold;
    private ProgressDialog dialog, pdialog;
    private TextToSpeech tts;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String TAG = "MenuActivity";
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * message keeps the last error text from the rights request.
     */
    String lStrEmployeeName = "", lStrCCCompany = "", message = "", lStrRegistration_Id = "";
    /**
     * lStrAuthAdd, lStrAuthView and lStrAuthVerify start empty and take A02, A01 and A07 once the
     * rights callback sees them.
     */
    String lStrUserCode = "",lStrregId = "",lStrAuthAdd="",lStrAuthView="",lStrAuthVerify="",lStrRegIdDB= "";
    private ConnectionDetector connectionDetector;
    ImageView floating_action_button;
    /**
     * Binds the five menu rows; the entry, report and edit rows use the ids named Component,
     * Reworking and Capitla.
     */
    private void assignViews() {
        vsHeader = (ViewStub) findViewById(R.id.vsHeader);
        lytEntry = (LinearLayout) findViewById(R.id.lyt_Component);
        imageViewEntry = (ImageView) findViewById(R.id.imageView_Component);
        textViewEntry = (TextView) findViewById(R.id.textView_Component);
        lytReport = (LinearLayout) findViewById(R.id.lyt_Reworking);
        imageViewReport = (ImageView) findViewById(R.id.imageView_Reworking);
        textViewReport = (TextView) findViewById(R.id.textView_Reworking);
        lytEditEntry = (LinearLayout) findViewById(R.id.lyt_Capitla);
        lyt_Returnable = (LinearLayout) findViewById(R.id.lyt_Returnable);
        imageViewEditEntry = (ImageView) findViewById(R.id.imageView_Capitla);
        textViewEditEntry = (TextView) findViewById(R.id.textView_Capitla);
        imageViewReturnable = (ImageView) findViewById(R.id.imageView_Returnable);
        textViewReturnable = (TextView) findViewById(R.id.textView_Returnable);
        lytNonReturnable = (LinearLayout) findViewById(R.id.lyt_nonReturnable);
        imageViewNonReturnable = (ImageView) findViewById(R.id.imageView_Non_Returnable);
        textViewNonReturnable = (TextView) findViewById(R.id.textView_Non_Returnable);
    }

    /**
     * Applies the bold serif face to each row label. It needs assignViews and the FontBold load to
     * have run first, which is the order onCreate uses.
     */
    private void assignFonts() {
        textViewEntry.setTypeface(FontBold);
        textViewReport.setTypeface(FontBold);
        textViewEditEntry.setTypeface(FontBold);
        textViewReturnable.setTypeface(FontBold);
        textViewNonReturnable.setTypeface(FontBold);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both faces load from the app assets before the layout, so assignFonts below can use
        // them.
        Font = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
        FontBold = Typeface.createFromAsset(getAssets(), "DroidSerif-Bold.ttf");
        setContentView(R.layout.activity_main);
        setHeader("Menu Screen ", true, true);
        assignViews();
        assignFonts();
        datHandler = new DataHandler(getApplicationContext());
        connectionDetector = new ConnectionDetector(getApplicationContext());
        // SiteCode becomes the header text; regId and the user code are kept in fields, and the
        // user code picks the branch below.
        lStrregId =   datHandler.getData("regId");
        lStrCCCompany = datHandler.getData("SiteCode");
        lStrUserCode = datHandler.getData("UserCode");
        TextView header = (TextView) findViewById(R.id.header_main);
        header.setText(lStrCCCompany);
        // Every row starts with the not-authorized label; the Master branch or the rights callback
        // replaces it.
        textViewEntry.setText("You Are Not Authorized User");
        textViewReport.setText("You Are Not Authorized User");
        textViewEditEntry.setText("You Are Not Authorized User");


        // The listener is set unconditionally, but a disabled row does not deliver clicks, so the
        // rights checks decide which screens can open.
        lytEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), InwardQCEntrieActivity.class);
                startActivity(i);
            }
        });


        lytReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ViewEntriesActivity.class);
                startActivity(i);
            }
        });


        lytEditEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), EditInwardQCEntrieActivity.class);
                startActivity(i);
            }
        });

        lyt_Returnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        lytNonReturnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    // A user code of "Master" gets all three entries without any rights request.
    if (lStrUserCode.equalsIgnoreCase("Master"))
    {
        // Makes the edit row visible. No row is disabled in this branch, so all three stay
        // clickable.
        textViewEntry.setText("Inward Material Verification Entry");
        textViewReport.setText("View Inward Material Verification Report ");
        textViewEditEntry.setText("Edit Inward Material Verification Entry");
        lytEditEntry.setVisibility(View.VISIBLE);
    } else
    {
        // Rights arrive asynchronously; the callback enables the matching menu entries.
        GetUserRights();
        // Hidden until the rights callback finds A07, which shows and enables it.
        lytEditEntry.setVisibility(View.GONE);
        // GetUserRights returns before its callback runs, because Retrofit delivers callbacks on
        // the main thread after onCreate ends. On creation, the three auth fields are therefore
        // still empty and each check below takes its else branch; the callback later re-enables
        // the rows whose codes it finds.
        lytEntry.setEnabled(false);
        lytReport.setEnabled(false);
        lytEditEntry.setEnabled(false);
        if (lStrAuthAdd.equalsIgnoreCase("A02"))
        {
            lytEntry.setEnabled(true);
            textViewEntry.setText("Inward Material Verification Entry");
        } else {
            lytEntry.setEnabled(false);
            textViewEntry.setText("You Are Not Authorized User ");
        }
        if (lStrAuthView.equalsIgnoreCase("A01"))
        {
            lytReport.setEnabled(true);
            textViewReport.setText("View Inward Material Verification Report ");
        } else {
            lytReport.setEnabled(false);
            textViewReport.setText("You Are Not Authorized User ");
        }
        // The label set here lacks the word "Verify" that the callback's A07 label uses.
        if (lStrAuthVerify.equalsIgnoreCase("A07"))
        {
            lytEditEntry.setEnabled(true);
            textViewEditEntry.setText("Inward Material Verification Report");

        } else {
            lytEditEntry.setEnabled(false);
            textViewEditEntry.setText("You Are Not Authorized User ");
        }
    }

    }
    /**
     * Fetches the user's rights for the INWARDVERIFY module behind a non-cancelable dialog; the
     * callbacks enable rows and close the dialog.
     */
    public void GetUserRights() {
        dialog = new ProgressDialog(MainActivity.this, R.style.AppTheme_Dark_Dialog);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Get Sites...");
        dialog.show();
        ApiService service = RestAdapter.getRestAdapter().create(ApiService.class);
        service.GetUserRights("INWARDVERIFY",new Callback<List<ConnectionStringResponse>>() {
            @Override
            public void success(List<ConnectionStringResponse> connectionStringResponses, Response response) {
                if (connectionStringResponses != null) {
                    dialog.dismiss();
                    String lStrAuthCode = "";
                    // Blanks the VIEW, ADD and NORIGHTS entries in DataHandler on each successful
                    // response; nothing in this class writes them again.
                    datHandler.addData("VIEW", "");
                    datHandler.addData("ADD", "");
                    datHandler.addData("NORIGHTS", "");

                    // Each returned code is matched on its own, so order and duplicates do not
                    // matter, and codes other than A02, A01 and A07 are skipped. For example, a
                    // list of A01 then A07 enables the report and edit rows and leaves the entry
                    // row disabled.
                    for (int i = 0; i < connectionStringResponses.size(); i++) {
                        lStrAuthCode = connectionStringResponses.get(i).getAuthCode();

                        if (lStrAuthCode.equalsIgnoreCase("A02"))
                        {
                            lStrAuthAdd = lStrAuthCode;
                            lytEntry.setEnabled(true);
                            textViewEntry.setText("Inward Material Verification Entry");
                        } else if (lStrAuthCode.equalsIgnoreCase("A01"))
                        {
                            lStrAuthView = lStrAuthCode;
                            lytReport.setEnabled(true);
                            textViewReport.setText("View Inward Material Verification Report ");
                        } else if (lStrAuthCode.equalsIgnoreCase("A07"))
                        {
                            lStrAuthVerify = lStrAuthCode;
                            // A07 is the only code that also makes the edit row visible, since
                            // onCreate hid that row for non-Master users.
                            lytEditEntry.setVisibility(View.VISIBLE);
                            lytEditEntry.setEnabled(true);
                            textViewEditEntry.setText("Verify Inward Material Verification Report");

                        }

                    }
                }
                // Also closes the dialog when the server sends no list.
                dialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // Only an error body with a message produces a toast; the exact invalid-session
                // text also opens LoginActivity and finishes this menu.
                ErrorResponse data = errorBody(error);
                if (data != null) {
                    dialog.dismiss();
                    if (data.getMessage() != null) {
                        String message = data.getMessage();
                        // The qualifier selects the field, because the local variable shadows it.
                        MainActivity.this.message = message;
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        if (message.equalsIgnoreCase("Invalid Session. Please try to login again.")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(i);
                            finish();

                        }
                    }
                }
                // Runs even when no error body was parsed, so the dialog does not stay open after
                // a failure.
                dialog.dismiss();
            }
        });
    }
}
