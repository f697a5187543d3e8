/*
 * An image view for user avatars that stretches the image to fill its bounds and loads the avatar
 * URL through a bitmap transformer, with a default head drawable for both drawable arguments. The
 * setters return the view so calls can be chained before loadAvatar. The shorter loadAvatar
 * overloads pass a null sex and then the shared default transformer.
 */
package com.beltetix.math.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.network.http.toolbox.BitmapTransformer;
import com.network.http.toolbox.DefaultBitmapTransformer;
import com.baidu.sapi2.social.config.Sex;
import com.jztyzybs.math.R;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.user.LoginManager;

public class NoDecorAvatarView extends RecyclingImageView {
    /**
     * One transformer instance shared by every avatar view.
     */
    private static BitmapTransformer defaultLoader = new DefaultBitmapTransformer();
    private DotSize size;
    private boolean showDecor;

    private boolean useCurrentUser;

    public NoDecorAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.useCurrentUser = false;
        this.size = DotSize.Small;
        // cancelRequest sets the FIT_XY scale type, which stretches the image to the view's exact
        // bounds.
        cancelRequest();
    }

    public NoDecorAvatarView(Context context) {
        super(context);
        this.useCurrentUser = false;
        this.size = DotSize.Small;
        cancelRequest();
    }

    private void cancelRequest() {
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public NoDecorAvatarView setSize(DotSize dotSize) {
        this.size = dotSize;
        return this;
    }

    public NoDecorAvatarView loadImage(boolean useCurrentUser) {
        this.useCurrentUser = useCurrentUser;
        return this;
    }

    public void setShowDecor(boolean showDecor) {
        this.showDecor = showDecor;
    }

    public void loadAvatar(String url) {
        loadAvatar(url, null);
    }

    public void loadAvatar(String url, Sex sex) {
        loadAvatar(url, sex, defaultLoader);
    }

    public void loadAvatar(String url, Sex sex, BitmapTransformer aLoader) {
        BitmapTransformer loader = aLoader;
        // A missing or unknown sex becomes MALE, or the logged-in user's sex when useCurrentUser
        // is set and a user is present.
        if (sex == null || sex == Sex.UNKNOWN) {
            sex = Sex.MALE;
            if (this.useCurrentUser) {
                UserInfo.User user = LoginManager.getInstance().getUser();
                if (user != null) {
                    sex = user.sex;
                }
            }
        }
        loadUrlWithListener(url, R.drawable.ic_def_head, R.drawable.ic_def_head, loader);
    }
}
