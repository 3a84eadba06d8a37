/*
 * Binds a list of Contact objects to search-result rows in a RecyclerView. Each row is inflated
 * from one layout and wrapped in a SearchContactViewHolder, which handles taps on the row.
 * onBindViewHolder fills a holder with the name and number, an operator label tinted by
 * OperatorChecker's result, and a photo fetched through Helper.getPhotoById. The contact list is
 * the shared state: setContacts swaps it and redraws, and getItemCount reads its size, so the list
 * must never be null.
 */
package com.zenmeto.elegantcontact.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeto.elegantcontact.R;
import com.zenmeto.elegantcontact.commons.Contact;
import com.zenmeto.elegantcontact.helpers.Helper;
import com.zenmeto.elegantcontact.helpers.OperatorChecker;

import java.util.List;

public class SearchContactAdapter extends RecyclerView.Adapter<SearchContactViewHolder> {
    Context context;

    List<Contact> contacts;

    public SearchContactAdapter(Context context, List<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public SearchContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the layout's own width and height params apply.
        View view = inflater.inflate(R.layout.contact_search_list_item, parent, false);

        return new SearchContactViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(SearchContactViewHolder holder, int position) {
        // RecyclerView only asks for positions from 0 to getItemCount() - 1 of the current list.
        Contact contact = contacts.get(position);

        holder.contactTitle.setText(contact.getDisplayName());
        holder.phoneNumber.setText(contact.getPhoneNumber());
        // The label is the enum constant's name in lower case, so UNKNOWN shows as "unknown". A
        // null number throws here, inside Check, before any later step runs. Check is called again
        // just below to choose the tint.
        holder.operator.setText(OperatorChecker.Check(contact.getPhoneNumber()).toString().toLowerCase());

        // Each carrier constant gets its own color resource. LANDLINE and UNKNOWN both fall to the
        // default color.
        switch (OperatorChecker.Check(contact.getPhoneNumber())) {
            case CELLCARD:
                holder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorCellcard)));
                break;
            case SMART:
                holder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorSmart)));
                break;
            case METFONE:
                holder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorMetfone)));
                break;
            case QB:
                holder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorQb)));
                break;
            case EMAXX:
                holder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorEmaxx)));
                break;
            case SEATEL:
                holder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorSeatel)));
                break;
            case COOLTEL:
                holder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorCooltel)));
                break;
            default:
                holder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorUnknown)));
                break;
        }

        // The photo is queried from the contacts provider on every bind, on the calling thread. A
        // null result, meaning no row, no blob or undecodable data, selects the placeholder icon.
        Bitmap bitmap = Helper.getPhotoById(contact.getPhotoId(), context);
        if (bitmap == null) {
            holder.contactImage.setImageDrawable(context.getDrawable(R.drawable.ic_person_24px));
        }
        else {
            holder.contactImage.setImageBitmap(bitmap);
        }

        // The else branch must reset both views to VISIBLE, because a recycled holder may still
        // carry GONE from an earlier row that had an empty number.
        if (contact.getPhoneNumber().equals("")) {
            holder.phoneNumber.setVisibility(View.GONE);
            holder.operator.setVisibility(View.GONE);
        }
        else {
            holder.phoneNumber.setVisibility(View.VISIBLE);
            holder.operator.setVisibility(View.VISIBLE);
        }

        // The holder's click handler reads this field when the row is tapped, so the extras it
        // sends follow the contact bound last.
        holder.contact = contact;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Stores the given list reference instead of copying it. notifyDataSetChanged then rebinds
     * every visible row.
     */
    public void setContacts(List<Contact> items) {
        this.contacts = items;
        this.notifyDataSetChanged();
    }
}
