package com.baidu.homework.common.ui.list;

/**
 * Footer and state-view modes chosen by ListPullView.updateStatus and applied by setStatus.
 */
public enum ListStatus{
    LIST_HAS_MORE, //有内容，点击“加载更多”

    LIST_NO_MORE, //有内容，无更多，显示“木有更多了唉”

    LIST_ERROR, //有内容，Toast提示网络异常

    LIST_NO_NETWORK, //有内容，Toast提示无网络

    LIST_NO_MORE_NO_NETWORK, //LIST_NO_NETWORK和LIST_NO_MORE 时候显示

    LIST_NO_NETWORK_NO_MORE,

    LIST_ERROR_NO_MESSAGE, //有内容，隐藏底部

    LIST_NO_MORE_NO_MESSAGE, //有内容，无更多，但隐藏“木有更多了唉”

    NO_LIST_HAS_HEADER_EMPTY, //无内容，但有header，隐藏更多，然后header在，脚本显示为空
    
    NO_LIST_EMPTY, //无内容，显示空页面

    NO_LIST_NO_NETWORK, //无内容，显示无网络页面

    NO_LIST_ERROR, //无内容，显示错误页面

    CONTENT_DELETE //内容删除
    
}
