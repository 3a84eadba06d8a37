/*
 * Turns a list of ContactHeader sections into a sectioned RecyclerView list through
 * SectionRecyclerViewAdapter. Each section becomes a header row showing its title, and each
 * Contact under it becomes a row with its display name and photo. The library calls the create
 * methods to inflate rows and the bind methods to fill them. The bound Contact is kept on its
 * ContactViewHolder so that a tap can open the detail screen.
 */
package com.zenmeto.elegantcontact.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeto.elegantcontact.R;
import com.zenmeto.elegantcontact.commons.Contact;
import com.zenmeto.elegantcontact.commons.ContactHeader;
import com.zenmeto.elegantcontact.helpers.Helper;
import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter;

import java.util.List;

public class ContactAdapter extends SectionRecyclerViewAdapter<ContactHeader, Contact, ContactHeaderViewHolder, ContactViewHolder> { //Handles header and child view holder and section for contact list

    Context context;

    public ContactAdapter(Context context, List<ContactHeader> sectionItemList) {
        super(context, sectionItemList);
        this.context = context;
    }

    @Override
    public ContactHeaderViewHolder onCreateSectionViewHolder(ViewGroup viewGroup, int viewType) {
        // Headers reuse the recent-call header layout; passing false leaves attaching the view to
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.recent_contact_list_header, viewGroup, false);
        return new ContactHeaderViewHolder(view);
    }

    @Override
    public ContactViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contact_list_item, childViewGroup, false);
        return new ContactViewHolder(view, context);
    }

    @Override
    public void onBindSectionViewHolder(ContactHeaderViewHolder sectionViewHolder, int sectionPosition, ContactHeader section) {
        sectionViewHolder.sectionTitle.setText(section.getTitle());
    }

    @Override
    public void onBindChildViewHolder(ContactViewHolder childViewHolder, int sectionPosition, int childPosition, Contact child) {

        childViewHolder.contactTitle.setText(child.getDisplayName()); //Set child display name
        Bitmap photo = Helper.getPhotoById(child.getPhotoId(), context); //Get child photo using photo ID
        // Both branches set the image because rows are recycled; a contact with no photo would
        // otherwise keep the previous contact's picture.
        if (photo == null)
            childViewHolder.contactImage.setImageDrawable(context.getDrawable(R.drawable.ic_person_24px));
        else childViewHolder.contactImage.setImageBitmap(photo);
        // ContactViewHolder reads this on click to pass the id, photo id and name to
        // ContactDetailActivity; without it the detail screen opens with no extras.
        childViewHolder.contact = child;
    }
}
