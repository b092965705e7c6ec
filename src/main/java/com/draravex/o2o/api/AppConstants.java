package com.draravex.o2o.api;

public class AppConstants {
    // common
    public static final String APP_NAME                     = "o2o";
    /**
     * Sentinel for "no id". Callers compare against this constant, so changing it changes what
     * counts as absent everywhere.
     */
    public static final int INVALID_ID                      = -1;
    /**
     * This is a regex, not a plain delimiter, because String.split takes a pattern. The pipe is
     * escaped, so "a|b" splits into "a" and "b". An unescaped "|" is an alternation of two empty
     * patterns, which would split between every character.
     */
    public static final String SPLIT_REGEX                  = "\\|";
    /**
     * Each base address ends in "/", so relative paths such as CHANGE_URL_PATH or the PATH_
     * constants can be appended directly without adding a separator.
     */
    public static final String URL_SHEQU                    = "https://community.site-a.example/";
    public static final String URL_SHEQU_SECOND             = "https://community.site-b.example/";
    public static final String URL_SHEQU_OTHER              = "https://community-alt.site-a.example/";
    /**
     * No leading slash, matching the trailing slash on the base addresses, so concatenation yields
     * a single "/".
     */
    public static final String CHANGE_URL_PATH              = "wx/changeUrl/tiez_1/";
    public static final String URL_SHEQU_PRE                = "https://community-staging.site-a.example/";
    public static final String URL_SHEQU_PRE_SECOND         = "https://community-staging.site-b.example/";
    public static final String URL_SHEQU_REFT               = "https://community-release.site-c.example/";
    /**
     * Unlike the other bases, this one already ends with CHANGE_URL_PATH. Appending that path
     * again would repeat the segment.
     */
    public static final String URL_SHEQU_TEST               = "https://community-qa.site-a.example/wx/changeUrl/tiez_1/";

    // api
    public static final String PATH_DOPAY_PARAMS            = "community/get_dopay_params.html";
    /**
     * Ends with "?" so payment parameters can be appended as a query string.
     */
    public static final String SCHEME_WXPAY                 = "tonative://wxpay?";//微信支付
    public static final String PATH_MEMBER_MESSAGE_LIST     = "wap/member/message/list.html";// 消息列表页
    public static final String PATH_SHOPM_MESSAGE_LIST      = "shopm/message/list.html";
    public static final String PATH_TOKEN                   = "cig-bin/token";
    public static final String PATH_POST_LIST               = "android/post_v2_2/getList";
    public static final String PATH_ADVERT_LIST             = "android/post_v2_2/getAdvertList";
    public static final String PATH_HOME_PAGE               = "android/post_v2_2/getHomePage";
    public static final String PATH_POST_DETAIL             = "android/post_v2_2/getPostDetail";// 获取投稿详情
    public static final String PATH_LAST_ACTIVITY           = "android/post_v2_2/lastActivityInfo";
    public static final String PATH_SEND_POST               = "android/post_v2_2/send_post";// 发布投稿
    public static final String LABEL                        = "label";
    public static final String PATH_SAVE_ME_FOLLOWS         = "android/memberfollow_v2_2/saveMeFollows";
    public static final String PATH_FOLLOW_LIST             = "android/memberfollow_v2_2/getFollowMesOrMeFollows";// 获取我的关注的列表,/粉丝的列表
    public static final String PATH_ME_BASIC_SPACE          = "android/post_v2_2/getMeBasicSpace";
    public static final String PATH_SHARE_POST              = "app/data/post/sharePost";// 分享投稿
    public static final String PATH_RECOMMEND_PRODUCT       = "android/data/user_v2_2/getRecommendProduct";// 获取推荐商品数据
    public static final String PATH_MEDALS                  = "app/data/common/medals";// 荣誉勋章
    public static final String PATH_INTEGRALS               = "app/data/common/integrals";
    public static final String PATH_USER_MEDAL_LIST         = "app/data/user/loadUserMedalList";// 获取用户已经获得的勋章
    /**
     * The PAGE_ constants share one scheme and query key and differ only in the page value, so a
     * URL matches one of them only when the whole string is equal.
     */
    public static final String PAGE_CIRCLE_VIEW             = "tonative://topage?page=circleview";
    public static final String PAGE_MALL_MY_CENTER          = "tonative://topage?page=mallmycenter";
    public static final String PAGE_USER_CENTER             = "tonative://topage?page=usercenter";
    public static final String PAGE_USER_MESSAGE            = "tonative://topage?page=usermessage";
    public static final String PAGE_ENCYCLOPEDIA            = "tonative://topage?page=encyclopedia";
    public static final String PAGE_USER_POST               = "tonative://topage?page=userpost";
    public static final String PAGE_SETTING                 = "tonative://topage?page=setting";
    /**
     * The error code is fixed inside the string, so this URL always reports the same code.
     */
    public static final String LOGIN_FAILED_URL             = "tonative://loginfailed?errorcode=533";
    /**
     * Holds exactly the same string as PAGE_ENCYCLOPEDIA, so a comparison against either constant
     * matches the same URL.
     */
    public static final String PAGE_ENCYCLOPEDIA_2          = "tonative://topage?page=encyclopedia";
    /**
     * Ends with "callback=", so the callback value is appended directly as that parameter's value.
     */
    public static final String SCANNER_CALLBACK_URL         = "tonative://callscanner?callback=";
    public static final String SHARE_URL                    = "tonative://share?";
    /**
     * User-facing message text, not a key.
     */
    public static final String TOKEN_EXPIRED_MESSAGE        = "Token 已过期 , 请重新登录";
    /**
     * Key strings. Renaming a value means anything stored or passed under the old string is no
     * longer found under the new one.
     */
    public static final String KEY_B                        = "b";
    public static final String KEY_C                        = "c";
    public static final String KEY_STORE_URL                = "store_url";
    public static final String KEY_SWITCH_ACCOUNT           = "switch_account";
    public static final String KEY_CUR_USER_MEMBER_ID       = "curuser_memberid";
    public static final String KEY_SENSITIVE_LAST_LOAD_TIME = "sensitiveWorld_lastLoadTime";

    /**
     * Further relative endpoint paths. Some include a data/ segment after android/ and some do
     * not, so each must be used exactly as written.
     */
    public static final String PATH_TRIAL_POST_LIST         = "android/data/post_v2_2/trialPostList";// 获取试用列表
    public static final String PATH_REGISTER_ACTIVITY       = "android/post_v2_2/registerActivity";
    public static final String PATH_TRIAL_ACTIVITY          = "android/post_v2_2/trialActivity";
    public static final String PATH_GENERATE_PAY_KEY        = "android/app/system_v2_2/generateActPayValidateKey";
    public static final String PATH_PAY_BY_ACTIVITY         = "android/app/system_v2_2/payByActivity";
    public static final String PATH_ACTIVITY_REPORT_DETAIL  = "android/post_v2_2/activityReportDetail";// 活动投稿详情
    public static final String PATH_GET_POST_COMMENTS       = "android/post_v2_2/get_post_comments";
    public static final String PATH_ADD_POST_COMMENTS       = "android/post_v2_2/add_post_comments";// 投稿评论
    public static final String PATH_GET_ALL_TAG             = "android/app/system_v2_2/getallTag";
    public static final String PATH_FIND_RECOMMEND_POST     = "android/post_v2_2/findRecommendPost";
    public static final String PATH_CANCEL_POST_LIKE        = "android/post_v2_2/cancelPostLike";// 取消点赞
    public static final String PATH_CANCEL_POST_FAVORITE    = "android/post_v2_2/cancelPostFavorite";// 取消收藏
    public static final String PATH_DELETE_POST             = "android/post_v2_2/deletePost";
    public static final String PATH_REPORT_POST             = "android/post_v2_2/reportPost";
    public static final String PATH_VOTING_SIGNUP           = "android/data/post_v2_2/votingSignup";
    public static final String PATH_ADD_ACTIVITY_SIGNUP     = "android/data/post_v2_2/addActivitySignup";
    public static final String PATH_ADD_TRIAL_RECEIVE       = "android/data/post_v2_2/addTrialReceive";// 领取接口
    public static final String PATH_ALL_CHANNEL             = "android/data/post_v2_2/getAllChannel";// 获取全部频道
    public static final String PATH_CHANNEL_POST_LIST       = "android/data/post_v2_2/getChannelPostList";// 频道下的列表
    public static final String PATH_SEARCH_POST             = "android/post_v2_2/search";
    public static final String PATH_SEARCH_USER             = "android/data/user_v2_2/searchUser";
    public static final String PATH_GET_MESSAGE             = "android/data/post_v2_2/getMessage";// 获取消息接口
    public static final String PATH_ME_BASIC_POST_BY_TYPE   = "android/post_v2_2/getMeBasicPostByPostType";
    public static final String PATH_MY_ACTIVITY             = "android/post_v2_2/myActivity";
    public static final String PATH_ME_FOLLOWS_ACTIVITY     = "android/post_v2_2/getMeFollowsActivity";
    public static final String PATH_MEMBER_CHECKIN          = "android/data/post_v2_2/getMemberCheckin";
    public static final String KEY_CUSTOMER_LABEL           = "customer_label";
    public static final String KEY_LOGIN_TYPE               = "login_type";
    public static final String KEY_SEND_POST_OR_COMMENT     = "send_post_or_comment";
    public static final String KEY_POST_LIST_UPDATE_TIME    = "post_list_update_time";
    public static final String KEY_SYS_MSG                  = "sys_msg_key";
    public static final String KEY_PER_MSG                  = "per_msg_key";
    public static final String KEY_MY_FANS                  = "my_fans_key";
    public static final String KEY_MY_FOLLOWER              = "my_follower_key";
    private static final String MESSAGE_PRIVATE_URL         = "com.youku.paike://message_private_url";
    private static final String KEY_UID                     = "uid";

    public static final String KEY_SEND_LABEL = "send_label";
    /**
     * This key value is non-ASCII text. Lookups match only the exact same characters.
     */
    public static final String KEY_AREA = "地区";
    /**
     * Charset and MIME type strings meant to be passed together when HTML content is handed over
     * as a string.
     */
    public static final String CHARSET_UTF8 = "utf-8";
    public static final String MIME_HTML = "text/html";

    public static final String KEY_IS_LOGIN = "is_login";
    /**
     * In SimpleDateFormat syntax, 'T' is quoted literal text, and "+08:00" contains no pattern
     * letters, so it is also copied literally. Formatting therefore always writes that offset,
     * whatever the formatter's time zone, and parsing expects it verbatim.
     */
    public static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss+08:00";
    /**
     * Two distinct request codes (5 and 9). Their only job is to tell apart results that come back
     * to the same receiver, so they must stay different.
     */
    public static final int REQUEST_CODE_A = 5;
    public static final int REQUEST_CODE_B = 9;
    /**
     * Sign-in page paths, relative like the other paths, one per area of the site.
     */
    public static final String PATH_PASSPORT_SIGNIN = "wap/passport-signin.html";
    public static final String PATH_SHOPM_SIGNIN = "shopm/passport/signin.html";
    public static final String KEY_FIRST_ENTER_SENDPOST = "first_enter_sendpost";
    public static final String KEY_FIRST_ENTER_TOP = "first_enter_top";
    public static final String KEY_FIRST_ENTER_RECOMMEND = "first_enter_recommand";
    public static final String KEY_USER_TYPE = "user_type";
    public static final String KEY_RELOAD = "reolad";
    public static final String KEY_REFRESH_RELOAD_DATA = "refresh_reload_data";
    public static final String KEY_REFRESH_APPLY_DATA = "refresh_apply_data";

    public static final String KEY_TOKEN = "token";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_LOADING = "loading";
    /**
     * Literal text used in token handling; the matching is case-sensitive.
     */
    public static final String TOKEN_PREFIX = "Token";
    public static final String EMPTY_STRING = "";

    /**
     * Upper bound on attempts. A count check against it ends retry loops after five tries.
     */
    public static final int MAX_RETRY_COUNT = 5;

    /**
     * Starts with "/" so it can be appended to a directory path, giving, for example, a cache
     * directory plus "/webcache".
     */
    public static final String WEB_CACHE_PATH = "/webcache";
    /**
     * Mutable shared state, unlike everything above. All readers see whatever was last assigned,
     * and there is no locking or volatile.
     */
    public static String baseUrl = "";
    public static String currentWebUrl = "";
    public static String currentHost = "";
    public static String currentPrefix = "";
}
