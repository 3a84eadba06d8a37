/*
 * Shows a contact's phone numbers as a flat RecyclerView list. Each string becomes a
 * PhoneNumberViewHolder row holding the number, the operator name from OperatorChecker.Check in
 * lower case, and a background tint chosen per operator. The adapter keeps the given list itself,
 * so the list size is the row count and positions index straight into it.
 */
package com.zenmeto.elegantcontact.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeto.elegantcontact.R;
import com.zenmeto.elegantcontact.helpers.OperatorChecker;

import java.util.List;

public class ContactDetailAdapter extends RecyclerView.Adapter<PhoneNumberViewHolder> { //Handles operator and number layout for contact detail activity

    /**
     * Holds the list passed to the constructor, not a copy; rows are read by position at bind
     * time.
     */
    List<String> numbers; //Number list
    Context context;

    public ContactDetailAdapter(Context context, List<String> items){
        this.context = context;
        numbers = items;
    }

    @Override
    public PhoneNumberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) { //Create Phone Number view
        View view = LayoutInflater.from(context).inflate(R.layout.phone_number_list_item, viewGroup, false);
        return new PhoneNumberViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(PhoneNumberViewHolder phoneNumberViewHolder, int i) {
        String number = numbers.get(i);

        phoneNumberViewHolder.phoneNumber.setText(number); //Set number as phone number
        // The label is the lower-cased text of the operator result, so a result whose toString is
        // CELLCARD shows as cellcard.
        phoneNumberViewHolder.operator.setText(OperatorChecker.Check(number).toString().toLowerCase()); //Set operator

        //Check which operator the number belongs
        switch (OperatorChecker.Check(number)){
            case CELLCARD:
                phoneNumberViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorCellcard)));
                break;
            case SMART:
                phoneNumberViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorSmart)));
                break;
            case METFONE:
                phoneNumberViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorMetfone)));
                break;
            case QB:
                phoneNumberViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorQb)));
                break;
            case EMAXX:
                phoneNumberViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorEmaxx)));
                break;
            case SEATEL:
                phoneNumberViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorSeatel)));
                break;
            case COOLTEL:
                phoneNumberViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorCooltel)));
                break;
            // Any result not listed above falls here and gets colorUnknown. Every branch sets a
            // tint, so a recycled row never keeps the colour of the number it showed before.
            default:
                phoneNumberViewHolder.operator.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorUnknown)));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return numbers.size();
    }
}
