/*
 * Looks up a contact row's badge, name and phone-number views once, so later code can refill the
 * row through these fields instead of searching it again.
 */
package com.ixvitro.ui.viewholders;

import android.view.View;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import com.ixvitro.R;

public class ContactListHolder extends BaseViewHolder
{

	public QuickContactBadge quickcontact;
	public TextView username;
	public TextView phonenumber;

	/**
	 * Each lookup searches only the given row view; an id missing from that layout leaves its
	 * field null.
	 */
	public ContactListHolder(View view)
	{
		quickcontact = (QuickContactBadge) view.findViewById(R.id.qcb_icon);
		username = (TextView) view.findViewById(R.id.tv_username);
		phonenumber = (TextView) view.findViewById(R.id.tv_phonenumber);
	}

}
