/*
 * Assigns fixed decimal int values to view and element names. They cover common_ list and toast
 * parts, the iknow_alert_dialog_ family, the title_ bar pieces and a few bare words such as bevel,
 * miter and round. The class has no methods or state, and each field is a compile-time constant
 * that the Java compiler inlines into the reading class. Every value in the class is distinct,
 * though declaration order and numeric order part ways at titleLayout.
 */
package com.dradenor.lib;

public final class IdResources {

    /**
     * bevel, miter and round share no prefix with the rest and lie far apart, at 2131230871,
     * 2131231133 and 2131231235.
     */
    public static final int bevel = 2131230871;
    /** 对话框中的标题分隔线 */
    public static final int common_alert_dialog_title_line = 2131230903;
    /**
     * The entries from common_cm_chronometer to common_pb_progress take 2131230904 through
     * 2131230916 with no gap, one per line in order.
     */
    public static final int common_cm_chronometer = 2131230904;
    public static final int common_iv_icon = 2131230905;
    public static final int common_iv_listview_image = 2131230906;
    public static final int common_list_view_pull_down_container = 2131230907;
    public static final int common_listview_ll_empty = 2131230908;
    public static final int common_listview_ll_footer_contet_layout = 2131230909;
    public static final int common_listview_ll_footer_layout = 2131230910;
    public static final int common_listview_ll_more = 2131230911;
    public static final int common_listview_refresh_content_ll = 2131230912;
    public static final int common_listview_refresh_pull_down_icon = 2131230913;
    public static final int common_listview_refresh_up_refresh_container = 2131230914;
    public static final int common_listview_refresh_up_refresh_icon = 2131230915;
    public static final int common_pb_progress = 2131230916;
    /**
     * common_toast_message jumps to 2131230931, fifteen past common_pb_progress.
     */
    public static final int common_toast_message = 2131230931;

    /**
     * 列表大号文字
     */
    public static final int common_tv_listview_big_text = 2131230932;
    /**
     * 列表小号文字
     */
    public static final int common_tv_listview_small_text = 2131230933;

    /**
     * common_tv_title, 2131230934, follows the two listview text entries in sequence.
     */
    public static final int common_tv_title = 2131230934;
    public static final int content_view = 2131230938;
    public static final int empty_ll = 2131230984;
    /**
     * The iknow_alert_dialog_ block runs from 2131231066 (button1) to 2131231085 (waiting_message)
     * in steps of one, twenty entries in declaration order.
     */
    public static final int iknow_alert_dialog_button1 = 2131231066;
    public static final int iknow_alert_dialog_button2 = 2131231067;
    public static final int iknow_alert_dialog_button3 = 2131231068;
    public static final int iknow_alert_dialog_button_panel = 2131231069;
    public static final int iknow_alert_dialog_content_message = 2131231070;
    public static final int iknow_alert_dialog_content_scroll_view = 2131231071;
    public static final int iknow_alert_dialog_content_scroll_view_panel = 2131231072;
    public static final int iknow_alert_dialog_custom_content = 2131231073;
    public static final int iknow_alert_dialog_custom_panel = 2131231074;
    public static final int iknow_alert_dialog_panel_wrapper = 2131231075;
    public static final int iknow_alert_dialog_progress_bar = 2131231076;
    public static final int iknow_alert_dialog_progress_message = 2131231077;
    public static final int iknow_alert_dialog_progress_number = 2131231078;
    public static final int iknow_alert_dialog_progress_percent = 2131231079;
    public static final int iknow_alert_dialog_select_item_text = 2131231080;
    public static final int iknow_alert_dialog_title_icon = 2131231081;
    public static final int iknow_alert_dialog_title_right_icon = 2131231082;
    public static final int iknow_alert_dialog_title_template = 2131231083;
    public static final int iknow_alert_dialog_title_text = 2131231084;
    public static final int iknow_alert_dialog_waiting_message = 2131231085;
    /**
     * The two loading entries take adjacent values, 2131231106 and 2131231107.
     */
    public static final int layout_message_loading = 2131231106;
    public static final int layout_progress_loading = 2131231107;
    public static final int message_download_message_id = 2131231122;
    public static final int miter = 2131231133;
    public static final int round = 2131231235;
    public static final int swapback = 2131231290;
    /** 标题栏 */
    public static final int title_bar = 2131231304;
    /**
     * title_ entries rise one per line, from title_bar at 2131231304 to
     * title_right_view3_container at 2131231316. titleLayout is declared after them yet holds
     * 2131231303, just below title_bar.
     */
    public static final int title_left_btn = 2131231305;

    /**
     * 标题左侧区域
     */
    public static final int title_left_view = 2131231306;

    /** 标题分隔线 */
    public static final int title_line = 2131231307;
    /** 标题区域 */
    public static final int title_name = 2131231308;

    /**
     * 标题右侧区域按钮
     */
    public static final int title_right_btn = 2131231309;

    /**标题右侧进度条**/
    public static final int title_right_progressBar = 2131231310;
    public static final int title_right_second_textview = 2131231311;
    public static final int title_right_tv = 2131231312;

    /**
     * 标题右侧区域1
     */
    public static final int title_right_view = 2131231313;

    /**
     * 标题右侧区域2
     */
    public static final int title_right_view2 = 2131231314;
    public static final int title_right_view3 = 2131231315;

    /**
     * 标题右侧区域3容器
     */
    public static final int title_right_view3_container = 2131231316;

    /** 标题布局 */
    public static final int titleLayout = 2131231303;

    /**
     * 未登录按钮
     */
    public static final int user_bt_unlogin = 2131231350;

    /**
     * The final two entries are consecutive, 2131231370 and 2131231371, and carry the highest
     * values in the class.
     */
    public static final int view_skin_attr_extra_info = 2131231370;
    public static final int view_use_skin = 2131231371;
}
