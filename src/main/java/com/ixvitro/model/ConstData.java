/*
 * Holds app-wide constants and shared mutable state as static fields: server endpoint URLs, reply
 * status codes, int and string codes, timeouts, and static arrays and lists that several parts of
 * the app read and write. The URL fields are computed in declaration order from SERVER_IPADDR when
 * the class initializes, and they stay fixed strings after that. Every shared array, list and
 * object slot starts null except thoughtEntityList, so readers must check before use.
 */
package com.ixvitro.model;

import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.info.ZoneEntity;

import java.util.ArrayList;

public class ConstData {

	public static String[] trendingUserNames = null;
	public static UserProfileEntity[] profiles = null;
	public static String[] trendinghastags;
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static String[] follwoing_users;
	public static ArrayList<String> trendingPostsIDs = null;
	public static ArrayList<Contacts_SetGet> contact_details;
	/**
	 * Read once from the SERVER_IPADDR system property at class initialization, with a built-in
	 * default as fallback. It must stay above SERVER_URL and CHAT_SERVER, because Java rejects a
	 * simple-name read of a static field that is declared further down. Reassigning it later does
	 * not rebuild SERVER_URL or any endpoint, since those were concatenated once when the class
	 * loaded.
	 */
	public static String SERVER_IPADDR = System.getProperty("SERVER_IPADDR", "203.0.113.10");

	/**
	 * Pairs with MY_ZONE_NOTIFICATION (1). The int code groups reuse the same small values: 1 is
	 * also DEVICE_ANDROID, NORMAL_USER, GENDER_MALE, FOLLOWING and FLAG_RELEASE. A value therefore
	 * only has meaning together with the field it came from.
	 */
	public static final int ALL_ZONE_NOTIFICATION = 2;

	public static ArrayList<PostsSetget> posts;
	public static final int DEVICE_ANDROID = 1;
	public static final int DEVICE_IPHONE = 2;
	public static final int DOWNLOAD_LIST_COUNT = 5000;
	public static final int FACEBOOK_USER = 2;
	public static final int FLAG_RELEASE = 1;
	public static final int FLAG_SET = 0;
	public static final int FOLLOWER = 0;
	public static final int FOLLOWING = 1;
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;
	/**
	 * A Java int field defaults to 0, so a gender field that was never set reads as
	 * GENDER_UNKNOWN.
	 */
	public static final int GENDER_UNKNOWN = 0;
	public static final int MY_ZONE_NOTIFICATION = 1;
	public static final int NORMAL_USER = 1;
	public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * ZONE_ALL and ITSELF__ALL hold the same string "all", so comparing by value cannot tell which
	 * of the two sets a string belongs to.
	 */
	public static final String ZONE_ALL = "all";
	public static final String ZONE_PERMANENT = "permanent";
	public static final String ZONE_TEMPORARY = "temporary";

	public static final String ITSELF__ALL = "all";
	public static final String ITSELF__SELF = "self";
	/**
	 * These are the boolean counterparts of the ITSELF__ strings: true stands for self and false
	 * for other.
	 */
	public static final boolean ITSELF_SELF = true;
	public static final boolean ITSELF_OTHER = false;

	/**
	 * Request code from open the video recording from the camera
	 */

	public static final int MY_PERMISSIONS_REQUEST_CAPTURE_VIDEO = 1;
	/**
	 * Kept distinct from MY_PERMISSIONS_REQUEST_CAPTURE_VIDEO (1), so a permission result can be
	 * matched to the request that raised it.
	 */
	public static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 2;

	public static final String DIRECTION_UP = "up";
	public static final String DIRECTION_DOWN = "down";
	public static ArrayList<TrandUserSetGEt> trandinguser;
	public static ArrayList<Trending_HashTag_SetGet> arrtrendinghashtag;
	public static ArrayList<Trending_HashTag_SetGet> arrtrendinghashtagThoughts;
	/**
	 * Each of these is a single shared slot that stays null until assigned, and every assignment
	 * replaces the value for all readers.
	 */
	public static ZoneItem mEntity;
	public static ZoneEntity zone;
	public static final String KIND_TEXT = "text";
	public static final String KIND_IMAGE = "image";
	public static final String KIND_VIDEO = "video";
	public static String NewZoneID = null;
	public static String[] users = null;
	public static String[] hastag = null;
	/**
	 * The scheme is https and the port is 3000 around SERVER_IPADDR. SERVER_API_URL appends
	 * /api/v2, and every endpoint below is one of these two bases plus a fixed path, so the host
	 * is the only part that varies. For example, LOGIN_URL ends in :3000/api/v2/user/verify.
	 */
	public static String SERVER_URL = "https://" + SERVER_IPADDR + ":3000";
	public static String SERVER_API_URL = SERVER_URL + "/api/v2";

	/**
	 * Holds only the host, with no scheme or port, unlike SERVER_URL.
	 */
	public static String CHAT_SERVER = SERVER_IPADDR;

	public static String REQUEST_PARAM = "application/json";

	public static String TERMS_OF_USE_URL = "http://www.sample-site.example/tems-conditions/";
	public static String PRIVACY_POLICY_URL = "http://www.sample-site.example/privacy-policy/";

	// Shared Preferences
    public static final String PREF_UNREAD_MESSAGES = "unread_message";

    public static final String PREF_UNREAD_NOTIFICATIONS = "unread_notification";
	
    /**
     * A mutable shared int that starts at 0, and any class can change it.
     */
    public static int ProgressFlag = 0;

	/**
	 * The only shared collection created eagerly: it starts empty rather than null. Because every
	 * holder of the reference sees the same list, clearing or adding to it affects them all.
	 */
	public static ArrayList<ThoughtZoneItem> thoughtEntityList = new ArrayList<ThoughtZoneItem>();

	public final static String USER_PHOTO_CONTENT = "userphoto";
	public final static String ZONE_CONTENT = "zonecontent";
	// using in all connections
	public static String UTF_8 = "UTF-8";

	/**
	 * 6000 ms is 6 seconds.
	 */
	public static int IMAGE_SLIDE_PERIOD = 6000;// ms

	/**
	 * 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
	 */
	public static int CACHE_TIMEOUT = 60 * 60 * 1000;// msec
	/**
	 * 60 * 1000 = 60,000 ms, which is one minute.
	 */
	public static int PACKET_TIME_OUT = 60 * 1000;// msec

	// Success

	public static int STATUS_SUCCESS = 200;
	/**
	 * The status codes are plain non-final ints grouped by hundreds: 2xx for success, 3xx for
	 * authentication, 4xx for data, and 600 for a server error.
	 */
	public static int STATUS_FOLLOW_REQUEST_PENDING = 250;

	// authentication

	public static int STATUS_AUTHENTICATION_FAIL = 300;
	public static int STATUS_REGISTER_FAIL_USERNAME_ALREADY_EXIST = 301;
	public static int STATUS_REGISTER_FAIL_EMAIL_ALREADY_EXIST = 302;
	public static int STATUS_VERIFY_FAIL_PASSWORD_INCORRECT = 303;
	public static int STATUS_VERIFY_FAIL_USERNAME_INCORRECT = 304;

	// data
	public static int STATUS_INVALID_PARAMETER_VALUES = 401;
	public static int STATUS_INVALID_USERNAME = 402;
	public static int STATUS_INVALID_USER_ID = 403;
	public static int STATUS_INVALID_ZONE_ID = 404;
	/**
	 * 600 sits outside the 4xx group even though it is declared among them.
	 * STATUS_MESSAGE_SERVER_ERROR after it uses 405.
	 */
	public static int STATUS_SERVER_ERROR = 600;
	public static int STATUS_MESSAGE_SERVER_ERROR = 405;

	/**
	 * Built on SERVER_URL without /api/v2, as are SEARCH_USERS_URL_WITHOUT_api and
	 * SEARCH_TRENDING_USERS.
	 */
	public static String FORGOT_URL = SERVER_URL + "/forgot";

	// USER
	public static String UPLOAD_USERPHOTO_URL = SERVER_API_URL + "/user/uploadUserphoto";
	public static String SIGNUP_URL = SERVER_API_URL + "/user/signup";
	public static String LOGIN_URL = SERVER_API_URL + "/user/verify";
	public static String GET_USER_PROFILE_URL = SERVER_API_URL + "/user/getUserprofile";

	public static String GET_USER_PROFILE_BY_NAME_URL = SERVER_API_URL + "/user/getUserprofileByName";
	public static String GET_USERS_PROFILE_URL = SERVER_API_URL + "/user/getUserprofiles";
	public static String UPDATE_USER_PROFILE_URL = SERVER_API_URL + "/user/updateUserprofile";
	public static String SEARCH_USERS_URL = SERVER_API_URL + "/user/searchUser";

	/**
	 * Uses the same path as SEARCH_USERS_URL but the base without /api/v2, so the two strings
	 * differ. One ends in :3000/api/v2/user/searchUser, the other in :3000/user/searchUser.
	 */
	public static String SEARCH_USERS_URL_WITHOUT_api = SERVER_URL + "/user/searchUser";

	public static String SEARCH_TRENDING_USERS = SERVER_URL + "/trending/user";

	/**
	 * Each path is used exactly as written. Prefixes such as /user/, /users/, /zone/ and
	 * /zones/get/ are different strings, not spellings of one another.
	 */
	public static String GET_THOUGHT_COUNT_URL = SERVER_API_URL + "/users/thought/getcount";

	public static String GET_THOUGHT_LIST_URL = SERVER_API_URL + "/user/getThoughts";
	public static String SEND_THOUGHT_URL = SERVER_API_URL + "/user/postThought";

	public static String REGISTER_DEVICE_URL = SERVER_API_URL + "/user/registerDevice";
	public static String SEND_USER_REPORT_URL = SERVER_API_URL + "/user/postReport";
	public static String SEND_USER_BLOCK_URL = SERVER_API_URL + "/user/setBlock";

	public static String SEND_MESSAGE_URL = SERVER_API_URL + "/message/sendMessage";
	public static String GET_MESSAGES_URL = SERVER_API_URL + "/message/getMessages";
	public static String GET_MYMESSAGES_URL = SERVER_API_URL + "/message/getConversations";
	public static String DELETE_THOUGHT_URL = SERVER_API_URL + "/user/deleteThought";
	public static String DELETE_MESSAGE_URL = SERVER_API_URL + "/message/delete";

	public static String GET_ZONES_COUNT_URL = SERVER_API_URL + "/zones/get/count";

	public static String GET_MYZONE_LIST_URL = SERVER_API_URL + "/zone/getMyzone";

	public static String GET_THEZONE_LIST_URL = SERVER_API_URL + "/zone/getThezones";
	public static String GET_USERZONE_LIST_URL = SERVER_API_URL + "/zone/getUserzone";
	public static String GET_ZONES_INFO_URL = SERVER_API_URL + "/zones/get/zoneinfo";
	public static String UPLOAD_MEDIA = SERVER_API_URL + "/zone/uploadMedia";
	public static String UPLOAD_MEDIA_NEW = SERVER_API_URL + "/zone/uploadMediaNew";
	public static String UPLOAD_ZONE_URL = SERVER_API_URL + "/zone/upload";
	public static String DELETE_ZONE_URL = SERVER_API_URL + "/zone/delete";
	public static String REPORT_ZONE_URL = SERVER_API_URL + "/zone/postReport";

	// LIKE ZONE
	public static String GET_LIKE_COUNT_URL = SERVER_API_URL + "/zones/get/likecount";

	public static String GET_LIKE_USERLIST_URL = SERVER_API_URL + "/zone/getLikes";
	public static String SET_LIKE_TO_ZONE_URL = SERVER_API_URL + "/zone/setLike";
	/**
	 * The unlike path uses the /zones/set/ prefix, while SET_LIKE_TO_ZONE_URL above uses
	 * /zone/setLike.
	 */
	public static String SET_UNLIKE_TO_ZONE_URL = SERVER_API_URL + "/zones/set/unlike";

	// COMMENT ZONE

	public static String GET_MESSAGE_COUNT_FOR_ZONE_URL = SERVER_API_URL + "/zones/get/zonemsgcount";

	public static String GET_LIST_OF_MESSAGE_FOR_ZONE_URL = SERVER_API_URL + "/zones/get/zonemsglist";
	public static String SET_COMMENT_TO_ZONE_URL = SERVER_API_URL + "/zone/postComment";

	public static String GET_MESSAGE_COUNT_FOR_USER_URL = SERVER_API_URL + "/zones/get/usermsgcount";

	public static String GET_LIST_OF_COMMENT_URL = SERVER_API_URL + "/zone/getComments";

	// LOOK ZONE
	public static String GET_LOOK_COUNT_URL = SERVER_API_URL + "/zones/get/lookcount";

	public static String GET_LOOK_USERLIST_URL = SERVER_API_URL + "/zone/getLooks";
	public static String SET_LOOK_TO_ZONE_URL = SERVER_API_URL + "/zone/setLook";
	public static String GET_FOLLOWING_ZONE_COUNT_URL = SERVER_API_URL + "/zones/get/countfollowings";
	public static String GET_FOLLOWING_ZONEID_LIST_URL = SERVER_API_URL + "/zones/get/idlistfollowings";

	// HOT ZONE

	public static String GET_HOT_ZONE_URL = SERVER_API_URL + "/hotzone/getWinner";
	public static String SET_HOT_ZONE_URL = SERVER_API_URL + "/hotzone/setWinner";

	// DESCRIPTION
	public static String SET_DISCRIPTION_TO_ZONE_URL = SERVER_API_URL + "/zone/postDescription";

	// FOLLOW
	public static String SET_FOLLOW_USER_URL = SERVER_API_URL + "/follow/setFollow";
	public static String GET_FOLLOWERS_USER_LIST_URL = SERVER_API_URL + "/follow/getFollowers";
	public static String GET_FOLLOWING_USER_LIST_URL = SERVER_API_URL + "/follow/getFollowings";
	public static String SET_FOLLOWING_USER_URL = SERVER_API_URL + "/follow/setFollowing";

	// NOTIFICATION
	public static String GET_NOTIFICATION_COUNT_URL = SERVER_API_URL + "/server/getnotifycount";
	/**
	 * The count URL above sits under /server/, while this list URL sits under /notification/.
	 */
	public static String GET_NOTIFICATION_LIST_URL = SERVER_API_URL + "/notification/getNotifications";

}
