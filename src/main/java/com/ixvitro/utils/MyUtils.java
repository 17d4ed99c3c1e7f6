/*
 * Static helpers used across screens: writing and reading the server's UTC timestamps, shortening
 * counts, telling video paths by their extension, joining arrays, turning @ and # words in a text
 * into tappable links, and mapping ConstData status codes to a toast. The only shared state is the
 * compiled tag pattern. The two time methods both go through serverTimeFormat, which builds a
 * fresh format on each call.
 */
package com.ixvitro.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvitro.Trending_HashTag_Details;
import com.ixvitro.hashtag.CalloutLink;
import com.ixvitro.model.ConstData;
import com.ixvitro.tasks.TrendingHasTagTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyUtils {

	/**
	 * Matches @ or # followed by one or more word characters (letters, digits, underscore). A lone
	 * "#" is not matched, and a match ends at the first non-word character, so "#sea!" links only
	 * "#sea".
	 */
	private static final Pattern TAG_PATTERN = Pattern.compile("[@#]\\w+");

	/** The server's time format: ISO-8601 in UTC with milliseconds, e.g. 2016-05-01T12:34:56.789Z */
	private static SimpleDateFormat serverTimeFormat() {
		// The quoted 'Z' is matched as a literal letter and not read as a zone, so the UTC zone
		// set below is what gives the digits their meaning. Building a new instance on each call
		// means no SimpleDateFormat, which keeps mutable state, is shared between callers.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	public static String getTimeStamp() {
		return serverTimeFormat().format(new Date());
	}

	/** How long ago the server time was: "now", "5m", "3h", "2d", "1w"; "" if it cannot be read. */
	public static String getDiffStamp(String serverTime) {
		if (serverTime == null)
			return "";
		long diff;
		try {
			// Seconds elapsed, truncated by integer division. A time in the future gives a
			// negative diff and so falls into "now". A string without the milliseconds fails to
			// parse and yields "".
			diff = (System.currentTimeMillis() - serverTimeFormat().parse(serverTime).getTime()) / 1000;
		} catch (ParseException e) {
			return "";
		}
		if (diff < 60)
			return "now";
		if (diff < 3600)
			return (diff / 60) + "m";
		// Example: 5400 s is not under 3600 but is under 86400, so 5400 / 3600 gives "1h". 604800
		// s (seven days) is the first value shown in weeks.
		if (diff < 86400)
			return (diff / 3600) + "h";
		if (diff < 7 * 86400)
			return (diff / 86400) + "d";
		return (diff / (7 * 86400)) + "w";
	}

	/** A compact count: 999, 1.2K, 3.4M. */
	public static String convertCounts(double count) {
		if (count < 1000)
			return String.valueOf((long) count);
		// 999950 is the first value that %.1f would show as "1000.0K", so from there the M form is
		// used: 999950 gives 0.99995, shown as "1.0M" and trimmed to "1M". Below it, 1200 gives
		// "1.2K" and 1000 gives "1.0K", trimmed to "1K".
		if (count < 999950)
			return String.format(Locale.US, "%.1fK", count / 1000).replace(".0K", "K");
		return String.format(Locale.US, "%.1fM", count / 1000000).replace(".0M", "M");
	}

	public static boolean isVideoFile(String path) {
		String lower = path.toLowerCase(Locale.US);
		return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mkv")
				|| lower.endsWith(".webm") || lower.endsWith(".mov");
	}

	/** a followed by b; a null array counts as empty. */
	public static String[] join(String[] a, String[] b) {
		String[] first = a == null ? new String[0] : a;
		String[] second = b == null ? new String[0] : b;
		// Only references are copied, so the result holds the same strings as the inputs. Two
		// nulls give an empty array.
		String[] result = new String[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/**
	 * Shows text in the view with each @user linked to the user's page and each #tag
	 * linked to the tag's trending posts. A click closes parentDlg, if given.
	 */
	public static void setHashTags(final Context ctx, final Dialog parentDlg, String text, TextView tv) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		Matcher m = TAG_PATTERN.matcher(span);
		while (m.find()) {
			Object link;
			// A match starting with @ gets a CalloutLink built from the context and dialog. Every
			// other match starts with # and gets its own span.
			if (m.group().charAt(0) == '@') {
				link = new CalloutLink(ctx, parentDlg);
			} else {
				// The tag without its leading #, held final so the click handler below can use it.
				final String tag = m.group().substring(1);
				link = new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						// The superclass is not called, so the tag is drawn in this opaque blue
						// without the default link look, such as the underline.
						ds.setARGB(255, 30, 144, 255);
					}

					@Override
					public void onClick(View widget) {
						if (parentDlg != null)
							parentDlg.dismiss();
						// The intent carries the tag under "tagname" and is handed to the task
						// rather than started here.
						Intent in = new Intent(ctx, Trending_HashTag_Details.class);
						in.putExtra("tagname", tag);
						new TrendingHasTagTask(in, ctx, tag, true, null).execute();
					}
				};
			}
			span.setSpan(link, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(span);
		// Without a LinkMovementMethod the view does not pass taps on to the spans, so no link
		// would react.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static void showErrorMsg(Activity activity, int status) {
		String msg;
		if (status == ConstData.STATUS_FOLLOW_REQUEST_PENDING)
			msg = "Follow request sent";
		else if (status == ConstData.STATUS_AUTHENTICATION_FAIL)
			msg = "Authentication failed";
		else if (status == ConstData.STATUS_REGISTER_FAIL_USERNAME_ALREADY_EXIST)
			msg = "This username already exists";
		else if (status == ConstData.STATUS_REGISTER_FAIL_EMAIL_ALREADY_EXIST)
			msg = "This email already exists";
		else if (status == ConstData.STATUS_VERIFY_FAIL_PASSWORD_INCORRECT)
			msg = "Incorrect password";
		else if (status == ConstData.STATUS_VERIFY_FAIL_USERNAME_INCORRECT)
			msg = "Incorrect username";
		else if (status == ConstData.STATUS_INVALID_PARAMETER_VALUES)
			msg = "Invalid parameter values";
		else if (status == ConstData.STATUS_INVALID_USERNAME)
			msg = "Invalid username";
		else if (status == ConstData.STATUS_INVALID_USER_ID)
			msg = "Invalid user";
		else if (status == ConstData.STATUS_INVALID_ZONE_ID)
			msg = "Invalid zone";
		else if (status == ConstData.STATUS_MESSAGE_SERVER_ERROR)
			msg = "Message server error";
		else if (status == ConstData.STATUS_SERVER_ERROR)
			msg = "Server error";
		else
			msg = "Request failed (" + status + ")";
		// A status not listed above still gets a toast, with the raw code in it, for example
		// "Request failed (7)".
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
