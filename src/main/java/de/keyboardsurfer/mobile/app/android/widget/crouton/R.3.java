package de.keyboardsurfer.mobile.app.android.widget.crouton;

public final class R {
    public static final class layout {
        public static int actionbar_default = 0x7f030000;

        public static int actionbar_dinner = 0x7f030001;

        public static int actionbar_search = 0x7f030002;

        public static int actionbar_title = 0x7f030003;

        public static int activity_aboutfanfan = 0x7f030004;

        public static int activity_accountoverview = 0x7f030005;

        public static int activity_attentionrestaurant = 0x7f030006;

        public static int activity_banner = 0x7f030007;

        public static int activity_checkevaluate = 0x7f030008;

        public static int activity_common_container = 0x7f030009;

        public static int activity_crop_image = 0x7f03000a;

        public static int activity_description = 0x7f03000b;

        public static int activity_desktop = 0x7f03000c;

        public static int activity_dialog = 0x7f03000d;

        public static int activity_dinner_apply_manage = 0x7f03000e;

        public static int activity_dinner_detail = 0x7f03000f;

        public static int activity_dinner_filter = 0x7f030010;

        public static int activity_dinner_for_date_detail = 0x7f030011;

        public static int activity_dinner_invit = 0x7f030012;

        public static int activity_edit_user_info = 0x7f030013;

        public static int activity_evaluate = 0x7f030014;

        public static int activity_feedback = 0x7f030015;

        public static int activity_forgot_password = 0x7f030016;

        public static int activity_guide = 0x7f030017;

        public static int activity_image_browser = 0x7f030018;

        public static int activity_index_gallery_item = 0x7f030019;

        public static int activity_initialization_user_info = 0x7f03001a;

        public static int activity_login = 0x7f03001b;

        public static int activity_paydetail = 0x7f03001c;

        public static int activity_paylist = 0x7f03001d;

        public static int activity_payment = 0x7f03001e;

        public static int activity_register = 0x7f03001f;

        public static int activity_release_dinner = 0x7f030020;

        public static int activity_release_wait_for_dinner = 0x7f030021;

        public static int activity_restaurant_detail = 0x7f030022;

        public static int activity_restaurant_list = 0x7f030023;

        public static int activity_restaurant_marker = 0x7f030024;

        public static int activity_safety = 0x7f030025;

        public static int activity_select_city = 0x7f030026;

        public static int activity_select_image = 0x7f030027;

        public static int activity_select_restaurant = 0x7f030028;

        public static int activity_setting = 0x7f030029;

        public static int activity_system_message = 0x7f03002a;

        public static int activity_update_dinner = 0x7f03002b;

        public static int activity_user_detail = 0x7f03002c;

        public static int activity_userlist = 0x7f03002d;

        public static int activity_wait_for_dinner_filter = 0x7f03002e;

        public static int activity_welcome = 0x7f03002f;

        public static int activity_withdrawal = 0x7f030030;

        public static int alipay = 0x7f030031;

        public static int alipay_title = 0x7f030032;

        public static int crop_image_view = 0x7f030033;

        public static int custprogressdialog = 0x7f030034;

        public static int dialog_alert = 0x7f030035;

        public static int dialog_layout_select_height = 0x7f030036;

        public static int dialog_mic_decibel = 0x7f030037;

        public static int edit_age_zodiac_activity = 0x7f030038;

        public static int edit_career_type_activity = 0x7f030039;

        public static int edit_income_level_activity = 0x7f03003a;

        public static int edit_marital_status_activity = 0x7f03003b;

        public static int edit_text_activity = 0x7f03003c;

        public static int fabu_include_complete = 0x7f03003d;

        public static int fabu_include_unfinished = 0x7f03003e;

        public static int foot = 0x7f03003f;

        public static int fragment_content_dinner = 0x7f030040;

        public static int fragment_content_discovery = 0x7f030041;

        public static int fragment_content_me = 0x7f030042;

        public static int fragment_content_message = 0x7f030043;

        public static int fragment_dinner_overview = 0x7f030044;

        public static int fragment_guide = 0x7f030045;

        public static int fragment_release_dinner_step_1 = 0x7f030046;

        public static int fragment_release_dinner_step_3 = 0x7f030047;

        public static int fragment_select_album = 0x7f030048;

        public static int fragment_select_image = 0x7f030049;

        public static int head = 0x7f03004a;

        public static int horizontal_scroll_layout = 0x7f03004b;

        public static int image_browser_item = 0x7f03004c;

        public static int imageplay = 0x7f03004d;

        public static int include_complete = 0x7f03004e;

        public static int include_duifangevaluate = 0x7f03004f;

        public static int include_unfinished = 0x7f030050;

        public static int item_circle_imageview = 0x7f030051;

        public static int item_city_list = 0x7f030052;

        public static int item_dinner_apply = 0x7f030053;

        public static int item_dinner_comment = 0x7f030054;

        public static int item_dinner_detail = 0x7f030055;

        public static int item_dinner_detail_dynamic = 0x7f030056;

        public static int item_dinner_detail_owner_info = 0x7f030057;

        public static int item_dinner_detail_restaurant_info = 0x7f030058;

        public static int item_dinner_overview = 0x7f030059;

        public static int item_gallery = 0x7f03005a;

        public static int item_hot_city = 0x7f03005b;

        public static int item_pager_gridview = 0x7f03005c;

        public static int item_popup_spinner_item = 0x7f03005d;

        public static int item_restaurant = 0x7f03005e;

        public static int item_sticky_list_header = 0x7f03005f;

        public static int item_system_message = 0x7f030060;

        public static int item_wait_for_dinner_overview = 0x7f030061;

        public static int item_waitfordinnerhistory = 0x7f030062;

        public static int layout_common_ptr_list = 0x7f030063;

        public static int layout_empty = 0x7f030064;

        public static int list_header_accept = 0x7f030065;

        public static int list_header_apply = 0x7f030066;

        public static int loading_bar = 0x7f030067;

        public static int notification_custom_builder = 0x7f030068;

        public static int paylist_item = 0x7f030069;

        public static int popup_release_dinner_date = 0x7f03006a;

        public static int popup_select_date = 0x7f03006b;

        public static int pull_to_refresh_header_horizontal = 0x7f03006c;

        public static int pull_to_refresh_header_vertical = 0x7f03006d;

        public static int rc_action_bar = 0x7f03006e;

        public static int rc_activity = 0x7f03006f;

        public static int rc_calledside_layout = 0x7f030070;

        public static int rc_callside_layout = 0x7f030071;

        public static int rc_conversation_message_bar = 0x7f030072;

        public static int rc_dialog = 0x7f030073;

        public static int rc_dialog_loading = 0x7f030074;

        public static int rc_dialog_select_item = 0x7f030075;

        public static int rc_edit_dialog = 0x7f030076;

        public static int rc_emotion = 0x7f030077;

        public static int rc_fragment_conversation = 0x7f030078;

        public static int rc_fragment_conversation_list = 0x7f030079;

        public static int rc_fragment_conversation_setting = 0x7f03007a;

        public static int rc_fragment_friend_list = 0x7f03007b;

        public static int rc_fragment_show_dowload_image = 0x7f03007c;

        public static int rc_fragment_show_image = 0x7f03007d;

        public static int rc_image_text_left = 0x7f03007e;

        public static int rc_image_text_right = 0x7f03007f;

        public static int rc_item_conversation = 0x7f030080;

        public static int rc_item_conversation_member = 0x7f030081;

        public static int rc_item_conversationlist = 0x7f030082;

        public static int rc_item_emotion = 0x7f030083;

        public static int rc_item_friend = 0x7f030084;

        public static int rc_item_friend_index = 0x7f030085;

        public static int rc_item_group_list = 0x7f030086;

        public static int rc_item_image_conversation = 0x7f030087;

        public static int rc_item_image_text_conversation = 0x7f030088;

        public static int rc_item_location_conversation = 0x7f030089;

        public static int rc_item_notification_message_conversation = 0x7f03008a;

        public static int rc_item_text_conversation = 0x7f03008b;

        public static int rc_item_voice_conversation = 0x7f03008c;

        public static int rc_notification_layout = 0x7f03008d;

        public static int rc_pinned_item = 0x7f03008e;

        public static int rc_pull_head = 0x7f03008f;

        public static int rc_toast = 0x7f030090;

        public static int rc_view_emotion = 0x7f030091;

        public static int rc_view_headerview_search = 0x7f030092;

        public static int rc_view_message_bar = 0x7f030093;

        public static int rc_view_rich_text = 0x7f030094;

        public static int rc_voice_cover = 0x7f030095;

        public static int rc_wi_btn_selector = 0x7f030096;

        public static int select_album_item = 0x7f030097;

        public static int select_image_item = 0x7f030098;

        public static int select_image_popwindow = 0x7f030099;

        public static int show_user_agreement = 0x7f03009a;

        public static int tab_item_textview = 0x7f03009b;

        public static int toast = 0x7f03009c;

        public static int user_blacklist_item = 0x7f03009d;

        public static int view_desktop_indicator = 0x7f03009e;

        public static int view_hot_city_list = 0x7f03009f;

        public static int view_icon_and_text = 0x7f0300a0;

        public static int view_popup_spinner_one = 0x7f0300a1;

        public static int view_popup_spinner_toggle_button = 0x7f0300a2;

        public static int view_popup_spinner_two = 0x7f0300a3;

        public static int view_voice_player = 0x7f0300a4;

        public static int view_voice_recording = 0x7f0300a5;

        public static int waitfordinnerhistory = 0x7f0300a6;

        public static int webview_yibao = 0x7f0300a7;

        public static int wheelview_item_textview = 0x7f0300a8;

        public static int yonghuxieyi = 0x7f0300a9;

    }

    public static final class id {

        public static int AlipayTitle = 0x7f090175;

        public static int AttentionListView = 0x7f090069;

        public static int ClickCheckTextView = 0x7f090234;

        public static int CropOverlayView = 0x7f090178;

        public static int DescriptionWebView = 0x7f090073;

        public static int DinnerAddressRadioGroup = 0x7f0901e5;

        public static int DinnerHeadRelativeLayout = 0x7f090226;

        public static int EvaluateNotifyButton = 0x7f090203;

        public static int FareDescriptionTextView = 0x7f0901f2;

        public static int FraeTixianExplainTextView = 0x7f090172;

        public static int ImageView_image = 0x7f090177;

        public static int RemarkRelativeLayout = 0x7f0901f3;

        public static int StartregisterButton = 0x7f0901de;

        public static int SystemMessageRelativeLayout = 0x7f0901cd;

        public static int YouChooseRadioButton = 0x7f0901e7;

        public static int YouSureRelativeLayout = 0x7f0901e6;

        public static int acceptCountTextView = 0x7f09023d;

        public static int acceptImageView = 0x7f09023c;

        public static int accountDetailLayout = 0x7f090056;

        public static int accountFareAppealRelativeLayout = 0x7f09005a;

        public static int accountFareExplainRelativeLayout = 0x7f090058;

        public static int accountFraeTextView = 0x7f090053;

        public static int accountLevelExplainRelativeLayout = 0x7f090061;

        public static int accountLevelImageView = 0x7f09005f;

        public static int accountLevelTextView = 0x7f090060;

        public static int accountLevelUpRelativeLayout = 0x7f090065;

        public static int accountMoneyTextView = 0x7f09016d;

        public static int accountPaymoneyButton = 0x7f090054;

        public static int accountTextView = 0x7f09016c;

        public static int accountWithdrawButton = 0x7f090055;

        public static int actionbarBackImageView = 0x7f090032;

        public static int actionbarBackLinearLayout = 0x7f090031;

        public static int actionbarDinnerTextView = 0x7f09003c;

        public static int actionbarFilterLinearLayout = 0x7f09003d;

        public static int actionbarLocationImageView = 0x7f090038;

        public static int actionbarLocationLinearLayout = 0x7f090037;

        public static int actionbarLocationTextView = 0x7f090039;

        public static int actionbarMenu = 0x7f090034;

        public static int actionbarMenuIcon = 0x7f090035;

        public static int actionbarMenuText = 0x7f090036;

        public static int actionbarSearchEditText = 0x7f09003e;

        public static int actionbarSearchIcon = 0x7f09003f;

        public static int actionbarSwitchLinearLayout = 0x7f09003a;

        public static int actionbarTitleTextView = 0x7f090033;

        public static int actionbarWaitForDinnerTextView = 0x7f09003b;

        public static int activityEditUserDetail = 0x7f0900ac;

        public static int adjust_content = 0x7f09001d;

        public static int ageAndGenderView = 0x7f090158;

        public static int ageRangeOptionRelativeLayout = 0x7f09008a;

        public static int ageRangeTextView = 0x7f09008b;

        public static int ageTextView = 0x7f0900b6;

        public static int age_textView = 0x7f090187;

        public static int albumCover = 0x7f0902ae;

        public static int albumImageCountTextView = 0x7f0902b0;

        public static int albumNameTextView = 0x7f0902af;

        public static int answer_id = 0x7f090258;

        public static int applyCountTextView = 0x7f09023f;

        public static int applyStateImageView = 0x7f090211;

        public static int applyStateLayout = 0x7f090210;

        public static int applyTimeTextView = 0x7f09020c;

        public static int applyUserIconAndTextView = 0x7f090215;

        public static int autoLocationCityTextView = 0x7f090135;

        public static int avatarImageView = 0x7f0900b2;

        public static int avatarView = 0x7f090208;

        public static int avgPriceTextView = 0x7f090230;

        public static int backgroundHeadRelativeLayout = 0x7f09009a;

        public static int bannerRelativeLayout = 0x7f0901d3;

        public static int bannerWebView = 0x7f09006b;

        public static int baoMingDinnerTotalNumberTextView = 0x7f090228;

        public static int baoMingDinnerTotalRelativeLayout = 0x7f0901c4;

        public static int baoMingTotalDinnerTextView = 0x7f0901c5;

        public static int birthdayTextView = 0x7f0900f7;

        public static int both = 0x7f09000b;

        public static int bottom = 0x7f090006;

        public static int browseCountIconAndTextView = 0x7f090217;

        public static int btn_refresh = 0x7f090176;

        public static int buqiehuan = 0x7f090077;

        public static int button1 = 0x7f090262;

        public static int cacheForSystem = 0x7f09013c;

        public static int callLinearLayout = 0x7f090120;

        public static int call_finish = 0x7f090259;

        public static int calling_state = 0x7f09025d;

        public static int camertRichIcon = 0x7f090269;

        public static int canYuDinnerTotalRelativeLayout = 0x7f0901c6;

        public static int canYuTotalDinnerTextView = 0x7f0901c7;

        public static int captchaEditText = 0x7f0900ea;

        public static int carPicupAndFareTypeIconAndLinearLayout = 0x7f090221;

        public static int carPicupAndFareTypeIconAndTextView = 0x7f090222;

        public static int careerEditText = 0x7f090162;

        public static int careerTextView = 0x7f0900c3;

        public static int careerTypeListView = 0x7f09018c;

        public static int chancelTextView = 0x7f090071;

        public static int chatOrManageTextView = 0x7f09007c;

        public static int checkVersionRelativeLayout = 0x7f090040;

        public static int chooseResulatRaidoButton = 0x7f0901ea;

        public static int chooseResulatRelativeLayout = 0x7f0901e8;

        public static int chooseTextView = 0x7f090072;

        public static int choseImageContent = 0x7f090137;

        public static int circle = 0x7f090014;

        public static int circleImageView = 0x7f090204;

        public static int cityListNameTextView = 0x7f090205;

        public static int cityTextView = 0x7f090159;

        public static int clearCacheRelativeLayout = 0x7f09013b;

        public static int commentCountTextView = 0x7f090219;

        public static int commentDinnerTextView = 0x7f09007b;

        public static int commentLinearLayout = 0x7f09007e;

        public static int commentSendMessageButton = 0x7f09007f;

        public static int commentsMessageEditText = 0x7f090080;

        public static int commonContainer = 0x7f09006f;

        public static int commonPTRListLayout = 0x7f090238;

        public static int commonPTRListView = 0x7f090239;

        public static int completeButton = 0x7f0900f8;

        public static int completeDateTextView = 0x7f090192;

        public static int completeEvaluateTextView = 0x7f0901a1;

        public static int completeFraeTextView = 0x7f0901a2;

        public static int completeHeadImageView = 0x7f090190;

        public static int completePScoreImageView1 = 0x7f090195;

        public static int completePScoreImageView2 = 0x7f090196;

        public static int completePScoreImageView3 = 0x7f090197;

        public static int completePScoreImageView4 = 0x7f090198;

        public static int completePScoreImageView5 = 0x7f090199;

        public static int completePScoreTextView = 0x7f09019f;

        public static int completeRScoreImageView1 = 0x7f09019a;

        public static int completeRScoreImageView2 = 0x7f09019b;

        public static int completeRScoreImageView3 = 0x7f09019c;

        public static int completeRScoreImageView4 = 0x7f09019d;

        public static int completeRScoreImageView5 = 0x7f09019e;

        public static int completeRScoreTextView = 0x7f0901a0;

        public static int completeRelativeLayout = 0x7f090194;

        public static int completeStateTextView = 0x7f090193;

        public static int completeUserNameTextView = 0x7f090191;

        public static int confirmLayout = 0x7f090184;

        public static int connect_state = 0x7f090278;

        public static int container = 0x7f090256;

        public static int containerLayout = 0x7f09018e;

        public static int contentTextView = 0x7f090213;

        public static int conversation_message_bar = 0x7f090277;

        public static int conversation_message_bar_add_iv = 0x7f0902ac;

        public static int conversation_message_bar_change_iv = 0x7f0902a8;

        public static int conversation_message_bar_edit = 0x7f0902aa;

        public static int conversation_message_bar_emotion_view = 0x7f090266;

        public static int conversation_message_bar_expression_layout = 0x7f090265;

        public static int conversation_message_bar_message_bar = 0x7f090264;

        public static int conversation_message_bar_rich_text_layout = 0x7f090267;

        public static int conversation_message_bar_send_btn = 0x7f0902ad;

        public static int conversation_message_bar_voice_btn = 0x7f090276;

        public static int conversation_message_content_left_tv = 0x7f09029a;

        public static int conversation_message_content_right_tv = 0x7f09029b;

        public static int conversation_message_content_tv = 0x7f09028d;

        public static int conversation_message_edit_layout = 0x7f0902a9;

        public static int conversation_message_expression = 0x7f0902ab;

        public static int conversation_message_left_tv = 0x7f090294;

        public static int conversation_message_left_voice_length = 0x7f09029e;

        public static int conversation_message_left_voice_unread = 0x7f09029f;

        public static int conversation_message_other_portrait = 0x7f090287;

        public static int conversation_message_progressbar = 0x7f090288;

        public static int conversation_message_right_tv = 0x7f090297;

        public static int conversation_message_right_voice_length = 0x7f0902a0;

        public static int conversation_message_self_portrait = 0x7f09028e;

        public static int conversation_message_send_failed = 0x7f090289;

        public static int conversation_message_text_layout = 0x7f09028b;

        public static int conversation_message_time_tv = 0x7f090286;

        public static int conversation_message_username_left_tv = 0x7f090293;

        public static int conversation_message_username_right_tv = 0x7f090296;

        public static int conversation_message_username_tv = 0x7f09028c;

        public static int conversation_message_voice_left = 0x7f09029d;

        public static int conversation_message_voice_right = 0x7f0902a2;

        public static int conversation_notification_message_tv = 0x7f090299;

        public static int createTimeTextView = 0x7f090236;

        public static int cropImageView = 0x7f090070;

        public static int cuisineRelativeLayout = 0x7f09011b;

        public static int cuisineRightImageView = 0x7f09011c;

        public static int cuisineTextView = 0x7f09011d;

        public static int datingTimeOptionRelativeLayout = 0x7f09008e;

        public static int datingTimeTextView = 0x7f09008f;

        public static int datingTypeAnyRadioButton = 0x7f0901e2;

        public static int datingTypeFemaleRadioButton = 0x7f0901e4;

        public static int datingTypeIconAndTextView = 0x7f090216;

        public static int datingTypeMaleRadioButton = 0x7f0901e3;

        public static int datingTypeOptionRelativeLayout = 0x7f09008c;

        public static int datingTypeRadioGroup = 0x7f0901e1;

        public static int datingTypeTextView = 0x7f09008d;

        public static int dayOfMonthWheelView = 0x7f09024f;

        public static int dayWheel = 0x7f09018b;

        public static int dayWheelView = 0x7f09024a;

        public static int delWaitforDinnercheckBox = 0x7f090237;

        public static int deleteImage = 0x7f0901d5;

        public static int deleteVoiceImageView = 0x7f0901f7;

        public static int delete_image = 0x7f0902b7;

        public static int descriptionTextView = 0x7f0900c9;

        public static int desktopTabContent = 0x7f090074;

        public static int dialog_bottombar = 0x7f090271;

        public static int dialog_button_group = 0x7f09017f;

        public static int dialog_content = 0x7f09026f;

        public static int dialog_content_txt = 0x7f090270;

        public static int dialog_content_view = 0x7f09017e;

        public static int dialog_divider = 0x7f09017c;

        public static int dialog_layout_one = 0x7f090272;

        public static int dialog_layout_two = 0x7f090273;

        public static int dialog_message = 0x7f09017d;

        public static int dialog_split_v = 0x7f090181;

        public static int dialog_title = 0x7f09017b;

        public static int dialog_top_line = 0x7f09026e;

        public static int dialog_topbar = 0x7f09026d;

        public static int dialog_view = 0x7f090179;

        public static int dinnerApplyPTRListView = 0x7f090078;

        public static int dinnerDetailListView = 0x7f090079;

        public static int dinnerEmpty = 0x7f0902d1;

        public static int dinnerEmptyTextView = 0x7f09006a;

        public static int dinnerListView = 0x7f0900ab;

        public static int dinnerOperatingStateTextView = 0x7f090218;

        public static int dinnerOverviewContent = 0x7f0901b2;

        public static int dinnerOverviewFragmentLayout = 0x7f0901d2;

        public static int dinnerViewPager = 0x7f0901b3;

        public static int dinner_filter_submit = 0x7f090092;

        public static int dinnerforDateCloseLinearLayout = 0x7f090097;

        public static int dinnerforDateLaHeiLinearLayout = 0x7f090099;

        public static int dinnerforDateSendLinearLayout = 0x7f090096;

        public static int dinnerforDateYuetaLinearLayout = 0x7f090094;

        public static int disabled = 0x7f090008;

        public static int discardLayout = 0x7f090183;

        public static int discoveryRestaurantRelativeLayout = 0x7f0901b4;

        public static int discoverySeeMeRelativeLayout = 0x7f0901b5;

        public static int discoveryShouCangRelativeLayout = 0x7f0901b8;

        public static int distanceIconAndTextView = 0x7f09022a;

        public static int distanceTextView = 0x7f09020a;

        public static int dot1 = 0x7f0901d6;

        public static int dot2 = 0x7f0901d7;

        public static int dot3 = 0x7f0901d8;

        public static int dot4 = 0x7f0901d9;

        public static int dot5 = 0x7f0901da;

        public static int dot6 = 0x7f0901db;

        public static int dot7 = 0x7f0901dc;

        public static int dynamicContentTextView = 0x7f09015e;

        public static int dynamicTypeTextView = 0x7f09015d;

        public static int edit = 0x7f0902a6;

        public static int editDinnerLinearLayout = 0x7f09007a;

        public static int editInfo_age_and_zodiac_layout = 0x7f0900b5;

        public static int editInfo_career_layout = 0x7f0900c2;

        public static int editInfo_content = 0x7f09018f;

        public static int editInfo_description_layout = 0x7f0900c8;

        public static int editInfo_height_layout = 0x7f0900c6;

        public static int editInfo_income_layout = 0x7f0900c4;

        public static int editInfo_maritalStatus_layout = 0x7f0900c0;

        public static int editInfo_signature_layout = 0x7f0900be;

        public static int elasticity_adjust = 0x7f09001e;

        public static int emptyTextView = 0x7f09023a;

        public static int evaluateCommentsEditText = 0x7f0900e0;

        public static int evaluateCompleteButton = 0x7f0900ca;

        public static int evaluateCompleteRelativeLayout = 0x7f0900cc;

        public static int evaluateMeUnAppointmentLinearLayout = 0x7f0900da;

        public static int evaluateMeUnAppointmentradioButton = 0x7f0900db;

        public static int evaluatePScoreImageView1 = 0x7f0900cd;

        public static int evaluatePScoreImageView2 = 0x7f0900ce;

        public static int evaluatePScoreImageView3 = 0x7f0900cf;

        public static int evaluatePScoreImageView4 = 0x7f0900d0;

    }

    public static final class integer {

        public static int default_circle_indicator_orientation = 0x7f0b0000;

        public static int default_title_indicator_footer_indicator_style = 0x7f0b0001;

        public static int default_title_indicator_line_position = 0x7f0b0002;

        public static int default_underline_indicator_fade_delay = 0x7f0b0003;

        public static int default_underline_indicator_fade_length = 0x7f0b0004;

        public static int ui_fare_19 = 0x7f0b0005;

    }
}
