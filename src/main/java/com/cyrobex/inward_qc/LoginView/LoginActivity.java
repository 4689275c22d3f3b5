/*
 * Launcher screen that checks both boxes are filled, then posts the user code, password and the
 * device's ANDROID_ID through ApiService. On success it saves UserCode and SiteCode with
 * DataHandler and replaces itself with MainActivity. A non-cancelable progress dialog covers the
 * call and is dismissed in both callbacks. A failure leaves the user on this screen, with the
 * server's message as a toast when there is one.
 */
package com.cyrobex.inward_qc.LoginView;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrobex.inward_qc.Activity.MainActivity;
import com.cyrobex.inward_qc.ApiService.ApiService;
import com.cyrobex.inward_qc.BaseActivity.BaseActivity;
import com.cyrobex.inward_qc.DataHolder.DataHandler;
import com.cyrobex.inward_qc.Model.MainModel.ErrorResponse;
import com.cyrobex.inward_qc.Model.MainModel.LoginResponse;
import com.cyrobex.inward_qc.R;
import com.cyrobex.inward_qc.RestAdapter.RestAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Launcher. Signs the user in with user code and password, stores the user and site code, and
 * opens the menu.
 */
public class LoginActivity extends BaseActivity {
    private EditText edtUserCode, edtPassword;
    private Button btnLogin;
    private ProgressDialog Ppdialog;
    private DataHandler datHandler;
    /**
     * Starts empty and is set from Settings.Secure.ANDROID_ID in onCreate, before any click can
     * post it.
     */
    String DeviceID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        datHandler = new DataHandler(getApplicationContext());
        DeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        edtUserCode = (EditText) findViewById(R.id.edt_UserCode);
        edtPassword = (EditText) findViewById(R.id.edt_Password);
        btnLogin = (Button) findViewById(R.id.btn_Login);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user code is trimmed, so input of only spaces counts as empty; the password
                // is taken as typed, spaces included.
                String lStrUserCode = edtUserCode.getText().toString().trim();
                String lStrPassword = edtPassword.getText().toString();
                // The checks run in order, so with both boxes empty only the user code box gets an
                // error, and nothing is posted until both pass.
                if (lStrUserCode.equalsIgnoreCase("")) {
                    edtUserCode.setError("Please Enter User Code");
                } else if (lStrPassword.equalsIgnoreCase("")) {
                    edtPassword.setError("Please Enter Password");
                } else {
                    postUserDetail(lStrUserCode, lStrPassword);
                }
            }
        });
    }

    public void postUserDetail(final String lStrUserCode, String lStrPassword) {
        Ppdialog = new ProgressDialog(LoginActivity.this, R.style.AppTheme_Dark_Dialog);
        Ppdialog.setIndeterminate(true);
        // Not cancelable, so Sign In can't be tapped again while a call is pending; each callback
        // dismisses it.
        Ppdialog.setCancelable(false);
        Ppdialog.setMessage("Signing In...");
        Ppdialog.show();
        RestAdapter.getRestAdapter().create(ApiService.class).postUserDetail(lStrUserCode, lStrPassword, DeviceID, new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse loginResponse, Response response) {
                Ppdialog.dismiss();
                // The user code saved is the trimmed text that was sent, not a value returned by
                // the server.
                datHandler.addData("UserCode", lStrUserCode);
                datHandler.addData("SiteCode", loginResponse.getSiteCode());
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // Finishing removes the login screen from the back stack, so Back from the menu
                // doesn't return here.
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                // errorBody yields null for a body that isn't an ErrorResponse, such as an HTML
                // page; then the toast is skipped and only the dialog closes.
                ErrorResponse errorResponse = errorBody(error);
                if (errorResponse != null && errorResponse.getMessage() != null) {
                    Toast.makeText(getApplicationContext(), errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Ppdialog.dismiss();
            }
        });
    }
}
