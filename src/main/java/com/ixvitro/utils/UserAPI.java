/*
 * Builds request URLs for a set of server endpoints, sends them through HttpManage, and hands back
 * either the raw response text or a decoded Bitmap. All routes share one base address. Most routes
 * are the API base plus a view parameter. The account methods take a mode flag that picks GET or
 * POST. The submit methods always POST a uid plus a URL-encoded JSON array, and the image methods
 * append a file name to an asset folder. No response is parsed here, so callers must interpret
 * what comes back.
 */
package com.ixvitro.utils;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;

public class UserAPI {

    private static final String TAGS = "UserAPI";

    public static final String BASE_URL = "https://192.168.1.102:3000";

    /**
     * This base already carries a query string, so each view route adds its own parameters with
     * "&", not "?". For example, LOGIN_API ends in "/index.php?module=apis&view=login".
     */
    public static final String API_BASE_URL = BASE_URL + "/index.php?module=apis";

    /**
     * This is a plain path with no query, so mylogin starts its GET parameters with "?".
     */
    public static final String LOGIN_API_URL = BASE_URL + "/users/verify/";
    public static final String PASSWORD = "active";

    public static final String LOGIN_API = API_BASE_URL + "&view=login";
    public static final String REGISTER_API = API_BASE_URL + "&view=register";
    public static final String FORGOT_PWD_API = API_BASE_URL + "&view=forgot_password";
    public static final String GET_RESERVATION_API = API_BASE_URL + "&view=get_reservation";

    public static final String GET_ALL_DATA_API = API_BASE_URL + "&view=get_all_data";

    public static final String SUBMIT_ORDERS_API = API_BASE_URL + "&view=submit_orders";

    public static final String SUBMIT_OPEN_TABLE_API = API_BASE_URL + "&view=submit_table_status";

    public static final String SUBMIT_BILLS_API = API_BASE_URL + "&view=submit_bills";

    public static final String CLOSE_TABLES_API = API_BASE_URL + "&view=close_table";

    public static final String SUBMIT_TAKEAWAYS_API = API_BASE_URL + "&view=submit_takeaways";

    public static final String RLOGO_BASE_URL = BASE_URL + "/assets/images/";

    public static final String PRODUCT_IMG_BASE_URL = BASE_URL + "/assets/uploads/";


    /**
     * Modes are compared with ==. In mylogin, login, register and submitForgotPassword, any value
     * other than _POST_MODE takes the GET branch. getAllData instead returns "" for a value
     * matching neither flag.
     */
    public static final int _GET_MODE = 0;
    public static final int _POST_MODE = 1;

    public static final String RESPONSE_OK = "OK";
    public static final String RESPONSE_FAIL = "FAIL";

    /**
     * UTF-8 is a charset every Java platform must support, so the checked exception is rethrown
     * unchecked instead of being declared. Spaces become "+" and "@" becomes "%40", so "a b@c"
     * turns into "a+b%40c".
     */
    private static String encode(final String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends username and password to the verify path, either as a POST Bundle or as a GET query of
     * the form ?username=..&password=..; the HttpManage result is returned unchanged.
     */
    public static String mylogin(final String username, final String password, final int mode) {
        String response;

        if (mode == _POST_MODE) {
            Bundle data = new Bundle();

            data.putString("username",username);
            data.putString("password",password);

            // The POST branch puts the raw values in the Bundle. Only the GET branch encodes them,
            // because there they are concatenated straight into the URL.
            HttpManage con = new HttpManage(LOGIN_API_URL, data);

            response = con.callHttpPost();

        } else {
            String uri = LOGIN_API_URL + "?username=" + encode(username) + "&password=" + encode(password);

            HttpManage con = new HttpManage().setUri(uri);

            response = con.callHttpGetWithUrl();
        }

        return response;

    }

    /**
     * Same two-branch shape as mylogin, but it sends an email field to the login view. Because
     * that route already has a query, its parameters are joined with "&".
     */
    public static String login(final String email, final String password, final int mode) {
        String response;

        if (mode == _POST_MODE) {
            Bundle data = new Bundle();

            data.putString("email",email);
            data.putString("password",password);

            HttpManage con = new HttpManage(LOGIN_API, data);

            response = con.callHttpPost();

        } else {
            String uri = LOGIN_API + "&email=" + encode(email) + "&password=" + encode(password);

            HttpManage con = new HttpManage().setUri(uri);

            response = con.callHttpGetWithUrl();
        }

        return response;

    }

    /**
     * All four fields travel together. In GET mode each one is encoded separately so that a "&"
     * inside a name cannot split the query.
     */
    public static String register(final String firstname, final String lastname, final String email, final String password, final int mode) {
        String response;

        if (mode == _POST_MODE) {
            Bundle data = new Bundle();

            data.putString("firstname",firstname);
            data.putString("lastname",lastname);
            data.putString("email",email);
            data.putString("password",password);

            HttpManage con = new HttpManage(REGISTER_API, data);

            response = con.callHttpPost();

        } else {
            String uri = REGISTER_API + "&firstname=" + encode(firstname) + "&lastname=" + encode(lastname) + "&email=" + encode(email) + "&password=" + encode(password);

            HttpManage con = new HttpManage().setUri(uri);

            response = con.callHttpGetWithUrl();
        }

        return response;

    }

    /**
     * Sends only the email, by POST or GET depending on the mode.
     */
    public static String submitForgotPassword(final String email, final int mode) {
        String response;

        if (mode == _POST_MODE) {
            Bundle data = new Bundle();

            data.putString("email",email);

            HttpManage con = new HttpManage(FORGOT_PWD_API, data);

            response = con.callHttpPost();

        } else {
            String uri = FORGOT_PWD_API + "&email=" + encode(email);

            HttpManage con = new HttpManage().setUri(uri);

            response = con.callHttpGetWithUrl();
        }

        return response;

    }

    /**
     * The uid is an int, so the GET URL needs no encoding. The response starts as "", so an
     * unrecognised mode returns "" without any network call.
     */
    public static String getAllData(final int uid, final int mode) {
        String response = "";

        if (mode == _GET_MODE) {
            String uri = GET_ALL_DATA_API + "&uid=" + uid;

            HttpManage con = new HttpManage().setUri(uri);

            response = con.callHttpGetWithUrl();

        } else if (mode == _POST_MODE) {
            Bundle data = new Bundle();

            // The Bundle carries strings here, so the uid is converted first.
            data.putString("uid", String.valueOf(uid));

            HttpManage con = new HttpManage(GET_ALL_DATA_API, data);

            response = con.callHttpPost();
        }

        return response;
    }

    /**
     * A null or empty array returns "" without a request. A caller therefore sees the same value
     * for a skipped submit as for an empty server reply.
     */
    public static String submitOrders(final int uid, final JSONArray arrayData) {
        String response = "";

        if (arrayData == null || arrayData.length() == 0) {
            return response;
        }

        try {
            Bundle data = new Bundle();
            data.putString("uid", String.valueOf(uid));
            // The JSON text is URL-encoded before it goes into the Bundle. For example, [{"id":1}]
            // becomes %5B%7B%22id%22%3A1%7D%5D.
            data.putString("json", URLEncoder.encode(arrayData.toString(), "utf-8"));

            HttpManage con = new HttpManage(SUBMIT_ORDERS_API, data);

            response = con.callHttpPost();

        } catch (UnsupportedEncodingException e) {
        }

        return response;
    }

    /**
     * Follows the same guard, encoding and POST sequence as submitOrders, but posts to the
     * table-status route.
     */
    public static String submitTableStatus(final int uid, final JSONArray arrayData) {
        String response = "";

        if (arrayData == null || arrayData.length() == 0) {
            return response;
        }

        try {
            Bundle data = new Bundle();
            data.putString("uid", String.valueOf(uid));
            data.putString("json", URLEncoder.encode(arrayData.toString(), "utf-8"));

            HttpManage con = new HttpManage(SUBMIT_OPEN_TABLE_API, data);

            response = con.callHttpPost();

        } catch (UnsupportedEncodingException e) {
        }

        return response;
    }

    /**
     * Follows the same guard, encoding and POST sequence as submitOrders, but posts to the bills
     * route.
     */
    public static String submitBills(final int uid, final JSONArray arrayData) {
        String response = "";

        if (arrayData == null || arrayData.length() == 0) {
            return response;
        }

        try {
            Bundle data = new Bundle();
            data.putString("uid", String.valueOf(uid));
            data.putString("json", URLEncoder.encode(arrayData.toString(), "utf-8"));

            HttpManage con = new HttpManage(SUBMIT_BILLS_API, data);

            response = con.callHttpPost();

        } catch (UnsupportedEncodingException e) {
        }

        return response;
    }

    /**
     * Follows the same guard, encoding and POST sequence as submitOrders, but posts to the
     * takeaways route.
     */
    public static String submitTakeaways(final int uid, final JSONArray arrayData) {
        String response = "";

        if (arrayData == null || arrayData.length() == 0) {
            return response;
        }

        try {
            Bundle data = new Bundle();
            data.putString("uid", String.valueOf(uid));
            data.putString("json", URLEncoder.encode(arrayData.toString(), "utf-8"));

            HttpManage con = new HttpManage(SUBMIT_TAKEAWAYS_API, data);

            response = con.callHttpPost();

        } catch (UnsupportedEncodingException e) {
        }

        return response;
    }

    /**
     * Only builds the URL and makes no request; closeTable sends it. For example, uid 3, userid 7
     * and table_id 12 give ...&view=close_table&uid=3&userid=7&table_id=12.
     */
    public static String getCloseTableAPI(final int uid, final int userid, final int table_id) {
        String uri = CLOSE_TABLES_API + "&uid=" + uid + "&userid=" + userid + "&table_id=" + table_id;

        return uri;
    }

    /**
     * Issues a GET to whatever URI it receives, so it expects the string produced by
     * getCloseTableAPI.
     */
    public static String closeTable(String uri) {
        HttpManage con = new HttpManage().setUri(uri);

        return con.callHttpGetWithUrl();
    }

    /**
     * Takes no mode argument and always POSTs the uid.
     */
    public static String getReservation(final int uid) {
        Bundle data = new Bundle();

        data.putString("uid",String.valueOf(uid));

        HttpManage con = new HttpManage(GET_RESERVATION_API, data);

        return con.callHttpPost();
    }

    /**
     * The name is appended without encoding, so it must already be valid inside a URL path.
     */
    public static Bitmap downloadLogoImage(final String imgName) {
        String uri = RLOGO_BASE_URL + imgName;

        HttpManage con = new HttpManage().setUri(uri);

        return con.getBitmapFromURL();
    }

    /**
     * Uses the same approach as downloadLogoImage, but fetches from the uploads folder instead of
     * the images folder.
     */
    public static Bitmap downloadProductImage(final String imgName) {
        String uri = PRODUCT_IMG_BASE_URL + imgName;

        HttpManage con = new HttpManage().setUri(uri);

        return con.getBitmapFromURL();
    }

}
