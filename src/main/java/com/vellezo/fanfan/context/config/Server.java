/*
 * Builds every HTTP endpoint the client calls by appending a fixed service path to one base
 * address made from protocol, host and port. Each URL_ constant depends on method calls, so it is
 * computed once when the class initializes. Any host or port property must therefore be set before
 * code first reads one of them. The plain literal constants such as HOST_1 are compile-time
 * constants and do not trigger that initialization. Endpoints are grouped by service segment:
 * member, eat, etc, hotel, user base and system.
 */
package com.vellezo.fanfan.context.config;

/**
 * Silences lint warnings about unused constants, spelling and constant conditions across the
 * class.
 */
@SuppressWarnings({"unused", "SpellCheckingInspection", "ConstantConditions"})
public final class Server {

    private static final String PROTOCOL_HTTP ="http";
    private static final String PROTOCOL_WEB_SOCKET ="ws";
    private static final String SERVER_HTTP_PORT ="80";
    private static final String SERVER_SOCKET_PORT ="8081";
    // The three %s slots are filled in order with protocol, host and port. The port is always
    // written out, even when it is the default 80.
    private static final String URL_FORMAT ="%s://%s:%s";
    // HOST_1 is the host used when the fanfan.server.host property is absent.
    public static final String HOST_1 = "api.dinnerapp.example";
    public static final String HOST_2 = "203.0.113.3";
    // 服务器地址可由系统属性 fanfan.server.host / fanfan.server.port 指定（测试和本地启动指向本机的替身服务器）
    private static final String BASE_HTTP_URL = String.format(URL_FORMAT, PROTOCOL_HTTP,
            System.getProperty("fanfan.server.host", HOST_1), System.getProperty("fanfan.server.port", SERVER_HTTP_PORT));
    // Every endpoint is BASE_HTTP_URL plus a fixed path, joined once at class load. Changing the
    // system properties afterwards has no effect on these strings.
    public static final String URL_LOGIN = BASE_HTTP_URL + "/memberservice.asmx/UserLogin";
    public static final String URL_REGISTER = BASE_HTTP_URL + "/memberservice.asmx/UserReg";
    public static final String URL_INITIALIZATION_USER_INFO = BASE_HTTP_URL + "/memberservice.asmx/UserUpInfo";

    // Same path as URL_CHECK_RELEASED, so both constants reach one endpoint.
    public static final String URL_HAVE_RELEASED_DINNER_OR_DATE = BASE_HTTP_URL + "/EatService.asmx/ExistsEct";

    // These paths use the lowercase memberservice segment, while others in the class use
    // MemberService. Each path is sent exactly as written.
    public static final String URL_AUTO_LOGIN = BASE_HTTP_URL + "/memberservice.asmx/AutoLogin";
    public static final String URL_SEND_CAPTCHA_CODE = BASE_HTTP_URL + "/memberservice.asmx/MsCode";
    public static final String URL_CHANGE_PASSWORD = BASE_HTTP_URL + "/memberservice.asmx/UserUpPwd";

    // EctList lives under EatService, while the similarly named EatList below lives under
    // EtcService.
    public static final String URL_DINNER_LIST = BASE_HTTP_URL + "/EatService.asmx/EctList";
    public static final String URL_WAIT_FOR_DINNER_LIST = BASE_HTTP_URL + "/EtcService.asmx/EatList";
    // Shares the EatService segment with the list, delete and edit calls around it.
    public static final String URL_DINNER_DETAIL = BASE_HTTP_URL + "/EatService.asmx/EctDetail";
    //饭局删除接口
    public static final String URL_DINNER_DELETE = BASE_HTTP_URL + "/EatService.asmx/CloseEct";
    //饭局编辑接口
    public static final String URL_EDIT_DINNER = BASE_HTTP_URL + "/EatService.asmx/UpdateEct";
    //饭局评论接口
    public static final String URL_DINNER_COMMENT_LIST = BASE_HTTP_URL + "/EatService.asmx/MsgList";
    //发布约吃
    public static final String URL_RELEASE_WAIT_FOR_DINNER = BASE_HTTP_URL + "/EtcService.asmx/AddEat";
    //发布饭局
    public static final String URL_RELEASE_DINNER = BASE_HTTP_URL + "/EatService.asmx/AddEct";

    // Restaurant endpoints use the HotelService segment, with list and detail as separate calls.
    public static final String URL_RESTAURANT_LIST = BASE_HTTP_URL + "/HotelService.asmx/HotelList";
    public static final String URL_RESTAURANT_DETAIL = BASE_HTTP_URL + "/HotelService.asmx/HotelDetail";
    //饭局报名管理接口
    public static final String URL_APPLY_MANAGE = BASE_HTTP_URL + "/UserBaseService.asmx/UserSign";
    //饭局报名列表接口
    public static final String URL_APPLY_LIST = BASE_HTTP_URL + "/UserBaseService.asmx/EctSignList";
    //用户主页关注用户接口
    public static final String URL_FOLLOW_USER = BASE_HTTP_URL + "/UserBaseService.asmx/UserGuanzhu";
    //提现接口
    public static final String URL_WITHDRAWAL = BASE_HTTP_URL + "/UserBaseService.asmx/DrawCash";
    //投诉用户接口
    public static final String URL_REPORT_USER = BASE_HTTP_URL + "/UserBaseService.asmx/UserReport";
    //开机广告
    public static final String URL_OPEN_ADV = BASE_HTTP_URL + "/SysService.asmx/OpenAdv";
    //饭局留言接口
    public static final String URL_ADD_MSG = BASE_HTTP_URL + "/EatService.asmx/AddMsg";
    //发饭局筛选餐厅
    public static final String URL_RESTAURANT_FILTER = BASE_HTTP_URL + "/HotelService.asmx/RestaurantSelect";
    //推荐餐厅接口
    public static final String URL_RECOMMEND_RESTAURANT = BASE_HTTP_URL + "/HotelService.asmx/RmdHotelList";
    //查看用户主页接口
    public static final String URL_USERFIND_INFO = BASE_HTTP_URL + "/UserBaseService.asmx/UserFind";
    //谁看过我接口
    public static final String URL_WHO_SEE_ME = BASE_HTTP_URL + "/UserBaseService.asmx/UserSeenList";
    //我的关注用户列表接口
    public static final String URL_FAVORITE_USER_LIST = BASE_HTTP_URL + "/UserBaseService.asmx/UserGList";
    //我的关注饭局列表接口
    public static final String URL_FAVORITE_DINNER_LIST = BASE_HTTP_URL + "/UserBaseService.asmx/UserEctList";

    // Targets MyEctList under EatService, distinct from URL_MYDINNER_LIST, which targets
    // UserEatList under EtcService.
    public static final String URL_MYECTL_LIST = BASE_HTTP_URL + "/EatService.asmx/MyEctList";
    //订单详情接口
    public static final String URL_ORDER_DETAIL = BASE_HTTP_URL + "/MemberService.asmx/UserCarBillsDetail";
    //用户主页接口
    public static final String URL_HOMEPAGE_INFO = BASE_HTTP_URL + "/memberservice.asmx/UserHomePage";
    // UserAccount sits under memberservice, next to URL_HOMEPAGE_INFO and URL_USER_DETAIL, which
    // hit UserHomePage and UserPreview.
    public static final String URL_ACCOUNT_INFO = BASE_HTTP_URL + "/memberservice.asmx/UserAccount";
    //消费记录列表接口
    public static final String URL_PAY_LIST = BASE_HTTP_URL + "/MemberService.asmx/UserCarBillsList";
    //意见反馈接口
    public static final String URL_FEEDBACK = BASE_HTTP_URL + "/UserBaseService.asmx/UserFeedback";
    //创建饭局活动详情接口
    public static final String URL_EAT_DETAIL = BASE_HTTP_URL + "/EtcService.asmx/EatDetail";

    public static final String URL_USER_DT = BASE_HTTP_URL + "/memberservice.asmx/UserDynamic";
    //创建饭局更新接口
    public static final String URL_UPDATE_DINNER = BASE_HTTP_URL + "/EatService.asmx/UpdateEct";
    // AddEatInvit is under EtcService. URL_UPDATE_DINNER just above points to the same UpdateEct
    // path as URL_EDIT_DINNER.
    public static final String URL_ADDEAT_INVIT = BASE_HTTP_URL + "/EtcService.asmx/AddEatInvit";
    //关闭创建的活动约吃
    public static final String URL_CLOSE_WAITFORDINNER = BASE_HTTP_URL + "/EtcService.asmx/DeleteEat";
    //检测版本更新
    public static final String URL_CHECK_VERSION = BASE_HTTP_URL + "/Sysservice.asmx/GetNewVersion";
    // Same UserGList path as URL_FAVORITE_USER_LIST.
    public static final String URL_USER_LIST = BASE_HTTP_URL + "/UserBaseService.asmx/UserGList";
    //饭局同意拒绝接口
    public static final String URL_ECTINVIT_LIST = BASE_HTTP_URL + "/EtcService.asmx/EctInvitList";
    //饭局评价接口
    public static final String URL_EVALUATE = BASE_HTTP_URL + "/EatService.asmx/EctEvaluation";
    //查看评价接口
    public static final String URL_CHECK_EVALUATE = BASE_HTTP_URL + "/EatService.asmx/EvaluationView";
    //约饭局报名列表
    public static final String URL_MYDINNER_LIST = BASE_HTTP_URL + "/EtcService.asmx/UserEatList";
    //关注餐厅接口
    public static final String URL_ATTENTION_RESTAUTANT = BASE_HTTP_URL + "/HotelService.asmx/GHotelUser";
    // The eatService segment differs in case from EatService elsewhere in the class; the string is
    // used verbatim.
    public static final String URL_RECUTMENT_DINNER = BASE_HTTP_URL + "/eatService.asmx/HotelEctList";
    //查看用户信息
    public static final String URL_USER_DETAIL = BASE_HTTP_URL + "/memberservice.asmx/UserPreview";
    //修改密码接口
    public static final String URL_UPDATE_PASS = BASE_HTTP_URL + "/memberservice.asmx/UpPwd";
    //上传百度ID接口
    public static final String URL_BAIDU = BASE_HTTP_URL + "/SysService.asmx/BaiduBinding";
    //评价提醒接口
    public static final String URL_NOTIFY_EVALUATE = BASE_HTTP_URL + "/EatService.asmx/Remind";
    //用户信息更改接口
    public static final String URL_EDIT_USER_INFO = BASE_HTTP_URL + "/memberservice.asmx/UserUpInfos";

    //更改头像接口
    public static final String URL_UPDATE_IMG = BASE_HTTP_URL + "/memberservice.asmx/UserUpImg";
    //上传定位信息
    public static final String URL_UPDATE_LOC = BASE_HTTP_URL + "/memberservice.asmx/UpLat";

    //检查是否发过吃饭局或约吃
    public static final String URL_CHECK_RELEASED = BASE_HTTP_URL + "/EatService.asmx/ExistsEct";
}
