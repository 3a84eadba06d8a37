package com.zenmeto.elegantcontact;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Entry screen that holds the user here until every permission in the permissions array is
 * granted. It then opens MainActivity and finishes itself, so Back does not return here.
 */
public class StartScreenActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Request code for the permission dialog. onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    final int MY_PERMISSION_REQUEST = 1;

    /**
     * The result check reads grantResults by index and expects exactly six entries. Adding,
     * removing or reordering a permission here means changing that check too.
     */
    String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.INTERNET};

    Button buttonPermission;

    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_screen);
        setUiFullScreen();

        buttonPermission = (Button)findViewById(R.id.button_permission);
        buttonPermission.setOnClickListener(this);

        // The builder is reused: each denial sets the same fields again, and show() builds a new
        // dialog.
        builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);

        checkPermissions(); //Check permissions and run the code accordingly
    }

    //Make UI full screen
    void setUiFullScreen(){
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) { //Called when user answers permission dialog
        switch (requestCode){ //if request code matches with our permission request id
            case MY_PERMISSION_REQUEST:{

                // Any array length other than six, including an empty array, counts as a denial,
                // as does any single entry that is not granted.
                if (grantResults.length == 6 && (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults[4] == PackageManager.PERMISSION_GRANTED
                && grantResults[5] == PackageManager.PERMISSION_GRANTED)){ //If user allow permission
                    Intent main = new Intent(this, MainActivity.class);
                    startActivity(main);
                    finish();
                }
                else { //If user deny permission
                    builder.setTitle("Not Enough Permissions").setMessage("The app needs to permission to manage calls and contacts to run. Please allow these permissions").setPositiveButton(android.R.string.yes, null).setIcon(android.R.drawable.ic_dialog_alert).show();
                    // The button gives the user a way to run checkPermissions again after a
                    // denial.
                    buttonPermission.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    void checkPermissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){ //Check if sdk version is supported

            //Check if read contact permission is allowed or not
            if (this.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&

                //Check permission for write contacts
                this.checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED &&

                //Check permission for read call log
                this.checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED &&

                //Check permission for read phone state
                this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&

                //Check permission for making calls
                this.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&

                //Check permission for internet
                this.checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) {

                // finish() removes this screen from the back stack once MainActivity is started.
                Intent main = new Intent(this, MainActivity.class);
                startActivity(main);
                finish();
            }

            else{ //If any permission is missing, ask user for permission
                setUiFullScreen();
                this.requestPermissions(permissions, MY_PERMISSION_REQUEST);
            }
        }
        else { // Below M every permission is granted at install
            Intent main = new Intent(this, MainActivity.class);
            startActivity(main);
            finish();
        }
    }

    @Override
    public void onClick(View view) { //Handles button click action

        if (view.getId() == R.id.button_permission){
            checkPermissions();
        }
    }
}
