/*
 * Posts text, with an optional image file, to Weibo and reports the outcome to a callback as a
 * ShareResult. share loads the stored token into the static authToken. If that token is valid,
 * share calls sendShare directly; otherwise it first runs SSO authorization and calls sendShare
 * from the auth listener once a valid token arrives. sendShare shows a waiting dialog, builds a
 * WeiboShareSender from appKey and authToken, and chooses a text-only or image post, handing the
 * send a WeiboCallback that wraps this helper and the caller's callback. A static table maps Weibo
 * API error codes to messages, and tellResult turns a finished ShareResult into a toast and a
 * status string.
 */
package com.beltetix.math.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.SparseArray;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.jztyzybs.math.R;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.utils.share.weibo.WeiboShareSender;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.File;

/**
 * Each instance owns its own loading dialog, while the app key, the token and the error table are
 * static and shared by all instances.
 */
public class WeiboShareHelper {
    // Weibo API error codes mapped to their messages
    static final SparseArray<String> errorMessages = new SparseArray<>();
    /**
     * Read once when the class loads, so a later change to the debug flag does not switch keys;
     * the same key goes into AuthInfo and into every WeiboShareSender.
     */
    private static String appKey = BaseApplication.isDebug() ? "YOUR_WEIBO_APP_KEY" : "YOUR_WEIBO_APP_KEY";
    /**
     * Static and replaced by every share call and by every completed authorization, so it holds
     * the token of the latest call; sendShare reads it when building the sender, so it must be set
     * before sendShare runs.
     */
    static Oauth2AccessToken authToken;
    /**
     * Shown at the start of sendShare. The missing-file path dismisses it here; the send paths
     * hand this helper to WeiboCallback.
     */
    CommonDialogHelper loadingDialog = new CommonDialogHelper();

    static {
        // Filled once in the static initializer, before any instance exists. Entries containing %s
        // are format templates that need arguments; 10017 takes two. A repeated key would replace
        // the earlier text, because SparseArray.put overwrites. Not every entry describes a
        // failure: 20032 reports a post that succeeded but may appear with a delay.
        WeiboShareHelper.errorMessages.put(10001, "系统错误");
        WeiboShareHelper.errorMessages.put(10002, "服务暂停");
        WeiboShareHelper.errorMessages.put(10003, "远程服务错误");
        WeiboShareHelper.errorMessages.put(10004, "IP限制不能请求该资源");
        WeiboShareHelper.errorMessages.put(10005, "该资源需要appkey拥有授权");
        WeiboShareHelper.errorMessages.put(10006, "缺少source (appkey) 参数");
        WeiboShareHelper.errorMessages.put(10007, "不支持的MediaType (%s)");
        WeiboShareHelper.errorMessages.put(10008, "参数错误，请参考API文档");
        WeiboShareHelper.errorMessages.put(10009, "任务过多，系统繁忙");
        WeiboShareHelper.errorMessages.put(10010, "任务超时");
        WeiboShareHelper.errorMessages.put(10011, "RPC错误");
        WeiboShareHelper.errorMessages.put(10012, "非法请求");
        WeiboShareHelper.errorMessages.put(10013, "不合法的微博用户");
        WeiboShareHelper.errorMessages.put(10014, "应用的接口访问权限受限");
        WeiboShareHelper.errorMessages.put(10016, "缺失必选参数 (%s)，请参考API文档");
        WeiboShareHelper.errorMessages.put(10017, "参数值非法，需为 (%s)，实际为 (%s)，请参考API文档");
        WeiboShareHelper.errorMessages.put(10018, "请求长度超过限制");
        WeiboShareHelper.errorMessages.put(10020, "接口不存在");
        WeiboShareHelper.errorMessages.put(10021, "请求的HTTP METHOD不支持，请检查是否选择了正确的POST/GET方式");
        WeiboShareHelper.errorMessages.put(10022, "IP请求频次超过上限");
        WeiboShareHelper.errorMessages.put(10023, "用户请求频次超过上限");
        WeiboShareHelper.errorMessages.put(10024, "用户请求特殊接口 (%s) 频次超过上限");
        WeiboShareHelper.errorMessages.put(20001, "IDs参数为空");
        WeiboShareHelper.errorMessages.put(20002, "Uid参数为空");
        WeiboShareHelper.errorMessages.put(20003, "用户不存在");
        WeiboShareHelper.errorMessages.put(20005, "不支持的图片类型，仅仅支持JPG、GIF、PNG");
        WeiboShareHelper.errorMessages.put(20006, "图片太大");
        WeiboShareHelper.errorMessages.put(20007, "请确保使用multpart上传图片");
        WeiboShareHelper.errorMessages.put(20008, "内容为空");
        WeiboShareHelper.errorMessages.put(20009, "IDs参数太长了");
        WeiboShareHelper.errorMessages.put(20012, "输入文字太长，请确认不超过140个字符");
        WeiboShareHelper.errorMessages.put(20013, "输入文字太长，请确认不超过300个字符");
        WeiboShareHelper.errorMessages.put(20014, "安全检查参数有误，请再调用一次");
        WeiboShareHelper.errorMessages.put(20015, "帐号、IP或应用非法，暂时无法完成此操作");
        WeiboShareHelper.errorMessages.put(20016, "发布内容过于频繁");
        WeiboShareHelper.errorMessages.put(20017, "提交相似的信息");
        WeiboShareHelper.errorMessages.put(20018, "包含非法网址");
        WeiboShareHelper.errorMessages.put(20019, "提交相同的信息");
        WeiboShareHelper.errorMessages.put(20020, "包含广告信息");
        WeiboShareHelper.errorMessages.put(20021, "包含非法内容");
        WeiboShareHelper.errorMessages.put(20022, "此IP地址上的行为异常");
        WeiboShareHelper.errorMessages.put(20031, "需要验证码");
        WeiboShareHelper.errorMessages.put(20032, "发布成功，目前服务器可能会有延迟，请耐心等待1-2分钟");
        WeiboShareHelper.errorMessages.put(20101, "不存在的微博");
        WeiboShareHelper.errorMessages.put(20102, "不是你发布的微博");
        WeiboShareHelper.errorMessages.put(20103, "不能转发自己的微博");
        WeiboShareHelper.errorMessages.put(20104, "不合法的微博");
        WeiboShareHelper.errorMessages.put(20109, "微博ID为空");
        WeiboShareHelper.errorMessages.put(20111, "不能发布相同的微博");
        WeiboShareHelper.errorMessages.put(20201, "不存在的微博评论");
        WeiboShareHelper.errorMessages.put(20202, "不合法的评论");
        WeiboShareHelper.errorMessages.put(20203, "不是你发布的评论");
        WeiboShareHelper.errorMessages.put(20204, "评论ID为空");
        WeiboShareHelper.errorMessages.put(20301, "不能给不是你粉丝的人发私信");
        WeiboShareHelper.errorMessages.put(20302, "不合法的私信");
        WeiboShareHelper.errorMessages.put(20303, "不是属于你的私信");
        WeiboShareHelper.errorMessages.put(20305, "不存在的私信");
        WeiboShareHelper.errorMessages.put(20306, "不能发布相同的私信");
        WeiboShareHelper.errorMessages.put(20307, "非法的私信ID");
        WeiboShareHelper.errorMessages.put(20401, "域名不存在");
        WeiboShareHelper.errorMessages.put(20402, "Verifier错误");
        WeiboShareHelper.errorMessages.put(20501, "参数source_user或者target_user的用户不存在");
        WeiboShareHelper.errorMessages.put(20502, "必须输入目标用户id或者screen_name");
        WeiboShareHelper.errorMessages.put(20503, "参数user_id必须是你关注的用户");
        WeiboShareHelper.errorMessages.put(20504, "你不能关注自己");
        WeiboShareHelper.errorMessages.put(20505, "加关注请求超过上限");
        WeiboShareHelper.errorMessages.put(20506, "已经关注此用户");
        WeiboShareHelper.errorMessages.put(20507, "需要输入验证码");
        WeiboShareHelper.errorMessages.put(20508, "根据对方的设置，你不能进行此操作");
        WeiboShareHelper.errorMessages.put(20509, "悄悄关注个数到达上限");
        WeiboShareHelper.errorMessages.put(20510, "不是悄悄关注人");
        WeiboShareHelper.errorMessages.put(20511, "已经悄悄关注此用户");
        WeiboShareHelper.errorMessages.put(20512, "你已经把此用户加入黑名单，加关注前请先解除");
        WeiboShareHelper.errorMessages.put(20513, "你的关注人数已达上限");
        WeiboShareHelper.errorMessages.put(20521, "hi 超人，你今天已经关注很多喽，接下来的时间想想如何让大家都来关注你吧！如有问题，请联系新浪客服：400 690 0000");
        WeiboShareHelper.errorMessages.put(20522, "还未关注此用户");
        WeiboShareHelper.errorMessages.put(20523, "还不是粉丝");
        WeiboShareHelper.errorMessages.put(20524, "hi 超人，你今天已经取消关注很多喽，接下来的时间想想如何让大家都来关注你吧！如有问题，请联系新浪客服：400 690 0000");
        WeiboShareHelper.errorMessages.put(20601, "列表名太长，请确保输入的文本不超过10个字符");
        WeiboShareHelper.errorMessages.put(20602, "列表描叙太长，请确保输入的文本不超过70个字符");
        WeiboShareHelper.errorMessages.put(20603, "列表不存在");
        WeiboShareHelper.errorMessages.put(20604, "不是列表的所属者");
        WeiboShareHelper.errorMessages.put(20605, "列表名或描叙不合法");
        WeiboShareHelper.errorMessages.put(20606, "记录已存在");
        WeiboShareHelper.errorMessages.put(20607, "数据库错误，请联系系统管理员");
        WeiboShareHelper.errorMessages.put(20608, "列表名冲突");
        WeiboShareHelper.errorMessages.put(20610, "目前不支持私有分组");
        WeiboShareHelper.errorMessages.put(20611, "创建列表失败");
        WeiboShareHelper.errorMessages.put(20612, "目前只支持私有分组");
        WeiboShareHelper.errorMessages.put(20613, "订阅列表达到上限");
        WeiboShareHelper.errorMessages.put(20614, "创建列表达到上限，请参考API文档");
        WeiboShareHelper.errorMessages.put(20615, "列表成员上限，请参考API文档");
        WeiboShareHelper.errorMessages.put(20701, "不能提交相同的收藏标签");
        WeiboShareHelper.errorMessages.put(20702, "最多两个收藏标签");
        WeiboShareHelper.errorMessages.put(20703, "收藏标签名不合法");
        WeiboShareHelper.errorMessages.put(20801, "参数trend_name是空值");
        WeiboShareHelper.errorMessages.put(20802, "参数trend_id是空值");
        WeiboShareHelper.errorMessages.put(20901, "错误:已经添加了黑名单");
        WeiboShareHelper.errorMessages.put(20902, "错误:已达到黑名单上限");
        WeiboShareHelper.errorMessages.put(20903, "错误:不能添加系统管理员为黑名单");
        WeiboShareHelper.errorMessages.put(20904, "错误:不能添加自己为黑名单");
        WeiboShareHelper.errorMessages.put(20905, "错误:不在黑名单中");
        WeiboShareHelper.errorMessages.put(21001, "标签参数为空");
        WeiboShareHelper.errorMessages.put(21002, "标签名太长，请确保每个标签名不超过14个字符");
        WeiboShareHelper.errorMessages.put(21101, "参数domain错误");
        WeiboShareHelper.errorMessages.put(21102, "该手机号已经被使用");
        WeiboShareHelper.errorMessages.put(21103, "该用户已经绑定手机");
        WeiboShareHelper.errorMessages.put(21104, "Verifier错误");
        WeiboShareHelper.errorMessages.put(21301, "认证失败");
        WeiboShareHelper.errorMessages.put(21302, "用户名或密码不正确");
        WeiboShareHelper.errorMessages.put(21303, "用户名密码认证超过请求限制");
        WeiboShareHelper.errorMessages.put(21304, "版本号错误");
        WeiboShareHelper.errorMessages.put(21305, "缺少必要的参数");
        WeiboShareHelper.errorMessages.put(21306, "OAuth参数被拒绝");
        WeiboShareHelper.errorMessages.put(21307, "时间戳不正确");
        WeiboShareHelper.errorMessages.put(21308, "参数nonce已经被使用");
        WeiboShareHelper.errorMessages.put(21309, "签名算法不支持");
        WeiboShareHelper.errorMessages.put(21310, "签名值不合法");
        WeiboShareHelper.errorMessages.put(21311, "参数consumer_key不存在");
        WeiboShareHelper.errorMessages.put(21312, "参数consumer_key不合法");
        WeiboShareHelper.errorMessages.put(21313, "参数consumer_key缺失");
        WeiboShareHelper.errorMessages.put(21314, "Token已经被使用");
        WeiboShareHelper.errorMessages.put(21315, "Token已经过期");
        WeiboShareHelper.errorMessages.put(21316, "Token不合法");
        WeiboShareHelper.errorMessages.put(21317, "Token不合法");
        WeiboShareHelper.errorMessages.put(21318, "Pin码认证失败");
        WeiboShareHelper.errorMessages.put(21319, "授权关系已经被解除");
        WeiboShareHelper.errorMessages.put(21320, "使用OAuth2必须使用https");
        WeiboShareHelper.errorMessages.put(21321, "未审核的应用使用人数超过限制");
        WeiboShareHelper.errorMessages.put(21327, "token过期");
        WeiboShareHelper.errorMessages.put(21501, "参数urls是空的");
        WeiboShareHelper.errorMessages.put(21502, "参数urls太多了");
        WeiboShareHelper.errorMessages.put(21503, "IP是空值");
        WeiboShareHelper.errorMessages.put(21504, "参数url是空值");
        WeiboShareHelper.errorMessages.put(21601, "需要系统管理员的权限");
        WeiboShareHelper.errorMessages.put(21602, "含有敏感词");
        WeiboShareHelper.errorMessages.put(21603, "通知发送达到限制");
        WeiboShareHelper.errorMessages.put(21701, "提醒失败，需要权限");
        WeiboShareHelper.errorMessages.put(21702, "无效分类");
        WeiboShareHelper.errorMessages.put(21703, "无效状态码");
        WeiboShareHelper.errorMessages.put(21901, "地理信息输入错误");
    }

    /**
     * Loads the stored token and sends at once when it is valid. Otherwise it starts
     * authorization and sends from the auth listener. Exceptions and auth errors reach the
     * callback as FAIL; the listener's onCancel reports CANCEL.
     */
    public void share(final Activity activity, final String text, final File imageFile, final Callback<ShareResult> callback) {
        // Runs on every share, so a token saved since the previous call is picked up, and the
        // static field is replaced before either branch runs.
        authToken = WeiboTokenLoader.loadToken(activity);
        if (!authToken.isSessionValid()) {
            // The AuthInfo carries the app key, a redirect URL and a comma-separated list of
            // requested permission scopes; the handler is bound to this activity.
            SsoHandler weiboAuth = new SsoHandler(activity, new AuthInfo(activity, appKey, "http://share.example", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
            // The auth object goes to the host before authorize starts the flow. Activities that do
            // not implement WeiboAuthHost never get a reference to it.
            if (activity instanceof WeiboAuthHost) {
                ((WeiboAuthHost) activity).onAuthReady(weiboAuth);
            }
            // authorize returns before the user finishes, so the method returns right after it and
            // the send happens later, inside onComplete.
            weiboAuth.authorize(new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle values) {
                    // Replaces the static token with the one parsed from the auth result bundle,
                    // so the sender built in sendShare uses the fresh token.
                    WeiboShareHelper.authToken = Oauth2AccessToken.parseAccessToken(values);
                    // If the new token is not valid, sendShare does not run and the callback gets FAIL.
                    if (WeiboShareHelper.authToken.isSessionValid()) {
                        try {
                            WeiboShareHelper.this.sendShare(activity, text, imageFile, callback);
                        } catch (Exception e) {
                            // An exception thrown while starting the send is reported as FAIL with
                            // an empty message instead of escaping the listener.
                            callback.callback(new ShareResult(ShareStatus.FAIL, ""));
                        }
                    } else {
                        callback.callback(new ShareResult(ShareStatus.FAIL, ""));
                    }
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    // Any SDK error during authorization ends the share as FAIL; the exception's
                    // details are not passed on.
                    callback.callback(new ShareResult(ShareStatus.FAIL, ""));
                }

                @Override
                public void onCancel() {
                    callback.callback(new ShareResult(ShareStatus.CANCEL, ""));
                }
            });
            return;
        }
        // With a valid stored token, the send starts synchronously on the calling thread and no
        // authorization step runs.
        try {
            sendShare(activity, text, imageFile, callback);
        } catch (Exception e) {
            callback.callback(new ShareResult(ShareStatus.FAIL, ""));
        }
    }

    /**
     * Package-private; it expects authToken to already hold the token to send with, which share
     * ensures on both of its paths.
     */
    void sendShare(final Activity activity, String text, File imageFile, final Callback<ShareResult> callback) {
        // The text comes from a string resource; on the authorization path this dialog appears
        // only after the user has authorized.
        this.loadingDialog.showWaitingDialogById(activity, R.string.common_share_prepare, true);
        // Three cases: a null file sends text only, an existing file sends text with the image,
        // and a file that is given but missing fails at once. For example, a path to a deleted
        // file fails this test and reaches the FAIL branch below.
        if (imageFile == null || imageFile.exists()) {
            // Built only after the token is settled, so it captures whatever authToken holds at
            // this moment.
            WeiboShareSender shareSender = new WeiboShareSender(activity, appKey, authToken);
            if (imageFile == null || !imageFile.exists()) {
                shareSender.shareText(text, null, null, new WeiboCallback(this, callback));
                return;
            }
            Bitmap bitmap = null;
            try {
                // decodeFile gives null for a file it cannot decode, and the catch also absorbs
                // errors such as OutOfMemoryError, so bitmap can be null at this point.
                bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            } catch (Throwable th) {
            }
            // A null bitmap still goes to shareWithImage; there is no fallback to shareText.
            shareSender.shareWithImage(text, bitmap, null, null, new WeiboCallback(this, callback));
            return;
        }
        // Reached only when a non-null file does not exist; the callback fires before the dialog
        // is dismissed.
        callback.callback(new ShareResult(ShareStatus.FAIL, ""));
        this.loadingDialog.dismissWaitingDialog();
    }

    /**
     * Tells the user how a share ended (a cancel shows nothing) and returns it as SUCCESS, CANCEL
     * or FAIL; any other status counts as FAIL.
     */
    public static String tellResult(Activity activity, ShareResult result) {
        // The returned strings equal each status constant's name.
        if (result.getStatus() == ShareStatus.SUCCESS) {
            CommonDialogHelper.showToastById(activity, R.string.common_share_succes, false);
            return "SUCCESS";
        } else if (result.getStatus() == ShareStatus.CANCEL) {
            return "CANCEL";
        }
        // Unlike the success toast, this one uses literal text and takes no activity.
        CommonDialogHelper.showToast("分享微博失败");
        return "FAIL";
    }
}
