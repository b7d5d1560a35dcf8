package com.vellezo.fanfan;

public final class R {
	public static final class xml {
		public static final int city=0x7f050000;
	}
	public static final class styleable {
		public static final int[] AsyncImageView={
			0x7f01004c, 0x7f01004d
		};
		public static final int AsyncImageView_shape = 0;
		public static final int AsyncImageView_defDrawable = 1;
		public static final int[] CirclePageIndicator={
			0x010100c4, 0x010100d4, 0x7f010012, 0x7f010014, 
			0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 
			0x7f01001a, 0x7f010054, 0x7f010056, 0x7f010058
		};
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_centered_ = 9;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_radius = 6;
		public static final int CirclePageIndicator_snap = 7;
		public static final int CirclePageIndicator_strokeColor = 8;
		public static final int CirclePageIndicator_strokeWidth = 3;
		public static final int CirclePageIndicator_strokeWidth_ = 10;
		public static final int CirclePageIndicator_radius_ = 11;
		public static final int[] CoverFrameLayout={
			0x7f010051, 0x7f010052, 0x7f010053
		};
		public static final int CoverFrameLayout_coverView = 0;
		public static final int CoverFrameLayout_triggerView = 1;
		public static final int CoverFrameLayout_triggerLimit = 2;
		public static final int[] CropImageView={
			0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 
			0x7f01000b
		};
		public static final int CropImageView_guidelines = 0;
		public static final int CropImageView_fixAspectRatio = 1;
		public static final int CropImageView_aspectRatioX = 2;
		public static final int CropImageView_aspectRatioY = 3;
		public static final int CropImageView_imageResource = 4;
		public static final int[] CustomShapeImageView={
			0x7f01003e, 0x7f01003f
		};
		public static final int CustomShapeImageView_shape1 = 0;
		public static final int CustomShapeImageView_svg_raw_resource = 1;
		public static final int[] Gallery={
			0x0101004c
		};
		public static final int Gallery_android_galleryItemBackground = 0;
		public static final int[] IconAndTextView={
			0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043
		};
		public static final int IconAndTextView_icon = 0;
		public static final int IconAndTextView_text = 1;
		public static final int IconAndTextView_style = 2;
		public static final int IconAndTextView_text_color = 3;
		public static final int[] LinePageIndicator={
			0x010100d4, 0x7f010012, 0x7f010013, 0x7f010014, 
			0x7f010015, 0x7f01001b, 0x7f01001c, 0x7f010054, 
			0x7f010055, 0x7f010056, 0x7f010057
		};
		public static final int LinePageIndicator_android_background = 0;
		public static final int LinePageIndicator_centered = 1;
		public static final int LinePageIndicator_selectedColor = 2;
		public static final int LinePageIndicator_centered_ = 7;
		public static final int LinePageIndicator_selectedColor_ = 8;
		public static final int LinePageIndicator_strokeWidth = 3;
		public static final int LinePageIndicator_unselectedColor = 4;
		public static final int LinePageIndicator_strokeWidth_ = 9;
		public static final int LinePageIndicator_unselectedColor_ = 10;
		public static final int LinePageIndicator_lineWidth = 5;
		public static final int LinePageIndicator_gapWidth = 6;
		public static final int[] PullLayout={
			0x7f010049, 0x7f01004a, 0x7f01004b
		};
		public static final int PullLayout_pull_limit = 0;
		public static final int PullLayout_support_over = 1;
		public static final int PullLayout_hold_adjust_type = 2;
		public static final int[] PullToRefresh={
			0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 
			0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 
			0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 
			0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 
			0x7f01003b, 0x7f01003c, 0x7f01003d
		};
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int[] SlidingSwitcherView={
			0x7f010044
		};
		public static final int SlidingSwitcherView_auto_play = 0;
		public static final int[] SlipButton={
			0x7f01004e, 0x7f01004f, 0x7f010050
		};
		public static final int SlipButton_slipButtonBG = 0;
		public static final int SlipButton_slipButtonOff = 1;
		public static final int SlipButton_slipButtonOn = 2;
		public static final int[] StickyListHeadersListView={
			0x0101007f, 0x010100d5, 0x010100d6, 0x010100d7, 
			0x010100d8, 0x010100d9, 0x010100de, 0x010100e0, 
			0x010100eb, 0x010100fb, 0x010100fc, 0x010100fe, 
			0x01010100, 0x01010101, 0x01010129, 0x0101012a, 
			0x0101012b, 0x01010226, 0x010102c1, 0x01010335, 
			0x010103a5, 0x7f010005, 0x7f010006
		};
		public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
		public static final int StickyListHeadersListView_android_padding = 1;
		public static final int StickyListHeadersListView_android_paddingLeft = 2;
		public static final int StickyListHeadersListView_android_paddingTop = 3;
		public static final int StickyListHeadersListView_android_paddingRight = 4;
		public static final int StickyListHeadersListView_android_paddingBottom = 5;
		public static final int StickyListHeadersListView_android_scrollbars = 6;
		public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
		public static final int StickyListHeadersListView_android_clipToPadding = 8;
		public static final int StickyListHeadersListView_android_listSelector = 9;
		public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
		public static final int StickyListHeadersListView_android_scrollingCache = 11;
		public static final int StickyListHeadersListView_android_transcriptMode = 12;
		public static final int StickyListHeadersListView_android_cacheColorHint = 13;
		public static final int StickyListHeadersListView_android_divider = 14;
		public static final int StickyListHeadersListView_android_dividerHeight = 15;
		public static final int StickyListHeadersListView_android_choiceMode = 16;
		public static final int StickyListHeadersListView_android_fastScrollEnabled = 17;
		public static final int StickyListHeadersListView_android_overScrollMode = 18;
		public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 19;
		public static final int StickyListHeadersListView_android_requiresFadingEdge = 20;
		public static final int StickyListHeadersListView_hasStickyHeaders = 21;
		public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 22;
		public static final int[] SwitchGroup={
			0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048
		};
		public static final int SwitchGroup_orientation = 0;
		public static final int SwitchGroup_pinned_view = 1;
		public static final int SwitchGroup_pinned_item = 2;
		public static final int SwitchGroup_pinned_item_array = 3;
		public static final int[] TitlePageIndicator={
			0x01010095, 0x01010098, 0x010100d4, 0x7f010013, 
			0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 
			0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 
			0x7f010025, 0x7f010026, 0x7f010027, 0x7f010055
		};
		public static final int TitlePageIndicator_android_textSize = 0;
		public static final int TitlePageIndicator_android_textColor = 1;
		public static final int TitlePageIndicator_android_background = 2;
		public static final int TitlePageIndicator_selectedColor = 3;
		public static final int TitlePageIndicator_clipPadding = 4;
		public static final int TitlePageIndicator_footerColor = 5;
		public static final int TitlePageIndicator_footerLineHeight = 6;
		public static final int TitlePageIndicator_footerIndicatorStyle = 7;
		public static final int TitlePageIndicator_footerIndicatorHeight = 8;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
		public static final int TitlePageIndicator_footerPadding = 10;
		public static final int TitlePageIndicator_linePosition = 11;
		public static final int TitlePageIndicator_selectedBold = 12;
		public static final int TitlePageIndicator_titlePadding = 13;
		public static final int TitlePageIndicator_topPadding = 14;
		public static final int TitlePageIndicator_selectedColor_ = 15;
		public static final int[] ToggleButton={
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
			0x7f010004
		};
		public static final int ToggleButton_borderWidth = 0;
		public static final int ToggleButton_offBorderColor = 1;
		public static final int ToggleButton_offColor = 2;
		public static final int ToggleButton_onColor = 3;
		public static final int ToggleButton_spotColor = 4;
		public static final int[] UnderlinePageIndicator={
			0x010100d4, 0x7f010013, 0x7f010028, 0x7f010029, 
			0x7f01002a, 0x7f010055
		};
		public static final int UnderlinePageIndicator_android_background = 0;
		public static final int UnderlinePageIndicator_selectedColor = 1;
		public static final int UnderlinePageIndicator_fades = 2;
		public static final int UnderlinePageIndicator_fadeDelay = 3;
		public static final int UnderlinePageIndicator_fadeLength = 4;
		public static final int UnderlinePageIndicator_selectedColor_ = 5;
		public static final int[] ViewPagerIndicator={
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 
			0x7f010010, 0x7f010011
		};
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f080000;
		public static final int AppTheme=0x7f080001;
		public static final int Theme_PageIndicatorDefaults=0x7f080003;
		public static final int Widget=0x7f080004;
		public static final int Widget_TabPageIndicator=0x7f080005;
		public static final int TextAppearance_TabPageIndicator=0x7f080006;
		public static final int Widget_IconPageIndicator=0x7f080007;
		public static final int RcTheme=0x7f080008;
		public static final int RcDialog=0x7f080009;
		public static final int RcTheme_ActionBar=0x7f08000a;
		public static final int RcTheme_ActionBar_Button=0x7f08000b;
		public static final int RcTheme_ActionBar_Title=0x7f08000c;
		public static final int RcTheme_ActionBar_Logo=0x7f08000d;
		public static final int RcTheme_ActionBar_Back=0x7f08000e;
		public static final int RcTheme_Setting=0x7f08000f;
		public static final int RcTheme_Setting_Submit=0x7f080010;
		public static final int RcTheme_Setting_HighLight=0x7f080011;
		public static final int RcTheme_Toolbar=0x7f080012;
		public static final int loading_dialog=0x7f080014;
		public static final int NoParent=0x7f080013;
		public static final int AlertDialog=0x7f080002;
		public static final int Theme_FanFan=0x7f080015;
		public static final int Theme_FanFan_NoActionBar=0x7f080016;
		public static final int Theme_FanFan_Dialog=0x7f080017;
		public static final int Theme_FanFan_Dialog_NoActionBar=0x7f080018;
		public static final int PopupWindowAnimation=0x7f080019;
		public static final int selectImagePopupWindowAnimation=0x7f08001a;
		public static final int CustomDialog=0x7f08001b;
		public static final int Widget_levelStyle=0x7f08001c;
		public static final int Widget_defaultTextViewStyle=0x7f08001d;
		public static final int Widget_textViewSmallStyle=0x7f08001e;
		public static final int Widget_textViewMediumStyle=0x7f08001f;
		public static final int Widget_textViewLargeStyle=0x7f080020;
		public static final int Widget_defaultButtonStyle=0x7f080021;
		public static final int Widget_captchaButtonStyle=0x7f080022;
		public static final int Widget_phoneEditTextStyle=0x7f080024;
		public static final int Widget_defaultEditTextStyle=0x7f080023;
		public static final int Widget_passwordEditTextStyle=0x7f080025;
		public static final int Widget_captchaEditTextStyle=0x7f080026;
		public static final int Widget_showPasswordImageViewStyle=0x7f080027;
		public static final int infoTextLayoutStyle=0x7f080028;
		public static final int leftTextStyle=0x7f080029;
		public static final int rightTextStyle=0x7f08002a;
		public static final int micDecibelDialogStyle=0x7f08002b;
		public static final int defaultHorizontalDividerStyle=0x7f08002c;
	}
	public static final class string {
		public static final int rc_public_data_process=0x7f07008e;
		public static final int redo=0x7f07000a;
		public static final int install_alipay=0x7f07000c;
		public static final int install_msp=0x7f07000b;
		public static final int cancel_install_msp=0x7f070008;
		public static final int cancel_install_alipay=0x7f070009;
		public static final int download=0x7f070006;
		public static final int download_fail=0x7f070007;
		public static final int processing=0x7f070005;
		public static final int refresh=0x7f070004;
		public static final int app_name=0x7f07000d;
		public static final int db_name=0x7f070014;
		public static final int sys_resource_dir=0x7f070036;
		public static final int content_description=0x7f070037;
		public static final int content_description_icon=0x7f070003;
		public static final int confirm_title=0x7f070000;
		public static final int ensure=0x7f070001;
		public static final int cancel=0x7f070002;
		public static final int conntect_state_prompt_disconnect=0x7f07007f;
		public static final int conntect_state_prompt_other_device_login=0x7f070080;
		public static final int conntect_state_prompt_unknow_error=0x7f070081;
		public static final int conntect_state_prompt_network_unavailable=0x7f070082;
		public static final int conntect_state_prompt_service_unavailable=0x7f070083;
		public static final int conntect_state_prompt_auth_unavailable=0x7f070084;
		public static final int connect_auto_reconnect=0x7f070085;
		public static final int connect_auto_success=0x7f070086;
		public static final int connect_auto_fail=0x7f070087;
		public static final int conversation_setting_title=0x7f070051;
		public static final int conversation_setting_istop=0x7f070052;
		public static final int conversation_setting_notify=0x7f070053;
		public static final int conversation_setting_set_bg=0x7f070054;
		public static final int conversation_setting_history_message=0x7f070055;
		public static final int conversation_setting_clear_messages=0x7f070056;
		public static final int conversation_setting_get_info_failure=0x7f070059;
		public static final int conversation_setting_exit_prompt=0x7f07005a;
		public static final int conversation_setting_discussion_exit=0x7f070057;
		public static final int list_converastion_emtpy_prompt=0x7f07006b;
		public static final int default_discussion_name=0x7f070067;
		public static final int default_name=0x7f07008f;
		public static final int rc_create_chatroom_notice=0x7f070068;
		public static final int rc_create_chatroom_fail=0x7f070069;
		public static final int rc_group_conversation_list_name=0x7f070075;
		public static final int friend_list_multi_choice_comfirt_btn=0x7f070076;
		public static final int friend_list_multi_choice_title=0x7f070077;
		public static final int friend_multi_choice_people_max_prompt=0x7f07007a;
		public static final int show_download_image_title=0x7f070078;
		public static final int show_download_image_loading=0x7f070079;
		public static final int rc_image_load_fail=0x7f07007b;
		public static final int loading=0x7f07003b;
		public static final int conversation_list_action_bar_title=0x7f07003c;
		public static final int re_start_app=0x7f07003d;
		public static final int rich_icon_image_txt=0x7f07003e;
		public static final int rich_icon_take_photo_txt=0x7f07003f;
		public static final int rich_icon_location_txt=0x7f070040;
		public static final int rich_icon_phone_txt=0x7f070041;
		public static final int show_image_reselect=0x7f070042;
		public static final int show_image_comfirm=0x7f070043;
		public static final int image_out_of_memeroy=0x7f070044;
		public static final int show_image_save=0x7f070045;
		public static final int show_image_save_success=0x7f070046;
		public static final int show_image_save_failure=0x7f070047;
		public static final int show_image_download_failure=0x7f070048;
		public static final int message_type_image_content=0x7f070049;
		public static final int message_type_voice_content=0x7f07004a;
		public static final int message_type_video_content=0x7f07004b;
		public static final int message_type_image_text_content=0x7f07004c;
		public static final int message_type_location_content=0x7f07004d;
		public static final int message_type_draft_content=0x7f07004e;
		public static final int tag_id=0x7f07004f;
		public static final int message_image_send_fail=0x7f070050;
		public static final int conversation_setting_discussion_exit_failure=0x7f070058;
		public static final int discussion_create_failure=0x7f070064;
		public static final int discussion_create_loading_title=0x7f070065;
		public static final int rc_conversation_setting_discussion_name=0x7f07005c;
		public static final int rc_conversation_setting_discussion_open_invite=0x7f07005d;
		public static final int rc_conversation_setting_new_message_receive=0x7f07005e;
		public static final int rc_conversation_setting_update_discussion_name=0x7f07005f;
		public static final int rc_conversation_setting_update_discussion_name_failure=0x7f070063;
		public static final int rc_conversation_setting_exit_discussion_failure=0x7f070060;
		public static final int rc_conversation_setting_remove_discussion_member_failure=0x7f070061;
		public static final int rc_conversation_setting_add_discussion_member_failure=0x7f070062;
		public static final int rc_conversation_setting_clear_messages_prompt=0x7f07005b;
		public static final int dialog_converastion_title=0x7f07006c;
		public static final int dialog_converastion_istop=0x7f07006d;
		public static final int dialog_converastion_istop_cancel=0x7f07006e;
		public static final int discussion_remove_member_failure=0x7f070066;
		public static final int dialog_converastion_cope_message=0x7f07006f;
		public static final int dialog_converastion_delete_message=0x7f070070;
		public static final int dialog_converastion_remove=0x7f070071;
		public static final int conversation_list_set_top_cancel=0x7f070073;
		public static final int conversation_list_set_top=0x7f070074;
		public static final int converastion_list_notify_load_data=0x7f070072;
		public static final int not_updated_yet=0x7f070169;
		public static final int pull_to_refresh=0x7f070166;
		public static final int release_to_refresh=0x7f070167;
		public static final int refreshing=0x7f070168;
		public static final int time_error=0x7f07016c;
		public static final int ok=0x7f07016e;
		public static final int no_data=0x7f07016f;
		public static final int action_settings=0x7f070163;
		public static final int cancle=0x7f07016d;
		public static final int alter_dialog_confirm=0x7f070090;
		public static final int alter_dialog_cancel=0x7f070091;
		public static final int btn_logon=0x7f07009c;
		public static final int message_not_network=0x7f070015;
		public static final int message_exception=0x7f070016;
		public static final int message_time_out=0x7f070017;
		public static final int message_need_input_phone=0x7f070018;
		public static final int message_invalid_phone=0x7f07001a;
		public static final int message_need_input_avatar=0x7f070026;
		public static final int message_need_input_nickname=0x7f070027;
		public static final int message_need_input_title=0x7f070029;
		public static final int message_can_not_found_dinner=0x7f07002c;
		public static final int message_sending_captcha=0x7f07002d;
		public static final int message_register_success=0x7f07001d;
		public static final int message_change_password_success=0x7f07001e;
		public static final int message_being_release=0x7f070033;
		public static final int message_initialization_success=0x7f070034;
		public static final int message_need_initialization_user_info=0x7f070035;
		public static final int message_loading=0x7f070032;
		public static final int message_is_change_password=0x7f070031;
		public static final int message_registering=0x7f07002e;
		public static final int message_is_login=0x7f070030;
		public static final int message_initializing=0x7f07002f;
		public static final int message_need_input_password=0x7f070019;
		public static final int message_invalid_password_length=0x7f07001b;
		public static final int message_invalid_captcha=0x7f07001c;
		public static final int message_recording_time_too_short=0x7f070020;
		public static final int message_release_success=0x7f07001f;
		public static final int message_send_success=0x7f070021;
		public static final int message_need_agreement=0x7f070022;
		public static final int message_invalid_intent=0x7f070023;
		public static final int message_out_of_chose_image_count=0x7f070024;
		public static final int message_at_least_chose_one_image=0x7f070025;
		public static final int message_need_input_birthday=0x7f070028;
		public static final int message_need_select_date=0x7f07002a;
		public static final int message_need_select_restaurant=0x7f07002b;
		public static final int notification_new_message=0x7f070088;
		public static final int notification_new_message_one_p=0x7f070089;
		public static final int notification_new_message_mang_p=0x7f07008a;
		public static final int notification_new_message_one_p_one=0x7f07008b;
		public static final int notification_custom_service=0x7f07008c;
		public static final int new_message_more=0x7f07008d;
		public static final int fanfan_rong_appkey=0x7f0700a6;
		public static final int fanfan_baidu_push_appkey=0x7f0700a7;
		public static final int footer_refreshing=0x7f0700a2;
		public static final int footer_top_refresh=0x7f0700a1;
		public static final int header_refreshing=0x7f0700a0;
		public static final int header_touch_torefresh=0x7f07009f;
		public static final int header_bottom_refresh=0x7f07009e;
		public static final int header_last_update_tip=0x7f07009d;
		public static final int notification_message_discussion_rename=0x7f070092;
		public static final int notification_message_discussion_added=0x7f070093;
		public static final int notification_message_discussion_add=0x7f070094;
		public static final int notification_message_discussion_exit=0x7f070095;
		public static final int notification_message_discussion_removed=0x7f070096;
		public static final int notification_message_discussion_who_removed=0x7f070097;
		public static final int notification_message_discussion_is_open_invite=0x7f070098;
		public static final int rc_location_handler=0x7f070099;
		public static final int rc_location_fail=0x7f07009a;
		public static final int header_year=0x7f0700a3;
		public static final int header_month=0x7f0700a4;
		public static final int header_day=0x7f0700a5;
		public static final int pull_to_refresh_pull_label=0x7f07000e;
		public static final int pull_to_refresh_release_label=0x7f07000f;
		public static final int pull_to_refresh_refreshing_label=0x7f070010;
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f070011;
		public static final int pull_to_refresh_from_bottom_release_label=0x7f070012;
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070013;
		public static final int ui_account=0x7f070142;
		public static final int ui_age_range=0x7f0700f2;
		public static final int ui_age_range_18_22=0x7f070100;
		public static final int ui_age_range_23_26=0x7f070101;
	}
}
