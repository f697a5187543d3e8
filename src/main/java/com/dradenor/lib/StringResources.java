/*
 * Names fixed decimal int values for user-visible text. These include download and network
 * messages, login prompts, deleted-content notices, time-ago phrases, dialog buttons and photo
 * download hints. The class has no methods or state, and every field is a compile-time constant
 * that the Java compiler inlines into readers.
 */
package com.dradenor.lib;

/**
 * Declaration order follows numeric order except at the end. live_download_photo_error_sd
 * (2131492993) and its neighbour (2131492995) come last, yet their values fall between
 * homework_evaluation_no_market and n_minitue_ago.
 */
public final class StringResources {
    /** 下载出错提示 **/
    public static final int common_download_error = 2131492924;
    /** 正在下载 **/
    public static final int common_downloading = 2131492925;
    /**
     * 未登录的提示
     */
    public static final int common_loading_no_login_msg = 2131492927;
    /** 未登录的提示副文案 */
    public static final int common_loading_no_login_msg_sub = 2131492928;
    /**
     * 网络不可用或请求出错的通用文案
     */
    public static final int common_network_error = 2131492929;
    /**
     * 没有网络的提示
     */
    public static final int common_no_network = 2131492930;
    /** 资源加载失败提示 */
    public static final int common_resource_loading_error_msg_sub = 2131492932;
    /**
     * 已删除答案
     */
    public static final int content_answer_deleted = 2131492944;
    /**
     * 已删除用户
     */
    public static final int content_deleted_user = 2131492945;
    /**
     * 系统删除问题
     */
    public static final int content_question_system_deleted = 2131492946;
    /**
     * 系统删除
     */
    public static final int content_system_deleted = 2131492947;
    /** 下载时无wifi提示信息 **/
    public static final int download_none_wifi_prompt = 2131492975;
    /**
     * 测评无应用市场提示
     */
    public static final int homework_evaluation_no_market = 2131492990;
    /** N分钟前 */
    public static final int n_minitue_ago = 2131493021;
    /** N秒前 */
    public static final int n_second_ago = 2131493022;
    /**
     * 未登录页登录按钮文案
     */
    public static final int user_activity_unlogin_login_button = 2131493093;
    /**
     * 取消dialog
     */
    public static final int user_dialog_cancel = 2131493098;
    /**
     * 确认dialog
     */
    public static final int user_dialog_confirm = 2131493099;
    /** 图片下载SD卡错误提示 **/
    public static final int live_download_photo_error_sd = 2131492993;
    /** 图片已存在或下载成功提示 **/
    public static final int live_download_photo_yet_exist_or_download_success_hint = 2131492995;
}
