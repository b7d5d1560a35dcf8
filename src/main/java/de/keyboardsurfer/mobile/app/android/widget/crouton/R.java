package de.keyboardsurfer.mobile.app.android.widget.crouton;

// Resource ids: the styleable attribute index tables, the xml resource id and the style resource ids.
public final class R {
	public static final class xml {
		public static int city = 0x7f050000;
	}

	public static final class style {
		public static int AlertDialog = 0x7f080002;

		public static int AppBaseTheme = 0x7f080000;

		public static int AppTheme = 0x7f080001;

		public static int CustomDialog = 0x7f08001b;

		public static int NoParent = 0x7f080013;

		public static int PopupWindowAnimation = 0x7f080019;

		public static int RcDialog = 0x7f080009;

		public static int RcTheme = 0x7f080008;

		public static int RcTheme_ActionBar = 0x7f08000a;

		public static int RcTheme_ActionBar_Back = 0x7f08000e;

		public static int RcTheme_ActionBar_Button = 0x7f08000b;

		public static int RcTheme_ActionBar_Logo = 0x7f08000d;

		public static int RcTheme_ActionBar_Title = 0x7f08000c;

		public static int RcTheme_Setting = 0x7f08000f;

		public static int RcTheme_Setting_HighLight = 0x7f080011;

		public static int RcTheme_Setting_Submit = 0x7f080010;

		public static int RcTheme_Toolbar = 0x7f080012;

		public static int TextAppearance_TabPageIndicator = 0x7f080006;

		public static int Theme_FanFan = 0x7f080015;

		public static int Theme_FanFan_Dialog = 0x7f080017;

		public static int Theme_FanFan_Dialog_NoActionBar = 0x7f080018;

		public static int Theme_FanFan_NoActionBar = 0x7f080016;

		public static int Theme_PageIndicatorDefaults = 0x7f080003;

		public static int Widget = 0x7f080004;

		public static int Widget_IconPageIndicator = 0x7f080007;

		public static int Widget_TabPageIndicator = 0x7f080005;

		public static int Widget_captchaButtonStyle = 0x7f080022;

		public static int Widget_captchaEditTextStyle = 0x7f080026;

		public static int Widget_defaultButtonStyle = 0x7f080021;

		public static int Widget_defaultEditTextStyle = 0x7f080023;

		public static int Widget_defaultTextViewStyle = 0x7f08001d;

		public static int Widget_levelStyle = 0x7f08001c;

		public static int Widget_passwordEditTextStyle = 0x7f080025;

		public static int Widget_phoneEditTextStyle = 0x7f080024;

		public static int Widget_showPasswordImageViewStyle = 0x7f080027;

		public static int Widget_textViewLargeStyle = 0x7f080020;

		public static int Widget_textViewMediumStyle = 0x7f08001f;

		public static int Widget_textViewSmallStyle = 0x7f08001e;

		public static int defaultHorizontalDividerStyle = 0x7f08002c;

		public static int infoTextLayoutStyle = 0x7f080028;

		public static int leftTextStyle = 0x7f080029;

		public static int loading_dialog = 0x7f080014;

		public static int micDecibelDialogStyle = 0x7f08002b;

		public static int rightTextStyle = 0x7f08002a;

		public static int selectImagePopupWindowAnimation = 0x7f08001a;
	}

	public static final class styleable {
		public static final int[] AsyncImageView = { 
			0x7f01004c, 0x7f01004d
		};

		public static int AsyncImageView_defDrawable = 1;

		public static int AsyncImageView_shape = 0;

		public static final int[] CirclePageIndicator = {
			0x010100c4, 0x010100d4, 0x7f010012, 0x7f010014, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
			0x7f010054, 0x7f010056, 0x7f010058
		};

		public static int CirclePageIndicator_android_background = 1;

		public static int CirclePageIndicator_android_orientation = 0;

		public static int CirclePageIndicator_centered = 2;

		public static int CirclePageIndicator_centered_ = 9;

		public static int CirclePageIndicator_fillColor = 4;

		public static int CirclePageIndicator_pageColor = 5;

		public static int CirclePageIndicator_radius = 6;

		public static int CirclePageIndicator_radius_ = 11;

		public static int CirclePageIndicator_snap = 7;

		public static int CirclePageIndicator_strokeColor = 8;

		public static int CirclePageIndicator_strokeWidth = 3;

		public static int CirclePageIndicator_strokeWidth_ = 10;

		public static final int[] CoverFrameLayout = {
			0x7f010051, 0x7f010052, 0x7f010053
		};

		public static int CoverFrameLayout_coverView = 0;

		public static int CoverFrameLayout_triggerLimit = 2;

		public static int CoverFrameLayout_triggerView = 1;

		public static final int[] CropImageView = {
			0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
		};

		public static int CropImageView_aspectRatioX = 2;

		public static int CropImageView_aspectRatioY = 3;

		public static int CropImageView_fixAspectRatio = 1;

		public static int CropImageView_guidelines = 0;

		public static int CropImageView_imageResource = 4;

		public static final int[] CustomShapeImageView = {
			0x7f01003e, 0x7f01003f
		};

		public static int CustomShapeImageView_shape1 = 0;

		public static int CustomShapeImageView_svg_raw_resource = 1;

		public static final int[] Gallery = {
			0x0101004c
		};

		public static int Gallery_android_galleryItemBackground = 0;

		public static final int[] IconAndTextView = {
			0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043
		};

		public static int IconAndTextView_icon = 0;

		public static int IconAndTextView_style = 2;

		public static int IconAndTextView_text = 1;

		public static int IconAndTextView_text_color = 3;

		public static final int[] LinePageIndicator = {
			0x010100d4, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f01001b, 0x7f01001c, 0x7f010054, 0x7f010055, 0x7f010056,
			0x7f010057
		};

		public static int LinePageIndicator_android_background = 0;

		public static int LinePageIndicator_centered = 1;

		public static int LinePageIndicator_centered_ = 7;

		public static int LinePageIndicator_gapWidth = 6;

		public static int LinePageIndicator_lineWidth = 5;

		public static int LinePageIndicator_selectedColor = 2;

		public static int LinePageIndicator_selectedColor_ = 8;

		public static int LinePageIndicator_strokeWidth = 3;

		public static int LinePageIndicator_strokeWidth_ = 9;

		public static int LinePageIndicator_unselectedColor = 4;

		public static int LinePageIndicator_unselectedColor_ = 10;

		public static final int[] PullLayout = {
			0x7f010049, 0x7f01004a, 0x7f01004b
		};

		public static int PullLayout_hold_adjust_type = 2;

		public static int PullLayout_pull_limit = 0;

		public static int PullLayout_support_over = 1;

		public static final int[] PullToRefresh = {
			0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034,
			0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d
		};

		public static int PullToRefresh_ptrAdapterViewBackground = 16;

		public static int PullToRefresh_ptrAnimationStyle = 12;

		public static int PullToRefresh_ptrDrawable = 6;

		public static int PullToRefresh_ptrDrawableBottom = 18;

		public static int PullToRefresh_ptrDrawableEnd = 8;

		public static int PullToRefresh_ptrDrawableStart = 7;

		public static int PullToRefresh_ptrDrawableTop = 17;

		public static int PullToRefresh_ptrHeaderBackground = 1;

		public static int PullToRefresh_ptrHeaderSubTextColor = 3;

		public static int PullToRefresh_ptrHeaderTextAppearance = 10;

		public static int PullToRefresh_ptrHeaderTextColor = 2;

		public static int PullToRefresh_ptrListViewExtrasEnabled = 14;

		public static int PullToRefresh_ptrMode = 4;

		public static int PullToRefresh_ptrOverScroll = 9;

		public static int PullToRefresh_ptrRefreshableViewBackground = 0;

		public static int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

		public static int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

		public static int PullToRefresh_ptrShowIndicator = 5;

		public static int PullToRefresh_ptrSubHeaderTextAppearance = 11;

		public static final int[] SlidingSwitcherView = {
			0x7f010044
		};

		public static int SlidingSwitcherView_auto_play = 0;

		public static final int[] SlipButton = {
			0x7f01004e, 0x7f01004f, 0x7f010050
		};

		public static int SlipButton_slipButtonBG = 0;

		public static int SlipButton_slipButtonOff = 1;

		public static int SlipButton_slipButtonOn = 2;

		public static final int[] StickyListHeadersListView = {
			0x0101007f, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100de, 0x010100e0, 0x010100eb, 0x010100fb,
			0x010100fc, 0x010100fe, 0x01010100, 0x01010101, 0x01010129, 0x0101012a, 0x0101012b, 0x01010226, 0x010102c1, 0x01010335,
			0x010103a5, 0x7f010005, 0x7f010006
		};

		public static int StickyListHeadersListView_android_cacheColorHint = 13;

		public static int StickyListHeadersListView_android_choiceMode = 16;

		public static int StickyListHeadersListView_android_clipToPadding = 8;

		public static int StickyListHeadersListView_android_divider = 14;

		public static int StickyListHeadersListView_android_dividerHeight = 15;

		public static int StickyListHeadersListView_android_drawSelectorOnTop = 10;

		public static int StickyListHeadersListView_android_fadingEdgeLength = 7;

		public static int StickyListHeadersListView_android_fastScrollAlwaysVisible = 19;

		public static int StickyListHeadersListView_android_fastScrollEnabled = 17;

		public static int StickyListHeadersListView_android_listSelector = 9;

		public static int StickyListHeadersListView_android_overScrollMode = 18;

		public static int StickyListHeadersListView_android_padding = 1;

		public static int StickyListHeadersListView_android_paddingBottom = 5;

		public static int StickyListHeadersListView_android_paddingLeft = 2;

		public static int StickyListHeadersListView_android_paddingRight = 4;

		public static int StickyListHeadersListView_android_paddingTop = 3;

		public static int StickyListHeadersListView_android_requiresFadingEdge = 20;

		public static int StickyListHeadersListView_android_scrollbarStyle = 0;

		public static int StickyListHeadersListView_android_scrollbars = 6;

		public static int StickyListHeadersListView_android_scrollingCache = 11;

		public static int StickyListHeadersListView_android_transcriptMode = 12;

		public static int StickyListHeadersListView_hasStickyHeaders = 21;

		public static int StickyListHeadersListView_isDrawingListUnderStickyHeader = 22;

		public static final int[] SwitchGroup = {
			0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048
		};

		public static int SwitchGroup_orientation = 0;

		public static int SwitchGroup_pinned_item = 2;

		public static int SwitchGroup_pinned_item_array = 3;

		public static int SwitchGroup_pinned_view = 1;

		public static final int[] TitlePageIndicator = {
			0x01010095, 0x01010098, 0x010100d4, 0x7f010013, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
			0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010055
		};

		public static int TitlePageIndicator_android_background = 2;

		public static int TitlePageIndicator_android_textColor = 1;

		public static int TitlePageIndicator_android_textSize = 0;

		public static int TitlePageIndicator_clipPadding = 4;

		public static int TitlePageIndicator_footerColor = 5;

		public static int TitlePageIndicator_footerIndicatorHeight = 8;

		public static int TitlePageIndicator_footerIndicatorStyle = 7;

		public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;

		public static int TitlePageIndicator_footerLineHeight = 6;

		public static int TitlePageIndicator_footerPadding = 10;

		public static int TitlePageIndicator_linePosition = 11;

		public static int TitlePageIndicator_selectedBold = 12;

		public static int TitlePageIndicator_selectedColor = 3;

		public static int TitlePageIndicator_selectedColor_ = 15;

		public static int TitlePageIndicator_titlePadding = 13;

		public static int TitlePageIndicator_topPadding = 14;

		public static final int[] ToggleButton = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
		};

		public static int ToggleButton_borderWidth = 0;

		public static int ToggleButton_offBorderColor = 1;

		public static int ToggleButton_offColor = 2;

		public static int ToggleButton_onColor = 3;

		public static int ToggleButton_spotColor = 4;

		public static final int[] UnderlinePageIndicator = {
			0x010100d4, 0x7f010013, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f010055
		};

		public static int UnderlinePageIndicator_android_background = 0;

		public static int UnderlinePageIndicator_fadeDelay = 3;

		public static int UnderlinePageIndicator_fadeLength = 4;

		public static int UnderlinePageIndicator_fades = 2;

		public static int UnderlinePageIndicator_selectedColor = 1;

		public static int UnderlinePageIndicator_selectedColor_ = 5;

		public static final int[] ViewPagerIndicator = {
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011
		};

		public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

		public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;

		public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;

		public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;

		public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;

		public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
	}
}
