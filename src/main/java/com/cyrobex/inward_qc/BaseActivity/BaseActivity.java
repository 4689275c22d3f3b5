package com.cyrobex.inward_qc.BaseActivity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.cyrobex.inward_qc.Activity.MainActivity;
import com.cyrobex.inward_qc.Model.MainModel.ErrorResponse;
import com.cyrobex.inward_qc.R;

import retrofit.RetrofitError;

/**
 * Base of every screen. setHeader fills the screen's vsHeader stub with the title, a back button
 * that closes the screen and a home button that brings back the menu.
 */
public class BaseActivity extends AppCompatActivity {

    public void setHeader(String title, boolean showBack, boolean showHome) {
        ViewStub vsHeader = (ViewStub) findViewById(R.id.vsHeader);
        vsHeader.setLayoutResource(R.layout.header);
        View header = vsHeader.inflate();
        ((TextView) header.findViewById(R.id.txt_header_title)).setText(title);

        View btnBack = header.findViewById(R.id.btn_header_back);
        btnBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View btnHome = header.findViewById(R.id.btn_header_home);
        btnHome.setVisibility(showHome ? View.VISIBLE : View.GONE);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * The server's error message, or null when the failure has no body or one that isn't an
     * ErrorResponse, such as an HTML error page; getBodyAs throws on those.
     */
    protected ErrorResponse errorBody(RetrofitError error) {
        try {
            return (ErrorResponse) error.getBodyAs(ErrorResponse.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
