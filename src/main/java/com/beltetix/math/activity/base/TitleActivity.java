/*
 * Wraps each subclass's content layout in a common base layout with a title bar above it, by
 * overriding setContentView so subclasses call it as usual. The title bar's right side shows a
 * button, image, text or custom view, and titleMode records which one the last setter chose.
 * setRightVisible and getRightView then act on that view. Title setters look views up in the
 * inflated layout, so they must run after setContentView.
 */
package com.beltetix.math.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.activity.base.SwapBackLayout;
import com.jztyzybs.math.R;

public class TitleActivity extends BaseActivity {
    private View contentView;
    protected FrameLayout contentContainer;
    private View customTitleView;
    private ImageButton rightImageButton2;
    private Button rightButton;
    protected TextView rightTextView;
    /**
     * Read only in setContentView; -1 selects the default title bar layout.
     */
    private int customTitleLayoutRes = -1;

    private TextView titleNameView;

    /**
     * Read only in setContentView: when true no title bar is inflated and the content starts at
     * the top.
     */
    private boolean titleBarHidden = false;

    private SwapBackLayout swapBackLayout;
    /**
     * -1 means no right view has been chosen; setRightTextWithColor and setRightImageRes switch it
     * to the text or image mode.
     */
    private int titleMode = -1;
    private final int modeRightButton;
    private final int modeRightImage;
    private final int modeCustomView;
    private final int modeRightText;
    private ImageButton rightImageButton;

    public TitleActivity() {
        this.modeRightButton = 1;
        this.modeRightImage = 2;
        this.modeRightText = 4;
        this.modeCustomView = 3;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
    /**
     * Replaces the activity layout with the common base layout and inflates the title bar into its
     * content frame. It then adds the given layout filling the frame with gravity bottom (80) and
     * a top margin equal to the title bar height, so the content starts under the bar. The content
     * is inflated with a null root, so layout parameters on its root element are replaced by
     * these.
     */
    public void setContentView(int layoutResId) {
        super.setContentView(R.layout.activity_common_base_layout);
        this.contentContainer = (FrameLayout) findViewById(R.id.content_view);
        this.swapBackLayout = (SwapBackLayout) findViewById(R.id.swapback);
        if (!this.titleBarHidden) {
            int titleLayout = -1 == this.customTitleLayoutRes ? R.layout.activity_common_title_bar : this.customTitleLayoutRes;
            LayoutInflater.from(this).inflate(titleLayout, this.contentContainer);
            this.rightButton = (Button) findViewById(R.id.title_right_btn);
            this.rightImageButton = (ImageButton) findViewById(R.id.title_right_view);
            this.rightImageButton2 = (ImageButton) findViewById(R.id.title_right_view2);
            this.rightTextView = (TextView) findViewById(R.id.title_right_tv);
            this.titleNameView = (TextView) findViewById(R.id.title_name);
        }
        this.contentView = LayoutInflater.from(this).inflate(layoutResId, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, 80);
        if (this.titleBarHidden) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.common_title_bar_height), 0, 0);
        }
        this.contentContainer.addView(this.contentView, layoutParams);
    }

    public void setSwapBackEnabled(boolean z) {
        // swapBackLayout is set in setContentView, so this must be called after it.
        this.swapBackLayout.setEnabled(z);
    }

    public void setTitleRes(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleText(String str) {
        // Not checked for null, so this needs the title bar to have been inflated.
        TextView textView = (TextView) findViewById(R.id.title_name);
        textView.setText(str);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when the layout has no title_bar. Showing the bar gives the content a top
     * margin of the bar height; hiding it uses GONE and a zero margin so the content moves up into
     * the freed space.
     */
    protected void setTitleBarVisible(boolean z) {
        int visibility = 0;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.title_bar);
        int dimension = 0;
        if (relativeLayout != null) {
            dimension = z ? (int) getResources().getDimension(R.dimen.common_title_bar_height) : 0;
        }
        if (relativeLayout != null) {
            relativeLayout.setVisibility(z ? View.VISIBLE : View.GONE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, 80);
            layoutParams.setMargins(0, dimension, 0, 0);
            this.contentView.setLayoutParams(layoutParams);
        }
        if (relativeLayout != null) {
            if (!z) {
                visibility = 8;
            }
            relativeLayout.setVisibility(visibility);
        }
    }

    protected void setTitleLineVisible(boolean z) {
        findViewById(R.id.title_line).setVisibility(z ? View.VISIBLE : View.GONE);
    }

    public void setRightTextRes(int resId) {
        setRightText(getString(resId));
    }

    public void setRightText(String str) {
        setRightTextWithColor(str, -1);
    }

    protected TextView getRightTextView() {
        return this.rightTextView;
    }

    /**
     * rightTextView is used without a null check, so the title layout needs title_right_tv. A
     * color of -1 leaves the current text color, and opaque white has the same ARGB value, -1, so
     * it cannot be set here.
     */
    public void setRightTextWithColor(String str, int color) {
        if (this.rightButton != null) {
            this.rightButton.setVisibility(View.GONE);
        }
        this.rightTextView.setText(str);
        if (-1 != color) {
            this.rightTextView.setTextColor(color);
        }
        this.rightTextView.setVisibility(View.VISIBLE);
        this.titleMode = this.modeRightText;
    }

    public void setRightImageRes(int resId) {
        this.rightImageButton = (ImageButton) findViewById(R.id.title_right_view);
        this.titleMode = this.modeRightImage;
        this.rightImageButton.setImageResource(resId);
        this.rightImageButton.setVisibility(View.VISIBLE);
    }

    public void setRightVisible(boolean z) {
        int visibility = View.VISIBLE;
        // Nothing happens unless the layout has title_right_btn and a mode has been chosen, even
        // when the chosen view is another one. Modes outside the four known values fall back to
        // customTitleView.
        if (this.rightButton != null && this.titleMode != -1) {
            if (this.titleMode == this.modeRightButton) {
                Button button = this.rightButton;
                if (!z) {
                    visibility = View.GONE;
                }
                button.setVisibility(visibility);
            } else if (this.titleMode == this.modeRightImage) {
                ImageButton imageButton = this.rightImageButton;
                if (!z) {
                    visibility = View.GONE;
                }
                imageButton.setVisibility(visibility);
            } else if (this.titleMode == this.modeCustomView) {
                View view = this.customTitleView;
                if (!z) {
                    visibility = View.GONE;
                }
                view.setVisibility(visibility);
            } else if (this.titleMode == this.modeRightText) {
                TextView textView = this.rightTextView;
                if (!z) {
                    visibility = View.GONE;
                }
                textView.setVisibility(visibility);
            } else if (this.customTitleView != null) {
                View view = this.customTitleView;
                if (!z) {
                    visibility = View.GONE;
                }
                view.setVisibility(visibility);
            }
        }
    }

    protected void setLeftImageRes(int resId) {
        ((ImageButton) findViewById(R.id.title_left_btn)).setImageResource(resId);
    }

    public void showRightProgress() {
        setRightProgressVisible(true);
    }

    public void hideRightProgress() {
        setRightProgressVisible(false);
    }

    private void setRightProgressVisible(boolean visible) {
        findViewById(R.id.title_right_progressBar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The default left-button action closes the activity; subclasses can override it, and
     * onRightButtonClicked is an empty hook.
     */
    public void onLeftButtonClicked(View view) {
        finish();
    }

    public void onRightButtonClicked(View view) {
    }

    public void onRightTextSecondClicked(View view) {
    }

    public View getRightView() {
        // Uses the same mapping as setRightVisible and returns null when no mode has been chosen.
        return this.titleMode == -1 ? null : this.titleMode == this.modeRightButton ? this.rightButton : this.titleMode == this.modeRightImage ? this.rightImageButton : this.titleMode == this.modeCustomView ? this.customTitleView : this.titleMode == this.modeRightText ? this.rightTextView : this.customTitleView;
    }
}
