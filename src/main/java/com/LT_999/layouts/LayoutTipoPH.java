/*
 * Shows four buttons, and each one writes a fixed code string ("Lbwbu", "Lbbu", "Kghl" or "LbAbu")
 * to ph.txt through ManageFile and then closes the screen. No activity result is set, so the
 * choice is passed on only through that file.
 */
package com.LT_999.layouts;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.Belvirix.R;
import com.LT_999.utilitarios.ManageFile;

public class LayoutTipoPH extends Activity {

    private Button btnLbwbu, btnLbbu, btnKghl, btnLbAbu;
    /**
     * Created at field initialisation with this activity as its argument, before onCreate runs.
     */
    ManageFile ReadWrite = new ManageFile(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_ph);

        // A transparent window background lets whatever is behind this activity show around its
        // buttons.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        btnLbwbu = findViewById(R.id.btnLbwbu);
        btnLbbu = findViewById(R.id.btnLbbu);
        btnKghl = findViewById(R.id.btnKghl);
        btnLbAbu = findViewById(R.id.btnLbAbu);

        btnLbwbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs only if the write did not throw; on an exception the trace is
                // printed and the screen stays open for another choice.
                try{
                    ReadWrite.writeToFile("ph.txt", "Lbwbu");
                    finish();
                }
                catch (Exception e) { e.printStackTrace(); }
            }
        });

        btnLbbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    ReadWrite.writeToFile("ph.txt", "Lbbu");
                    finish();
                }
                catch (Exception e) { e.printStackTrace(); }
            }
        });

        btnKghl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    ReadWrite.writeToFile("ph.txt", "Kghl");
                    finish();
                }
                catch (Exception e) { e.printStackTrace(); }
            }
        });

        btnLbAbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    ReadWrite.writeToFile("ph.txt", "LbAbu");
                    finish();
                }
                catch (Exception e) { e.printStackTrace(); }
            }
        });

    }

}
