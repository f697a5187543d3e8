/*
 * Switches a screen between its main content and status views such as error, loading, empty,
 * no-network, not-logged-in and content-deleted placeholders. updateState picks the view for a
 * state: the caller's view first, then a weakly cached one, then a built-in layout. It then
 * attaches the state's click listener, optionally strips skinning, fills image and texts from
 * per-state maps, and hands the result to a ContentSwitcher built over the content view. States
 * with no built-in layout go to createStateView, which subclasses override. Listener, cache,
 * background and skin settings are read on each later updateState call, so they must be set before
 * the state is shown.
 */
package com.baidu.homework.common.ui.list.state;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.skin.base.BaseSkinActivity;
import com.baidu.homework.common.ui.display.ContentSwitcher;
import com.dradenor.lib.R;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.HashMap;

public class StateViewHelper {

    /**
     * Built once from the activity and the content view; every updateState call ends by handing a
     * view to it.
     */
    private ContentSwitcher contentHelper;
    /**
     * Gates applyImage, applyBigText and applySmallText; while false, updateState never reads the
     * three maps below.
     */
    private boolean decorateEnabled = false;
    /**
     * Per-state image resources and texts used by the apply methods; a state with no entry keeps
     * the layout's own image or text.
     */
    private HashMap<ViewState, Integer> imageResMap = new HashMap<ViewState, Integer>();
    private HashMap<ViewState, String> bigTextMap = new HashMap<ViewState, String>();
    private HashMap<ViewState, String> smallTextMap = new HashMap<ViewState, String>();
    /**
     * Holds weak references, so a cached view can still be garbage collected; when that happens
     * updateState inflates a new one.
     */
    private EnumMap<ViewState, WeakReference<View>> viewCache = new EnumMap<ViewState, WeakReference<View>>(ViewState.class);
    /**
     * While true, removeSkin is never called; it runs only when this is false and the activity is
     * a BaseSkinActivity.
     */
    protected boolean skipSkin = true; // 默认Skin皮肤不做处理

    /**
     * Fallback for states whose own listener is null, used only by the error, empty, retry and
     * no-network branches.
     */
    protected View.OnClickListener defaultClickListener;
    protected View.OnClickListener errorClickListener;
    protected View.OnClickListener loadingClickListener;
    protected View.OnClickListener emptyClickListener;
    protected View.OnClickListener noNetworkClickListener;
    protected View.OnClickListener noLoginClickListener;
    protected View.OnClickListener deletedClickListener;
    /**
     * The value 0xffffff acts as the not-set marker: any other value is applied with
     * setBackgroundColor after the view is shown.
     */
    private int backgroundColor = 0xffffff;
    /**
     * Applied only when positive, and after the colour, so a resource replaces a colour when both
     * are set.
     */
    private int backgroundResId;
    /**
     * Copied onto every non-null state view on each updateState call.
     */
    private int translationY;

    protected Activity activity;

    public StateViewHelper(Activity activity, View contentView, View.OnClickListener defaultClickListener) {
        this.activity = activity;
        this.contentHelper = new ContentSwitcher(activity, contentView);
        this.defaultClickListener = defaultClickListener;
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     */
    public StateViewHelper(Context context, View contentView, View.OnClickListener defaultClickListener) {
        this((Activity) context, contentView, defaultClickListener);
    }

    public StateViewHelper(Activity activity, int textId, View.OnClickListener defaultClickListener) {
        // The view is looked up in the activity's current layout, so the id must already be
        // present there; otherwise null is passed as the content view.
        this(activity, activity.findViewById(textId), defaultClickListener);
    }

    public StateViewHelper(Activity activity, View contentView) {
        this(activity, contentView, null);
    }

    /**
     * Same as updateState with no caller view, so the cached or built-in view is used.
     */
    public void showState(ViewState stateType) {
        updateState(stateType, null);
    }

    public void cacheView(ViewState stateType, View state) {
        // Replaces any earlier cached view for the same state; updateState reads it only when no
        // view is passed in.
        viewCache.put(stateType, new WeakReference<View>(state));
    }

    public void updateState(ViewState stateType, View stateView) {
        // 自定义状态的view只接收调用方传入的view，不使用缓存
        View givenView = stateView;

        // Lookup order: the caller's view, then the cached view if it is still reachable, then
        // each branch inflates its default layout.
        if (stateView == null) {
            WeakReference<View> weakReference = viewCache.get(stateType);
            if (weakReference != null) {
                stateView = weakReference.get();
            }
        }

        if (stateType.equals(ViewState.MAIN_VIEW)) {
            contentHelper.showMainView();
        } else if (stateType.equals(ViewState.ERROR_VIEW)) {
            if (stateView == null) {
                // Inflated with no parent, so a new view is created on every call unless one was
                // cached or passed in.
                stateView = LayoutInflater.from(activity).inflate(R.layout.common_layout_listview_error, null);
            }
            // The state's own listener wins; the default listener is used only when it is null.
            if (errorClickListener != null) {
                stateView.setOnClickListener(errorClickListener);
            } else if (defaultClickListener != null) {
                stateView.setOnClickListener(defaultClickListener);
            }
            if (!skipSkin && activity instanceof BaseSkinActivity) {
                BaseSkinActivity skinActivity = (BaseSkinActivity) activity;
                skinActivity.removeSkin(stateView);
                skinActivity.removeSkin(stateView.findViewById(R.id.common_iv_listview_image));
            }
        } else if (stateType.equals(ViewState.LOADING_VIEW)) {
            if (stateView == null) {
                stateView = LayoutInflater.from(activity).inflate(R.layout.common_layout_listview_loading, null);
            }
            // Loading has no fallback to defaultClickListener, so without loadingClickListener
            // this code attaches no listener.
            if (loadingClickListener != null) {
                stateView.setOnClickListener(loadingClickListener);
            }

            if (!skipSkin && activity instanceof BaseSkinActivity) {
                BaseSkinActivity skinActivity = (BaseSkinActivity) activity;
                skinActivity.removeSkin(stateView);
                skinActivity.removeSkin(stateView.findViewById(R.id.layout_message_loading));
            }
        } else if (stateType.equals(ViewState.EMPTY_VIEW)) {
            if (stateView == null) {
                stateView = LayoutInflater.from(activity).inflate(R.layout.common_layout_listview_empty, null);
            }
            if (emptyClickListener != null) {
                stateView.setOnClickListener(emptyClickListener);
            } else if (defaultClickListener != null) {
                stateView.setOnClickListener(defaultClickListener);
            }
            if (!skipSkin && activity instanceof BaseSkinActivity) {
                BaseSkinActivity skinActivity = (BaseSkinActivity) activity;
                skinActivity.removeSkin(stateView);
                skinActivity.removeSkin(stateView.findViewById(R.id.common_iv_listview_image));
            }

        } else if (stateType.equals(ViewState.LOADING_ERROR_RETRY)) {
            if (stateView == null) {
                stateView = LayoutInflater.from(activity).inflate(R.layout.common_layout_load_error_retry, null);
            }
            // The retry state has no listener of its own and reuses emptyClickListener, falling
            // back to the default one.
            if (emptyClickListener != null) {
                stateView.setOnClickListener(emptyClickListener);
            } else if (defaultClickListener != null) {
                stateView.setOnClickListener(defaultClickListener);
            }
            if (!skipSkin && activity instanceof BaseSkinActivity) {
                BaseSkinActivity skinActivity = (BaseSkinActivity) activity;
                skinActivity.removeSkin(stateView);
                skinActivity.removeSkin(stateView.findViewById(R.id.common_iv_listview_image));
            }

        } else if (stateType.equals(ViewState.NO_NETWORK_VIEW)) {
            if (stateView == null) {
                stateView = LayoutInflater.from(activity).inflate(R.layout.common_layout_listview_no_network, null);
            }
            if (noNetworkClickListener != null) {
                stateView.setOnClickListener(noNetworkClickListener);
            } else if (defaultClickListener != null) {
                stateView.setOnClickListener(defaultClickListener);
            }
            if (!skipSkin && activity instanceof BaseSkinActivity) {
                BaseSkinActivity skinActivity = (BaseSkinActivity) activity;
                skinActivity.removeSkin(stateView);
                skinActivity.removeSkin(stateView.findViewById(R.id.common_iv_listview_image));
            }
        } else if (stateType.equals(ViewState.NO_LOGIN_VIEW)) {
            if (stateView == null) {
                stateView = LayoutInflater.from(activity).inflate(R.layout.common_layout_listview_no_login, null);
            }
            // There is no fallback to defaultClickListener here or for CONTENT_DELETED.
            if (noLoginClickListener != null) {
                stateView.setOnClickListener(noLoginClickListener);
            }
            if (!skipSkin && activity instanceof BaseSkinActivity) {
                BaseSkinActivity skinActivity = (BaseSkinActivity) activity;
                skinActivity.removeSkin(stateView);
                skinActivity.removeSkin(stateView.findViewById(R.id.common_tv_listview_big_text));
                skinActivity.removeSkin(stateView.findViewById(R.id.common_tv_listview_small_text));
                skinActivity.removeSkin(stateView.findViewById(R.id.user_bt_unlogin));
            }
        } else if (stateType.equals(ViewState.CONTENT_DELETED)) {
            if (stateView == null) {
                stateView = LayoutInflater.from(activity).inflate(R.layout.common_layout_listview_deleted, null);
            }
            if (deletedClickListener != null) {
                stateView.setOnClickListener(deletedClickListener);
            }

            if (!skipSkin && activity instanceof BaseSkinActivity) {
                BaseSkinActivity skinActivity = (BaseSkinActivity) activity;
                skinActivity.removeSkin(stateView);
                skinActivity.removeSkin(stateView.findViewById(R.id.common_iv_listview_image));
                skinActivity.removeSkin(stateView.findViewById(R.id.common_tv_listview_big_text));
                skinActivity.removeSkin(stateView.findViewById(R.id.common_tv_listview_small_text));
            }
        } else {
            // Every other state is built by createStateView from the caller's view alone; the base
            // version returns null, so nothing is decorated or styled afterwards.
            stateView = createStateView(stateType, givenView);
        }

        boolean needDecorate = shouldDecorate(stateType);
        // Example: with decorateEnabled false, or for LOADING_VIEW, the image and texts keep
        // whatever the layout or caller set.
        if (needDecorate && stateView != null && decorateEnabled) {
            applyImage(stateType, stateView);
            applyBigText(stateType, stateView);
            applySmallText(stateType, stateView);
        }

        // 加载view
        contentHelper.showView(stateView);
        // Translation and background are applied after showView, and only to a non-null view.
        if (stateView != null) {
            stateView.setTranslationY(translationY);
            if (backgroundColor != 0xffffff) {
                stateView.setBackgroundColor(backgroundColor);
            }
            if (backgroundResId > 0) {
                stateView.setBackgroundResource(backgroundResId);
            }
        }
    }

    protected View createStateView(ViewState stateType, View stateView) {
        // Hook for custom states; the base version returns null whatever is passed.
        return null;
    }


    public void setBackgroundRes(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }


    /**
     * States without a branch, such as MAIN_VIEW and LOADING_ERROR_RETRY, are ignored; a null
     * listener clears the stored one, so the default applies where that state has a fallback.
     */
    public void setClickListener(ViewState stateType, View.OnClickListener clickListener) {
        if (stateType.equals(ViewState.ERROR_VIEW)) {
            errorClickListener = clickListener;
        } else if (stateType.equals(ViewState.LOADING_VIEW)) {
            loadingClickListener = clickListener;
        } else if (stateType.equals(ViewState.EMPTY_VIEW)) {
            emptyClickListener = clickListener;
        } else if (stateType.equals(ViewState.NO_NETWORK_VIEW)) {
            noNetworkClickListener = clickListener;
        } else if (stateType.equals(ViewState.NO_LOGIN_VIEW)) {
            noLoginClickListener = clickListener;
        } else if (stateType.equals(ViewState.CONTENT_DELETED)) {
            deletedClickListener = clickListener;
        }
    }

    /**
     * 主页面跟Loading的view没有渲染，由用户自行渲染
     *
     * @param stateType
     * @return
     */
    private boolean shouldDecorate(ViewState stateType) {
        // Every other state, custom ones included, returns true.
        if (stateType == ViewState.MAIN_VIEW
                || stateType == ViewState.LOADING_VIEW) {
            return false;
        } else {
            return true;
        }
    }

    private void applyBigText(ViewState stateType, View stateView) {
        // if no text map, then do not decorate
        if (bigTextMap == null || bigTextMap.size() == 0) {
            return;
        }

        if (stateView == null) {
            return;
        }

        int id = R.id.common_tv_listview_big_text;
        String text = bigTextMap.get(stateType);
        if (text != null) {
            TextView bigTextView = (TextView) stateView.findViewById(id);
            if (bigTextView != null) {
                // Only the deleted-content text is parsed as HTML; other states show the string
                // as-is.
                if (stateType == ViewState.CONTENT_DELETED) {
                    bigTextView.setText(Html.fromHtml(text));
                } else {
                    bigTextView.setText(text);
                }
            }
        }
    }

    private void applySmallText(ViewState stateType, View stateView) {
        // if no text map, then do not decorate
        if (smallTextMap == null || smallTextMap.size() == 0) {
            return;
        }

        if (stateView == null) {
            return;
        }

        int id = R.id.common_tv_listview_small_text;
        String text = smallTextMap.get(stateType);
        if (text != null) {
            TextView smallTextView = (TextView) stateView.findViewById(id);
            if (smallTextView != null) {
                if (stateType == ViewState.CONTENT_DELETED) {
                    smallTextView.setText(Html.fromHtml(text));
                } else {
                    smallTextView.setText(text);
                }
            }
        }
    }

    private void applyImage(ViewState stateType, View stateView) {

        // if no image, then do not decorate
        if (imageResMap == null || imageResMap.size() == 0) {
            return;
        }

        if (stateView == null) {
            return;
        }

        // Checked first because unboxing a null Integer on the next line would throw
        // NullPointerException.
        if (imageResMap.get(stateType) == null) {
            return;
        }

        int resId = imageResMap.get(stateType);
        // A stored 0 is ignored, leaving the layout's image.
        if (resId != 0) {
            // Catches a missing image view (NullPointerException) or a view of another type
            // (ClassCastException) and only prints the stack trace.
            try {
                ImageView iv = (ImageView) stateView.findViewById(R.id.common_iv_listview_image);
                iv.setImageResource(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
