/*
 * Builds the detail screen from the launching intent alone. A real contact id fetches the phone
 * numbers and the full-size photo through Helper. If no photo is found, it falls back to the photo
 * row id, then to the default person icon. The numbers go to ContactDetailAdapter in a vertical
 * list, which owns the rows and their call, SMS and copy actions.
 */
package com.zenmeto.elegantcontact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeto.elegantcontact.adapters.ContactDetailAdapter;
import com.zenmeto.elegantcontact.helpers.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a contact's name, photo and phone numbers. It reads the "contactId", "photoId" and
 * "displayName" extras that the list holders send; a missing id, or "-1" for a number that matches
 * no contact, shows no numbers.
 */
public class ContactDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);

        Intent intent = getIntent();
        String contactId = intent.getStringExtra("contactId");
        // An absent photoId extra gives 0, which is still passed to Helper.getPhotoById below.
        int photoId = intent.getIntExtra("photoId", 0);

        ((TextView) findViewById(R.id.contact_name)).setText(intent.getCharSequenceExtra("displayName"));

        // Starts empty so that the adapter gets zero rows whenever the lookup below is skipped.
        List<String> numbers = new ArrayList<>();
        Bitmap photo = null;

        // contactId must be a decimal string past this check, since Long.parseLong throws
        // NumberFormatException on anything else.
        if (contactId != null && !contactId.equals("-1")) {
            numbers = Helper.getPhoneNumberById(contactId, this);
            photo = Helper.getDisplayPhoto(Long.parseLong(contactId), this);
        }
        // Also reached when the id was missing or "-1", so the photo row id is the only photo
        // source in those cases.
        if (photo == null) {
            photo = Helper.getPhotoById(photoId, this);
        }

        ImageView contactPhoto = (ImageView) findViewById(R.id.contact_photo);
        // A bitmap from either lookup is shown as is; only when both give null does the resource
        // icon appear.
        if (photo == null)
            contactPhoto.setImageDrawable(getDrawable(R.drawable.ic_person_24px));
        else contactPhoto.setImageBitmap(photo);

        RecyclerView numberList = (RecyclerView) findViewById(R.id.phone_number_list);
        numberList.setLayoutManager(new LinearLayoutManager(this));
        numberList.setAdapter(new ContactDetailAdapter(this, numbers));
    }
}
