package com.zenmeto.elegantcontact.adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeto.elegantcontact.ContactDetailActivity;
import com.zenmeto.elegantcontact.R;
import com.zenmeto.elegantcontact.helpers.Helper;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Call-log row. Tapping the details area redials the number, and tapping the photo opens the
 * contact's detail screen.
 */
public class RecentContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    TextView contactTitle; //Display name of contact
    TextView simId; //Sim Id of call
    TextView operator; //Operator of contact number
    TextView callTime; //Call time of this contact
    CircleImageView contactImage; //Contact image

    ImageView callType; //Call Type

    /**
     * Only this layout and the photo get click listeners. The rest of the row does not respond to
     * taps.
     */
    RelativeLayout contact_layout; //Entire contact layout, This is for click handling

    String number; //Contact number
    String displayName; //Contact name without the call count
    int photoId;

    Context context;

    public RecentContactViewHolder(View itemView, Context context) {
        super(itemView);
        contactTitle = (TextView) itemView.findViewById(R.id.recent_contact_title); //Set contact title
        simId = (TextView) itemView.findViewById(R.id.recent_call_sim); //Set Sim Id
        operator = (TextView) itemView.findViewById(R.id.recent_call_operator); //Set operator
        callTime = (TextView) itemView.findViewById(R.id.recent_call_time); //Set call time
        contactImage = (CircleImageView)itemView.findViewById(R.id.recent_contact_image); //Set contact image

        contact_layout = (RelativeLayout) itemView.findViewById(R.id.recent_contact_details); //SET entire contact layout
        callType = (ImageView) itemView.findViewById(R.id.recent_call_type); //Set call type

        this.context = context;
        contact_layout.setOnClickListener(this);
        contactImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) { //Handles click action for contact image and contact layout
        switch (view.getId()){
            case R.id.recent_contact_details: //When contact layout is clicked
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                // Without the CALL_PHONE grant the tap does nothing.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    context.startActivity(intent);
                break;
            case R.id.recent_contact_image:
                String contactId = Helper.getContactIdByPhoneNumber(number, context);

                Intent detail = new Intent(context, ContactDetailActivity.class);

                // These keys are the same ones ContactViewHolder sends.
                detail.putExtra("contactId", contactId);
                detail.putExtra("photoId", photoId);
                detail.putExtra("displayName", displayName);

                context.startActivity(detail);
                break;
        }
    }
}
