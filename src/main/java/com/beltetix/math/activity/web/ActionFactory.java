/*
 * Turns the action name that a web page requests into a WebAction through one static lookup. A
 * null name and any name not listed both get a DefaultAction, so callers always receive a usable
 * object and never null. Every call builds a fresh instance, so no action object is shared between
 * two requests. Adding an action means adding one case here plus its import.
 */
package com.beltetix.math.activity.web;

import com.baidu.homework.activity.web.actions.WebAction;
import com.beltetix.math.activity.web.actions.APPJumpProtocolAction;
import com.beltetix.math.activity.web.actions.AdStatWebAction;
import com.beltetix.math.activity.web.actions.AfterSaleJumpAction;
import com.beltetix.math.activity.web.actions.AfterSaveAddressAction;
import com.beltetix.math.activity.web.actions.CameraUploadAction;
import com.beltetix.math.activity.web.actions.CopyToClipboardAction;
import com.beltetix.math.activity.web.actions.DefaultAction;
import com.beltetix.math.activity.web.actions.DialAction;
import com.beltetix.math.activity.web.actions.DownLoadPenDataWebAction;
import com.beltetix.math.activity.web.actions.ExitWebAction;
import com.beltetix.math.activity.web.actions.FeedbackWebAction;
import com.beltetix.math.activity.web.actions.ForbidBackWebAction;
import com.beltetix.math.activity.web.actions.GoToUserProfileAction;
import com.beltetix.math.activity.web.actions.HideInputAction;
import com.beltetix.math.activity.web.actions.IsLoginWebAction;
import com.beltetix.math.activity.web.actions.LocationWebAction;
import com.beltetix.math.activity.web.actions.LoginJustForResultWebAction;
import com.beltetix.math.activity.web.actions.LoginWebAction;
import com.beltetix.math.activity.web.actions.MemDataWebAction;
import com.beltetix.math.activity.web.actions.OpenBrowserWebAction;
import com.beltetix.math.activity.web.actions.OpenPhoneWebPagerAction;
import com.beltetix.math.activity.web.actions.OpenWindowWebAction;
import com.beltetix.math.activity.web.actions.OralCalculateGetDataAction;
import com.beltetix.math.activity.web.actions.OralCalculateReviewGetDataAction;
import com.beltetix.math.activity.web.actions.OralCalculateSubmitAnswerAction;
import com.beltetix.math.activity.web.actions.PlatformPayAction;
import com.beltetix.math.activity.web.actions.PlayVideoGuideAction;
import com.beltetix.math.activity.web.actions.PlayVideoHintWebAction;
import com.beltetix.math.activity.web.actions.PlayVideoWebAction;
import com.beltetix.math.activity.web.actions.ShareWebAction;
import com.beltetix.math.activity.web.actions.ShowShareBtnWebAction;
import com.beltetix.math.activity.web.actions.ShowUfoAction;
import com.beltetix.math.activity.web.actions.ShowWebPictureAction;
import com.beltetix.math.activity.web.actions.StartPracticeAction;
import com.beltetix.math.activity.web.actions.StatWebAction;
import com.beltetix.math.activity.web.actions.SwapBackAction;
import com.beltetix.math.activity.web.actions.ToastWebAction;
import com.beltetix.math.activity.web.actions.UpdateCheckAction;
import com.beltetix.math.activity.web.actions.WeiboShareAction;

/**
 * Maps the action name a page calls (hybrid://NAME?...) to a new instance of its action. A name
 * no action answers to gets DefaultAction, which tells the page {"callResult":false}.
 */
public class ActionFactory {
    /**
     * Looks the name up in a single string switch and returns the new action built for the first
     * exact match.
     */
    public static WebAction createAction(String name) {
        // A switch on a null String throws NullPointerException, so null has to be caught before
        // the switch.
        if (name == null) {
            return new DefaultAction();
        }
        // Matching is exact and case-sensitive, so "Login" or "login " with a trailing space fall
        // through to the default branch.
        switch (name) {
            // The cases are listed roughly alphabetically by name; order does not affect matching,
            // because each label is a distinct string.
            case "appJumpProtocol":
                return new APPJumpProtocolAction();
            case "adStat":
                return new AdStatWebAction();
            case "afterSaleJump":
                return new AfterSaleJumpAction();
            case "afterSaveAddress":
                return new AfterSaveAddressAction();
            case "cameraUpload":
                return new CameraUploadAction();
            case "copyToClipboard":
                return new CopyToClipboardAction();
            case "dial":
                return new DialAction();
            case "downLoadPenData":
                return new DownLoadPenDataWebAction();
            case "exit":
                return new ExitWebAction();
            case "feedback":
                return new FeedbackWebAction();
            case "forbidBack":
                return new ForbidBackWebAction();
            case "goToUserProfile":
                return new GoToUserProfileAction();
            case "hideInput":
                return new HideInputAction();
            // "isLogin", "loginJustForResult" and "login" are separate labels; a page asking for
            // "loginJustForResult" never reaches LoginWebAction.
            case "isLogin":
                return new IsLoginWebAction();
            case "location":
                return new LocationWebAction();
            case "loginJustForResult":
                return new LoginJustForResultWebAction();
            case "login":
                return new LoginWebAction();
            case "memData":
                return new MemDataWebAction();
            case "openBrowser":
                return new OpenBrowserWebAction();
            case "openPhoneWebPager":
                return new OpenPhoneWebPagerAction();
            case "openWindow":
                return new OpenWindowWebAction();
            // The three oral-calculation names differ only in suffix, and each maps to its own
            // class.
            case "oralCalculateGetData":
                return new OralCalculateGetDataAction();
            case "oralCalculateReviewGetData":
                return new OralCalculateReviewGetDataAction();
            case "oralCalculateSubmitAnswer":
                return new OralCalculateSubmitAnswerAction();
            case "platformPay":
                return new PlatformPayAction();
            // "playVideo" matches only itself, not "playVideoGuide" or "playVideoHint", because
            // labels compare whole strings rather than prefixes.
            case "playVideoGuide":
                return new PlayVideoGuideAction();
            case "playVideoHint":
                return new PlayVideoHintWebAction();
            case "playVideo":
                return new PlayVideoWebAction();
            case "share":
                return new ShareWebAction();
            case "showShareBtn":
                return new ShowShareBtnWebAction();
            case "showUfo":
                return new ShowUfoAction();
            case "showWebPicture":
                return new ShowWebPictureAction();
            case "startPractice":
                return new StartPracticeAction();
            case "stat":
                return new StatWebAction();
            case "swapBack":
                return new SwapBackAction();
            case "toast":
                return new ToastWebAction();
            case "updateCheck":
                return new UpdateCheckAction();
            case "weiboShare":
                return new WeiboShareAction();
            // Any name not listed above, including the empty string, ends up here.
            default:
                return new DefaultAction();
        }
    }
}
