package com.velnonix.shuo;

public final class R {
	public static final class anim {

		public final static int aliwx_alpha_fade_in = 0x7f040000;

		public final static int aliwx_alpha_fade_out = 0x7f040001;

		public final static int aliwx_at_msg_item_animation = 0x7f040002;

		public final static int aliwx_at_msg_list_layout_anim = 0x7f040003;

		public final static int aliwx_menu_in = 0x7f040004;

		public final static int aliwx_menu_out = 0x7f040005;

		public final static int aliwx_new_msg_notify_slide_right_in = 0x7f040006;

		public final static int aliwx_new_msg_notify_slide_right_out = 0x7f040007;

		public final static int aliwx_slide_bottom_in = 0x7f040008;

		public final static int aliwx_slide_bottom_out = 0x7f040009;

		public final static int aliwx_slide_left_in = 0x7f04000a;

		public final static int aliwx_slide_left_out = 0x7f04000b;

		public final static int aliwx_slide_right_in = 0x7f04000c;

		public final static int aliwx_slide_right_out = 0x7f04000d;

		public final static int ebpay_slide_from_left = 0x7f04000e;

		public final static int ebpay_slide_from_right = 0x7f04000f;

		public final static int ebpay_slide_to_left = 0x7f040010;

		public final static int ebpay_slide_to_right = 0x7f040011;

		public final static int pop_sele_in = 0x7f040012;

		public final static int pop_sele_out = 0x7f040013;

		public final static int popdown_in = 0x7f040014;

		public final static int popdown_out = 0x7f040015;

		public final static int popup_in = 0x7f040016;

		public final static int popup_out = 0x7f040017;

		public final static int slide_in_bottom = 0x7f040018;

		public final static int slide_in_left = 0x7f040019;

		public final static int slide_in_right = 0x7f04001a;

		public final static int slide_out_bottom = 0x7f04001b;

		public final static int slide_out_left = 0x7f04001c;

		public final static int slide_out_right = 0x7f04001d;

		public final static int umeng_socialize_fade_in = 0x7f04001e;

		public final static int umeng_socialize_fade_out = 0x7f04001f;

		public final static int umeng_socialize_shareboard_animation_in = 0x7f040020;

		public final static int umeng_socialize_shareboard_animation_out = 0x7f040021;

		public final static int umeng_socialize_slide_in_from_bottom = 0x7f040022;

		public final static int umeng_socialize_slide_out_from_bottom = 0x7f040023;

		public final static int wallet_base_alpha_pwd_hide = 0x7f040024;

		public final static int wallet_base_alpha_pwd_show = 0x7f040025;

		public final static int wallet_base_dismiss_dialog_anim = 0x7f040026;

		public final static int wallet_base_rotate_down = 0x7f040027;

		public final static int wallet_base_rotate_up = 0x7f040028;

		public final static int wallet_base_safekeyboard_slide_from_down = 0x7f040029;

		public final static int wallet_base_safekeyboard_slide_to_down = 0x7f04002a;

		public final static int wallet_base_show_dialog_anim = 0x7f04002b;

		public final static int wallet_base_six_number_pwd_view_circle = 0x7f04002c;

		public final static int wallet_base_slide_from_left = 0x7f04002d;

		public final static int wallet_base_slide_from_right = 0x7f04002e;

		public final static int wallet_base_slide_to_left = 0x7f04002f;

		public final static int wallet_base_slide_to_right = 0x7f040030;

		public final static int wallet_hce_guide_anim = 0x7f040031;

		public final static int wallet_hce_pay_phone_anim = 0x7f040032;

		public final static int wallet_hce_pwd_error_anim = 0x7f040033;
	}
	public static final class bool {

		public final static int bd_wallet_switch_global_debug = 0x7f090000;

		public final static int pickerview_customTextSize = 0x7f090001;
	}
	public static final class array {

		public final static int face_no_value = 0x7f080000;

		public final static int face_value_profession = 0x7f080001;

		public final static int face_value_worth = 0x7f080002;

		public final static int gender = 0x7f080003;

		public final static int select_photoes = 0x7f080004;
	}
	public static final class attr {

		public final static int aliwx_bg_color = 0x7f010000;

		public final static int aliwx_chatbottom_bg = 0x7f010001;

		public final static int aliwx_chatbottom_expand = 0x7f010002;

		public final static int aliwx_chatbottom_record = 0x7f010003;

		public final static int aliwx_chatbottom_smily = 0x7f010004;

		public final static int aliwx_chatcontent_left_textcolor = 0x7f010005;

		public final static int aliwx_chatcontent_left_textsize = 0x7f010006;

		public final static int aliwx_chatcontent_right_textcolor = 0x7f010007;

		public final static int aliwx_chatcontent_right_textsize = 0x7f010008;

		public final static int aliwx_chattime_bg = 0x7f010009;

		public final static int aliwx_comment_left_bg = 0x7f01000a;

		public final static int aliwx_comment_right_bg = 0x7f01000b;

		public final static int aliwx_cvscontent_textcolor = 0x7f01000c;

		public final static int aliwx_cvscontent_textsize = 0x7f01000d;

		public final static int aliwx_cvsname_textcolor = 0x7f01000e;

		public final static int aliwx_cvsnname_textsize = 0x7f01000f;

		public final static int aliwx_cvstime_textcolor = 0x7f010010;

		public final static int aliwx_cvstime_textsize = 0x7f010011;

		public final static int aliwx_divider_color = 0x7f010012;

		public final static int aliwx_divider_height = 0x7f010013;

		public final static int aliwx_record_btn_bg = 0x7f010014;

		public final static int aliwx_title_backgroud = 0x7f010015;

		public final static int aliwx_title_left_icon = 0x7f010016;

		public final static int aliwx_title_left_text = 0x7f010017;

		public final static int aliwx_title_left_textcolor = 0x7f010018;

		public final static int aliwx_title_left_textsize = 0x7f010019;

		public final static int aliwx_title_leftbutton_visible = 0x7f01001a;

		public final static int aliwx_title_rightbutton_visible = 0x7f01001b;

		public final static int aliwx_title_textcolor = 0x7f01001c;

		public final static int aliwx_title_textsize = 0x7f01001d;

		public final static int arc_origin = 0x7f01001e;

		public final static int siArrowPosition = 0x7f01001f;

		public final static int minTextSize = 0x7f010020;

		public final static int precision = 0x7f010021;

		public final static int sizeToFit = 0x7f010022;

		public final static int menuTextSize = 0x7f010023;

		public final static int subMenuTextSize = 0x7f010024;

		public final static int menuTextColor = 0x7f010025;

		public final static int subMenuTextColor = 0x7f010026;

		public final static int menuMaxTextLength = 0x7f010028;

		public final static int subMenuMaxTextLength = 0x7f010027;

		public final static int border_width = 0x7f010029;

		public final static int border_color = 0x7f01002a;

		public final static int border_overlay = 0x7f01002b;

		public final static int countTextDownColor = 0x7f01002c;

		public final static int countTextDownSize = 0x7f01002d;

		public final static int isHideTimeBackground = 0x7f01002e;

		public final static int isShowTimeBgDivisionLine = 0x7f01002f;

		public final static int timeBgDivisionLineColor = 0x7f010030;

		public final static int timeBgDivisionLineSize = 0x7f010031;

		public final static int timeBgColor = 0x7f010032;

		public final static int timeBgSize = 0x7f010033;

		public final static int timeBgRadius = 0x7f010034;

		public final static int isTimeTextBold = 0x7f010035;

		public final static int timeTextSize = 0x7f010036;

		public final static int timeTextColor = 0x7f010037;

		public final static int isShowDay = 0x7f010038;

		public final static int isShowHour = 0x7f010039;

		public final static int isShowMinute = 0x7f01003a;

		public final static int isShowSecond = 0x7f01003b;

		public final static int isShowMillisecond = 0x7f01003c;

		public final static int isSuffixTextBold = 0x7f01003d;

		public final static int suffixTextSize = 0x7f01003e;

		public final static int suffixTextColor = 0x7f01003f;

		public final static int suffix = 0x7f010040;

		public final static int suffixDay = 0x7f010041;

		public final static int suffixHour = 0x7f010042;

		public final static int suffixMinute = 0x7f010043;

		public final static int suffixSecond = 0x7f010044;

		public final static int suffixMillisecond = 0x7f010045;

		public final static int suffixGravity = 0x7f010046;

		public final static int suffixLRMargin = 0x7f010047;

		public final static int suffixDayLeftMargin = 0x7f010048;

		public final static int suffixDayRightMargin = 0x7f010049;

		public final static int suffixHourLeftMargin = 0x7f01004a;

		public final static int suffixHourRightMargin = 0x7f01004b;

		public final static int suffixMinuteLeftMargin = 0x7f01004c;

		public final static int suffixMinuteRightMargin = 0x7f01004d;

		public final static int suffixSecondLeftMargin = 0x7f01004e;

		public final static int suffixSecondRightMargin = 0x7f01004f;

		public final static int suffixMillisecondLeftMargin = 0x7f010050;

		public final static int isShowTimeBgBorder = 0x7f010051;

		public final static int timeBgBorderColor = 0x7f010052;

		public final static int timeBgBorderSize = 0x7f010053;

		public final static int timeBgBorderRadius = 0x7f010054;

		public final static int fixAspectRatio = 0x7f010056;

		public final static int guidelines = 0x7f010055;

		public final static int aspectRatioX = 0x7f010057;

		public final static int aspectRatioY = 0x7f010058;

		public final static int scan_bg = 0x7f010059;

		public final static int textSize = 0x7f01005a;

		public final static int textColor = 0x7f01005b;

		public final static int maxLine = 0x7f01005c;

		public final static int text = 0x7f01005d;

		public final static int pstsIndicatorColor = 0x7f01005e;

		public final static int pstsUnderlineColor = 0x7f01005f;

		public final static int pstsDividerColor = 0x7f010060;

		public final static int pstsIndicatorHeight = 0x7f010061;

		public final static int pstsUnderlineHeight = 0x7f010062;

		public final static int pstsDividerPadding = 0x7f010063;

		public final static int pstsTabPaddingLeftRight = 0x7f010064;

		public final static int pstsScrollOffset = 0x7f010065;

		public final static int pstsTabBackground = 0x7f010066;

		public final static int pstsShouldExpand = 0x7f010067;

		public final static int pstsTextAllCaps = 0x7f010068;

		public final static int selectedTabTextColor = 0x7f010069;

		public final static int pivBorderColor = 0x7f01006a;

		public final static int pivBorderWidth = 0x7f01006b;

		public final static int pivBorderRadius = 0x7f01006c;

		public final static int pivPasswordColor = 0x7f01006d;

		public final static int pivPasswordWidth = 0x7f01006e;

		public final static int pivPasswordRadius = 0x7f01006f;

		public final static int pivPasswordLength = 0x7f010070;

		public final static int signSize = 0x7f010071;

		public final static int floatSize = 0x7f010073;

		public final static int integerSize = 0x7f010072;

		public final static int needDeleteLine = 0x7f010074;

		public final static int showPostfixZero = 0x7f010075;

		public final static int needTruncate = 0x7f010076;

		public final static int ptr_rotate_ani_time = 0x7f010077;

		public final static int ptr_content = 0x7f010079;

		public final static int ptr_header = 0x7f010078;

		public final static int ptr_resistance = 0x7f01007a;

		public final static int ptr_ratio_of_header_height_to_refresh = 0x7f01007b;

		public final static int ptr_duration_to_close = 0x7f01007c;

		public final static int ptr_duration_to_close_header = 0x7f01007d;

		public final static int ptr_pull_to_fresh = 0x7f01007e;

		public final static int ptr_keep_header_when_refresh = 0x7f01007f;

		public final static int ptrRefreshableViewBackground = 0x7f010080;

		public final static int ptrHeaderBackground = 0x7f010081;

		public final static int ptrHeaderTextColor = 0x7f010082;

		public final static int ptrHeaderSubTextColor = 0x7f010083;

		public final static int ptrMode = 0x7f010084;

		public final static int ptrShowIndicator = 0x7f010085;

		public final static int ptrDrawable = 0x7f010086;

		public final static int ptrDrawableStart = 0x7f010087;

		public final static int ptrDrawableEnd = 0x7f010088;

		public final static int ptrOverScroll = 0x7f010089;

		public final static int ptrHeaderTextAppearance = 0x7f01008a;

		public final static int ptrSubHeaderTextAppearance = 0x7f01008b;

		public final static int ptrAnimationStyle = 0x7f01008c;

		public final static int ptrScrollingWhileRefreshingEnabled = 0x7f01008d;

		public final static int ptrListViewExtrasEnabled = 0x7f01008e;

		public final static int ptrRotateDrawableWhilePulling = 0x7f01008f;

		public final static int ptrAdapterViewBackground = 0x7f010090;

		public final static int ptrDrawableTop = 0x7f010091;

		public final static int ptrDrawableBottom = 0x7f010092;

		public final static int layoutManager = 0x7f010093;

		public final static int spanCount = 0x7f010094;

		public final static int reverseLayout = 0x7f010095;

		public final static int stackFromEnd = 0x7f010096;

		public final static int borderWidth = 0x7f010097;

		public final static int borderColor = 0x7f010099;

		public final static int borderRadius = 0x7f010098;

		public final static int hoverColor = 0x7f01009a;

		public final static int riv_corner_radius = 0x7f01009b;

		public final static int riv_corner_radius_top_left = 0x7f01009c;

		public final static int riv_corner_radius_top_right = 0x7f01009d;

		public final static int riv_corner_radius_bottom_left = 0x7f01009e;

		public final static int riv_corner_radius_bottom_right = 0x7f01009f;

		public final static int riv_border_width = 0x7f0100a0;

		public final static int riv_border_color = 0x7f0100a1;

		public final static int riv_mutate_background = 0x7f0100a2;

		public final static int riv_oval = 0x7f0100a3;

		public final static int riv_tile_mode = 0x7f0100a4;

		public final static int riv_tile_mode_x = 0x7f0100a5;

		public final static int riv_tile_mode_y = 0x7f0100a6;

		public final static int camera_position = 0x7f0100a9;

		public final static int camera_mode_scan = 0x7f0100aa;

		public final static int onOff = 0x7f0100ab;

		public final static int auto_select_effect = 0x7f0100ac;

		public final static int max_select = 0x7f0100ad;

		public final static int gravity = 0x7f0100ae;

		public final static int menuItemTextColor = 0x7f0100a7;

		public final static int menuItemTextSize = 0x7f0100a8;

		public final static int pickerview_gravity = 0x7f0100bd;

		public final static int pickerview_textSize = 0x7f0100be;

		public final static int pickerview_textColorOut = 0x7f0100bf;

		public final static int pickerview_textColorCenter = 0x7f0100c0;

		public final static int pickerview_dividerColor = 0x7f0100c1;

		public final static int arc_color = 0x7f0100b7;

		public final static int arc_radius = 0x7f0100b8;

		public final static int arc_axisRadius = 0x7f0100b9;

		public final static int arc_freeAngle = 0x7f0100ba;

		public final static int arc_reverseAngle = 0x7f0100bb;

		public final static int arc_angle = 0x7f0100bc;

		public final static int tbBorderWidth = 0x7f0100af;

		public final static int tbOffBorderColor = 0x7f0100b0;

		public final static int tbOffColor = 0x7f0100b1;

		public final static int tbOnColor = 0x7f0100b2;

		public final static int tbSpotColor = 0x7f0100b3;

		public final static int tbAnimate = 0x7f0100b4;

		public final static int tbAsDefaultOn = 0x7f0100b5;

		public final static int aliwx_ptrShowIndicator = 0x7f0100b6;
	}
	public static final class color {
	
		public final static int ebpay_list_ffe09f = 0x7f0a013e;
		public final static int ebpay_red = 0x7f0a013f;
		public final static int ebpay_red_dark = 0x7f0a0140;
		public final static int ebpay_scroll_bar = 0x7f0a0141;
		public final static int ebpay_six_number_pwd_9f9f9f = 0x7f0a0142;
		public final static int ebpay_six_number_pwd_cccccc = 0x7f0a0143;
		public final static int ebpay_sub_text_color = 0x7f0a0144;
		public final static int ebpay_text_111111 = 0x7f0a0145;
		public final static int ebpay_text_222222 = 0x7f0a0146;
		public final static int ebpay_text_333 = 0x7f0a0147;
		public final static int ebpay_text_333333 = 0x7f0a0148;
		public final static int ebpay_text_666666 = 0x7f0a0149;
		public final static int ebpay_text_999999 = 0x7f0a014a;
		public final static int ebpay_text_blue = 0x7f0a014b;
		public final static int ebpay_text_blue2 = 0x7f0a014c;
		public final static int ebpay_text_blue3 = 0x7f0a014d;
		public final static int ebpay_text_btn_disable = 0x7f0a014e;
		public final static int ebpay_text_btn_enable = 0x7f0a014f;
		public final static int ebpay_text_cashback_red = 0x7f0a0150;
		public final static int ebpay_text_copyright = 0x7f0a0151;
		public final static int ebpay_text_gray = 0x7f0a0152;
		public final static int ebpay_text_hint = 0x7f0a0153;
		public final static int ebpay_text_link_hover = 0x7f0a0154;
		public final static int ebpay_text_link_nomal = 0x7f0a0155;
		public final static int ebpay_text_negative = 0x7f0a0156;
		public final static int ebpay_text_normal = 0x7f0a0157;
		public final static int ebpay_text_orange = 0x7f0a0158;
		public final static int ebpay_text_orange1 = 0x7f0a0159;
		public final static int ebpay_text_re3 = 0x7f0a015a;
		public final static int ebpay_text_red = 0x7f0a015b;
		public final static int ebpay_text_red2 = 0x7f0a015c;
		public final static int ebpay_text_red_queqiao = 0x7f0a015d;
		public final static int ebpay_textcolor_scancode_logo_text = 0x7f0a015e;
		public final static int ebpay_title_bg = 0x7f0a015f;
		public final static int ebpay_toast_bg = 0x7f0a0160;
		public final static int ebpay_translucence_color = 0x7f0a0161;
		public final static int ebpay_transparent = 0x7f0a0162;
		public final static int ebpay_white = 0x7f0a0163;
		public final static int ebpay_white_7f = 0x7f0a0164;
		public final static int goods_collected_color = 0x7f0a0165;
		public final static int goods_uncollected_color = 0x7f0a0166;
		public final static int guideline = 0x7f0a0167;
		public final static int halftransparentwhite = 0x7f0a0168;
		public final static int light_black = 0x7f0a0169;
		public final static int light_gray = 0x7f0a016a;
		public final static int light_gray_background = 0x7f0a016b;
		public final static int line_gray = 0x7f0a016c;
		public final static int line_light_gray = 0x7f0a016d;
		public final static int line_red = 0x7f0a016e;
		public final static int listview_footer_listitem = 0x7f0a016f;
		public final static int ls_alpha_white = 0x7f0a0170;
		public final static int ls_orange = 0x7f0a0171;
		public final static int main_pink = 0x7f0a0172;
		public final static int main_pink_alpha_90 = 0x7f0a0173;
		public final static int mine_bg = 0x7f0a0174;
		public final static int nullable = 0x7f0a0175;
		public final static int order_content_text = 0x7f0a0176;
		public final static int pickerview_bg_topbar = 0x7f0a0177;
		public final static int pickerview_timebtn_nor = 0x7f0a0178;
		public final static int pickerview_timebtn_pre = 0x7f0a0179;
		public final static int pickerview_topbar_title = 0x7f0a017a;
		public final static int pickerview_wheelview_textcolor_center = 0x7f0a017b;
		public final static int pickerview_wheelview_textcolor_divider = 0x7f0a017c;
		public final static int pickerview_wheelview_textcolor_out = 0x7f0a017d;
		public final static int plugin_item_title = 0x7f0a017e;
		public final static int red = 0x7f0a017f;
		public final static int req_sysmsg_time = 0x7f0a0180;
		public final static int right_sliding_small_text_color = 0x7f0a0181;
		public final static int search_bg = 0x7f0a0182;
		public final static int search_from = 0x7f0a0183;
		public final static int setting_bg_nor = 0x7f0a0184;
		public final static int setting_bg_p = 0x7f0a0185;
		public final static int star_color = 0x7f0a0186;
		public final static int surrounding_area = 0x7f0a0187;
		public final static int tab_background = 0x7f0a0188;
		public final static int tab_background_press = 0x7f0a0189;
		public final static int tab_textcolor_press = 0x7f0a018a;
		public final static int text_black = 0x7f0a018b;
		public final static int text_color_link = 0x7f0a018c;
		public final static int text_dark_gray = 0x7f0a018d;
		public final static int text_light_black = 0x7f0a018e;
		public final static int text_light_gray = 0x7f0a018f;
		public final static int text_light_pinky = 0x7f0a0190;
		public final static int text_light_red = 0x7f0a0191;
		public final static int text_pinky = 0x7f0a0192;
		public final static int text_red = 0x7f0a0193;
		public final static int text_white = 0x7f0a0194;
		public final static int toast_bg = 0x7f0a0195;
		public final static int transparent = 0x7f0a0196;
		public final static int transparent_color = 0x7f0a0197;
		public final static int umeng_socialize_color_group = 0x7f0a0198;
		public final static int umeng_socialize_comments_bg = 0x7f0a0199;
		public final static int umeng_socialize_divider = 0x7f0a019a;
		public final static int umeng_socialize_edit_bg = 0x7f0a019b;
		public final static int umeng_socialize_grid_divider_line = 0x7f0a019c;
		public final static int umeng_socialize_list_item_bgcolor = 0x7f0a019d;
		public final static int umeng_socialize_list_item_textcolor = 0x7f0a019e;
		public final static int umeng_socialize_shareactivity = 0x7f0a019f;
		public final static int umeng_socialize_shareactivitydefault = 0x7f0a01a0;
		public final static int umeng_socialize_text_friends_list = 0x7f0a01a1;
		public final static int umeng_socialize_text_share_content = 0x7f0a01a2;
		public final static int umeng_socialize_text_time = 0x7f0a01a3;
		public final static int umeng_socialize_text_title = 0x7f0a01a4;
		public final static int umeng_socialize_text_ucenter = 0x7f0a01a5;
		public final static int umeng_socialize_ucenter_bg = 0x7f0a01a6;
		public final static int umeng_socialize_web_bg = 0x7f0a01a7;
		public final static int wallet_balance_baizhuanfen_orange = 0x7f0a01a8;
		public final static int wallet_balance_baizhuanfen_red = 0x7f0a01a9;
		public final static int wallet_balance_baizhuanfen_text_blue = 0x7f0a01aa;
		public final static int wallet_balance_baizhuanfen_text_normal = 0x7f0a01ab;
		public final static int wallet_balance_baizhuanfen_text_transparent = 0x7f0a01ac;
		public final static int wallet_base_6c = 0x7f0a01ad;
		public final static int wallet_base_blue = 0x7f0a01ae;
		public final static int wallet_base_text_blue = 0x7f0a01af;
		public final static int wallet_base_text_red = 0x7f0a01b0;
		public final static int wallet_base_window_bg = 0x7f0a01b1;
		public final static int wallet_base_window_bg2 = 0x7f0a01b2;
		public final static int wallet_fp_main_color = 0x7f0a01b3;
		public final static int wallet_fp_promotion_bg = 0x7f0a01b4;
		public final static int wallet_fp_translucent = 0x7f0a01b5;
		public final static int wallet_hce_pay_text_color = 0x7f0a01b6;
		public final static int wallet_home_4_0_80ffffff = 0x7f0a01b7;
		public final static int wallet_home_4_0_a55553 = 0x7f0a01b8;
		public final static int wallet_home_4_0_e85352 = 0x7f0a01b9;
		public final static int wallet_home_4_0_e94643 = 0x7f0a01ba;
		public final static int wallet_home_4_0_eaeaea = 0x7f0a01bb;
		public final static int wallet_home_4_0_ebebeb = 0x7f0a01bc;
		public final static int wallet_home_4_0_efeff4 = 0x7f0a01bd;
		public final static int wallet_scancode_actionbar_background_color = 0x7f0a01be;
		public final static int wallet_scancode_actionbar_text_color = 0x7f0a01bf;
		public final static int wallet_scancode_menu_item_text_color = 0x7f0a01c0;
		public final static int wallet_scancode_text_normal = 0x7f0a01c1;
		public final static int wallet_scancode_text_press = 0x7f0a01c2;
		public final static int wallet_scancode_widget_shapeprogressbar_roudcolor = 0x7f0a01c3;
		public final static int wallet_scancode_widget_shapeprogressbar_roudprogresscolor = 0x7f0a01c4;
		public final static int white_translucent = 0x7f0a01c5;

		public final static int wallet_base_btn_sendsms_color_selector = 0x7f0a01cb;
		public final static int wallet_base_btntext_color_selector = 0x7f0a01cc;
		public final static int wallet_base_click_text_color = 0x7f0a01cd;
		public final static int wallet_base_dialog_btntext_color_selector = 0x7f0a01ce;
		public final static int wallet_home_asset_click_text_color = 0x7f0a01cf;
		public final static int wallet_lightapp_title_btntext_color_selector = 0x7f0a01d0;
		public final static int wallet_pwdfree_faces_text_color = 0x7f0a01d1;
		public final static int wallet_bank_card_add_btntext_color_selector = 0x7f0a01ca;

		public final static int tv_color_bg = 0x7f0a01c9;
	}

}
