package com.baidu.homework.common.ui.list.state;

public enum ViewState {
    /**
     * 主页面
     */
    MAIN_VIEW,
    /**
     * 错误页面
     */
    ERROR_VIEW,
    /**
     * 加载中页面
     */
    LOADING_VIEW,
    /**
     * 加载失败，重新点击加载
     */
    LOADING_ERROR_RETRY,
    /**
     * 列表，结果集为空
     */
    EMPTY_VIEW,
    /**
     * 网络异常
     */
    NO_NETWORK_VIEW,
    /**
     * 未登录
     */
    NO_LOGIN_VIEW,
    /**
     * 内容被删除
     */
    CONTENT_DELETED,
    GET_QB_EMPTY,
    /**
     * 列表,结果集为空
     */
    GAME_EMPTY_VIEW,
    /**
     * 加载中页面
     */
    GAME_LOADING_VIEW,
    /**
     * 加载失败，重新点击加载
     */
    GAME_LOADING_ERROR_RETRY,
    /**
     * 无好友的空态
     */
    GAME_NO_FRIEND_EMPTY_VIEW,
    /**
     * 活动
     * 加载中
     */
    GAME_EVENT_LOADING_VIEW
}
