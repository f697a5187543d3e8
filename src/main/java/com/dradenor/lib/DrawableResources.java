/*
 * Gives names to fixed decimal int values for images, shapes, selectors and animation frames. Most
 * fall under a common_ prefix, with skin_ entries that echo many common_ suffixes and a few
 * standalone names. There is no behaviour or shared state, and every field is a compile-time
 * constant that the Java compiler inlines into readers. Declaration order does not follow numeric
 * order everywhere, so scan the whole class before judging which values are in use.
 */
package com.dradenor.lib;

public final class DrawableResources {
    /** 加载进度条，黑色*/
    public static final int common_alert_waiting_anim_black = 2131165317;
    /** 加载进度条，白色*/
    public static final int common_alert_waiting_anim_white = 2131165318;
    /**
     * 通用对话框模板按钮样式
     */
    public static final int common_alter_dialog_selector_nbt = 2131165319;
    /**
     * 通用对话框模板按钮样式
     */
    public static final int common_alter_dialog_selector_pbt = 2131165320;

    /** 灰色右箭头正常样式 **/
    public static final int common_gray_arrow_icon_right_normal = 2131165324;
    /** 灰色右箭头按下样式 **/
    public static final int common_gray_arrow_icon_right_pressed = 2131165325;
    /** 列表下拉动画 */
    public static final int common_listview_pull_down_anim = 2131165327;
    /**
     * Numbered frames 1 to 3 follow common_listview_pull_down_anim (2131165327) directly, taking
     * 2131165328 through 2131165330.
     */
    public static final int common_listview_pull_down_icon_1 = 2131165328;
    public static final int common_listview_pull_down_icon_2 = 2131165329;
    public static final int common_listview_pull_down_icon_3 = 2131165330;
    /** 列表刷新动画 */
    public static final int common_listview_refresh_anim = 2131165331;
    /**
     * Six refresh frames take 2131165332 to 2131165337, one above another after
     * common_listview_refresh_anim at 2131165331.
     */
    public static final int common_listview_refresh_icon_1 = 2131165332;
    public static final int common_listview_refresh_icon_2 = 2131165333;
    public static final int common_listview_refresh_icon_3 = 2131165334;
    public static final int common_listview_refresh_icon_4 = 2131165335;
    public static final int common_listview_refresh_icon_5 = 2131165336;
    public static final int common_listview_refresh_icon_6 = 2131165337;
    /** 加载失败刷新按钮 */
    public static final int common_load_error_retry = 2131165338;

    /** 未登录提示图 **/
    public static final int common_loading_no_login_show = 2131165339;

    /** 加载进度动画 */
    public static final int common_loading_progressbar_anim_drawable = 2131165340;
    /** loading图标，黑色样式 */
    public static final int common_loading_spinner_black = 2131165341;
    /** 新版通用蓝色按钮正常样式 */
    public static final int common_new_blue_bt_normal = 2131165342;
    /** 新版通用蓝色按钮按下样式 */
    public static final int common_new_blue_bt_pressed = 2131165343;
    /**
     * The value jumps here from 2131165343 to 2131165363, and the numbers in between belong to no
     * field in this class.
     */
    public static final int common_selector_gray_arrow_icon_right = 2131165363;
    /** 右上角按钮样式 */
    public static final int common_selector_right_top_bt = 2131165364;
    public static final int common_shape_titlebar_bg = 2131165365;
    /** toast 背景 */
    public static final int common_toast_background = 2131165370;
    /** toast 背景框 */
    public static final int common_toast_frame = 2131165371;
    /** loading图标，白色样式 */
    public static final int common_waiting_animation_rotation_white = 2131165373;
    /** loading图标，黑色样式 */
    public static final int common_waiting_animation_rotation_black = 2131165372;
    /**
     * The two rotation entries just above list white first, although black holds the lower value:
     * 2131165372 against 2131165373.
     */
    public static final int ic_launcher = 2131165431;
    public static final int live_container_course_table_icon = 2131165468;
    public static final int live_search_icon = 2131165469;
    public static final int new_common_title_selector_left_button_bg = 2131165482;
    /** 关闭按钮正常样式 **/
    public static final int scrape_card_close_normal = 2131165533;
    /**
     * The close button entries are consecutive: normal 2131165533, pressed 2131165534 and selector
     * 2131165535.
     */
    public static final int scrape_card_close_pressed = 2131165534;
    public static final int scrape_card_close_selector = 2131165535;

    /**消息圆点标记**/
    public static final int skin_circle_message_normal = 2131165566;
    /**对话框通用背景*/
    public static final int skin_common_alert_dialog_shape_fill_box = 2131165567;

    /**
     * Sits one above skin_common_alert_dialog_shape_fill_box and one below the waiting animation
     * entry.
     */
    public static final int skin_common_alert_dialog_shape_t_round = 2131165568;

    /** 加载等待动画 */
    public static final int skin_common_alert_waiting_anim = 2131165569;

    /**
     * nbt and pbt each have a normal and a pressed entry, four consecutive values from 2131165570
     * to 2131165573, followed at once by their two selectors.
     */
    public static final int skin_common_alter_dialog_nbt_normal = 2131165570;
    public static final int skin_common_alter_dialog_nbt_pressed = 2131165571;
    public static final int skin_common_alter_dialog_pbt_normal = 2131165572;
    public static final int skin_common_alter_dialog_pbt_pressed = 2131165573;
    /**
     * 通用对话框模板按钮样式
     */
    public static final int skin_common_alter_dialog_selector_nbt = 2131165574;
    /**
     * 通用对话框模板按钮样式
     */
    public static final int skin_common_alter_dialog_selector_pbt = 2131165575;
    /**
     * The confirm button background and its disable and normal variants take three consecutive
     * values, 2131165576 to 2131165578.
     */
    public static final int skin_common_confirm_button_bg = 2131165576;
    public static final int skin_common_confirm_button_bg_disable = 2131165577;
    public static final int skin_common_confirm_button_bg_normal = 2131165578;
    public static final int skin_common_loading_empty_show = 2131165579;
    public static final int skin_common_loading_error_show = 2131165580;
    /** 网络错误提示图 **/
    public static final int skin_common_net_work_error_show = 2131165581;
    /**
     * These skin_ entries repeat common_ suffixes but carry their own values, for example
     * 2131165582 here against 2131165342 for common_new_blue_bt_normal, so the two names never
     * resolve to one value.
     */
    public static final int skin_common_new_blue_bt_normal = 2131165582;
    public static final int skin_common_new_blue_bt_pressed = 2131165583;
    public static final int skin_common_selector_right_top_bt = 2131165584;
    public static final int skin_common_selector_text_color = 2131165585;
    public static final int skin_common_waiting_animation_rotation = 2131165586;

    /**
     * Values pass from 2131165586 to 2131165589 across the blank line above, and the last five
     * entries then run consecutively up to 2131165593.
     */
    public static final int skin_titlebar_title_left_button_bg_normal = 2131165589;
    public static final int skin_titlebar_title_left_button_bg_pressed = 2131165590;
    public static final int skin_titlebar_title_selector_left_button_bg = 2131165591;
    public static final int skin_user_content_deleted = 2131165592;
    public static final int skin_user_content_forbided = 2131165593;
}
