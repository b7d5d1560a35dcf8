package com.vellezo.fanfan;

/**
 * Resource-ID holder classes for dimen, color, bool, attr, array and anim.
 */
public final class R {

	/**
	 * Dimension resource IDs.
	 */
	public static final class dimen {

		public static final int px_to_dip_801 = 0x7f0c0363;
		public static final int px_to_dip_802 = 0x7f0c0364;
		public static final int px_to_dip_803 = 0x7f0c0365;
		public static final int px_to_dip_804 = 0x7f0c0366;
		public static final int px_to_dip_805 = 0x7f0c0367;
		public static final int px_to_dip_806 = 0x7f0c0368;
		public static final int px_to_dip_807 = 0x7f0c0369;
		public static final int px_to_dip_808 = 0x7f0c036a;
		public static final int px_to_dip_809 = 0x7f0c036b;
		public static final int px_to_dip_81 = 0x7f0c0093;
		public static final int px_to_dip_810 = 0x7f0c036c;
		public static final int px_to_dip_811 = 0x7f0c036d;
		public static final int px_to_dip_812 = 0x7f0c036e;
		public static final int px_to_dip_813 = 0x7f0c036f;
		public static final int px_to_dip_814 = 0x7f0c0370;
		public static final int px_to_dip_815 = 0x7f0c0371;
		public static final int px_to_dip_816 = 0x7f0c0372;
		public static final int px_to_dip_817 = 0x7f0c0373;
		public static final int px_to_dip_818 = 0x7f0c0374;
		public static final int px_to_dip_819 = 0x7f0c0375;
		public static final int px_to_dip_82 = 0x7f0c0094;
		public static final int px_to_dip_820 = 0x7f0c0376;
		public static final int px_to_dip_821 = 0x7f0c0377;
		public static final int px_to_dip_822 = 0x7f0c0378;
		public static final int px_to_dip_823 = 0x7f0c0379;
		public static final int px_to_dip_824 = 0x7f0c037a;
		public static final int px_to_dip_825 = 0x7f0c037b;
		public static final int px_to_dip_826 = 0x7f0c037c;
		public static final int px_to_dip_827 = 0x7f0c037d;
		public static final int px_to_dip_828 = 0x7f0c037e;
		public static final int px_to_dip_829 = 0x7f0c037f;
		public static final int px_to_dip_83 = 0x7f0c0095;
		public static final int px_to_dip_830 = 0x7f0c0380;
		public static final int px_to_dip_831 = 0x7f0c0381;
		public static final int px_to_dip_832 = 0x7f0c0382;
		public static final int px_to_dip_833 = 0x7f0c0383;
		public static final int px_to_dip_834 = 0x7f0c0384;
		public static final int px_to_dip_835 = 0x7f0c0385;
		public static final int px_to_dip_836 = 0x7f0c0386;
		public static final int px_to_dip_837 = 0x7f0c0387;
		public static final int px_to_dip_838 = 0x7f0c0388;
		public static final int px_to_dip_839 = 0x7f0c0389;
		public static final int px_to_dip_84 = 0x7f0c0096;
		public static final int px_to_dip_840 = 0x7f0c038a;
		public static final int px_to_dip_841 = 0x7f0c038b;
		public static final int px_to_dip_842 = 0x7f0c038c;
		public static final int px_to_dip_843 = 0x7f0c038d;
		public static final int px_to_dip_844 = 0x7f0c038e;
		public static final int px_to_dip_845 = 0x7f0c038f;
		public static final int px_to_dip_846 = 0x7f0c0390;
		public static final int px_to_dip_847 = 0x7f0c0391;
		public static final int px_to_dip_848 = 0x7f0c0392;
		public static final int px_to_dip_849 = 0x7f0c0393;
		public static final int px_to_dip_85 = 0x7f0c0097;
		public static final int px_to_dip_86 = 0x7f0c0098;
		public static final int px_to_dip_87 = 0x7f0c0099;
		public static final int px_to_dip_88 = 0x7f0c009a;
		public static final int px_to_dip_89 = 0x7f0c009b;
		public static final int px_to_dip_9 = 0x7f0c004b;
		public static final int px_to_dip_90 = 0x7f0c009c;
		public static final int px_to_dip_91 = 0x7f0c009d;
		public static final int px_to_dip_92 = 0x7f0c009e;
		public static final int px_to_dip_93 = 0x7f0c009f;
		public static final int px_to_dip_94 = 0x7f0c00a0;
		public static final int px_to_dip_95 = 0x7f0c00a1;
		public static final int px_to_dip_96 = 0x7f0c00a2;
		public static final int px_to_dip_97 = 0x7f0c00a3;
		public static final int px_to_dip_98 = 0x7f0c00a4;
		public static final int px_to_dip_99 = 0x7f0c00a5;
		public static final int px_to_sp_18 = 0x7f0c0394;
		public static final int px_to_sp_21 = 0x7f0c0395;
		public static final int px_to_sp_22 = 0x7f0c0396;
		public static final int px_to_sp_23 = 0x7f0c0397;
		public static final int px_to_sp_24 = 0x7f0c0398;
		public static final int px_to_sp_26 = 0x7f0c0399;
		public static final int size_0 = 0x7f0c0016;
		public static final int size_0d5 = 0x7f0c0017;
		public static final int size_1 = 0x7f0c0018;
		public static final int size_2 = 0x7f0c0019;
		public static final int size_3 = 0x7f0c001a;
		public static final int size_5 = 0x7f0c001b;
		public static final int size_70 = 0x7f0c002a;
		public static final int size_80 = 0x7f0c002b;
		public static final int size_8 = 0x7f0c001c;
		public static final int size_10 = 0x7f0c001d;
		public static final int size_12 = 0x7f0c001e;
		public static final int size_15 = 0x7f0c001f;
		public static final int size_90 = 0x7f0c002d;
		public static final int size_18 = 0x7f0c0020;
		public static final int size_20 = 0x7f0c0021;
		public static final int size_25 = 0x7f0c0022;
		public static final int size_30 = 0x7f0c0023;
		public static final int size_40 = 0x7f0c0024;
		public static final int size_45 = 0x7f0c0025;
		public static final int size_50 = 0x7f0c0026;
		public static final int size_55 = 0x7f0c0027;
		public static final int size_n1 = 0x7f0c0015;
		public static final int size_60 = 0x7f0c0028;
		public static final int size_65 = 0x7f0c0029;
		public static final int size_150 = 0x7f0c0032;
		public static final int size_160 = 0x7f0c0033;
		public static final int size_180 = 0x7f0c0034;
		public static final int size_200 = 0x7f0c0035;
		public static final int size_220 = 0x7f0c0036;
		public static final int size_250 = 0x7f0c0037;
		public static final int size_260 = 0x7f0c0038;
		public static final int text_size_13 = 0x7f0c0039;
		public static final int text_size_18 = 0x7f0c003c;
		public static final int text_size_20 = 0x7f0c003d;
		public static final int text_size_22 = 0x7f0c003e;
		public static final int text_size_25 = 0x7f0c003f;
		public static final int text_size_30 = 0x7f0c0040;
		public static final int size_85 = 0x7f0c002c;
		public static final int size_100 = 0x7f0c002e;
		public static final int size_110 = 0x7f0c002f;
		public static final int size_120 = 0x7f0c0030;
		public static final int size_140 = 0x7f0c0031;
		public static final int text_size_15 = 0x7f0c003a;
		public static final int text_size_16 = 0x7f0c003b;
		public static final int text_size_40 = 0x7f0c0041;
	}

	/**
	 * Color resource IDs.
	 */
	public static final class color {

		public static final int TextColorBlack = 0x7f060000;
		public static final int TextColorGray = 0x7f060002;
		public static final int TextColorWhite = 0x7f060001;
		public static final int ToastBgColor = 0x7f060003;
		public static final int b3 = 0x7f060034;
		public static final int bg = 0x7f060038;
		public static final int bgColor = 0x7f060008;
		public static final int black = 0x7f06002d;
		public static final int blackgray = 0x7f06002f;
		public static final int blue = 0x7f060023;
		public static final int border = 0x7f060036;
		public static final int btnColor = 0x7f060004;
		public static final int canyu_frae = 0x7f06003a;
		public static final int dark_red = 0x7f06002a;
		public static final int dialog_conversation_line_color = 0x7f060045;
		public static final int dialog_tiltle_blue = 0x7f06000e;
		public static final int dimgrey = 0x7f060030;
		public static final int downLoadBackFocus = 0x7f06000c;
		public static final int downLoadBackNomal = 0x7f06000b;
		public static final int downLoadBackPressed = 0x7f06000d;
		public static final int downLoadTextNomal = 0x7f060009;
		public static final int downLoadTextPressed = 0x7f06000a;
		public static final int ed = 0x7f060035;
		public static final int fabu_frae = 0x7f060039;
		public static final int gold = 0x7f060032;
		public static final int gray = 0x7f060031;
		public static final int green = 0x7f06002c;
		public static final int grey = 0x7f060026;
		public static final int left = 0x7f060033;
		public static final int light_blue = 0x7f060024;
		public static final int light_gray = 0x7f060027;
		public static final int light_green = 0x7f06002b;
		public static final int orange = 0x7f060025;
		public static final int rc_bg_highlight = 0x7f060053;
		public static final int rc_bg_toolbar = 0x7f060054;
		public static final int rc_bottom_toolbar_bg = 0x7f060050;
		public static final int rc_btn_submit = 0x7f060052;
		public static final int rc_item_conversation_recevier_color = 0x7f060042;
		public static final int rc_item_conversation_send_color = 0x7f060041;
		public static final int rc_list_item_hover_color = 0x7f060047;
		public static final int rc_list_item_istop_bg_color = 0x7f060048;
		public static final int rc_list_item_normal_color = 0x7f060046;
		public static final int rc_message_bar_control_color = 0x7f060044;
		public static final int rc_message_bar_edit_color = 0x7f060043;
		public static final int rc_rich_add_bg_color = 0x7f060040;
		public static final int rc_rich_image_bg_color = 0x7f06003c;
		public static final int rc_rich_location_bg_color = 0x7f06003e;
		public static final int rc_rich_take_photo_bg_color = 0x7f06003d;
		public static final int rc_rich_voice_bg_color = 0x7f06003f;
		public static final int rc_text_color_primary = 0x7f060049;
		public static final int rc_text_color_primary_inverse = 0x7f06004c;
		public static final int rc_text_color_secondary = 0x7f06004a;
		public static final int rc_text_color_secondary_inverse = 0x7f06004d;
		public static final int rc_text_color_select_btn_disable = 0x7f060051;
		public static final int rc_text_color_tertiary = 0x7f06004b;
		public static final int rc_text_color_tertiary_inverse = 0x7f06004e;
		public static final int rc_text_color_warning = 0x7f06004f;
		public static final int rc_title_bg = 0x7f06003b;
		public static final int red = 0x7f060029;
		public static final int secondbtntextColor = 0x7f060006;
		public static final int textColorforCheckBox = 0x7f060007;
		public static final int textColorforItemTitle = 0x7f060005;
		public static final int title = 0x7f060037;
		public static final int trans = 0x7f060028;
		public static final int translucent = 0x7f060022;
		public static final int transparent = 0x7f060021;
		public static final int white = 0x7f06002e;

		public static final int black_translucent = 0x7f06000f;

		public static final int vpi__background_holo_dark = 0x7f060010;
		public static final int vpi__background_holo_light = 0x7f060011;
		public static final int vpi__bright_foreground_holo_dark = 0x7f060012;
		public static final int vpi__bright_foreground_holo_light = 0x7f060013;
		public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f060014;
		public static final int vpi__bright_foreground_disabled_holo_light = 0x7f060015;
		public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f060016;
		public static final int vpi__bright_foreground_inverse_holo_light = 0x7f060017;
		public static final int default_circle_indicator_fill_color = 0x7f060018;

		public static final int default_circle_indicator_page_color = 0x7f060019;
		public static final int default_circle_indicator_stroke_color = 0x7f06001a;
		public static final int default_line_indicator_selected_color = 0x7f06001b;
		public static final int default_line_indicator_unselected_color = 0x7f06001c;
		public static final int default_title_indicator_footer_color = 0x7f06001d;
		public static final int default_title_indicator_selected_color = 0x7f06001e;
		public static final int default_title_indicator_text_color = 0x7f06001f;
		public static final int default_underline_indicator_selected_color = 0x7f060020;

		public static final int vpi__dark_theme = 0x7f060058;
		public static final int vpi__light_theme = 0x7f060059;

		public static final int dinner_text_color_selector = 0x7f060055;
		public static final int radio_button_text_color_selector = 0x7f060056;
		public static final int rc_switch_text_selector = 0x7f060057;

	}

	/**
	 * Boolean resource IDs.
	 */
	public static final class bool {
		public static final int default_circle_indicator_centered = 0x7f0a0000;
		public static final int default_circle_indicator_snap = 0x7f0a0001;
		public static final int default_line_indicator_centered = 0x7f0a0002;
		public static final int default_title_indicator_selected_bold = 0x7f0a0003;
		public static final int default_underline_indicator_fades = 0x7f0a0004;
		public static final int default_is_first = 0x7f0a0005;
	}
	public static final class attr {
		public static final int hasStickyHeaders = 0x7f010005;
		public static final int isDrawingListUnderStickyHeader = 0x7f010006;
		public static final int fixAspectRatio = 0x7f010008;
		public static final int aspectRatioX = 0x7f010009;
		public static final int aspectRatioY = 0x7f01000a;
		public static final int guidelines = 0x7f010007;
		public static final int imageResource = 0x7f01000b;
		public static final int strokeWidth = 0x7f010014;
		public static final int centered = 0x7f010012;
		public static final int selectedColor = 0x7f010013;
		public static final int centered_ = 0x7f010054;
		public static final int selectedColor_ = 0x7f010055;
		public static final int strokeWidth_ = 0x7f010056;
		public static final int unselectedColor_ = 0x7f010057;
		public static final int radius_ = 0x7f010058;
		public static final int coverView = 0x7f010051;
		public static final int triggerView = 0x7f010052;
		public static final int triggerLimit = 0x7f010053;
		public static final int hold_adjust_type = 0x7f01004b;
		public static final int support_over = 0x7f01004a;
		public static final int pull_limit = 0x7f010049;
		public static final int pinned_view = 0x7f010046;
		public static final int pinned_item = 0x7f010047;
		public static final int pinned_item_array = 0x7f010048;
		public static final int orientation = 0x7f010045;
		public static final int borderWidth = 0x7f010000;
		public static final int offBorderColor = 0x7f010001;
		public static final int offColor = 0x7f010002;
		public static final int onColor = 0x7f010003;
		public static final int spotColor = 0x7f010004;
		public static final int slipButtonBG = 0x7f01004e;
		public static final int slipButtonOff = 0x7f01004f;
		public static final int slipButtonOn = 0x7f010050;
		public static final int fillColor = 0x7f010016;
		public static final int pageColor = 0x7f010017;
		public static final int radius = 0x7f010018;
		public static final int snap = 0x7f010019;
		public static final int strokeColor = 0x7f01001a;
		public static final int unselectedColor = 0x7f010015;
		public static final int lineWidth = 0x7f01001b;
		public static final int gapWidth = 0x7f01001c;
		public static final int clipPadding = 0x7f01001d;
		public static final int footerColor = 0x7f01001e;
		public static final int footerLineHeight = 0x7f01001f;
		public static final int footerIndicatorStyle = 0x7f010020;
		public static final int footerIndicatorHeight = 0x7f010021;
		public static final int footerIndicatorUnderlinePadding = 0x7f010022;
		public static final int footerPadding = 0x7f010023;
		public static final int linePosition = 0x7f010024;
		public static final int selectedBold = 0x7f010025;
		public static final int titlePadding = 0x7f010026;
		public static final int topPadding = 0x7f010027;
		public static final int fades = 0x7f010028;
		public static final int fadeDelay = 0x7f010029;
		public static final int fadeLength = 0x7f01002a;

		public static final int vpiCirclePageIndicatorStyle = 0x7f01000c;
		public static final int vpiIconPageIndicatorStyle = 0x7f01000d;
		public static final int vpiLinePageIndicatorStyle = 0x7f01000e;
		public static final int vpiTitlePageIndicatorStyle = 0x7f01000f;
		public static final int vpiTabPageIndicatorStyle = 0x7f010010;
		public static final int vpiUnderlinePageIndicatorStyle = 0x7f010011;
		public static final int ptrRefreshableViewBackground = 0x7f01002b;
		public static final int ptrHeaderBackground = 0x7f01002c;
		public static final int ptrHeaderTextColor = 0x7f01002d;
		public static final int ptrHeaderSubTextColor = 0x7f01002e;
		public static final int ptrMode = 0x7f01002f;
		public static final int ptrShowIndicator = 0x7f010030;
		public static final int ptrDrawable = 0x7f010031;
		public static final int ptrDrawableStart = 0x7f010032;
		public static final int ptrDrawableEnd = 0x7f010033;
		public static final int ptrOverScroll = 0x7f010034;
		public static final int ptrHeaderTextAppearance = 0x7f010035;
		public static final int ptrSubHeaderTextAppearance = 0x7f010036;
		public static final int ptrAnimationStyle = 0x7f010037;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010038;
		public static final int ptrListViewExtrasEnabled = 0x7f010039;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01003a;
		public static final int ptrAdapterViewBackground = 0x7f01003b;
		public static final int ptrDrawableTop = 0x7f01003c;
		public static final int ptrDrawableBottom = 0x7f01003d;
		public static final int shape1 = 0x7f01003e;
		public static final int svg_raw_resource = 0x7f01003f;
		public static final int icon = 0x7f010040;
		public static final int text = 0x7f010041;
		public static final int style = 0x7f010042;
		public static final int text_color = 0x7f010043;
		public static final int auto_play = 0x7f010044;
		public static final int shape = 0x7f01004c;
		public static final int defDrawable = 0x7f01004d;

	}
	public static final class array {
		public static final int rc_emoji_array = 0x7f0d0001;
		public static final int rc_emoji_code = 0x7f0d0002;
		public static final int rc_emoji_int = 0x7f0d0003;
		public static final int rc_search_letters = 0x7f0d0000;
		public static final int ui_date_show = 0x7f0d0004;
		public static final int ui_week = 0x7f0d0005;
		public static final int shaixuan_date = 0x7f0d0006;
		public static final int shaixuan_cost = 0x7f0d0007;
		public static final int shaixuan_age = 0x7f0d0008;
		public static final int pross = 0x7f0d0009;
		public static final int level = 0x7f0d000a;
		public static final int jubaoarray = 0x7f0d000b;
		public static final int dachefei = 0x7f0d000d;

		public static final int bank = 0x7f0d000c;
		public static final int waitdate_cost = 0x7f0d000e;
		public static final int waitdate_caixi = 0x7f0d000f;
		public static final int waitdate_areaname = 0x7f0d0010;
	}

	/** Animation resource IDs. */
	public static final class anim {
		public static final int slide_in_from_top = 0x7f040006;
		public static final int slide_in_from_bottom = 0x7f040005;
		public static final int slide_out_to_bottom = 0x7f040007;
		public static final int slide_out_to_top = 0x7f040008;
		public static final int loading_round = 0x7f040000;
		public static final int push_bottom_in = 0x7f040003;
		public static final int push_bottom_out = 0x7f040004;
		public static final int pophidden_anim = 0x7f040001;
		public static final int popshow_anim = 0x7f040002;
	}
}
