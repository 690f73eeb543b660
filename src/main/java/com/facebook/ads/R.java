package com.facebook.ads;

public final class R {
	public static final class attr {
		public static final int adSize = 0x7f030022;
		public static final int adSizes = 0x7f030023;
		public static final int adUnitId = 0x7f030024;
		public static final int buttonSize = 0x7f03005a;
		public static final int circleCrop = 0x7f030062;
		public static final int colorScheme = 0x7f03007a;
		public static final int imageAspectRatio = 0x7f0300d4;
		public static final int imageAspectRatioAdjust = 0x7f0300d5;
		public static final int layoutManager = 0x7f0300f8;
		public static final int reverseLayout = 0x7f03017e;
		public static final int scopeUris = 0x7f030189;
		public static final int spanCount = 0x7f03019d;
		public static final int stackFromEnd = 0x7f0301a3;
	}
	public static final class color {
		public static final int common_google_signin_btn_text_dark = 0x7f050045;
		public static final int common_google_signin_btn_text_dark_default = 0x7f050046;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f050047;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f050048;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f050049;
		public static final int common_google_signin_btn_text_light = 0x7f05004a;
		public static final int common_google_signin_btn_text_light_default = 0x7f05004b;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f05004c;
		public static final int common_google_signin_btn_text_light_focused = 0x7f05004d;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f05004e;
	}
	public static final class dimen {
		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f06009c;
		public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f06009d;
		public static final int item_touch_helper_swipe_escape_velocity = 0x7f06009e;
	}
	public static final class drawable {
		public static final int common_full_open_on_phone = 0x7f07009a;
		public static final int common_google_signin_btn_icon_dark = 0x7f07009b;
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f07009c;
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f07009d;
		public static final int common_google_signin_btn_icon_light = 0x7f0700a0;
		public static final int common_google_signin_btn_icon_light_focused = 0x7f0700a1;
		public static final int common_google_signin_btn_icon_light_normal = 0x7f0700a2;
		public static final int common_google_signin_btn_text_dark = 0x7f0700a4;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f0700a5;
		public static final int common_google_signin_btn_text_dark_normal = 0x7f0700a6;
		public static final int common_google_signin_btn_text_light = 0x7f0700a9;
		public static final int common_google_signin_btn_text_light_focused = 0x7f0700aa;
		public static final int common_google_signin_btn_text_light_normal = 0x7f0700ab;
	}
	public static final class id {
		public static final int adjust_height = 0x7f08001c;
		public static final int adjust_width = 0x7f08001d;
		public static final int auto = 0x7f080023;
		public static final int center = 0x7f080041;
		public static final int crash_reporting_present = 0x7f080064;
		public static final int dark = 0x7f08006a;
		public static final int icon_only = 0x7f0800c4;
		public static final int item_touch_helper_previous_elevation = 0x7f0800ca;
		public static final int light = 0x7f0800dc;
		public static final int none = 0x7f080111;
		public static final int normal = 0x7f080112;
		public static final int radio = 0x7f080125;
		public static final int standard = 0x7f0801b2;
		public static final int text = 0x7f0801bd;
		public static final int text2 = 0x7f0801be;
		public static final int wide = 0x7f080266;
		public static final int wrap_content = 0x7f08026a;
	}
	public static final class integer {
		public static final int google_play_services_version = 0x7f090007;
	}
	public static final class string {
		public static final int common_google_play_services_enable_button = 0x7f0d003f;
		public static final int common_google_play_services_enable_text = 0x7f0d0040;
		public static final int common_google_play_services_enable_title = 0x7f0d0041;
		public static final int common_google_play_services_install_button = 0x7f0d0042;
		public static final int common_google_play_services_install_text = 0x7f0d0043;
		public static final int common_google_play_services_install_title = 0x7f0d0044;
		public static final int common_google_play_services_notification_ticker = 0x7f0d0046;
		public static final int common_google_play_services_unknown_issue = 0x7f0d0047;
		public static final int common_google_play_services_unsupported_text = 0x7f0d0048;
		public static final int common_google_play_services_update_button = 0x7f0d0049;
		public static final int common_google_play_services_update_text = 0x7f0d004a;
		public static final int common_google_play_services_update_title = 0x7f0d004b;
		public static final int common_google_play_services_updating_text = 0x7f0d004c;
		public static final int common_google_play_services_wear_update_text = 0x7f0d004d;
		public static final int common_open_on_phone = 0x7f0d004e;
		public static final int common_signin_button_text = 0x7f0d004f;
		public static final int common_signin_button_text_long = 0x7f0d0050;
	}
	public static final class style {
		public static final int Theme_IAPTheme = 0x7f0e0129;
	}
	public static final class styleable {
		public static final int AdsAttrs_adSize = 0x00000000;
		public static final int AdsAttrs_adSizes = 0x00000001;
		public static final int AdsAttrs_adUnitId = 0x00000002;
		public static final int LoadingImageView_circleCrop = 0x00000000;
		public static final int LoadingImageView_imageAspectRatio = 0x00000001;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000002;
		public static final int RecyclerView_android_descendantFocusability = 0x00000001;
		public static final int RecyclerView_android_orientation = 0x00000000;
		public static final int RecyclerView_fastScrollEnabled = 0x00000002;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000003;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000004;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000005;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000006;
		public static final int RecyclerView_layoutManager = 0x00000007;
		public static final int RecyclerView_reverseLayout = 0x00000008;
		public static final int RecyclerView_spanCount = 0x00000009;
		public static final int RecyclerView_stackFromEnd = 0x0000000a;
		public static final int SignInButton_buttonSize = 0x00000000;
		public static final int SignInButton_colorScheme = 0x00000001;
		public static final int SignInButton_scopeUris = 0x00000002;
		public static final int[] AdsAttrs = { 0x7f030022, 0x7f030023, 0x7f030024 };
		public static final int[] LoadingImageView = { 0x7f030062, 0x7f0300d4, 0x7f0300d5 };
		public static final int[] RecyclerView = { 0x010100c4, 0x010100f1, 0x7f0300b3, 0x7f0300b4, 0x7f0300b5, 0x7f0300b6, 0x7f0300b7, 0x7f0300f8, 0x7f03017e, 0x7f03019d, 0x7f0301a3 };
		public static final int[] SignInButton = { 0x7f03005a, 0x7f03007a, 0x7f030189 };
	}
}
