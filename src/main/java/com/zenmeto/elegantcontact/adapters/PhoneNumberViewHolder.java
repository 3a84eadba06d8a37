package com.zenmeto.elegantcontact.adapters;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeto.elegantcontact.R;

/**
 * One phone number row. Tapping the row or the call button dials, the SMS button opens messaging,
 * and a long press copies the number.
 */
public class PhoneNumberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener { //Handles phone number item view for contact detail list

    ImageButton buttonCall; //CALL button
    ImageButton buttonSMS; //SMS button

    TextView phoneNumber; //Phone number
    TextView operator; //Operator of number

    Context context;

    public PhoneNumberViewHolder(View itemView, Context context) {
        super(itemView);

        phoneNumber = (TextView) itemView.findViewById(R.id.phone_number);
        operator = (TextView) itemView.findViewById(R.id.call_operator); //Set operator name

        buttonCall = (ImageButton) itemView.findViewById(R.id.button_call); //Set call button
        buttonSMS = (ImageButton) itemView.findViewById(R.id.button_sms); //SET sms button

        this.context = context;

        buttonCall.setOnClickListener(this);
        buttonSMS.setOnClickListener(this);

        // A row click arrives here with the root view. Only the phone_number_item_layout case
        // handles it, so the layout root must carry that id.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) { //Handle click action for CALL and SMS button
        String number = phoneNumber.getText().toString(); //Phone number
        switch (view.getId()){
            case R.id.button_sms: //If SMS button is clicked
                // Numbers of three characters or fewer are ignored without any feedback.
                if (number.length() > 3) { //If phone number length is valid
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms: " + number));
                    context.startActivity(smsIntent); //Open message application for this number
                }
                break;
            case R.id.button_call:
            case R.id.phone_number_item_layout:
                // In a tel: URI a raw '#' would begin a fragment and cut off the rest of the
                // number. For example, "*123#" becomes "*123%23".
                String encodedHash = Uri.encode("#");// Handles Phone numbers that have hash # symbol
                number = number.replace("#", encodedHash);
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                // ACTION_CALL needs CALL_PHONE. Without that grant the tap does nothing.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    context.startActivity(intent); //Open intent to call this number
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) { //Handles long click action for phone numbers
        String number = phoneNumber.getText().toString();

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("phonenumber", number);
        clipboardManager.setPrimaryClip(clipData);

        Toast.makeText(context, "Phone number copied to clipboard!", Toast.LENGTH_LONG).show(); //Display a toast notification to user
        // Returning true consumes the long press, so the row's click does not also fire.
        return true;
    }
}
