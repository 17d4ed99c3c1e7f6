package com.ixvitro.ui.viewholders;

/**
 * A base view holder used as wrapper for the view holders.
 */
public class BaseViewHolder {
	
}
