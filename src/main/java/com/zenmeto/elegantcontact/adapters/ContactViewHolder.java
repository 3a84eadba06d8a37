package com.zenmeto.elegantcontact.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenmeto.elegantcontact.ContactDetailActivity;
import com.zenmeto.elegantcontact.R;
import com.zenmeto.elegantcontact.commons.Contact;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The whole row is clickable and opens ContactDetailActivity for the bound contact.
 */
public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{ //Handles Contact Layout view for contact list

    TextView contactTitle; //Display name of contact
    CircleImageView contactImage; //Contact image
    Contact contact;

    Context context;

    public ContactViewHolder(View itemView, Context context) {
        super(itemView);

        contactImage = (CircleImageView)itemView.findViewById(R.id.contact_image);
        contactTitle = (TextView) itemView.findViewById(R.id.contact_title);

        this.context = context;

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) { //Handles click action of each contact
        Intent detail = new Intent(context, ContactDetailActivity.class);
        // contact is null only before the first bind. In that case the detail screen still starts,
        // but with no extras. These keys are the same ones RecentContactViewHolder sends.
        if (contact != null){ //If contact is not null, pass this contact to contact detail
            detail.putExtra("contactId", contact.getContactId());
            detail.putExtra("photoId", contact.getPhotoId());
            detail.putExtra("displayName", contact.getDisplayName());
        }
        // Uses the context handed in by the adapter, which must be able to start an activity.
        context.startActivity(detail); //Start contact detail activity
    }
}
