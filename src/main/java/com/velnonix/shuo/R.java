package com.velnonix.shuo;

/**
 * Styleable index and array constants used for custom view attributes.
 */
public final class R {

    public static final class styleable {
        public static final int AutofitTextView_minTextSize = 0x00000000;
        public static final int AutofitTextView_precision = 0x00000001;
        public static final int AutofitTextView_sizeToFit = 0x00000002;
        public static final int[] AutofitTextView = {
            0x7f010020, 0x7f010021, 0x7f010022
        };
        public static final int[] ChattingSelfHelpMenuBar = {
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
            0x7f010028
        };
        public static final int ChattingSelfHelpMenuBar_menuMaxTextLength = 0x00000005;
        public static final int ChattingSelfHelpMenuBar_menuTextColor = 0x00000002;
        public static final int ChattingSelfHelpMenuBar_menuTextSize = 0x00000000;
        public static final int ChattingSelfHelpMenuBar_subMenuMaxTextLength = 0x00000004;
        public static final int ChattingSelfHelpMenuBar_subMenuTextColor = 0x00000003;
        public static final int ChattingSelfHelpMenuBar_subMenuTextSize = 0x00000001;
        public static final int[] CircleImageView = {
            0x7f010029, 0x7f01002a, 0x7f01002b
        };
        public static final int CircleImageView_border_color = 0x00000001;
        public static final int CircleImageView_border_overlay = 0x00000002;
        public static final int CircleImageView_border_width = 0x00000000;
        public static final int[] CountDownView = {
            0x7f01002c, 0x7f01002d
        };
        public static final int CountDownView_countTextDownColor = 0x00000000;
        public static final int CountDownView_countTextDownSize = 0x00000001;
        public static final int CountdownView_isHideTimeBackground = 0x00000000;
        public static final int CountdownView_isShowDay = 0x0000000a;
        public static final int CountdownView_isShowHour = 0x0000000b;
        public static final int CountdownView_isShowMillisecond = 0x0000000e;
        public static final int CountdownView_isShowMinute = 0x0000000c;
        public static final int CountdownView_isShowSecond = 0x0000000d;
        public static final int CountdownView_isShowTimeBgBorder = 0x00000023;
        public static final int CountdownView_isShowTimeBgDivisionLine = 0x00000001;
        public static final int CountdownView_isSuffixTextBold = 0x0000000f;
        public static final int CountdownView_isTimeTextBold = 0x00000007;
        public static final int CountdownView_suffix = 0x00000012;
        public static final int CountdownView_suffixDay = 0x00000013;
        public static final int CountdownView_suffixDayLeftMargin = 0x0000001a;
        public static final int CountdownView_suffixDayRightMargin = 0x0000001b;
        public static final int CountdownView_suffixGravity = 0x00000018;
        public static final int CountdownView_suffixHour = 0x00000014;
        public static final int CountdownView_suffixHourLeftMargin = 0x0000001c;
        public static final int CountdownView_suffixHourRightMargin = 0x0000001d;
        public static final int CountdownView_suffixLRMargin = 0x00000019;
        public static final int CountdownView_suffixMillisecond = 0x00000017;
        public static final int CountdownView_suffixMillisecondLeftMargin = 0x00000022;
        public static final int CountdownView_suffixMinute = 0x00000015;
        public static final int CountdownView_suffixMinuteLeftMargin = 0x0000001e;
        public static final int CountdownView_suffixMinuteRightMargin = 0x0000001f;
        public static final int CountdownView_suffixSecond = 0x00000016;
        public static final int CountdownView_suffixSecondLeftMargin = 0x00000020;
        public static final int CountdownView_suffixSecondRightMargin = 0x00000021;
        public static final int CountdownView_suffixTextColor = 0x00000011;
        public static final int CountdownView_suffixTextSize = 0x00000010;
        public static final int CountdownView_timeBgBorderColor = 0x00000024;
        public static final int CountdownView_timeBgBorderRadius = 0x00000026;
        public static final int CountdownView_timeBgBorderSize = 0x00000025;
        public static final int CountdownView_timeBgColor = 0x00000004;
        public static final int CountdownView_timeBgDivisionLineColor = 0x00000002;
        public static final int CountdownView_timeBgDivisionLineSize = 0x00000003;
        public static final int CountdownView_timeBgRadius = 0x00000006;
        public static final int CountdownView_timeBgSize = 0x00000005;
        public static final int CountdownView_timeTextColor = 0x00000009;
        public static final int CountdownView_timeTextSize = 0x00000008;
        public static final int[] CountdownView = {
            0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
            0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
            0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
            0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041,
            0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046,
            0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b,
            0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050,
            0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054
        };
        public static final int[] CropImageView = {
            0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058
        };
        public static final int CropImageView_aspectRatioX = 0x00000002;
        public static final int CropImageView_aspectRatioY = 0x00000003;
        public static final int CropImageView_fixAspectRatio = 0x00000001;
        public static final int CropImageView_guidelines = 0x00000000;
        public static final int HelloGallery_android_galleryItemBackground = 0x00000000;
        public static final int[] HelloGallery = {
            0x0101014c
        };
        public static final int[] LaserScannerForScan = {
            0x7f010059
        };
        public static final int LaserScannerForScan_scan_bg = 0x00000000;
        public static final int MoreTextStyle_maxLine = 0x00000002;
        public static final int MoreTextStyle_text = 0x00000003;
        public static final int MoreTextStyle_textColor = 0x00000001;
        public static final int MoreTextStyle_textSize = 0x00000000;
        public static final int[] MoreTextStyle = {
            0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d
        };
        public static final int PagerSlidingTabStrip_pstsDividerColor = 0x00000002;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 0x00000005;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0x00000000;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 0x00000003;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 0x00000007;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 0x00000009;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 0x00000008;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 0x00000006;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 0x0000000a;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 0x00000001;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 0x00000004;
        public static final int PagerSlidingTabStrip_selectedTabTextColor = 0x0000000b;
        public static final int[] PagerSlidingTabStrip = {
            0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062,
            0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067,
            0x7f010068, 0x7f010069
        };
        public static final int PasswordInputView_pivBorderColor = 0x00000000;
        public static final int PasswordInputView_pivBorderRadius = 0x00000002;
        public static final int PasswordInputView_pivBorderWidth = 0x00000001;
        public static final int PasswordInputView_pivPasswordColor = 0x00000003;
        public static final int PasswordInputView_pivPasswordLength = 0x00000006;
        public static final int PasswordInputView_pivPasswordRadius = 0x00000005;
        public static final int PasswordInputView_pivPasswordWidth = 0x00000004;
        public static final int[] PasswordInputView = {
            0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e,
            0x7f01006f, 0x7f010070
        };
        public static final int PriceTextView_floatSize = 0x00000002;
        public static final int PriceTextView_integerSize = 0x00000001;
        public static final int PriceTextView_needDeleteLine = 0x00000003;
        public static final int PriceTextView_needTruncate = 0x00000005;
        public static final int PriceTextView_showPostfixZero = 0x00000004;
        public static final int PriceTextView_signSize = 0x00000000;
        public static final int[] PriceTextView = {
            0x7f010071, 0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075,
            0x7f010076
        };
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0x00000000;
        public static final int[] PtrClassicHeader = {
            0x7f010077
        };
        public static final int PtrFrameLayout_ptr_content = 0x00000001;
        public static final int PtrFrameLayout_ptr_duration_to_close = 0x00000004;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 0x00000005;
        public static final int PtrFrameLayout_ptr_header = 0x00000000;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 0x00000007;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 0x00000006;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 0x00000003;
        public static final int PtrFrameLayout_ptr_resistance = 0x00000002;
        public static final int[] PtrFrameLayout = {
            0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c,
            0x7f01007d, 0x7f01007e, 0x7f01007f
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 0x00000010;
        public static final int PullToRefresh_ptrAnimationStyle = 0x0000000c;
        public static final int PullToRefresh_ptrDrawable = 0x00000006;
        public static final int PullToRefresh_ptrDrawableBottom = 0x00000012;
        public static final int PullToRefresh_ptrDrawableEnd = 0x00000008;
        public static final int PullToRefresh_ptrDrawableStart = 0x00000007;
        public static final int PullToRefresh_ptrDrawableTop = 0x00000011;
        public static final int PullToRefresh_ptrHeaderBackground = 0x00000001;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 0x00000003;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 0x0000000a;
        public static final int PullToRefresh_ptrHeaderTextColor = 0x00000002;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 0x0000000e;
        public static final int PullToRefresh_ptrMode = 0x00000004;
        public static final int PullToRefresh_ptrOverScroll = 0x00000009;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0x00000000;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 0x0000000f;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 0x0000000d;
        public static final int PullToRefresh_ptrShowIndicator = 0x00000005;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 0x0000000b;
        public static final int[] PullToRefresh = {
            0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084,
            0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088, 0x7f010089,
            0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e,
            0x7f01008f, 0x7f010090, 0x7f010091, 0x7f010092
        };
        public static final int RecyclerView_android_orientation = 0x00000000;
        public static final int RecyclerView_layoutManager = 0x00000001;
        public static final int RecyclerView_reverseLayout = 0x00000003;
        public static final int RecyclerView_spanCount = 0x00000002;
        public static final int RecyclerView_stackFromEnd = 0x00000004;
        public static final int[] RecyclerView = {
            0x010100c4, 0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096
        };
        public static final int RoundImageView_borderColor = 0x00000002;
        public static final int RoundImageView_borderRadius = 0x00000001;
        public static final int RoundImageView_borderWidth = 0x00000000;
        public static final int RoundImageView_hoverColor = 0x00000003;
        public static final int[] RoundImageView = {
            0x7f010097, 0x7f010098, 0x7f010099, 0x7f01009a
        };
        public static final int RoundedImageView_android_scaleType = 0x00000000;
        public static final int RoundedImageView_riv_border_color = 0x00000007;
        public static final int RoundedImageView_riv_border_width = 0x00000006;
        public static final int RoundedImageView_riv_corner_radius = 0x00000001;
        public static final int RoundedImageView_riv_corner_radius_bottom_left = 0x00000004;
        public static final int RoundedImageView_riv_corner_radius_bottom_right = 0x00000005;
        public static final int RoundedImageView_riv_corner_radius_top_left = 0x00000002;
        public static final int RoundedImageView_riv_corner_radius_top_right = 0x00000003;
        public static final int RoundedImageView_riv_mutate_background = 0x00000008;
        public static final int RoundedImageView_riv_oval = 0x00000009;
        public static final int RoundedImageView_riv_tile_mode = 0x0000000a;
        public static final int RoundedImageView_riv_tile_mode_x = 0x0000000b;
        public static final int RoundedImageView_riv_tile_mode_y = 0x0000000c;
        public static final int[] RoundedImageView = {
            0x0101011d, 0x7f01009b, 0x7f01009c, 0x7f01009d, 0x7f01009e,
            0x7f01009f, 0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3,
            0x7f0100a4, 0x7f0100a5, 0x7f0100a6
        };
        public static final int SelfHelpMenuItem_menuItemTextColor = 0x00000000;
        public static final int SelfHelpMenuItem_menuItemTextSize = 0x00000001;
        public static final int[] SelfHelpMenuItem = {
            0x7f0100a7, 0x7f0100a8
        };
        public static final int[] ShaderImageView = {
            0x7f01001f
        };
        public static final int ShaderImageView_siArrowPosition = 0x00000000;
        public static final int SurfaceViewForScan_camera_mode_scan = 0x00000001;
        public static final int SurfaceViewForScan_camera_position = 0x00000000;
        public static final int[] SurfaceViewForScan = {
            0x7f0100a9, 0x7f0100aa
        };
        public static final int SwitchButton_onOff = 0x00000000;
        public static final int[] SwitchButton = {
            0x7f0100ab
        };
        public static final int TagFlowLayout_auto_select_effect = 0x00000000;
        public static final int TagFlowLayout_gravity = 0x00000002;
        public static final int TagFlowLayout_max_select = 0x00000001;
        public static final int[] TagFlowLayout = {
            0x7f0100ac, 0x7f0100ad, 0x7f0100ae
        };
        public static final int ToggleButton_tbAnimate = 0x00000005;
        public static final int ToggleButton_tbAsDefaultOn = 0x00000006;
        public static final int ToggleButton_tbBorderWidth = 0x00000000;
        public static final int ToggleButton_tbOffBorderColor = 0x00000001;
        public static final int ToggleButton_tbOffColor = 0x00000002;
        public static final int ToggleButton_tbOnColor = 0x00000003;
        public static final int ToggleButton_tbSpotColor = 0x00000004;
        public static final int[] ToggleButton = {
            0x7f0100af, 0x7f0100b0, 0x7f0100b1, 0x7f0100b2, 0x7f0100b3,
            0x7f0100b4, 0x7f0100b5
        };
        public static final int aliwx_PullToRefresh_aliwx_ptrShowIndicator = 0x00000000;
        public static final int[] aliwx_PullToRefresh = {
            0x7f0100b6
        };
        public static final int arc_ArcLayout_Layout_arc_angle = 0x00000001;
        public static final int arc_ArcLayout_Layout_arc_origin = 0x00000000;
        public static final int[] arc_ArcLayout_Layout = {
            0x7f01001e, 0x7f0100bc
        };
        public static final int arc_ArcLayout_arc_axisRadius = 0x00000003;
        public static final int arc_ArcLayout_arc_color = 0x00000001;
        public static final int arc_ArcLayout_arc_freeAngle = 0x00000004;
        public static final int arc_ArcLayout_arc_origin = 0x00000000;
        public static final int arc_ArcLayout_arc_radius = 0x00000002;
        public static final int arc_ArcLayout_arc_reverseAngle = 0x00000005;
        public static final int[] arc_ArcLayout = {
            0x7f01001e, 0x7f0100b7, 0x7f0100b8, 0x7f0100b9, 0x7f0100ba,
            0x7f0100bb
        };
        public static final int pickerview_pickerview_dividerColor = 0x00000004;
        public static final int pickerview_pickerview_gravity = 0x00000000;
        public static final int pickerview_pickerview_textColorCenter = 0x00000003;
        public static final int pickerview_pickerview_textColorOut = 0x00000002;
        public static final int pickerview_pickerview_textSize = 0x00000001;
        public static final int[] pickerview = {
            0x7f0100bd, 0x7f0100be, 0x7f0100bf, 0x7f0100c0, 0x7f0100c1
        };
    }
}
