package mellerel.net;

public final class R {
	/**
	 * Container for resource id constants. Contains only static final ints.
	 * Because they are final, they are constant expressions.
	 */
	public static final class id {
		public static final int about_bt_evaluate = 0x7f070013;

		public static final int about_bt_feedback = 0x7f070012;

		public static final int about_bt_share = 0x7f070014;

		public static final int about_bt_update = 0x7f070011;

		public static final int about_tv_version = 0x7f070016;

		public static final int auto_focus = 0x7f070005;

		public static final int barcode_card_address = 0x7f07005c;

		public static final int barcode_card_company = 0x7f07005a;

		public static final int barcode_card_email = 0x7f070058;

		public static final int barcode_card_name = 0x7f070054;

		public static final int barcode_card_phone = 0x7f070056;

		public static final int barcode_card_site = 0x7f07005e;

		public static final int barcode_et_result = 0x7f07004e;

		public static final int barcode_ll_card = 0x7f070053;

		public static final int barcode_ll_card_address = 0x7f07005d;

		public static final int barcode_ll_card_company = 0x7f07005b;

		public static final int barcode_ll_card_email = 0x7f070059;

		public static final int barcode_ll_card_name = 0x7f070055;

		public static final int barcode_ll_card_phone = 0x7f070057;

		public static final int barcode_ll_card_site = 0x7f07005f;

		public static final int barcode_result_bt_close = 0x7f070060;

		public static final int barcode_result_bt_copy = 0x7f070067;

		public static final int barcode_result_bt_more = 0x7f070066;

		public static final int barcode_result_bt_option = 0x7f070063;

		public static final int barcode_result_bt_save = 0x7f070061;

		public static final int barcode_result_bt_search = 0x7f070065;

		public static final int barcode_result_bt_share = 0x7f070062;

		public static final int barcode_result_bt_web = 0x7f070064;

		public static final int barcode_rl_result = 0x7f07004d;

		public static final int barcode_sv_card = 0x7f070052;

		public static final int barcode_tv_other = 0x7f07004f;

		public static final int barcode_tv_result = 0x7f070050;

		public static final int barcode_tv_site = 0x7f070051;

		public static final int bt_bd = 0x7f070082;

		public static final int btn_add_qrcode = 0x7f0700c4;

		public static final int btn_cancel_scan = 0x7f07004b;

		public static final int btn_five = 0x7f0700dc;

		public static final int btn_four = 0x7f0700da;

		public static final int btn_one = 0x7f0700d4;

		public static final int btn_scan_barcode = 0x7f0700c1;

		public static final int btn_three = 0x7f0700d8;

		public static final int btn_two = 0x7f0700d6;

		public static final int camera_bt_about = 0x7f070027;

		public static final int camera_bt_fav = 0x7f070047;

		public static final int camera_bt_help = 0x7f070035;

		public static final int camera_bt_histories = 0x7f07002d;

		public static final int camera_bt_language_from = 0x7f070045;

		public static final int camera_bt_language_to = 0x7f070046;

		public static final int camera_bt_options = 0x7f070026;

		public static final int camera_bt_options_baidu = 0x7f070033;

		public static final int camera_bt_options_taobao = 0x7f070034;

		public static final int camera_bt_options_translate = 0x7f070032;

		public static final int camera_bt_pause = 0x7f07002b;

		public static final int camera_bt_s_baidu = 0x7f070023;

		public static final int camera_bt_s_bing = 0x7f070025;

		public static final int camera_bt_s_google = 0x7f070024;

		public static final int camera_bt_s_share = 0x7f070028;

		public static final int camera_bt_s_taobao = 0x7f070022;

		public static final int camera_bt_selection_edit = 0x7f070039;

		public static final int camera_bt_setting = 0x7f07002c;

		public static final int camera_bt_shutter = 0x7f07002f;

		public static final int camera_bt_t_save = 0x7f07003b;

		public static final int camera_bt_to_search = 0x7f07003a;

		public static final int camera_bt_translate = 0x7f07002a;

		public static final int camera_et_text = 0x7f070037;

		public static final int camera_et_text_translate = 0x7f070042;

		public static final int camera_fv = 0x7f07001e;

		public static final int camera_help = 0x7f07006f;

		public static final int camera_iv_big_pic = 0x7f07001c;

		public static final int camera_iv_help = 0x7f070048;

		public static final int camera_iv_img = 0x7f07003f;

		public static final int camera_iv_search = 0x7f070021;

		public static final int camera_line_body = 0x7f07003c;

		public static final int camera_ll_bt_search_and_add = 0x7f070038;

		public static final int camera_ll_left_bar = 0x7f070020;

		public static final int camera_ll_left_options = 0x7f070031;

		public static final int camera_ll_right_bar = 0x7f070029;

		public static final int camera_ll_right_bar_camera = 0x7f07002e;

		public static final int camera_ll_t_options = 0x7f070044;

		public static final int camera_lv_baidu_result = 0x7f07003e;

		public static final int camera_lv_taobao_result = 0x7f07003d;

		public static final int camera_result_body = 0x7f070030;

		public static final int camera_rl_body_botom = 0x7f070043;

		public static final int camera_rl_result = 0x7f070036;

		public static final int camera_share_lv_iv_icon = 0x7f0700cb;

		public static final int camera_share_lv_tv_name = 0x7f0700cc;

		public static final int camera_sv_preview = 0x7f07001b;

		public static final int camera_tv_prompt = 0x7f07001d;

		public static final int camera_tv_refresh = 0x7f070041;

		public static final int camera_tv_searching = 0x7f070040;

		public static final int camera_v_all = 0x7f07001f;

		public static final int card_more_list = 0x7f070068;

		public static final int card_more_tv = 0x7f070069;

		public static final int content_title = 0x7f0700b6;

		public static final int decode = 0x7f070006;

		public static final int decode_failed = 0x7f070007;

		public static final int decode_succeeded = 0x7f070008;

		public static final int doc_camera_bt_blur = 0x7f070077;

		public static final int doc_camera_bt_import_img = 0x7f070074;

		public static final int doc_camera_bt_language_from = 0x7f070070;

		public static final int doc_camera_bt_language_setting = 0x7f070071;

		public static final int doc_camera_bt_language_to = 0x7f070072;

		public static final int doc_camera_bt_ocr_copy = 0x7f07007f;

		public static final int doc_camera_bt_ocr_share = 0x7f07007e;

		public static final int doc_camera_bt_preview_result_close = 0x7f070088;

		public static final int doc_camera_bt_result_body_close = 0x7f07007b;

		public static final int doc_camera_bt_result_body_open = 0x7f070079;

		public static final int doc_camera_bt_shutter = 0x7f070075;

		public static final int doc_camera_bt_shutter_2 = 0x7f070076;

		public static final int doc_camera_bt_translate = 0x7f070084;

		public static final int doc_camera_bt_translate_copy = 0x7f070085;

		public static final int doc_camera_bt_translate_share = 0x7f070086;

		public static final int doc_camera_et_ocr_preview_result = 0x7f070089;

		public static final int doc_camera_et_ocr_result = 0x7f07007c;

		public static final int doc_camera_et_translate_result = 0x7f070081;

		public static final int doc_camera_iv_big_pic = 0x7f07006c;

		public static final int doc_camera_iv_item = 0x7f070078;

		public static final int doc_camera_line_bt_back = 0x7f07006d;

		public static final int doc_camera_line_bt_mode = 0x7f07006e;

		public static final int doc_camera_ll_loading = 0x7f07008e;

		public static final int doc_camera_ll_loading_bottom = 0x7f070091;

		public static final int doc_camera_ll_loading_top = 0x7f07008f;

		public static final int doc_camera_ll_ocr_result_share = 0x7f07007d;

		public static final int doc_camera_ll_preview_bt_bg = 0x7f07008a;

		public static final int doc_camera_ll_right_bar = 0x7f070073;

		public static final int doc_camera_ll_translate_result_share = 0x7f070083;

		public static final int doc_camera_preview_bt_back = 0x7f07008c;

		public static final int doc_camera_preview_bt_clear = 0x7f07008d;

		public static final int doc_camera_preview_bt_done = 0x7f07008b;

		public static final int doc_camera_rl_iv_body = 0x7f07006b;

		public static final int doc_camera_rl_line_result_body = 0x7f07007a;

		public static final int doc_camera_rl_preview_result_body = 0x7f070087;

		public static final int doc_camera_sv_preview = 0x7f07006a;

		public static final int doc_camera_tv_loading = 0x7f070090;

		public static final int doc_camera_tv_prompt = 0x7f070093;

		public static final int encode_failed = 0x7f070009;

		public static final int encode_succeeded = 0x7f07000a;

		public static final int et_qr_string = 0x7f0700c3;

		public static final int favorite_bt_cancel = 0x7f07009c;

		public static final int favorite_bt_del = 0x7f070096;

		public static final int favorite_bt_del_all = 0x7f07009a;

		public static final int favorite_bt_del_ok = 0x7f07009b;

		public static final int favorite_iv_check = 0x7f0700a3;

		public static final int favorite_ll_bottom = 0x7f070099;

		public static final int favorite_lv = 0x7f070098;

		public static final int favorite_lv_tv_from = 0x7f07009d;

		public static final int favorite_lv_tv_ft = 0x7f0700a1;

		public static final int favorite_lv_tv_original = 0x7f07009e;

		public static final int favorite_lv_tv_result = 0x7f0700a0;

		public static final int favorite_lv_tv_time = 0x7f0700a2;

		public static final int favorite_lv_tv_to = 0x7f07009f;

		public static final int favorite_rl_top = 0x7f070095;

		public static final int favorite_tv_null = 0x7f070097;

		public static final int fiveicon = 0x7f0700dd;

		public static final int fouricon = 0x7f0700db;

		public static final int guide = 0x7f070094;

		public static final int help_viewGroup = 0x7f0700a5;

		public static final int help_viewPager = 0x7f0700a4;

		public static final int history_bt_cancel = 0x7f0700ad;

		public static final int history_bt_del = 0x7f0700a7;

		public static final int history_bt_del_all = 0x7f0700ab;

		public static final int history_bt_del_ok = 0x7f0700ac;

		public static final int history_iv_check = 0x7f0700b1;

		public static final int history_ll_bottom = 0x7f0700aa;

		public static final int history_lv = 0x7f0700a9;

		public static final int history_lv_tv_engine = 0x7f0700af;

		public static final int history_lv_tv_keyword = 0x7f0700ae;

		public static final int history_lv_tv_time = 0x7f0700b0;

		public static final int history_pw_baidu = 0x7f070001;

		public static final int history_pw_bing = 0x7f070003;

		public static final int history_pw_copy = 0x7f070004;

		public static final int history_pw_google = 0x7f070002;

		public static final int history_pw_taobao = 0x7f070000;

		public static final int history_rl_top = 0x7f0700a6;

		public static final int history_tv_null = 0x7f0700a8;

		public static final int iv_qr_image = 0x7f0700c5;

		public static final int key = 0x7f0700d3;

		public static final int launch_product_query = 0x7f07000b;

		public static final int lv_baidu_result_tv_title = 0x7f0700b2;

		public static final int lv_taobao_bt_share = 0x7f0700b5;

		public static final int lv_taobao_result_tv_price = 0x7f0700b4;

		public static final int lv_taobao_result_tv_title = 0x7f0700b3;

		public static final int main_bt_camera = 0x7f0700bb;

		public static final int main_bt_img_manage = 0x7f0700bc;

		public static final int main_menu_buy = 0x7f0700bf;

		public static final int main_menu_help = 0x7f0700be;

		public static final int main_menu_market = 0x7f0700c0;

		public static final int main_menu_setting = 0x7f0700bd;

		public static final int nav_bt_about = 0x7f0700c9;

		public static final int nav_bt_barcode = 0x7f0700c8;

		public static final int nav_bt_doc = 0x7f0700c7;

		public static final int nav_bt_eye = 0x7f0700c6;

		public static final int notification_download_done = 0x7f07001a;

		public static final int notification_download_progress = 0x7f070019;

		public static final int notification_download_progress_percent = 0x7f070018;

		public static final int notification_download_title = 0x7f070017;

		public static final int oneicon = 0x7f0700d5;

		public static final int preview_view = 0x7f070049;

		public static final int progressBar1 = 0x7f070092;

		public static final int quit = 0x7f07000c;

		public static final int recogn_pb_progress = 0x7f0700ca;

		public static final int restart_preview = 0x7f07000d;

		public static final int return_scan_result = 0x7f07000e;

		public static final int saveprogressBar = 0x7f07004c;

		public static final int search_book_contents_failed = 0x7f07000f;

		public static final int search_book_contents_succeeded = 0x7f070010;

		public static final int sv_update = 0x7f0700b7;

		public static final int textView1 = 0x7f070015;

		public static final int threeicon = 0x7f0700d9;

		public static final int tips_loading_msg = 0x7f0700cd;

		public static final int tv_left = 0x7f070080;

		public static final int tv_scan_result = 0x7f0700c2;

		public static final int twoicon = 0x7f0700d7;

		public static final int updata_btn = 0x7f0700b9;

		public static final int updata_cancel = 0x7f0700ba;

		public static final int updata_content = 0x7f0700b8;

		public static final int viewfinder_view = 0x7f07004a;

		public static final int web_bt_back = 0x7f0700d0;

		public static final int web_bt_forward = 0x7f0700d1;

		public static final int web_bt_refresh = 0x7f0700d2;

		public static final int web_ll_bottom = 0x7f0700cf;

		public static final int web_wv = 0x7f0700ce;
	}

	/**
	 * Container for resource id constants. Contains only static final ints.
	 * Because they are final, they are constant expressions.
	 */
	public static final class string {
		public static final int about_share_body_msg = 0x7f0b0072;

		public static final int about_toast_email_null_msg = 0x7f0b0070;

		public static final int about_toast_market_null_msg = 0x7f0b0071;

		public static final int about_toast_update_msg = 0x7f0b006f;

		public static final int about_upgrade = 0x7f0b00b1;

		public static final int app_name = 0x7f0b0001;

		public static final int bcr_file_progressbar_load_title = 0x7f0b00b5;

		public static final int call = 0x7f0b0082;

		public static final int camera_bt_change_text = 0x7f0b0032;

		public static final int camera_bt_fav_text = 0x7f0b0033;

		public static final int camera_bt_histories_text = 0x7f0b002e;

		public static final int camera_bt_pause_text_1 = 0x7f0b0030;

		public static final int camera_bt_pause_text_2 = 0x7f0b002f;

		public static final int camera_bt_recogn_result = 0x7f0b0035;

		public static final int camera_bt_s_text_baidu = 0x7f0b0025;

		public static final int camera_bt_s_text_bing = 0x7f0b0027;

		public static final int camera_bt_s_text_google = 0x7f0b0026;

		public static final int camera_bt_s_text_share = 0x7f0b0028;

		public static final int camera_bt_s_text_taobao = 0x7f0b0024;

		public static final int camera_bt_selection_text = 0x7f0b002d;

		public static final int camera_bt_setting_text = 0x7f0b0031;

		public static final int camera_bt_st_text_search = 0x7f0b0029;

		public static final int camera_bt_st_text_translate = 0x7f0b002a;

		public static final int camera_bt_st_text_translate_close = 0x7f0b002b;

		public static final int camera_bt_t_text_save = 0x7f0b002c;

		public static final int camera_et_hint_text = 0x7f0b0034;

		public static final int camera_et_selection_error = 0x7f0b0039;

		public static final int camera_et_translate_error = 0x7f0b0038;

		public static final int camera_et_translate_hint_text = 0x7f0b0036;

		public static final int camera_et_translate_load_text = 0x7f0b0037;

		public static final int camera_language_auto = 0x7f0b0046;

		public static final int camera_language_de = 0x7f0b004b;

		public static final int camera_language_en = 0x7f0b0047;

		public static final int camera_language_es = 0x7f0b004d;

		public static final int camera_language_fr = 0x7f0b004a;

		public static final int camera_language_it = 0x7f0b004c;

		public static final int camera_language_ja = 0x7f0b0050;

		public static final int camera_language_ko = 0x7f0b0051;

		public static final int camera_language_normal = 0x7f0b0045;

		public static final int camera_language_pt = 0x7f0b004e;

		public static final int camera_language_ru = 0x7f0b004f;

		public static final int camera_language_zhs = 0x7f0b0048;

		public static final int camera_language_zht = 0x7f0b0049;

		public static final int camera_options_camera = 0x7f0b000f;

		public static final int camera_options_length = 0x7f0b000d;

		public static final int camera_options_ocr = 0x7f0b0011;

		public static final int camera_options_title = 0x7f0b000e;

		public static final int camera_options_video = 0x7f0b0010;

		public static final int camera_search_result_options_copy = 0x7f0b0043;

		public static final int camera_search_result_options_details = 0x7f0b0044;

		public static final int camera_search_result_options_share = 0x7f0b0042;

		public static final int camera_search_result_options_title = 0x7f0b0041;

		public static final int camera_searching_help_msg = 0x7f0b003c;

		public static final int camera_searching_loading = 0x7f0b003d;

		public static final int camera_searching_net_error = 0x7f0b003e;

		public static final int camera_searching_net_error_1 = 0x7f0b003f;

		public static final int camera_searching_refresh = 0x7f0b0040;

		public static final int camera_setting_blur = 0x7f0b0069;

		public static final int camera_setting_blur_off = 0x7f0b006b;

		public static final int camera_setting_blur_on = 0x7f0b006a;

		public static final int camera_setting_focus = 0x7f0b006c;

		public static final int camera_setting_focus_auto = 0x7f0b006e;

		public static final int camera_setting_focus_manaul = 0x7f0b006d;

		public static final int camera_setting_language = 0x7f0b0063;

		public static final int camera_setting_language_en = 0x7f0b0064;

		public static final int camera_setting_language_en_chs = 0x7f0b0065;

		public static final int camera_setting_length = 0x7f0b0061;

		public static final int camera_setting_title = 0x7f0b0062;

		public static final int camera_setting_viewfinder = 0x7f0b0066;

		public static final int camera_setting_viewfinder_auto = 0x7f0b0067;

		public static final int camera_setting_viewfinder_manaul = 0x7f0b0068;

		public static final int camera_share_source = 0x7f0b003a;

		public static final int camera_share_translate = 0x7f0b003b;

		public static final int camera_toast_again = 0x7f0b0015;

		public static final int camera_toast_blur_sorry_msg = 0x7f0b001e;

		public static final int camera_toast_bt_pause_lock = 0x7f0b001c;

		public static final int camera_toast_bt_pause_unlock = 0x7f0b001d;

		public static final int camera_toast_edit_error = 0x7f0b0023;

		public static final int camera_toast_engine_init_error = 0x7f0b0021;

		public static final int camera_toast_engine_license_error = 0x7f0b0020;

		public static final int camera_toast_engine_time_out = 0x7f0b001f;

		public static final int camera_toast_finish = 0x7f0b001b;

		public static final int camera_toast_no_camera = 0x7f0b0014;

		public static final int camera_toast_recon_faild = 0x7f0b0016;

		public static final int camera_toast_result_null_msg = 0x7f0b0022;

		public static final int camera_toast_save_faild = 0x7f0b0017;

		public static final int camera_toast_save_no_null = 0x7f0b001a;

		public static final int camera_toast_save_ok = 0x7f0b0018;

		public static final int camera_toast_soucang_result = 0x7f0b0019;

		public static final int camera_tv_prompt_line = 0x7f0b0013;

		public static final int camera_tv_prompt_space = 0x7f0b0012;

		public static final int card_address = 0x7f0b0077;

		public static final int card_company = 0x7f0b0076;

		public static final int card_email = 0x7f0b0075;

		public static final int card_more_call = 0x7f0b0079;

		public static final int card_more_email = 0x7f0b007a;

		public static final int card_more_locate = 0x7f0b007b;

		public static final int card_more_visit = 0x7f0b007c;

		public static final int card_name = 0x7f0b0073;

		public static final int card_phone = 0x7f0b0074;

		public static final int card_site = 0x7f0b0078;

		public static final int check_updating = 0x7f0b00b0;

		public static final int d_dialog_cancel = 0x7f0b00a8;

		public static final int d_dialog_modify = 0x7f0b00a7;

		public static final int d_engine_expire = 0x7f0b00ad;

		public static final int d_engine_updata = 0x7f0b00ac;

		public static final int d_updata = 0x7f0b00ab;

		public static final int doc_camera_bt_language_setting_done = 0x7f0b008f;

		public static final int doc_camera_error_msg = 0x7f0b0098;

		public static final int doc_camera_et_translate_again_msg = 0x7f0b0091;

		public static final int doc_camera_et_translate_ing_msg = 0x7f0b0090;

		public static final int doc_camera_line_mode_msg = 0x7f0b008c;

		public static final int doc_camera_line_preview_not_null_msg = 0x7f0b008e;

		public static final int doc_camera_line_recon_null_msg = 0x7f0b008d;

		public static final int doc_camera_preview_result_msg = 0x7f0b008a;

		public static final int doc_camera_take_pic_error_msg = 0x7f0b0097;

		public static final int doc_camera_toast_copy_not_null_msg = 0x7f0b0094;

		public static final int doc_camera_translate_result_msg = 0x7f0b008b;

		public static final int doc_camera_tv_loading_msg_1 = 0x7f0b0095;

		public static final int doc_camera_tv_loading_msg_2 = 0x7f0b0096;

		public static final int doc_camera_tv_prompt_msg = 0x7f0b0092;

		public static final int doc_camera_tv_prompt_msg_1 = 0x7f0b0093;

		public static final int download_ing = 0x7f0b00b2;

		public static final int download_receiver_error_msg = 0x7f0b00b4;

		public static final int email = 0x7f0b0083;

		public static final int err_http_error = 0x7f0b00ae;

		public static final int favorite_bt_cancel = 0x7f0b0058;

		public static final int favorite_bt_del_all = 0x7f0b0056;

		public static final int favorite_bt_del_ok = 0x7f0b0057;

		public static final int favorite_del_null = 0x7f0b005a;

		public static final int favorite_progress_msg = 0x7f0b0059;

		public static final int favorite_tv_from_text = 0x7f0b0053;

		public static final int favorite_tv_null_text = 0x7f0b0052;

		public static final int favorite_tv_title = 0x7f0b0055;

		public static final int favorite_tv_to_text = 0x7f0b0054;

		public static final int hello = 0x7f0b0000;

		public static final int history_bt_cancel = 0x7f0b005e;

		public static final int history_bt_del_all = 0x7f0b005c;

		public static final int history_bt_del_ok = 0x7f0b005d;

		public static final int history_toast_copy_ok = 0x7f0b005f;

		public static final int history_tv_title = 0x7f0b005b;

		public static final int last_version = 0x7f0b00af;

		public static final int load_tv_welcome_text = 0x7f0b0060;

		public static final int locate = 0x7f0b0084;

		public static final int main_array_recogn_auto = 0x7f0b000a;

		public static final int main_array_recogn_gline = 0x7f0b000c;

		public static final int main_array_recogn_manu = 0x7f0b000b;

		public static final int main_bt_camera = 0x7f0b0003;

		public static final int main_bt_img_manage = 0x7f0b0004;

		public static final int main_dialog_recogn_option = 0x7f0b0009;

		public static final int main_menu_buy = 0x7f0b0007;

		public static final int main_menu_help = 0x7f0b0006;

		public static final int main_menu_market = 0x7f0b0008;

		public static final int main_menu_setting = 0x7f0b0005;

		public static final int main_version_update = 0x7f0b00a6;

		public static final int msg_internet = 0x7f0b00a2;

		public static final int nav_sdcard_error_toast_msg = 0x7f0b009a;

		public static final int no_browser = 0x7f0b0088;

		public static final int no_email = 0x7f0b0086;

		public static final int no_locate = 0x7f0b0087;

		public static final int no_phone = 0x7f0b0085;

		public static final int no_share_content = 0x7f0b007d;

		public static final int no_type_contacts = 0x7f0b0089;

		public static final int not_find_version_name = 0x7f0b00b6;

		public static final int notification_download_done = 0x7f0b00b3;

		public static final int read_contact_error = 0x7f0b007e;

		public static final int read_phone_error = 0x7f0b007f;

		public static final int save_contacts = 0x7f0b0081;

		public static final int setting_activity_no_network = 0x7f0b00aa;

		public static final int successfully_save_contacts = 0x7f0b0080;

		public static final int title_activity_main = 0x7f0b00b7;

		public static final int upgrade_No_network = 0x7f0b00a9;

		public static final int upgrade_db_failed = 0x7f0b00a5;

		public static final int upgrade_db_ing = 0x7f0b00a3;

		public static final int upgrade_db_success = 0x7f0b00a4;

		public static final int web_toast_finish = 0x7f0b0099;

		public static final int weixin = 0x7f0b0002;

		public static final int widget_vtionshortcut_msg_cancel = 0x7f0b009e;

		public static final int widget_vtionshortcut_msg_install_soft = 0x7f0b009b;

		public static final int widget_vtionshortcut_msg_no = 0x7f0b009d;

		public static final int widget_vtionshortcut_msg_no_storage = 0x7f0b00a0;

		public static final int widget_vtionshortcut_msg_ok = 0x7f0b009c;

		public static final int widget_vtionshortcut_msg_update_soft = 0x7f0b00a1;

		public static final int widget_vtionshortcut_msg_update_soft_later = 0x7f0b009f;
	}

	public static final class array {
		public static final int camera_languages_from = 0x7f060001;

		public static final int camera_languages_to = 0x7f060002;

		public static final int camera_options_item = 0x7f060004;

		public static final int camera_search_result_options_item = 0x7f060005;

		public static final int camera_setting_item = 0x7f060003;

		public static final int main_dialog_recogn = 0x7f060000;
	}

	public static final class attr {
	}

	public static final class color {
		public static final int azury = 0x7f080008;

		public static final int bg_color = 0x7f08000f;

		public static final int black = 0x7f080002;

		public static final int blue = 0x7f080003;

		public static final int contents_text = 0x7f080010;

		public static final int encode_view = 0x7f080011;

		public static final int finder_1 = 0x7f08000d;

		public static final int finder_2 = 0x7f08000e;

		public static final int gray = 0x7f080004;

		public static final int grgray = 0x7f080028;

		public static final int viewfinder_mask = 0x7f080026;

		public static final int header = 0x7f080027;

		public static final int help_button_view = 0x7f080012;

		public static final int help_view = 0x7f080013;

		public static final int possible_result_points = 0x7f080014;

		public static final int viewfinder_frame = 0x7f080024;

		public static final int viewfinder_laser = 0x7f080025;

		public static final int qblue = 0x7f080009;

		public static final int qgreen = 0x7f08000a;

		public static final int quse = 0x7f08000b;

		public static final int qquse = 0x7f08000c;

		public static final int red = 0x7f080000;

		public static final int result_image_border = 0x7f080015;

		public static final int result_minor_text = 0x7f080016;

		public static final int result_points = 0x7f080017;

		public static final int result_text = 0x7f080018;

		public static final int result_view = 0x7f080019;

		public static final int sbc_header_text = 0x7f08001a;

		public static final int sbc_header_view = 0x7f08001b;

		public static final int sbc_layout_view = 0x7f08001d;

		public static final int sbc_list_item = 0x7f08001c;

		public static final int sbc_page_number_text = 0x7f08001e;

		public static final int sbc_snippet_text = 0x7f08001f;

		public static final int share_text = 0x7f080020;

		public static final int share_view = 0x7f080021;

		public static final int snow = 0x7f080007;

		public static final int status_text = 0x7f080023;

		public static final int status_view = 0x7f080022;

		public static final int transparent = 0x7f080006;

		public static final int use = 0x7f080005;

		public static final int white = 0x7f080001;
	}
	/**
	 * Container for resource id constants. Contains only static final ints.
	 * Because they are final, they are constant expressions.
	 */
	public static final class dimen {
		public static final int public_1_dp = 0x7f0a0000;

		public static final int public_3_dp = 0x7f0a0002;

		public static final int public_4_dp = 0x7f0a0001;

		public static final int public_6_dp = 0x7f0a0003;

		public static final int public_8_dp = 0x7f0a0004;

		public static final int public_10_dp = 0x7f0a0005;

		public static final int public_12_dp = 0x7f0a0006;

		public static final int public_14_dp = 0x7f0a0007;

		public static final int public_16_dp = 0x7f0a0008;

		public static final int public_18_dp = 0x7f0a0009;

		public static final int public_20_dp = 0x7f0a000a;

		public static final int public_24_dp = 0x7f0a000b;

		public static final int public_28_dp = 0x7f0a000c;

		public static final int public_30_dp = 0x7f0a000d;

		public static final int public_36_dp = 0x7f0a000e;

		public static final int public_34_dp = 0x7f0a000f;

		public static final int public_40_dp = 0x7f0a0010;

		public static final int public_46_dp = 0x7f0a0011;

		public static final int public_48_dp = 0x7f0a0012;

		public static final int public_60_dp = 0x7f0a0013;

		public static final int public_68_dp = 0x7f0a0014;

		public static final int public_70_dp = 0x7f0a0015;

		public static final int public_80_dp = 0x7f0a0016;

		public static final int public_100_dp = 0x7f0a0017;

		public static final int public_120_dp = 0x7f0a0018;

		public static final int public_160_dp = 0x7f0a0019;

		public static final int public_180_dp = 0x7f0a001a;

		public static final int public_200_dp = 0x7f0a001b;

		public static final int public_4_sp = 0x7f0a001c;

		public static final int public_6_sp = 0x7f0a001d;

		public static final int public_7_sp = 0x7f0a001e;

		public static final int public_8_sp = 0x7f0a001f;

		public static final int public_9_sp = 0x7f0a0020;

		public static final int public_10_sp = 0x7f0a0021;

		public static final int public_12_sp = 0x7f0a0022;

		public static final int public_14_sp = 0x7f0a0023;

		public static final int public_16_sp = 0x7f0a0024;

		public static final int public_18_sp = 0x7f0a0025;

		public static final int public_20_sp = 0x7f0a0026;

		public static final int public_28_sp = 0x7f0a0027;

		public static final int public_30_sp = 0x7f0a0028;

		public static final int public_34_sp = 0x7f0a0029;

		public static final int public_40_sp = 0x7f0a002a;
		
	}

	/**
	 * Container for resource id constants. Contains only static final ints.
	 * Because they are final, they are constant expressions.
	 */
	public static final class drawable {
		public static final int about_bg = 0x7f020000;

		public static final int about_bt_evaluate = 0x7f020001;

		public static final int about_bt_evaluate_pressed = 0x7f020002;

		public static final int about_bt_evaluate_selector = 0x7f020003;

		public static final int about_bt_feedback = 0x7f020004;

		public static final int about_bt_feedback_pressed = 0x7f020005;

		public static final int about_bt_feedback_selector = 0x7f020006;

		public static final int about_bt_share = 0x7f020007;

		public static final int about_bt_share_pressed = 0x7f020008;

		public static final int about_bt_share_selector = 0x7f020009;

		public static final int about_bt_update = 0x7f02000a;

		public static final int about_bt_update_pressed = 0x7f02000b;

		public static final int about_bt_update_selector = 0x7f02000c;

		public static final int barcode_bt_close = 0x7f02000d;

		public static final int barcode_bt_close_normal = 0x7f02000e;

		public static final int barcode_bt_close_pressed = 0x7f02000f;

		public static final int barcode_bt_copy = 0x7f020010;

		public static final int barcode_bt_copy_normal = 0x7f020011;

		public static final int barcode_bt_copy_pressed = 0x7f020012;

		public static final int barcode_bt_more = 0x7f020013;

		public static final int barcode_bt_more_normal = 0x7f020014;

		public static final int barcode_bt_more_pressed = 0x7f020015;

		public static final int barcode_bt_save = 0x7f020016;

		public static final int barcode_bt_save_normal = 0x7f020017;

		public static final int barcode_bt_save_pressed = 0x7f020018;

		public static final int barcode_bt_search = 0x7f020019;

		public static final int barcode_bt_search_normal = 0x7f02001a;

		public static final int barcode_bt_search_pressed = 0x7f02001b;

		public static final int barcode_bt_share = 0x7f02001c;

		public static final int barcode_bt_share_normal = 0x7f02001d;

		public static final int barcode_bt_share_pressed = 0x7f02001e;

		public static final int barcode_bt_web = 0x7f02001f;

		public static final int barcode_bt_web_normal = 0x7f020020;

		public static final int barcode_bt_web_pressed = 0x7f020021;

		public static final int barcode_bt_web_pressedl = 0x7f020022;

		public static final int barcode_more_background = 0x7f020023;

		public static final int barcode_reslut_line = 0x7f020024;

		public static final int barcode_result_bg = 0x7f020025;

		public static final int barcode_result_et_bg = 0x7f020026;

		public static final int bt_check_off = 0x7f020027;

		public static final int bt_check_on = 0x7f020028;

		public static final int bt_copy = 0x7f020029;

		public static final int bt_copy_pressed = 0x7f02002a;

		public static final int bt_del = 0x7f02002b;

		public static final int bt_del_over = 0x7f02002c;

		public static final int bt_del_over_pressed = 0x7f02002d;

		public static final int bt_del_pressed = 0x7f02002e;

		public static final int btn_dialog_selector = 0x7f02002f;

		public static final int camera_body_bg = 0x7f020030;

		public static final int camera_body_result_bg = 0x7f020031;

		public static final int camera_bt_about = 0x7f020032;

		public static final int camera_bt_about_normal = 0x7f020033;

		public static final int camera_bt_about_press = 0x7f020034;

		public static final int camera_bt_about_selector = 0x7f020035;

		public static final int camera_bt_add = 0x7f020036;

		public static final int camera_bt_add_press = 0x7f020037;

		public static final int camera_bt_add_selector = 0x7f020038;

		public static final int camera_bt_baidu = 0x7f020039;

		public static final int camera_bt_baidu_press = 0x7f02003a;

		public static final int camera_bt_baidu_selector = 0x7f02003b;

		public static final int camera_bt_bing = 0x7f02003c;

		public static final int camera_bt_bing_press = 0x7f02003d;

		public static final int camera_bt_bing_selector = 0x7f02003e;

		public static final int camera_bt_edit = 0x7f02003f;

		public static final int camera_bt_edit_press = 0x7f020040;

		public static final int camera_bt_edit_selector = 0x7f020041;

		public static final int camera_bt_fav = 0x7f020042;

		public static final int camera_bt_fav_press = 0x7f020043;

		public static final int camera_bt_fav_selector = 0x7f020044;

		public static final int camera_bt_go_selector = 0x7f020045;

		public static final int camera_bt_google = 0x7f020046;

		public static final int camera_bt_google_press = 0x7f020047;

		public static final int camera_bt_google_selector = 0x7f020048;

		public static final int camera_bt_help = 0x7f020049;

		public static final int camera_bt_history = 0x7f02004a;

		public static final int camera_bt_history_press = 0x7f02004b;

		public static final int camera_bt_history_selector = 0x7f02004c;

		public static final int camera_bt_language_bg = 0x7f02004d;

		public static final int camera_bt_language_bg_pressed = 0x7f02004e;

		public static final int camera_bt_options_baidu_normal = 0x7f02004f;

		public static final int camera_bt_options_baidu_pressed = 0x7f020050;

		public static final int camera_bt_options_taobao_normal = 0x7f020051;

		public static final int camera_bt_options_taobao_pressed = 0x7f020052;

		public static final int camera_bt_options_translate_normal = 0x7f020053;

		public static final int camera_bt_options_translate_pressed = 0x7f020054;

		public static final int camera_bt_pause = 0x7f020055;

		public static final int camera_bt_setting = 0x7f020056;

		public static final int camera_bt_setting_press = 0x7f020057;

		public static final int camera_bt_setting_selector = 0x7f020058;

		public static final int camera_bt_share = 0x7f020059;

		public static final int camera_bt_share_on = 0x7f02005a;

		public static final int camera_bt_start = 0x7f02005b;

		public static final int camera_bt_taobao = 0x7f02005c;

		public static final int camera_bt_taobao_press = 0x7f02005d;

		public static final int camera_bt_taobao_selector = 0x7f02005e;

		public static final int camera_bt_translate_off = 0x7f02005f;

		public static final int camera_bt_translate_on = 0x7f020060;

		public static final int camera_et_translate_bg = 0x7f020061;

		public static final int camera_flash_auto = 0x7f020062;

		public static final int camera_flash_auto_normal = 0x7f020063;

		public static final int camera_flash_auto_pressed = 0x7f020064;

		public static final int camera_flash_off_normal = 0x7f020065;

		public static final int camera_flash_off_pressed = 0x7f020066;

		public static final int camera_flash_on_normal = 0x7f020067;

		public static final int camera_flash_on_pressed = 0x7f020068;

		public static final int camera_func = 0x7f020069;

		public static final int camera_iv_search = 0x7f02006a;

		public static final int camera_language_options_bg = 0x7f02006b;

		public static final int camera_language_options_bt_pressed = 0x7f02006c;

		public static final int camera_lanuage_options_bt_selector = 0x7f02006d;

		public static final int camera_left_bar = 0x7f02006e;

		public static final int camera_line_body = 0x7f02006f;

		public static final int camera_line_bottom = 0x7f020070;

		public static final int camera_ll_search_bar = 0x7f020071;

		public static final int camera_lv_null_bg_selector = 0x7f020072;

		public static final int camera_right_bar = 0x7f020073;

		public static final int camera_right_bar_background = 0x7f020074;

		public static final int camera_setting_options_bg = 0x7f020075;

		public static final int camera_shutter = 0x7f020076;

		public static final int camera_shutter_normal = 0x7f020077;

		public static final int camera_shutter_pressed = 0x7f020078;

		public static final int camera_window_bg = 0x7f020079;

		public static final int camera_window_item_selector = 0x7f02007a;

		public static final int card_more_text = 0x7f02007b;

		public static final int d_lollipopu_dialog_bg = 0x7f02007c;

		public static final int doc_bt_back_normal = 0x7f02007d;

		public static final int doc_bt_back_pressed = 0x7f02007e;

		public static final int doc_camera_bg = 0x7f02007f;

		public static final int doc_camera_bt_back_selector = 0x7f020080;

		public static final int doc_camera_bt_close_normal = 0x7f020081;

		public static final int doc_camera_bt_close_pressed = 0x7f020082;

		public static final int doc_camera_bt_close_selector = 0x7f020083;

		public static final int doc_camera_bt_copy_normal = 0x7f020084;

		public static final int doc_camera_bt_copy_pressed = 0x7f020085;

		public static final int doc_camera_bt_copy_selector = 0x7f020086;

		public static final int doc_camera_bt_language_bg_1 = 0x7f020087;

		public static final int doc_camera_bt_language_bg_2 = 0x7f020088;

		public static final int doc_camera_bt_language_bg_left = 0x7f020089;

		public static final int doc_camera_bt_language_bg_right = 0x7f02008a;

		public static final int doc_camera_bt_line_more_close = 0x7f02008b;

		public static final int doc_camera_bt_line_more_open = 0x7f02008c;

		public static final int doc_camera_bt_open_normal = 0x7f02008d;

		public static final int doc_camera_bt_open_pressed = 0x7f02008e;

		public static final int doc_camera_bt_open_selector = 0x7f02008f;

		public static final int doc_camera_bt_share_normal = 0x7f020090;

		public static final int doc_camera_bt_share_pressed = 0x7f020091;

		public static final int doc_camera_bt_share_selector = 0x7f020092;

		public static final int doc_camera_bt_shutter_1 = 0x7f020093;

		public static final int doc_camera_bt_shutter_2 = 0x7f020094;

		public static final int doc_camera_bt_shutter_normal = 0x7f020095;

		public static final int doc_camera_bt_shutter_normal_1 = 0x7f020096;

		public static final int doc_camera_bt_shutter_normal_2 = 0x7f020097;

		public static final int doc_camera_bt_shutter_pressed = 0x7f020098;

		public static final int doc_camera_bt_shutter_pressed_1 = 0x7f020099;

		public static final int doc_camera_bt_shutter_pressed_2 = 0x7f02009a;

		public static final int doc_camera_bt_shutter_selector = 0x7f02009b;

		public static final int doc_camera_bt_translate_normal = 0x7f02009c;

		public static final int doc_camera_bt_translate_pressed = 0x7f02009d;

		public static final int doc_camera_bt_translate_selector = 0x7f02009e;

		public static final int doc_camera_et_ocr_result_bg = 0x7f02009f;

		public static final int doc_camera_et_translate_result_bg = 0x7f0200a0;

		public static final int doc_camera_hello = 0x7f0200a1;

		public static final int doc_camera_help = 0x7f0200a2;

		public static final int doc_camera_ll_loading_bottom_bg = 0x7f0200a3;

		public static final int doc_camera_ll_loading_top_bg = 0x7f0200a4;

		public static final int doc_camera_preview_bt_back_normal = 0x7f0200a5;

		public static final int doc_camera_preview_bt_back_pressed = 0x7f0200a6;

		public static final int doc_camera_preview_bt_back_selector = 0x7f0200a7;

		public static final int doc_camera_preview_bt_clear_normal = 0x7f0200a8;

		public static final int doc_camera_preview_bt_clear_pressed = 0x7f0200a9;

		public static final int doc_camera_preview_bt_clear_selector = 0x7f0200aa;

		public static final int doc_camera_preview_bt_done_normal = 0x7f0200ab;

		public static final int doc_camera_preview_bt_done_pressed = 0x7f0200ac;

		public static final int doc_camera_preview_bt_done_selector = 0x7f0200ad;

		public static final int go_normal = 0x7f0200ae;

		public static final int go_pressed = 0x7f0200af;

		public static final int help_1 = 0x7f0200b0;

		public static final int help_2 = 0x7f0200b1;

		public static final int help_3 = 0x7f0200b2;

		public static final int help_4 = 0x7f0200b3;

		public static final int help_ifno = 0x7f0200b4;

		public static final int help_radio = 0x7f0200b5;

		public static final int help_radio_select = 0x7f0200b6;

		public static final int history_bt_copy_selector = 0x7f0200b7;

		public static final int history_bt_del_over_selector = 0x7f0200b8;

		public static final int history_bt_del_selector = 0x7f0200b9;

		public static final int ic_launcher = 0x7f0200ba;

		public static final int icon = 0x7f0200bb;

		public static final int load_bg = 0x7f0200bc;

		public static final int main_bar_background = 0x7f0200bd;

		public static final int main_bg = 0x7f0200be;

		public static final int main_button = 0x7f0200bf;

		public static final int main_button_normal = 0x7f0200c0;

		public static final int main_button_pressed = 0x7f0200c1;

		public static final int main_menu_about = 0x7f0200c2;

		public static final int main_menu_about_normal = 0x7f0200c3;

		public static final int main_menu_about_pressed = 0x7f0200c4;

		public static final int main_menu_setting = 0x7f0200c5;

		public static final int main_menu_setting_normal = 0x7f0200c6;

		public static final int main_menu_setting_pressed = 0x7f0200c7;

		public static final int nav_bt_about = 0x7f0200c8;

		public static final int nav_bt_barcode_normal = 0x7f0200c9;

		public static final int nav_bt_barcode_pressed = 0x7f0200ca;

		public static final int nav_bt_barcode_selector = 0x7f0200cb;

		public static final int nav_bt_doc_normal = 0x7f0200cc;

		public static final int nav_bt_doc_pressed = 0x7f0200cd;

		public static final int nav_bt_doc_selector = 0x7f0200ce;

		public static final int nav_bt_eye_normal = 0x7f0200cf;

		public static final int nav_bt_eye_pressed = 0x7f0200d0;

		public static final int nav_bt_eye_selector = 0x7f0200d1;

		public static final int navbar = 0x7f0200d2;

		public static final int notes_normal = 0x7f0200d3;

		public static final int notes_selected = 0x7f0200d4;

		public static final int option_popup_bg = 0x7f0200d5;
		public static final int popbg = 0x7f0200d6;
		public static final int tips_bg = 0x7f0200d7;
		public static final int weblogo_210 = 0x7f0200d8;
		public static final int widget_camera_et_translate_bg = 0x7f0200d9;
		public static final int widget_cc_baidu = 0x7f0200da;
		public static final int widget_cc_camera = 0x7f0200db;
		public static final int widget_cc_main = 0x7f0200dc;
		public static final int widget_cc_taobao = 0x7f0200dd;
		public static final int widget_cc_translate = 0x7f0200de;
		public static final int widget_ccicon = 0x7f0200df;
		public static final int widget_lines = 0x7f0200e0;

		public static final int wv_bottom_bg = 0x7f0200e1;

		public static final int wv_bt_forward = 0x7f0200e2;

		public static final int wv_bt_forward_pressed = 0x7f0200e3;

		public static final int wv_bt_forward_selector = 0x7f0200e4;

		public static final int wv_bt_goback = 0x7f0200e5;

		public static final int wv_bt_goback_pressed = 0x7f0200e6;

		public static final int wv_bt_goback_selector = 0x7f0200e7;

		public static final int wv_bt_refresh = 0x7f0200e8;

		public static final int wv_bt_refresh_pressed = 0x7f0200e9;

		public static final int wv_bt_refresh_selector = 0x7f0200ea;
	}

	/**
	 * Container for resource id constants. Contains only static final ints.
	 * Because they are final, they are constant expressions.
	 */
	public static final class layout {
		public static final int about = 0x7f030000;

		public static final int bcr_notification_remoteview_download = 0x7f030001;

		public static final int camera = 0x7f030002;

		public static final int camera_barcode = 0x7f030003;

		public static final int card_more = 0x7f030004;

		public static final int card_more_item = 0x7f030005;

		public static final int doc_camera = 0x7f030006;

		public static final int favorite = 0x7f030007;

		public static final int favorite_lv_style = 0x7f030008;

		public static final int help = 0x7f030009;

		public static final int history = 0x7f03000a;

		public static final int history_lv_style = 0x7f03000b;

		public static final int load = 0x7f03000c;

		public static final int lv_baidu_result_style = 0x7f03000d;

		public static final int lv_taobao_result_style = 0x7f03000e;

		public static final int m_version_updata_dialog = 0x7f03000f;

		public static final int main = 0x7f030010;

		public static final int main_barcode = 0x7f030011;

		public static final int nav = 0x7f030012;

		public static final int recognition = 0x7f030013;

		public static final int share_lv_style = 0x7f030014;

		public static final int view_tips_loading = 0x7f030015;

		public static final int web = 0x7f030016;
		public static final int widget_cc = 0x7f030017;
	}

	/**
	 * Container for resource id constants. Contains only static final ints.
	 * Because they are final, they are constant expressions.
	 */
	public static final class raw {
		public static final int beep = 0x7f050000;
		public static final int realm_properties = 0x7f050001;
	}

	/**
	 * Container for resource id constants. Contains only static final ints.
	 * Because they are final, they are constant expressions.
	 */		
	public static final class style {
		public static final int Theme_Dialog = 0x7f090001;

		public static final int myDialogTheme = 0x7f090000;
	}

	/**
	 * Container for resource id constants. Contains only static final ints.
	 * Because they are final, they are constant expressions.
	 */		
	public static final class xml {
		public static final int appwidget_provider = 0x7f040000;		
	}
}
