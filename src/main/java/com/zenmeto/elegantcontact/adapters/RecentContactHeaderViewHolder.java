/*
 * Holds a recent-calls section header row, finding its title TextView once so that
 * RecentContactAdapter can set Today, Yesterday or the date when binding.
 */
package com.zenmeto.elegantcontact.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenmeto.elegantcontact.R;

public class RecentContactHeaderViewHolder extends RecyclerView.ViewHolder{

    TextView sectionTitle; //Section Title

    public RecentContactHeaderViewHolder(View itemView) {
        super(itemView);

        sectionTitle = (TextView) itemView.findViewById(R.id.recent_header_title); //Set section title
    }
}
