/*
 * Holds the views of one search-result row and opens ContactDetailActivity when any part of the
 * row is tapped. The adapter assigns the contact field during binding, and onClick reads it only
 * at tap time. A recycled holder therefore sends the id, photo id and name of whichever contact it
 * was last bound to.
 */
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

public class SearchContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    Context context;

    TextView contactTitle;
    TextView phoneNumber;
    TextView operator;

    CircleImageView contactImage;

    Contact contact;

    public SearchContactViewHolder(View itemView, Context context) {
        super(itemView);

        this.context = context;

        contactTitle = (TextView) itemView.findViewById(R.id.contact_title);
        contactImage = (CircleImageView) itemView.findViewById(R.id.contact_image);
        phoneNumber = (TextView) itemView.findViewById(R.id.phone_number);
        operator = (TextView) itemView.findViewById(R.id.call_operator);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent detail = new Intent(context, ContactDetailActivity.class);

        // If no contact has been bound yet, the activity still starts, just without the three
        // extras.
        if (this.contact != null) {
            detail.putExtra("contactId", this.contact.getContactId());
            detail.putExtra("photoId", this.contact.getPhotoId());
            detail.putExtra("displayName", this.contact.getDisplayName());
        }

        context.startActivity(detail);
    }
}
