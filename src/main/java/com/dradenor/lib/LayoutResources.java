/*
 * Names fixed decimal int values for layouts. These include the base layout, common_alert_dialog_
 * templates and list state views for cases such as empty, error, loading, no login and no network.
 * Also named are list update bars and footers, notification, progress dialog, toast and title bar
 * layouts, and three no_skin_ select templates. There are no methods or state, and each field is a
 * compile-time constant inlined into readers. Values climb by one in declaration order, except for
 * gaps after base_layout, after common_alert_dialog_waiting, before common_progress_dialog and
 * before the no_skin_ group.
 */
package com.dradenor.lib;

public final class LayoutResources {
    /** 基础Base Layout */
    public static final int base_layout = 2131361862;

    /** 对话框自定义模板 */
    public static final int common_alert_dialog_custom = 2131361865;
    /** 对话框带进度条内容布局 */
    public static final int common_alert_dialog_progress = 2131361866;
    /** 对话框选择模板 */
    public static final int common_alert_dialog_select = 2131361867;
    /**
     * 选择项模板
     */
    public static final int common_alert_dialog_select_item = 2131361868;
    /**
     * 复选模板
     */
    public static final int common_alert_dialog_select_item_multichoice = 2131361869;
    /**
     * 单选框模板
     */
    public static final int common_alert_dialog_select_item_singlechoice = 2131361870;
    /**
     * 选择项模板（无导航）
     */
    public static final int common_alert_dialog_select_nonavi_item = 2131361871;
    /** 对话框带等待框的自定义内容布局 */
    public static final int common_alert_dialog_waiting = 2131361872;

    /** 已删除布局 */
    public static final int common_layout_listview_deleted = 2131361875;
    /** 空列表布局 */
    public static final int common_layout_listview_empty = 2131361876;
    /** 加载出错布局 */
    public static final int common_layout_listview_error = 2131361877;
    /** 列表空Header布局 */
    public static final int common_layout_listview_header_empty = 2131361878;
    /** 列表加载中布局 */
    public static final int common_layout_listview_loading = 2131361879;
    /** 没有登录提醒布局 */
    public static final int common_layout_listview_no_login = 2131361880;
    /** 无网络布局 */
    public static final int common_layout_listview_no_network = 2131361881;
    /** 加载失败重试布局 */
    public static final int common_layout_load_error_retry = 2131361882;
    /** 列表布局Layout */
    public static final int common_listview_layout = 2131361883;
    /**
     * 列表页脚
     */
    public static final int common_listview_vw_footer = 2131361884;
    /**
     * 下拉刷新栏
     */
    public static final int common_listview_vw_update_bar = 2131361885;
    /**
     * The _1 variant of the update bar takes the next value, 2131361886, and is a separate entry
     * from common_listview_vw_update_bar.
     */
    public static final int common_listview_vw_update_bar_1 = 2131361886;
    /** 通知Notification Layout */
    public static final int common_notification = 2131361887;

    /** 进度条对话框 */
    public static final int common_progress_dialog = 2131361889;

    /**
     * RecyclerView列表布局
     */
    public static final int common_recyclerview_layout = 2131361890;
    /**
     * common_title_bar and common_title_bar_old hold adjacent but distinct values, 2131361891 and
     * 2131361892, so the two names never resolve to the same value.
     */
    public static final int common_title_bar = 2131361891;

    /**
     * The no_skin_ templates below repeat three common_alert_dialog_ comments but use their own
     * values, 2131361929 to 2131361931, not those of the matching common_ entries.
     */
    public static final int common_title_bar_old = 2131361892;
    /** Toast布局 */
    public static final int common_transient_toast = 2131361893;
    /**
     * 选择项模板
     */
    public static final int no_skin_common_alert_dialog_select_item = 2131361929;
    /**
     * 单选框模板
     */
    public static final int no_skin_common_alert_dialog_select_item_singlechoice = 2131361930;
    /**
     * 选择项模板（无导航）
     */
    public static final int no_skin_common_alert_dialog_select_nonavi_item = 2131361931;
}
