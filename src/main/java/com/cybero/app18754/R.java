package com.cybero.app18754;

public final class R {

    public static final class anim {
        public static final int slide_in = 2130968576;
    }


    public static final class attr {
        public static final int cameraBearing = 2130771969;
        public static final int cameraTargetLat = 2130771970;
        public static final int cameraTargetLng = 2130771971;
        public static final int cameraTilt = 2130771972;
        public static final int cameraZoom = 2130771973;
        public static final int mapType = 2130771968;
        public static final int uiCompass = 2130771974;
        public static final int uiRotateGestures = 2130771975;
        public static final int uiScrollGestures = 2130771976;
        public static final int uiTiltGestures = 2130771977;
        public static final int uiZoomControls = 2130771978;
        public static final int uiZoomGestures = 2130771979;
        public static final int useViewLifecycle = 2130771980;
        public static final int zOrderOnTop = 2130771981;
    }


    public static final class color {
        public static final int common_action_bar_splitter = 2131034112;
        public static final int common_signin_btn_dark_text_default = 2131034113;
        public static final int common_signin_btn_dark_text_disabled = 2131034114;
        public static final int common_signin_btn_dark_text_focused = 2131034115;
        public static final int common_signin_btn_dark_text_pressed = 2131034116;
        public static final int common_signin_btn_default_background = 2131034117;
        public static final int common_signin_btn_light_text_default = 2131034118;
        public static final int common_signin_btn_light_text_disabled = 2131034119;
        public static final int common_signin_btn_light_text_focused = 2131034120;
        public static final int common_signin_btn_light_text_pressed = 2131034121;
        public static final int common_signin_btn_text_dark = 2131034128;
        public static final int common_signin_btn_text_light = 2131034129;
        public static final int highlight_bottom = 2131034122;
        public static final int highlight_top = 2131034123;
        public static final int tb_button_disabled = 2131034124;
        public static final int toolbar_bottom = 2131034125;
        public static final int toolbar_fg = 2131034126;
        public static final int toolbar_top = 2131034127;
    }


    public static final class drawable {
        public static final int cybero_splash = 2130837504;
        public static final int banner = 2130837505;
        public static final int common_signin_btn_icon_dark = 2130837506;
        public static final int common_signin_btn_icon_disabled_dark = 2130837507;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837508;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837509;
        public static final int common_signin_btn_icon_disabled_light = 2130837510;
        public static final int common_signin_btn_icon_focus_dark = 2130837511;
        public static final int common_signin_btn_icon_focus_light = 2130837512;
        public static final int common_signin_btn_icon_light = 2130837513;
        public static final int common_signin_btn_icon_normal_dark = 2130837514;
        public static final int common_signin_btn_icon_normal_light = 2130837515;
        public static final int common_signin_btn_icon_pressed_dark = 2130837516;
        public static final int common_signin_btn_icon_pressed_light = 2130837517;
        public static final int common_signin_btn_text_dark = 2130837518;
        public static final int common_signin_btn_text_disabled_dark = 2130837519;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837520;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837521;
        public static final int common_signin_btn_text_disabled_light = 2130837522;
        public static final int common_signin_btn_text_focus_dark = 2130837523;
        public static final int common_signin_btn_text_focus_light = 2130837524;
        public static final int common_signin_btn_text_light = 2130837525;
        public static final int common_signin_btn_text_normal_dark = 2130837526;
        public static final int common_signin_btn_text_normal_light = 2130837527;
        public static final int common_signin_btn_text_pressed_dark = 2130837528;
        public static final int common_signin_btn_text_pressed_light = 2130837529;
        public static final int dotmini = 2130837530;
        public static final int ic_action_previous_item = 2130837531;
        public static final int ic_launcher = 2130837532;
        public static final int ic_menu_home = 2130837533;
        public static final int ic_menu_info = 2130837534;
        public static final int ic_menu_share = 2130837535;
        public static final int ic_navigation_next_item = 2130837536;
        public static final int icon = 2130837537;
        public static final int page_indicator_dot_active = 2130837538;
        public static final int page_indicator_dot_inactive = 2130837539;
        public static final int splash = 2130837540;
        public static final int storydrive_splash = 2130837541;
        public static final int tb_home = 2130837542;
        public static final int tb_left = 2130837543;
        public static final int tb_right = 2130837544;
        public static final int toolbar_background = 2130837545;
    }


    public static final class id {
        public static final int TextViewRow01 = 2131099659;
        public static final int TextViewRow02 = 2131099658;
        public static final int bodyFieldLabel = 2131099709;
        public static final int bodyTextView = 2131099710;
        public static final int bottomModule = 2131099682;
        public static final int btn = 2131099703;
        public static final int btn1 = 2131099687;
        public static final int btn2 = 2131099688;
        public static final int btn3 = 2131099689;
        public static final int btn4 = 2131099690;
        public static final int buttonDismissInfo = 2131099654;
        public static final int buttonLayout = 2131099686;
        public static final int centerModule = 2131099679;
        public static final int descriptionLabel = 2131099704;
        public static final int emailFieldLabel = 2131099705;
        public static final int emailTextField = 2131099706;
        public static final int hybrid = 2131099652;
        public static final int imageAndButtonLayout = 2131099692;
        public static final int imageButton = 2131099671;
        public static final int imageButton2 = 2131099673;
        public static final int imageButton3 = 2131099674;
        public static final int imageButton4 = 2131099675;
        public static final int imageView = 2131099684;
        public static final int imageView1 = 2131099694;
        public static final int imageView2 = 2131099695;
        public static final int imageView3 = 2131099696;
        public static final int imageView4 = 2131099697;
        public static final int imageView5 = 2131099698;
        public static final int imageView6 = 2131099699;
        public static final int imageView7 = 2131099700;
        public static final int imageView8 = 2131099701;
        public static final int imageViewSplash = 2131099669;
        public static final int indicatorImageView = 2131099667;
        public static final int indicatorLinearLayout = 2131099666;
        public static final int infoBottomArea = 2131099653;
        public static final int innerLayout = 2131099683;
        public static final int lowerModule = 2131099680;
        public static final int lowestModule = 2131099681;
        public static final int lvLinearLayout = 2131099656;
        public static final int lvThumbnail = 2131099657;
        public static final int main_layout = 2131099711;
        public static final int menuGroup_Main = 2131099712;
        public static final int menu_exit = 2131099714;
        public static final int menu_settings = 2131099713;
        public static final int nameFieldLabel = 2131099707;
        public static final int nameTextField = 2131099708;
        public static final int navModule = 2131099676;
        public static final int none = 2131099648;
        public static final int normal = 2131099649;
        public static final int progressBar = 2131099670;
        public static final int rightArrowButton = 2131099660;
        public static final int satellite = 2131099650;
        public static final int scrollView = 2131099677;
        public static final int splashLayout = 2131099668;
        public static final int tb_home = 2131099662;
        public static final int tb_left = 2131099664;
        public static final int tb_right = 2131099663;
        public static final int terrain = 2131099651;
        public static final int textView = 2131099672;
        public static final int titleLabel = 2131099702;
        public static final int titleTextView = 2131099685;
        public static final int topModule = 2131099678;
        public static final int top_control_bar = 2131099661;
        public static final int videoView = 2131099693;
        public static final int webView = 2131099691;
        public static final int webViewInfo = 2131099655;
        public static final int webViewPage = 2131099665;
    }


    public static final class layout {
        public static final int info = 2130903040;
        public static final int list_imagerow = 2130903041;
        public static final int list_row = 2130903042;
        public static final int main = 2130903043;
        public static final int page = 2130903044;
        public static final int page_indicator = 2130903045;
        public static final int splash = 2130903046;
        public static final int tab_bar = 2130903047;
        public static final int tcl2bars4contents = 2130903048;
        public static final int tcmarticle = 2130903049;
        public static final int tcmarticle_smallimage = 2130903050;
        public static final int tcmarticle_smallvideo = 2130903051;
        public static final int tcmarticlefull = 2130903052;
        public static final int tcmimage_gallery = 2130903053;
        public static final int tcmmailfeedback = 2130903054;
        public static final int tcmvideoarticlefull = 2130903055;
        public static final int toc = 2130903056;
    }


    public static final class menu {
        public static final int menu = 2131296256;
    }


    public static final class string {
        public static final int FormDataSubmitted = 2131165210;
        public static final int MessageInvalidEmail = 2131165211;
        public static final int app_name = 2131165184;
        public static final int auth_client_needs_enabling_title = 2131165185;
        public static final int auth_client_needs_installation_title = 2131165186;
        public static final int auth_client_needs_update_title = 2131165187;
        public static final int auth_client_play_services_err_notification_msg = 2131165188;
        public static final int auth_client_requested_by_msg = 2131165189;
        public static final int auth_client_using_bad_version_title = 2131165190;
        public static final int builddate = 2131165191;
        public static final int common_google_play_services_enable_button = 2131165192;
        public static final int common_google_play_services_enable_text = 2131165193;
        public static final int common_google_play_services_enable_title = 2131165194;
        public static final int common_google_play_services_install_button = 2131165195;
        public static final int common_google_play_services_install_text_phone = 2131165196;
        public static final int common_google_play_services_install_text_tablet = 2131165197;
        public static final int common_google_play_services_install_title = 2131165198;
        public static final int common_google_play_services_unknown_issue = 2131165199;
        public static final int common_google_play_services_unsupported_text = 2131165200;
        public static final int common_google_play_services_unsupported_title = 2131165201;
        public static final int common_google_play_services_update_button = 2131165202;
        public static final int common_google_play_services_update_text = 2131165203;
        public static final int common_google_play_services_update_title = 2131165204;
        public static final int common_signin_button_text = 2131165205;
        public static final int common_signin_button_text_long = 2131165206;
        public static final int hello = 2131165207;
        public static final int lsThumbnailDescription = 2131165208;
        public static final int rightArrowButtonDescription = 2131165209;
    }


    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int FullScreenDialog = 2131230722;
        public static final int Toolbar = 2131230723;
        public static final int ToolbarButton = 2131230724;
        public static final int ToolbarButtonRight = 2131230725;
    }


    public static final class styleable {
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] MapAttrs = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
    }
}
