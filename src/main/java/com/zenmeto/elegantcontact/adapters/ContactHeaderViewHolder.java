/*
 * Holds a contact-list section header row, finding its title TextView once so that ContactAdapter
 * only sets the text when binding.
 */
package com.zenmeto.elegantcontact.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenmeto.elegantcontact.R;

public class ContactHeaderViewHolder extends RecyclerView.ViewHolder { //Handles header view for contact list

    TextView sectionTitle; //Section Title

    public ContactHeaderViewHolder(View itemView) {
        super(itemView);

        sectionTitle = (TextView) itemView.findViewById(R.id.recent_header_title);
    }
}
