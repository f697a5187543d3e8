package com.beltetix.math.activity.web;

import android.view.View;

import com.baidu.homework.common.statistics.StatisticsManager;
import com.beltetix.math.activity.web.actions.ShowShareBtnWebAction;

class WebActivity$5 implements View.OnClickListener {
    final WebActivity activity;
    final ShowShareBtnWebAction.ShareBean bean;

    WebActivity$5(WebActivity activity, ShowShareBtnWebAction.ShareBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean.fromZhibo) {
            StatisticsManager.sendEventTag("LIVE_ACTIVITY_PAGE_SHARE_CLICK", "string", bean.url2);
        }
        activity.shareContent(bean.title, bean.text2, bean.img, bean.weiboSuffix, bean.url2, bean.origin);
    }
}
