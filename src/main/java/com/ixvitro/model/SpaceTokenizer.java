/*
 * Makes a MultiAutoCompleteTextView complete the single space-separated word under the cursor, and
 * appends a space after a picked completion so typing can continue.
 */
package com.ixvitro.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

public class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {

	public int findTokenStart(CharSequence text, int cursor) {
		int i = cursor;
		// For example, in "hi #ab" with the cursor at 6, the scan stops at index 3 just after the
		// space, so "#ab" is the token.
		while (i > 0 && text.charAt(i - 1) != ' ') {
			i--;
		}
		return i;
	}

	public int findTokenEnd(CharSequence text, int cursor) {
		int i = cursor;
		int len = text.length();
		while (i < len && text.charAt(i) != ' ') {
			i++;
		}
		return i;
	}

	public CharSequence terminateToken(CharSequence text) {
		// Text that already ends in a space is returned as is, which avoids a double space.
		if (text.length() > 0 && text.charAt(text.length() - 1) == ' ') {
			return text;
		}
		if (text instanceof Spanned) {
			SpannableString sp = new SpannableString(text + " ");
			// Spans are copied onto the longer string so a styled completion keeps its styling.
			TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
			return sp;
		}
		return text + " ";
	}
}
