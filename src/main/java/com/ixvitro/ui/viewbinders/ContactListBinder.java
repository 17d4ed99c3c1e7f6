/*
 * Binds device contacts into rows showing the name, the phone number and a quick-contact badge
 * linked to the contact URI. The badge picture is decoded from the contact's display photo through
 * the ContentResolver, with a bundled placeholder used when reading fails.
 */
package com.ixvitro.ui.viewbinders;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.ixvitro.R;
import com.ixvitro.model.ContactItem;
import com.ixvitro.ui.viewholders.BaseViewHolder;
import com.ixvitro.ui.viewholders.ContactListHolder;

import java.io.IOException;
import java.io.InputStream;

public class ContactListBinder extends ViewBinder<ContactItem> {

    private Context mContext;

    public ContactListBinder(Context ctx) {
        super(R.layout.contact_list_item);
        mContext = ctx;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ContactListHolder(view);
    }

    @Override
    public void bindView(ContactItem entity, int position, int grpPosition, View view, Activity activity) {
        ContactListHolder holder;
        if (view.getTag() != null) {
            holder = (ContactListHolder) view.getTag();
        } else {
            holder = new ContactListHolder(view);
        }
        Uri uri = entity.getPhotouri();
        holder.quickcontact.assignContactUri(uri);
        // The photo is read and decoded synchronously on each bind.
        holder.quickcontact.setImageBitmap(getContactBitmapFromURI(mContext, uri));
        holder.username.setText(entity.getUsername());
        holder.phonenumber.setText(entity.getPhonenumber());
    }

    /**
     * Appends the DISPLAY_PHOTO segment to the contact URI, opens it read-only and decodes the
     * stream. If that throws an IOException, for example when the contact has no display photo, it
     * returns the bundled placeholder instead. decodeStream may return null for data that is not
     * an image.
     */
    public static Bitmap getContactBitmapFromURI(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            Uri displayPhotoUri = Uri.withAppendedPath(uri,
                    ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
            AssetFileDescriptor fd = context.getContentResolver()
                    .openAssetFileDescriptor(displayPhotoUri, "r");
            InputStream inputStream = fd.createInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            // The stream is closed only on the success path; when an exception is thrown, control
            // goes straight to the catch.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_contact_picture_180_holo_light);
        }
        return bitmap;
    }
}
