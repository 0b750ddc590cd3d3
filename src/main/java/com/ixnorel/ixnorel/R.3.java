package com.ixnorel.ixnorel;

public final class R {

    public static final class id {
        public static final int llyt_yuwan_get = 2131362541;
        public static final int llyt_tab_top = 2131362598;
        public static final int llyt_text = 2131362316;
        public static final int llyt_video = 2131362834;
        public static final int llyt_videos = 2131362833;
        public static final int logistics_id = 2131362485;
        public static final int logistics_name = 2131362484;
        public static final int logoImageView = 2131362885;
        public static final int logo_shop = 2131362481;
        public static final int lsq_actView = 2131363008;
        public static final int lsq_actions_wrapview = 2131362933;
        public static final int lsq_albumGroupArea = 2131362899;
        public static final int lsq_albumListView = 2131362900;
        public static final int lsq_albumPosterView = 2131362920;
        public static final int lsq_arrowView = 2131362895;
        public static final int lsq_backButton = 2131363013;
        public static final int lsq_badgeView = 2131363017;
        public static final int lsq_bar_bottomBar = 2131362955;
        public static final int lsq_bar_cancelButton = 2131362956;
        public static final int lsq_bar_completeButton = 2131362957;
        public static final int lsq_bar_listButton = 2131362968;
        public static final int lsq_bar_onlineButton = 2131362969;
        public static final int lsq_bottomBar = 2131362919;
        public static final int lsq_buttonBg = 2131363014;
        public static final int lsq_buttonTitle = 2131363015;
        public static final int lsq_cameraView = 2131362912;
        public static final int lsq_cancalButton = 2131362954;
        public static final int lsq_cancelButton = 2131362937;
        public static final int lsq_captureButton = 2131362921;
        public static final int lsq_categoryView = 2131362964;
        public static final int lsq_categoryWrap = 2131362963;
        public static final int lsq_closeButton = 2131362914;
        public static final int lsq_close_button = 2131362905;
        public static final int lsq_completeButton = 2131362938;
        public static final int lsq_configBar = 2131362913;
        public static final int lsq_configCancelButton = 2131362940;
        public static final int lsq_configCompleteButton = 2131362941;
        public static final int lsq_configWrap = 2131362976;
        public static final int lsq_config_bottomBar = 2131362939;
        public static final int lsq_crosshair = 2131362908;
        public static final int lsq_cutButton = 2131362935;
        public static final int lsq_cutRegionView = 2131362945;
        public static final int lsq_dateLabel = 2131362901;
        public static final int lsq_dotView = 2131363016;
        public static final int lsq_empty_more_button = 2131363001;
        public static final int lsq_filterButton = 2131362922;
        public static final int lsq_filterSeekbar = 2131362977;
        public static final int lsq_filter_back_button = 2131362982;
        public static final int lsq_filter_bar = 2131362958;
        public static final int lsq_filter_config_view = 2131362911;
        public static final int lsq_filter_group_title = 2131362979;
        public static final int lsq_filter_list_view = 2131362981;
        public static final int lsq_filter_title = 2131362978;
        public static final int lsq_filter_title_view = 2131362906;
        public static final int lsq_flashButton = 2131362917;
        public static final int lsq_flashView = 2131362923;
        public static final int lsq_flashWrapView = 2131362924;
        public static final int lsq_flash_model_auto = 2131362925;
        public static final int lsq_flash_model_off = 2131362927;
        public static final int lsq_flash_model_open = 2131362926;
        public static final int lsq_focus_range_view = 2131362910;
        public static final int lsq_footWrap = 2131363007;
        public static final int lsq_fragment_container = 2131362890;
        public static final int lsq_group_bottom_view = 2131362903;
        public static final int lsq_group_filter_bar = 2131362904;
        public static final int lsq_group_filter_view = 2131362928;
        public static final int lsq_group_list_view = 2131362980;
        public static final int lsq_guideLineButton = 2131362916;
        public static final int lsq_guideRegionView = 2131362909;
        public static final int lsq_headWrap = 2131363009;
        public static final int lsq_hubImageView = 2131363020;
        public static final int lsq_hubTitleView = 2131363021;
        public static final int lsq_hubView = 2131363018;
        public static final int lsq_imageView = 2131362959;
        public static final int lsq_imageWrapView = 2131362930;
        public static final int lsq_item_flag = 2131362990;
        public static final int lsq_item_icon = 2131362987;
        public static final int lsq_item_image = 2131362984;
        public static final int lsq_item_image_mask = 2131362985;
        public static final int lsq_item_remove_button = 2131362989;
        public static final int lsq_item_selected = 2131362986;
        public static final int lsq_item_title = 2131362988;
        public static final int lsq_item_wrap = 2131362983;

        public static final int lsq_lastLoadTime = 2131363010;

        public static final int lsq_linearButton = 2131362944;
        public static final int lsq_listView = 2131362897;
        public static final int lsq_list_wrap = 2131362995;
        public static final int lsq_loadIcon = 2131363011;
        public static final int lsq_maskBg = 2131363005;
        public static final int lsq_mirrorButton = 2131362952;
        public static final int lsq_navigatorBar = 2131362891;
        public static final int lsq_numberView = 2131362972;
        public static final int lsq_number_view = 2131362994;
        public static final int lsq_optionBar = 2131362942;
        public static final int lsq_option_wrap = 2131362932;
        public static final int lsq_param_config_view = 2131362931;
        public static final int lsq_params_view = 2131362991;
        public static final int lsq_photoListView = 2131362898;
        public static final int lsq_posterView = 2131362894;
        public static final int lsq_posterWrap = 2131363002;
        public static final int lsq_progressBar = 2131363019;
        public static final int lsq_progress_bar = 2131362893;
        public static final int lsq_radialButton = 2131362943;
        public static final int lsq_range_wrap = 2131362907;
        public static final int lsq_ratioButton = 2131362915;
        public static final int lsq_ratio_1_1_Button = 2131362947;
        public static final int lsq_ratio_2_3_Button = 2131362948;
        public static final int lsq_ratio_3_4_Button = 2131362949;
        public static final int lsq_ratio_9_16_Button = 2131362950;
        public static final int lsq_ratio_orgin_Button = 2131362946;
        public static final int lsq_removebutton = 2131363004;
        public static final int lsq_resetButton = 2131362973;
        public static final int lsq_rest_button = 2131362992;
        public static final int lsq_seekBottomView = 2131363022;
        public static final int lsq_seekDrag = 2131363024;
        public static final int lsq_seekTopView = 2131363023;
        public static final int lsq_seekView = 2131362970;
        public static final int lsq_seek_view = 2131362993;
        public static final int lsq_selectedCursor = 2131362965;
        public static final int lsq_sheetTable = 2131363006;
        public static final int lsq_skinButton = 2131362934;
        public static final int lsq_startingView = 2131362929;
        public static final int lsq_stateBg = 2131362974;
        public static final int lsq_stateButton = 2131362975;
        public static final int lsq_step_next = 2131362962;
        public static final int lsq_step_prev = 2131362961;
        public static final int lsq_stepwrap = 2131362960;
        public static final int lsq_stickerButton = 2131362936;
        public static final int lsq_stickerView = 2131362953;
        public static final int lsq_sticker_bar = 2131362967;
        public static final int lsq_sticker_cancelButton = 2131362999;
        public static final int lsq_sticker_empty = 2131362997;
        public static final int lsq_sticker_imageView = 2131362998;
        public static final int lsq_sticker_table_view = 2131362996;
        public static final int lsq_sticker_turnButton = 2131363000;
        public static final int lsq_switchButton = 2131362918;
        public static final int lsq_titleLabel = 2131363003;
        public static final int lsq_titleView = 2131362896;
        public static final int lsq_titleWrapView = 2131362971;
        public static final int lsq_trunButton = 2131362951;
        public static final int lsq_viewPager = 2131362966;
        public static final int lsq_webview = 2131362892;
        public static final int lsq_weekLabel = 2131362902;
        public static final int lsq_wrapView = 2131363012;

        public static final int lvAlbum = 2131361849;

        public static final int lv_address = 2131362652;

        public static final int lvAlbumPriseRight_shop = 2131362775;

        public static final int lvAlbumProseLeft_shop = 2131362768;

        public static final int lvAllStar = 2131362144;

        public static final int lvAvitarSetting = 2131362644;

        public static final int lvCommentSetting = 2131362640;

        public static final int lvHistory = 2131361922;

        public static final int lvJeshao = 2131362785;

        public static final int lvPhoto = 2131361873;

        public static final int lvPic = 2131361855;

        public static final int lvPriseSetting = 2131362642;

        public static final int lvSearch = 2131361808;

        public static final int lvStar = 2131361915;

        public static final int lvSystemSetting = 2131362646;

        public static final int lvText = 2131362639;

        public static final int lvTitle1 = 2131362396;

        public static final int lvTitle2 = 2131362399;

        public static final int lvVideo = 2131361869;

        public static final int lv_PriseCount = 2131362380;

        public static final int lv_aitaCount = 2131362504;

        public static final int lv_albums = 2131363071;

        public static final int lv_bottom = 2131362863;

        public static final int lv_cart = 2131362405;

        public static final int lv_cat_good = 2131362350;

        public static final int lv_classification = 2131362351;

        public static final int lv_classification_good = 2131362352;

        public static final int lv_comment = 2131362120;

        public static final int lv_commentCount = 2131362498;

        public static final int lv_commentView = 2131362742;

        public static final int lv_comment_img = 2131362470;

        public static final int lv_comment_txt = 2131362122;

        public static final int lv_content = 2131362383;

        public static final int lv_country_list = 2131361822;

        public static final int lv_fav_good = 2131362365;

        public static final int lv_filter_shop = 2131362375;

        public static final int lv_good_comment = 2131362446;

        public static final int lv_head = 2131362861;

        public static final int lv_line = 2131362474;

        public static final int lv_messageCount = 2131362133;

        public static final int lv_more = 2131362123;

        public static final int lv_more_img = 2131362471;

        public static final int lv_newGood = 2131362672;

        public static final int lv_newgood_list = 2131362552;

        public static final int lv_no_message = 2131362491;

        public static final int lv_no_newsale_good = 2131362553;

        public static final int lv_no_notice = 2131362561;

        public static final int lv_noticeCount = 2131362139;

        public static final int lv_order = 2131362571;

        public static final int lv_order_list = 2131362594;

        public static final int lv_picture = 2131363073;

        public static final int lv_prise = 2131362468;

        public static final int lv_prise_img = 2131362469;

        public static final int lv_prise_txt = 2131362119;

        public static final int lv_share_img = 2131362124;

        public static final int lv_shop_dialog = 2131362055;

        public static final int lv_shop_goodlist = 2131362655;

        public static final int lv_shop_list = 2131362865;

        public static final int lv_shoplist = 2131362679;

        public static final int lv_startIxnorel = 2131362684;

        public static final int lv_tejia = 2131362674;

        public static final int lv_tuijian = 2131362676;

        public static final int lv_video = 2131363100;

        public static final int lv_videos = 2131363098;

        public static final int lv_zan = 2131362117;

        public static final int lv_zanCount = 2131362510;

        public static final int lv_zan_view = 2131362472;

        public static final int lv_zan_view_test = 2131362743;

        public static final int lv_zhiding = 2131362109;

        public static final int lv_zhiding1 = 2131362844;

        public static final int lv_zhiding2 = 2131362847;

        public static final int lv_zhiding3 = 2131362850;

        public static final int mViewPager = 2131362327;

        public static final int mainRelLayout = 2131362868;

        public static final int member_startIxnorel = 2131362687;

        public static final int messageCount = 2131362134;

        public static final int message = 2131362130;

        public static final int message_comment_cotent = 2131362755;
        public static final int message_daohang = 2131362126;
        public static final int message_img_authentication = 2131362752;
        public static final int message_item_cotent_img = 2131362756;
        public static final int message_item_head = 2131362751;
        public static final int message_item_lv = 2131362753;
        public static final int message_item_re = 2131362750;
        public static final int message_nickname = 2131362754;

        public static final int messagetext = 2131362132;

        public static final int messageIcon = 2131362131;

        public static final int messageto = 2131362135;

        public static final int middleText = 2131362022;
        public static final int month = 2131361992;
        public static final int my_order_txt = 2131362530;
        public static final int my_photp_txt = 2131362517;
        public static final int my_score_txt = 2131362514;
        public static final int my_shopping_car_txt = 2131362533;
        public static final int my_video_txt = 2131362520;
        public static final int my_wallet_txt = 2131362528;
        public static final int myvg_cat = 2131362626;

        public static final int nameText = 2131362020;

        public static final int network_gifimageview = 2131362174;

        public static final int nickname_start = 2131362686;

        public static final int newGood_lv = 2131362759;

        public static final int newsale_head = 2131362544;

        public static final int newsale_name = 2131362546;

        public static final int next_step = 2131361972;

        public static final int no_message_image = 2131362492;
        public static final int no_message_text = 2131362493;
        public static final int notice_content = 2131362782;
        public static final int notice_jieshao = 2131362779;
        public static final int notice_name = 2131362780;
        public static final int notice_time = 2131362781;

        public static final int no_more = 2131362864;

        public static final int no_newsale_good_image = 2131362554;
        public static final int no_newsale_good_text = 2131362555;
        public static final int no_notice_image = 2131362562;
        public static final int no_notice_text = 2131362563;

        public static final int no_salemessage = 2131362694;

        public static final int notLogin = 2131362557;

        public static final int noticeCount = 2131362140;

        public static final int notice = 2131362136;

        public static final int noticeIcon = 2131362137;

        public static final int noticetext = 2131362138;

        public static final int noticeto = 2131362141;

        public static final int nameTextView = 2131362886;

        public static final int okButton = 2131361995;

        public static final int okImageView = 2131362883;

        public static final int onegood = 2131362824;

        public static final int onegood_img = 2131362825;

        public static final int onegood_prise = 2131362826;

        public static final int pager = 2131362453;

        public static final int parent_layout = 2131361880;

        public static final int passwordText = 2131361997;

        public static final int pbLoading = 2131362293;

        public static final int pbVote = 2131362303;

        public static final int photo_view = 2131362172;

        public static final int pickerLayout = 2131362021;
        public static final int pinImage = 2131362006;
        public static final int pop0_doalog = 2131361983;
        public static final int pop1_doalog = 2131361984;
        public static final int pop2_doalogl = 2131361985;
        public static final int pop3_doalog = 2131361986;
        public static final int pop_layout = 2131361981;

        public static final int priorityPickView = 2131362013;
        public static final int priorityView = 2131362009;

        public static final int pushContainer = 2131361994;

        public static final int progressBar = 2131362016;

        public static final int progress_indicator = 2131363070;

        public static final int progress_name = 2131362017;

        public static final int province = 2131362025;

        public static final int publish = 2131361824;
        public static final int publish_text = 2131361825;
        public static final int publish_text_listview = 2131362860;

        public static final int quit = 2131361797;

        public static final int quality_text = 2131363041;

        public static final int rlPhoto = 2131362627;
        public static final int rlPlayVoice = 2131362292;
        public static final int rlVideo = 2131363096;

        public static final int qiandao = 2131362691;

        public static final int rbBoy = 2131361911;
        public static final int rbGirl = 2131361912;

        public static final int reply_comment = 2131362359;

        public static final int restart_preview = 2131361796;

        public static final int rgSex = 2131361910;
        public static final int rightImage = 2131362024;

        public static final int rlAboutUs = 2131361960;
        public static final int rlAite = 2131362629;
        public static final int rlAlbum = 2131361874;
        public static final int rlAllStar = 2131362284;
        public static final int rlAvatar = 2131362101;
        public static final int rlAvatar_shop = 2131362477;
        public static final int rlBind = 2131361948;
        public static final int rlBtnVoice = 2131362635;
        public static final int rlClassify = 2131362325;
        public static final int rlCode = 2131361812;
        public static final int rlContent = 2131362153;
        public static final int rlExpression = 2131362631;
        public static final int rlFamily = 2131362096;
        public static final int rlFamily_startIxnorel = 2131362685;
        public static final int rlFeedback = 2131361959;
        public static final int rlInfo = 2131362228;
        public static final int rlMain = 2131361889;
        public static final int rlName = 2131362378;
        public static final int rlNotLogin = 2131362393;
        public static final int rlPrice = 2131362225;
        public static final int rlRightAvatar = 2131362127;
        public static final int rlScan = 2131361917;
        public static final int rlSearch = 2131361946;
        public static final int rlSearchType = 2131361937;
        public static final int rlSetData = 2131361947;
        public static final int rlSetPassword = 2131361953;
        public static final int rlShare = 2131362094;
        public static final int rlSharePengyouquan = 2131362091;
        public static final int rlShareQQ = 2131362092;
        public static final int rlShareWeibo = 2131362090;
        public static final int rlShareWeixin = 2131362093;
        public static final int rlSwitch = 2131361818;
        public static final int rlTime = 2131362653;
        public static final int rlTitle = 2131361799;
        public static final int rlTopic = 2131362630;
        public static final int rlVoice = 2131361884;
        public static final int rlVote = 2131362299;
        public static final int rl_lottery = 2131362063;
        public static final int rl_lottery_comment = 2131362069;
        public static final int rl_lottery_get = 2131362065;
        public static final int rl_shoplist = 2131361871;
        public static final int rl_shopsort = 2131361872;
        public static final int rl_title = 2131362597;
        public static final int rlsetPush = 2131361955;
        public static final int rlyt_address = 2131361954;
        public static final int rlyt_ball = 2131362335;
        public static final int rlyt_big_zan = 2131362334;
        public static final int rlyt_bottom = 2131362596;
        public static final int rlyt_btn = 2131362573;
        public static final int rlyt_cart = 2131362448;
        public static final int rlyt_cart_bottom = 2131362420;
        public static final int rlyt_cart_edit = 2131362185;
        public static final int rlyt_cart_nor = 2131362178;
        public static final int rlyt_choose = 2131362318;
        public static final int rlyt_clear = 2131361956;
        public static final int rlyt_content = 2131362758;

        public static final int rlyt_del = 2131362370;
        public static final int rlyt_fans_loading = 2131363074;
        public static final int rlyt_gif = 2131362173;
        public static final int rlyt_good_comment = 2131362417;
        public static final int rlyt_good_detail = 2131362414;
        public static final int rlyt_good_introduction = 2131362411;
        public static final int rlyt_has_address = 2131362651;
        public static final int rlyt_has_goods = 2131362404;
        public static final int rlyt_head = 2131362255;
        public static final int rlyt_img = 2131362315;
        public static final int rlyt_img_addr = 2131362578;
        public static final int rlyt_img_logistics = 2131362581;
        public static final int rlyt_img_mail = 2131362574;
        public static final int rlyt_item = 2131362757;
        public static final int rlyt_item1 = 2131362801;
        public static final int rlyt_item2 = 2131362807;
        public static final int rlyt_left = 2131362744;
        public static final int rlyt_loading = 2131362175;
        public static final int rlyt_logistics = 2131362580;
        public static final int rlyt_no_address = 2131362648;
        public static final int rlyt_no_discuss = 2131362447;
        public static final int rlyt_no_goods = 2131362366;
        public static final int rlyt_order_address = 2131362565;
        public static final int rlyt_right = 2131362748;
        public static final int rlyt_save = 2131362330;
        public static final int rlyt_screening = 2131363076;
        public static final int rlyt_search = 2131362657;
        public static final int rlyt_set_desktop = 2131362332;

        public static final int rlyt_show_pop = 2131362665;

        public static final int rlyt_shop = 2131362431;
        public static final int rlyt_shop_title = 2131362432;
        public static final int rlyt_title = 2131361943;
        public static final int rlyt_title_header_shop = 2131362550;
        public static final int rlyt_to_choose_parameters = 2131362443;
        public static final int rlyt_to_comment = 2131362695;
        public static final int rlyt_to_dynamic_add = 2131362454;
        public static final int rlyt_to_pay = 2131362406;
        public static final int rlyt_top1 = 2131362337;
        public static final int rlyt_top2 = 2131362340;
        public static final int rlyt_top3 = 2131362343;
        public static final int rlyt_top4 = 2131362346;
        public static final int rlyt_top_cancel = 2131363080;
        public static final int rlyt_top_item = 2131363079;
        public static final int root = 2131362030;
        public static final int scroll_good_introduction = 2131362421;
        public static final int scroll_view = 2131361798;
        public static final int sdk_curview_root = 2131363038;
        public static final int sdk_ijk_load_buffer_load = 2131363068;
        public static final int sdk_ijk_load_buffer_text = 2131363069;
        public static final int sdk_ijk_progress_bar = 2131363027;
        public static final int sdk_ijk_progress_bar_layout = 2131361978;
        public static final int sdk_ijk_progress_bar_logo = 2131363028;
        public static final int sdk_ijk_progress_bar_text = 2131363029;
        public static final int sdk_ijk_show_popup_view = 2131363064;
        public static final int sdk_ijk_show_tag_layout = 2131363039;

    }
}
