/*
 * Renders the call history as a sectioned RecyclerView list: each RecentContactHeader is a day
 * whose title is a date string, and each RecentContact under it is a call row. Binding a header
 * turns today's and yesterday's dates into words. Binding a call row fills in the name with a
 * repeat count, the operator label and tint, the call time, the call-type icon and the photo. It
 * also copies the raw number, plain name and photo id into the holder for its click handlers.
 */
package com.zenmeto.elegantcontact.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeto.elegantcontact.R;
import com.zenmeto.elegantcontact.commons.RecentContact;
import com.zenmeto.elegantcontact.commons.RecentContactHeader;
import com.zenmeto.elegantcontact.helpers.Helper;
import com.zenmeto.elegantcontact.helpers.OperatorChecker;
import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecentContactAdapter extends SectionRecyclerViewAdapter<RecentContactHeader, RecentContact, RecentContactHeaderViewHolder, RecentContactViewHolder> {

    Context context;
    SimpleDateFormat timeFormatter;
    SimpleDateFormat dateFormatter;

    public RecentContactAdapter(Context context, List<RecentContactHeader> sectionItemList) {
        super(context, sectionItemList);
        this.context = context;
        // Time is shown on a 12-hour clock with a marker, so a call at 14:05 reads 02:05 PM. The
        // date pattern must match how section titles are written, or the Today and Yesterday
        // checks below never succeed.
        timeFormatter = new SimpleDateFormat("hh:mm a");
        dateFormatter = new SimpleDateFormat("MMMM dd, yyyy");
    }

    @Override
    public RecentContactHeaderViewHolder onCreateSectionViewHolder(ViewGroup sectionViewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recent_contact_list_header, sectionViewGroup, false);
        return new RecentContactHeaderViewHolder(view);
    }

    @Override
    public RecentContactViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recent_contact_list_item, childViewGroup, false);
        return new RecentContactViewHolder(view, context);
    }

    @Override
    public void onBindSectionViewHolder(RecentContactHeaderViewHolder sectionViewHolder, int sectionPosition, RecentContactHeader section) {
        // Today's date is formatted on every header bind, so a list left open past midnight
        // relabels when it rebinds. A title equal to today shows Today, one equal to Helper's
        // yesterday string in the same pattern shows Yesterday, and any other title is shown as it
        // is.
        String today = dateFormatter.format(new Date());
        if (section.getTitle().equals(today))
            sectionViewHolder.sectionTitle.setText("Today");
        else if (Helper.getYesterdayString("MMMM dd, yyyy").equals(section.getTitle()))
            sectionViewHolder.sectionTitle.setText("Yesterday");
        else sectionViewHolder.sectionTitle.setText(section.getTitle());
    }

    @Override
    public void onBindChildViewHolder(RecentContactViewHolder childViewHolder, int sectionPosition, int childPosition, RecentContact child) {

        String contactTitle = child.getContactName();
        // A nonzero call number adds a count one higher than the stored value: 0 shows the name
        // alone, and 2 shows Name (3).
        if (child.getCallNumber() != 0)
            contactTitle += " (" + (child.getCallNumber() + 1) + ")";
        childViewHolder.contactTitle.setText(contactTitle);
        // Kept separately from the title so that the detail screen gets the name without the count
        // suffix.
        childViewHolder.displayName = child.getContactName();

        childViewHolder.operator.setText(OperatorChecker.Check(child.getNumber()).toString().toLowerCase());

        childViewHolder.callTime.setText(timeFormatter.format(child.getCallDate())); //Set call time
        // RecentContactViewHolder dials this number when the row is tapped, and looks up the
        // contact id from it when the photo is tapped.
        childViewHolder.number = child.getNumber();

        // Call types other than these four show no icon.
        switch (child.getCallType()){
            case CallLog.Calls.INCOMING_TYPE:
                childViewHolder.callType.setImageDrawable(context.getDrawable(R.drawable.ic_call_received_black_24px));
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                childViewHolder.callType.setImageDrawable(context.getDrawable(R.drawable.ic_call_made_black_24px));
                break;
            case CallLog.Calls.MISSED_TYPE:
                childViewHolder.callType.setImageDrawable(context.getDrawable(R.drawable.ic_call_missed_black_24px));
                break;
            case CallLog.Calls.REJECTED_TYPE:
                childViewHolder.callType.setImageDrawable(context.getDrawable(R.drawable.ic_call_rejected_black_24px));
                break;
            // Clearing the drawable matters because rows are recycled; otherwise an unlisted type
            // would keep the previous call's icon.
            default:
                childViewHolder.callType.setImageDrawable(null);
                break;
        }

        switch (OperatorChecker.Check(child.getNumber())){
            case CELLCARD:
                childViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorCellcard)));
                break;
            case SMART:
                childViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorSmart)));
                break;
            case METFONE:
                childViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorMetfone)));
                break;
            case QB:
                childViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorQb)));
                break;
            case EMAXX:
                childViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorEmaxx)));
                break;
            case SEATEL:
                childViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorSeatel)));
                break;
            case COOLTEL:
                childViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorCooltel)));
                break;
            // Any operator result not listed above, including unknown ones, gets colorUnknown.
            default:
                childViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorUnknown)));
                break;
        }

        Bitmap photo = Helper.getPhotoById(child.getPhotoId(), context); //Get child photo using photo ID
        // Stored so that tapping the photo can pass it to ContactDetailActivity; the null check
        // below falls back to the generic person icon.
        childViewHolder.photoId = child.getPhotoId();
        if (photo == null)
            childViewHolder.contactImage.setImageDrawable(context.getDrawable(R.drawable.ic_person_24px));
        else childViewHolder.contactImage.setImageBitmap(photo);
    }
}
