/*
 * Holds the app's server addresses as static strings: root hosts for several services and
 * environments, and relative endpoint paths grouped by feature (posts, topics, activities and
 * votes, knowledge, classroom, passport and personal data, questions and experts). A request URL
 * is built by joining a root and a path, as the updater does with baseUrl plus its version path.
 * authToken and baseUrl start empty. Like most fields here, they are non-final statics that any
 * code can reassign at runtime. Only the block from expertIndexPath onward is final. Several
 * fields hold identical strings, so reading a different field does not change which endpoint is
 * called.
 */
package com.draravex.o2o.api;

/**
 * 获取后台api端点
 *
 */
public class ApiEndpoints {

    /**
     * 登录用户认证字符串
     */
    public static String authToken = "";
    /** 请求接口地址前缀 */
    public static String baseUrl = "";

    /**
     * Every root here ends with a slash and the paths below start without one, so joining them
     * gives exactly one separator: a root ending in "/" plus "vote/detail" gives
     * "root/vote/detail". If either side changes its slash, every joined URL breaks.
     */
    public static String scrmUrl = "https://scrm.site-one.example/";// 生产环境
    public static String scrmTestUrl = "https://scrm-test.site-one.example/";// 测试环境
    public static String scrmPreUrl = "https://scrm-pre.site-one.example/";// 预生产环境

    /**
     * These two test roots for the same service differ only in domain. The paired fields for
     * pre-production and production below follow the same pattern.
     */
    public static String bbcTestUrl = "https://bbc-test.site-one.example/";
    public static String bbcTestAltUrl = "https://bbc-test.site-two.example/";// 测试环境

    public static String otherTestUrl = "https://other-test.site-one.example/";// 测试环境

    public static String bbcPre1Url = "https://bbc-pre1.site-one.example/";

    public static String bbcPreAltUrl = "https://bbc-pre.site-two.example/";// 预生产环境

    public static String otherPreUrl = "https://other-pre.site-one.example/";// 预生产环境

    /**
     * One mall root is labelled simulated production and the other two production. Choosing a root
     * is a plain field read, and nothing checks that different services point at the same
     * environment.
     */
    public static String mall1Url = "https://mall1.site-one.example/";// 模拟生产环境

    public static String mallAltUrl = "https://mall.site-two.example/";// 生产环境

    public static String mallHmdouUrl = "https://mall.site-three.example/";// 生产环境
    /**
     * 模拟生产下单页地址
     */
    public static String shequReftUrl = "https://shequ-reft.site-one.example/";// 模拟生产环境
    /**
     * 模拟生产下单页地址
     */
    public static String shequReftAltUrl = "https://shequ-reft.site-two.example/";// 模拟生产环境
    /**
     * Each order-page environment has three roots, one per domain, all with the same sub-host
     * name.
     */
    public static String shequReftHmdouUrl = "https://shequ-reft.site-three.example/";// 模拟生产环境
    /**
     * 预生产下单页地址
     */
    public static String shequPreUrl = "https://shequ-pre.site-one.example/";// 预生产环境
    /**
     * 预生产下单页地址
     */
    public static String shequPreAltUrl = "https://shequ-pre.site-two.example/";// 预生产环境
    public static String shequPreHmdouUrl = "https://shequ-pre.site-three.example/";// 预生产环境
    public static String shequUrl = "https://shequ.site-one.example/";// 生产环境
    public static String shequAltUrl = "https://shequ.site-two.example/";// 生产环境


    public static String shequHmdouUrl = "https://shequ.site-three.example/";// 生产环境
    /**
     * From here on the fields are relative paths with no leading slash. They only form a URL once
     * appended to a root such as baseUrl.
     */
    public static String browseRecordPath = "api/v1/browse";//浏览记录

    /**
     * memberItemPath1 through memberItemPath6 all hold the same path, so the order state named in
     * their comments is not part of the URL itself.
     */
    public static String memberItemPath1 = "api/member/item";//首页待付款

    public static String memberItemPath2 = "api/member/item";//首页待收货

    public static String memberItemPath3 = "api/member/item";//首页已收货

    public static String memberItemPath4 = "api/member/item";//首页全部订单

    public static String memberItemPath5 = "api/member/item";//首页退货

    public static String memberItemPath6 = "api/member/item";

    public static String memberPassportPath = "api/member/passport";//账户余额

    public static String memberOrderPath = "api/member/order";//待收货

    public static String memberMinePath = "api/member/mine";//我的一级页面会员卡

    /**
     * Paths under android/post_v2_2 form the post group: sending, detail, comments, likes and
     * following. deletePostPath further down shares the same prefix.
     */
    public static String sendPostWxPath = "android/post_v2_2/send_postWX";//发布动态

    public static String uploadImagePath = "wx/function/uploadImage";


    public static String postDetailPath = "android/post_v2_2/getPostDetail_new";//动态详情
    public static String postCommentsPath = "android/post_v2_2/get_post_comments_new";//动态评论列表
    /**
     * 活动评论
     */
    public static String activityPostCommentsPath = "android/post_v2_2/get_acticity_post_comments";

    /**
     * trialPostListPath, homePagePath and postListPath sit under app/post instead, alongside
     * postCollectionsPath and essearchPath.
     */
    public static String trialPostListPath = "app/post/trialPostList";//接口名称，试用动态列表

    public static String addPostCommentPath = "android/post_v2_2/add_post_comments";//评论post接口,动态评论

    public static String insertBasicTagPath = "web/insertBasicTag";//动态创建话题

    public static String cancelPostLivePath = "android/post_v2_2/cancelPostLiveNew";//喜欢动态

    public static String cancelPostFavoritePath = "data/post/cancelPostFavorite";//动态点赞

    public static String saveMeFollowsPath = "android/memberfollow_v2_2/saveMeFollows";//关注用户

    public static String allTagPath = "android/app/system_v2_2/getallTag";//动态所有标签接口

    public static String sendPostShopPath = "android/post_v2_2/send_post_o2o_shop";//商品动态发布

    public static String votingSignupPostPath = "android/data/post_v2_2/votingSignup";//报名投票动态

    //首页详情

    public static String homePagePath = "app/post/getHomePage";//首页信息

    public static String postListPath = "app/post/getList";//post分页显示

    public static String topicFavoritePath = "topic/favorite";//话题接口 收藏话题

    public static String topicLikePath = "topic/topicLike";//点赞话题

    public static String topicCommentPath = "topic/comment";//话题 新增评论

    public static String topicGetCommentsPath = "topic/getComments";//话题 获取评论信息

    public static String topicCommLikePath = "topic/commLike";//话题     评论点赞

    public static String personalMessagesPath = "app/system/personalMessages";//系统接口 获取用户首页信息

    /**
     * The verification-code, code-login and session-refresh passport paths end with a slash,
     * unlike most paths here, so the URLs they form end with a slash as well.
     */
    public static String vcodePath = "public/api/m/passport/vcode/";//获取短信验证码

    public static String vcodeLoginPath = "public/api/m/passport/vcode_login/";//验证码登录

    public static String loginRefreshPath = "public/api/m/passport/login_refresh/";//账户保持在线接口

    public static String topicCollectionsPath = "topic/collections";//收藏话题列表

    public static String postCollectionsPath = "app/post/collections";//用户列表 感兴趣动态

    /**
     * Paths that begin with public/api/m cover items, categories, personal data and passport
     * actions.
     */
    public static String collectListPath = "public/api/m/item/collectList";//获取用户收藏的商品列表

    public static String collectDelPath = "public/api/m/item/collectDel";//取消我的收藏

    public static String personalIndexPath = "public/api/m/personal/index";//首页

    public static String feedbackTypePath = "public/api/m/personal/getFeedbackType";//意见反馈类型

    public static String saveFeedbackPath = "public/api/m/personal/saveFeedback";//提交意见反馈

    public static String categoryPromotionPath = "public/api/m/item/categoryPromotion";//特惠促销标签列表

    public static String categoryListPath = "public/api/m/category/list";//品类页面

    public static String brandPropsPath = "public/api/m/category/brandProps";//品牌属性

    /**
     * 活动首页相关 start
     */

    public static String activityCenterPath = "activity/center";//活动与投票首页

    /**
     * The activity, vote and registration paths each have two segments, the first of which names
     * the feature.
     */
    public static String voteDetailPath = "vote/detail";//投票选手详情

    public static String activityCommentListPath = "activity/commentList";//活动评论列表接口

    public static String activityLikeCommentPath = "activity/likeComment";//评论点赞

    public static String cancelVoteLikePath = "vote/cancelVoteLike";//取消投票接口

    public static String activityCommentPath = "activity/comment";//活动评论接口(在活动首页与活动详情页中使用)

    public static String notVoteListPath = "vote/getNotVoteList";//4.活动选手(报名选手列表):

    public static String voteSignupPath = "vote/votingSignup";//活动报名 投票

    public static String topVoteListPath = "vote/getTopVoteList";//已结束投票排行

    public static String yetVoteListPath = "vote/getYetVoteList";

    public static String voteDetailInfoPath = "vote/detailVoteInfo";//投票点赞节后页接口

    public static String voteShareDetailPath = "vote/votShareDetail";
    public static String activityHasSharedPath = "activity/hasShared";
    public static String registrationDetailPath = "registration/detail";//活动报名提交按钮

    public static String registrationPersonsPath = "registration/persons";//报名人列表

    public static String registrationApplyInfoPath = "registration/applyInfo";//活动详情

    public static String registerPath = "registration/register";//信息提交

    public static String activityUploadImagePath = "activity/activityUploadImage";//活动上传图片


    /**
     * 活动首页相关 end
     */

    /**
     * 知识堂相关 start
     */

    public static String knowledgeIndexPath = "knowledge/index";//tab 科学护肤 等标签

    /**
     * Knowledge list and detail sit under knowledge, while the generic post paths below serve
     * their likes and comments.
     */
    public static String knowledgeListPath = "knowledge/list";//知识列表

    public static String knowledgeDetailPath = "knowledge/detail";//详情页

    public static String postCommentListPath = "post/commentList";//点赞,评论

    public static String postCommentPath = "post/comment";

    public static String postLikePath = "post/like";

    public static String postLikeCommentPath = "post/likeComment";


    /**
     * 知识堂相关 end
     */

    /**
     * 话题相关 start
     */
    public static String gambitHomePagePath = "gambitHomePage/getHomePage";//话题首页

    /**
     * These topic paths live under gambitHomePage and gambitDetail, separate from the topic prefix
     * used by topicFavoritePath and topicListPath.
     */
    public static String gambitListPath = "gambitHomePage/getGambitList";//话题列表(加载更多)

    public static String gambitDetailPath = "gambitDetail/getGambit";  //话题详情

    /**
     * Holds the same string as postListPath.
     */
    public static String postListAltPath = "app/post/getList";

    public static String gambitSharePath = "gambitDetail/share";   //话题分享

    /**
     * Every classroom path starts with classroom/front. Detail-page actions sit one level deeper,
     * under detail.
     */
    public static String classroomBannerCatePath = "classroom/front/getHomePageBannerAndCate";   //在线课堂首页的轮播图和分类标签

    public static String classroomListPath = "classroom/front/getClassroomList";   //推荐和具体分类课程列表

    public static String myClassroomListPath = "classroom/front/myclassroom/getMyClassroomList";   //我的课堂

    public static String classroomDetailPath = "classroom/front/detail/getClassroom";   //课堂详情

    public static String classroomViewPath = "classroom/front/detail/getClassroomView";   //课堂浏览记录

    public static String classroomCommentListPath = "classroom/front/detail/commentList";   //课堂评论列表

    public static String classroomCommentPath = "classroom/front/detail/comment";   //课堂评论

    public static String classroomLikeCommentPath = "classroom/front/detail/likeComment";   //课堂评论点赞

    public static String classroomSharePath = "classroom/front/detail/share";   //课堂分享

    public static String classroomClickratePath = "classroom/front/detail/clickrate";   //课堂获取赞数，评数，分享数

    /**
     * 话题相关 end
     */

    public static String topicAddShareCountPath = "topic/addShareCount";   //微信分享统计


    /**
     * The pshop paths share the public/api/m/personal prefix with the getInfo and saveInfo paths
     * below.
     */
    public static String pshopRegisterPath = "public/api/m/personal/pshopRegister";

    public static String pshopApplyPath = "public/api/m/personal/pshopApply";

    public static String pshopInfoPath = "public/api/m/personal/getPshopInfo";

    public static String personalInfoPath = "public/api/m/personal/getInfo";

    public static String saveInfoPath = "public/api/m/personal/saveInfo";

    public static String babyDeletePath = "public/api/m/baby/delete";

    /**
     * smsVcodePath differs from vcodePath above in its last segment and has no trailing slash.
     */
    public static String smsVcodePath = "public/api/m/passport/smsVcode";

    public static String regionPath = "public/api/m/passport/getRegion";

    public static String shopsPath = "public/api/m/passport/getShops";

    /**
     * loginPath has no trailing slash, unlike vcodeLoginPath.
     */
    public static String loginPath = "public/api/m/passport/login";

    public static String registerAccountPath = "public/api/m/passport/register";

    public static String myActivityPath = "activity/getMyActivity";


    public static String myGambitListPath = "gambitHomePage/getMyGambitList";//我的话题列表

    public static String myAskQuestionPath = "question/getMyAskQuestion";//我的有问必答列表

    // 新的功能接口

    public static final String expertIndexPath = "expert/index";
    /**
     * From expertIndexPath onward the fields are final, so these paths are compile-time constants
     * and cannot be swapped at runtime the way the earlier ones can.
     */
    public static final String questionsPath = "question/questions";
    public static final String hotwordsPath = "question/hotwords";
    public static final String questionPath = "question/question";

    public static final String expertsPath = "expert/experts";
    public static final String expertInfoPath = "expert/info";
    public static final String expertAnswersPath = "expert/answers";

    public static final String questionDetailPath = "question/detail";
    public static final String questionAnswersPath = "question/answers";
    public static final String questionLikePath = "question/like";
    public static final String questionUpdatePath = "question/update";
    public static final String questionReplyPath = "question/reply";
    public static final String questionMoreAnswersPath = "question/moreanswers";

    /**
     * expertInfoAltPath and expertAnswersAltPath repeat expertInfoPath and expertAnswersPath
     * exactly.
     */
    public static final String expertInfoAltPath = "expert/info"; // 同样是专家信息
    public static final String expertAnswersAltPath = "expert/answers";   // 同样是专家列表

    /**
     * itemListPath alone has an index.php segment before api/m, so it resolves to a different URL
     * from the public/api/m paths above.
     */
    public static final String itemListPath = "public/index.php/api/m/item/list";

    public static final String essearchPath = "app/post/essearch";//精华搜索列表

    /**
     * deletePostPath belongs to the android/post_v2_2 group even though it is declared here.
     */
    public static final String deletePostPath = "android/post_v2_2/deletePost";//删除动态

    public static final String topicChannelPath = "topic/topicChannel";//话题频道列表(点击全部话题跳转后的页面)

    /**
     * topicListPath and topicDetailPath reuse the topic prefix of the favorite, like and comment
     * paths higher up.
     */
    public static final String topicListPath = "topic/topicList";//话题列表

    public static final String topicDetailPath = "topic/detail";//话题详情
}
