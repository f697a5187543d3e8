/*
 * Shows toasts and list, confirm, custom and waiting dialogs, routing each show onto the main
 * thread. Called from another thread, the work is posted to a Handler on the main looper and runs
 * after the call has returned. Each dialog kind keeps at most one tracked instance in a field. Its
 * *Now method drops the request for a finishing activity, dismisses the previous dialog of that
 * kind, then builds a new one and stores it. Toasts share one static cached Toast whose view is
 * reused for later messages. Button callbacks pass through wrappers that tolerate a null listener.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.base.AppContext;
import com.baidu.homework.base.KeyValuePair;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.AlertDialogBuilder;
import com.baidu.homework.common.ui.dialog.core.DialogConfig;
import com.baidu.homework.common.ui.dialog.core.OnDialogListener;
import com.baidu.homework.common.ui.dialog.core.WaitingDialog;
import com.dradenor.lib.IdResources;
import com.dradenor.lib.LayoutResources;
import com.dradenor.lib.StyleResources;

import java.util.ArrayList;
import java.util.List;

public class CommonDialogHelper {
	/**
	 * Static, so it is shared by every instance and every caller; it holds the last toast built so
	 * that its inflated view can be reused for the next message.
	 */
	private static Toast currentToast = null;
	/**
	 * The list dialog last shown by showListDialogNow, replaced on each show and cleared by
	 * dismissListDialog; dialogs returned by createListDialog are never stored here.
	 */
	private AlertDialog listDialog;
	/**
	 * The dialog last shown by showConfirmDialogNow, closed before the next one is built.
	 */
	private AlertDialog confirmDialog;
	/**
	 * The dialog last shown by showCustomDialogNow, closed before the next one is built.
	 */
	private AlertDialog customDialog;
	/**
	 * The dialog last shown by showWaitingDialogNow; isWaitingDialogShowing reads it.
	 */
	WaitingDialog waitingDialog;
	/**
	 * Fed to setSkinned on the config of every list, confirm and custom dialog shown through the
	 * show methods; the waiting dialog and createListDialog do not read it.
	 */
	private boolean defaultStyle = true;

	/**
	 * Short toast using the app-wide context from AppContext, so the caller needs no Context of
	 * its own.
	 */
	public static void showToast(CharSequence msg) {
		showToast(AppContext.getContext(), msg, false);
	}

	/** 显示普通Toast提示。*/
	public static void showToast(Context context, CharSequence msg, boolean longDuration) {
		showToastWithDuration(context, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	/** 显示普通Toast提示。*/
	public static void showToastById(Context context, int resId, boolean longDuration) {
		// Only this entry checks for a null context; the other toast methods dereference it off
		// the main thread to find the main looper, and on it whenever a new toast has to be built.
		if (context != null) {
			showToast(context, context.getString(resId), longDuration);
		}
	}

	/**
	 * The duration goes straight to Toast, so Toast.LENGTH_SHORT or Toast.LENGTH_LONG is expected.
	 * Gravity 0 with offsets 0 keeps the toast's default position.
	 */
	public static void showToastWithDuration(Context context, CharSequence msg, int duration) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(context.getMainLooper()).post(new Runnable() {
				public void run() {
					showToastInternal(context, msg, duration, 0, 0, 0);
				}
			});
		} else {
			showToastInternal(context, msg, duration, 0, 0, 0);
		}
	}

	/**
	 * If the cached toast's view still contains the message TextView, only its text and duration
	 * change before it is shown again, and gravity, x, y and context are not applied on that path.
	 * Otherwise a fresh toast is built from the common layout.
	 */
	static void showToastInternal(Context context, CharSequence msg, int duration, int gravity, int x, int y) {
		if (currentToast != null && currentToast.getView() != null) {
			TextView textView = (TextView) currentToast.getView().findViewById(IdResources.common_toast_message);
			if (textView != null) {
				textView.setText(msg);
				currentToast.setDuration(duration);
				currentToast.show();
				return;
			}
		}
		// Cleared before construction so that a failure below leaves no stale toast in the cache.
		currentToast = null;
		Toast toast;
		// If constructing the Toast throws an Exception or an IncompatibleClassChangeError, the
		// call ends silently with no toast shown and the cache left empty.
		try {
			toast = new Toast(context.getApplicationContext());
		} catch (Exception e) {
			return;
		} catch (IncompatibleClassChangeError error) {
			return;
		}

		// Gravity 0 means the default placement; every caller in this class passes 0, so x and y
		// have no effect there.
		if (gravity != 0) {
			toast.setGravity(gravity, x, y);
		}

		// Inflated with the application context, matching the context the Toast itself was built
		// with.
		View layout = View.inflate(context.getApplicationContext(), LayoutResources.common_transient_toast, null);
		TextView textView = (TextView) layout.findViewById(IdResources.common_toast_message);
		textView.setText(msg);
		textView.setVisibility(View.VISIBLE);

		toast.setView(layout);
		toast.setDuration(duration);
		// Cached before show so that the next call takes the reuse path above.
		currentToast = toast;
		toast.show();
	}

	/**
	 * Each pair is a row key and a row title; rows appear in list order and the click callback
	 * receives the key, not the row index. For items [(7,"Share"),(3,"Delete")], tapping the
	 * second row gives which 1, resIds.get(1) is 3, so onItemClick(3) fires. items must be
	 * non-null. Both button titles and the button listener are passed as null.
	 */
	public void showListDialog(final Activity activity, final String title, final List<KeyValuePair<Integer, String>> items,
			final ItemClickListener itemClickListener, final OnCancelListener cancelListener, DialogConfig config) {
		// Index i of resIds matches row i of itemTitles; the anonymous listener below captures
		// this list to map a row index back to its key.
		final List<Integer> resIds = new ArrayList<Integer>();
		List<String> itemTitles = new ArrayList<String>();
		for (KeyValuePair<Integer, String> pair : items) {
			resIds.add(pair.getKey());
			itemTitles.add(pair.getValue());
		}
		// 点击位置转换为对应条目的整数值后再回调
		showListDialogWithTitle(activity, title, null, null, null, itemTitles, new ItemClickListener() {

			@Override
			public void onItemClick(int item) {
				int position = resIds.get(item);
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position);
				}
			}

		}, cancelListener, config);
	}

	/**
	 * 显示标题列表对话框。
	 */
	public void showListDialogWithTitle(Activity activity, String title, String positiveButtonTitle, String negativeButtonTitle,
			ButtonClickListener buttonClickListener, List<? extends CharSequence> items, ItemClickListener itemClickListener,
			OnCancelListener cancelListener, DialogConfig config) {
		// activity must be non-null on both paths, since the posting path reads its main looper
		// and the direct path calls isFinishing on it.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(activity.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					showListDialogNow(activity, title, positiveButtonTitle, negativeButtonTitle, buttonClickListener, items, itemClickListener,
							cancelListener, config);
				}
			});
		} else {
			showListDialogNow(activity, title, positiveButtonTitle, negativeButtonTitle, buttonClickListener, items, itemClickListener, cancelListener,
					config);
		}
	}

	void showListDialogNow(Activity activity, String title, String positiveButtonTitle, String negativeButtonTitle,
			ButtonClickListener buttonClickListener, List<? extends CharSequence> items, ItemClickListener itemClickListener,
			OnCancelListener cancelListener, DialogConfig config) {
		// For a finishing activity the request is dropped silently: nothing is built, the previous
		// list dialog is left as it is, and no callback ever fires.
		if (activity.isFinishing()) {
			return;
		}
		// Closing the previous dialog first keeps at most one list dialog alive; without this, the
		// old one could stay on screen with no field referring to it.
		dismissListDialog();
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		// The list is copied into an array when the dialog is built, so later changes to items do
		// not reach the dialog.
		builder.setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(which);
				}
			}
		});

		// The wrapper forwards both button events and absorbs a null buttonClickListener, so the
		// builder always gets a non-null listener.
		ButtonClickListener listener = new ButtonClickListener() {
			@Override
			public void onPositiveClick() {
				if (buttonClickListener != null) {
					buttonClickListener.onPositiveClick();
				}
			}

			@Override
			public void onNegativeClick() {
				if (buttonClickListener != null) {
					buttonClickListener.onNegativeClick();
				}
			}
		};

		builder.setTitle(title);
		builder.setPositiveButton(positiveButtonTitle, listener);
		builder.setNegativeButton(negativeButtonTitle, listener);
		builder.setOnCancelListener(cancelListener);
		// Without a caller config a fresh DialogConfig is used; on either path the skinned flag is
		// set from defaultStyle.
		if (config == null) {
			builder.setConfig(new DialogConfig().setSkinned(defaultStyle));
		} else {
			builder.setConfig(config.setSkinned(defaultStyle));
		}
		// Stored so that dismissListDialog and the next show can close it.
		listDialog = builder.showFullWidth();
	}

	/**
	 * Callable when nothing is showing. An exception from isShowing or dismiss is swallowed, and
	 * in that case the null assignment is skipped, so the field keeps its old reference.
	 */
	public void dismissListDialog() {
		try {
			if (listDialog != null && listDialog.isShowing()) {
				listDialog.dismiss();
			}
			listDialog = null;
		} catch (Exception e) {
		}
	}

	/**
	 * 创建标题列表对话框。
	 */
	public AlertDialog createListDialog(Context context, String title, String positiveButtonTitle, String negativeButtonTitle,
			ButtonClickListener buttonClickListener, List<String> items, ItemClickListener itemClickListener) {
		// Delegates with a null cancel listener, so no blur handling is installed.
		return createListDialog(context, title, positiveButtonTitle, negativeButtonTitle, buttonClickListener, items, itemClickListener, null);
	}

	/**
	 * 创建标题列表对话框。
	 */
	public AlertDialog createListDialog(Context context, String title, String positiveButtonTitle, String negativeButtonTitle,
			ButtonClickListener buttonClickListener, List<String> items, ItemClickListener itemClickListener, OnCancelListener cancelListener) {
		// Unlike showListDialogNow, there is no main-thread hop, no finishing check and no
		// dismissal of an earlier dialog. The result is returned rather than stored in listDialog,
		// so dismissListDialog never closes it and the caller owns it.
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(which);
				}
			}
		});

		ButtonClickListener listener = new ButtonClickListener() {
			@Override
			public void onPositiveClick() {
				if (buttonClickListener != null) {
					buttonClickListener.onPositiveClick();
				}
			}

			@Override
			public void onNegativeClick() {
				if (buttonClickListener != null) {
					buttonClickListener.onNegativeClick();
				}
			}
		};

		builder.setTitle(title);
		builder.setPositiveButton(positiveButtonTitle, listener);
		builder.setNegativeButton(negativeButtonTitle, listener);
		// The config gets a dialog listener only when a cancel listener exists. Its onBlur
		// forwards to onCancel with a null dialog argument, so the listener must not dereference
		// that argument; the other three events do nothing.
		if (cancelListener != null) {
			builder.setOnCancelListener(cancelListener);
			builder.getConfig().setDialogListener(new OnDialogListener() {
				@Override
				public void onShow() {
				}

				@Override
				public void onBlur() {
					cancelListener.onCancel(null);
				}

				@Override
				public void onDismiss() {
				}

				@Override
				public void onFocus() {
				}

			});
		}
		return builder.showFullWidth();
	}

	public void showConfirmDialog(Activity activity, String positiveButtonTitle, String negativeButtonTitle,
			ButtonClickListener buttonClickListener, CharSequence content) {
		// Delegates with a null title; the next overload fills in the remaining defaults.
		showConfirmDialog(activity, null, positiveButtonTitle, negativeButtonTitle, buttonClickListener, content);
	}

	public void showConfirmDialog(Activity activity, String title, String positiveButtonTitle, String negativeButtonTitle,
			ButtonClickListener buttonClickListener, CharSequence content) {
		// Defaults: cancelable, cancelled by an outside touch, and no cancel listener.
		showConfirmDialog(activity, title, positiveButtonTitle, negativeButtonTitle, buttonClickListener, content, true, true, null);
	}

	public void showConfirmDialog(Activity activity, String title, String positiveButtonTitle, String negativeButtonTitle,
			ButtonClickListener buttonClickListener, CharSequence content, boolean cancelable, boolean canceledOnTouchOutside,
			OnCancelListener cancelListener) {
		// A null config here becomes a fresh DialogConfig in showConfirmDialogNow.
		showConfirmDialog(activity, title, positiveButtonTitle, negativeButtonTitle, buttonClickListener, content, cancelable,
				canceledOnTouchOutside, cancelListener, null);
	}

	public void showConfirmDialog(final Activity activity, final String title, final String positiveButtonTitle,
			final String negativeButtonTitle, final ButtonClickListener buttonClickListener, final CharSequence content,
			final boolean cancelable, final boolean canceledOnTouchOutside, final OnCancelListener cancelListener,
			final DialogConfig config) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(activity.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showConfirmDialogNow(activity, title, positiveButtonTitle, negativeButtonTitle, buttonClickListener, content, cancelable,
							canceledOnTouchOutside, cancelListener, config);
				}
			});
		} else {
			showConfirmDialogNow(activity, title, positiveButtonTitle, negativeButtonTitle, buttonClickListener, content, cancelable,
					canceledOnTouchOutside, cancelListener, config);
		}
	}

	void showConfirmDialogNow(Activity activity, String title, String positiveButtonTitle, String negativeButtonTitle,
			ButtonClickListener buttonClickListener, CharSequence content, boolean cancelable, boolean canceledOnTouchOutside,
			OnCancelListener cancelListener, DialogConfig config) {
		if (activity.isFinishing()) {
			return;
		}
		// Keeps at most one confirm dialog, as in the list path.
		dismissConfirmDialog();
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setOnCancelListener(cancelListener);
		if (config == null) {
			builder.setConfig(new DialogConfig().setSkinned(defaultStyle));
		} else {
			builder.setConfig(config.setSkinned(defaultStyle));
		}

		ButtonClickListener listener = new ButtonClickListener() {
			@Override
			public void onPositiveClick() {
				if (buttonClickListener != null) {
					buttonClickListener.onPositiveClick();
				}
			}

			@Override
			public void onNegativeClick() {
				if (buttonClickListener != null) {
					buttonClickListener.onNegativeClick();
				}
			}
		};

		builder.setPositiveButton(positiveButtonTitle, listener);
		builder.setNegativeButton(negativeButtonTitle, listener);

		// The cancel flags are applied to the dialog after it is shown rather than through the
		// builder.
		confirmDialog = builder.showFullWidth();
		confirmDialog.setCancelable(cancelable);
		confirmDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	/**
	 * Swallows exceptions the same way as dismissListDialog.
	 */
	public void dismissConfirmDialog() {
		try {
			if (confirmDialog != null && confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			confirmDialog = null;
		} catch (Exception e) {
		}
	}

	public void showCustomDialog(Activity activity, CharSequence title, String positiveButtonTitle, String negativeButtonTitle,
			ButtonClickListener buttonClickListener, View customView) {
		// Goes through the nine-argument overload, which picks panel color -1 and the normal
		// theme. Then come the eleven-argument form, a null config, and
		// showCustomDialogWithButtons with both notify flags true.
		showCustomDialog(activity, title, positiveButtonTitle, negativeButtonTitle, buttonClickListener, customView, true, true, null);
	}

	public void showCustomDialog(Activity activity, CharSequence title, CharSequence positiveButtonTitle, CharSequence negativeButtonTitle,
			ButtonClickListener buttonClickListener, View customView, boolean cancelable, boolean canceledOnTouchOutside,
			OnCancelListener cancelListener, int panelBackgroundColor, boolean transparentTheme) {
		showCustomDialog(activity, title, positiveButtonTitle, negativeButtonTitle, buttonClickListener, customView, cancelable,
				canceledOnTouchOutside, cancelListener, panelBackgroundColor, transparentTheme, null);
	}

	public void showCustomDialog(Activity activity, CharSequence title, CharSequence positiveButtonTitle, CharSequence negativeButtonTitle,
			ButtonClickListener buttonClickListener, View customView, boolean cancelable, boolean canceledOnTouchOutside,
			OnCancelListener cancelListener, int panelBackgroundColor, boolean transparentTheme, DialogConfig config) {
		// Both notify flags are fixed to true here; only showCustomDialogWithButtons lets the
		// caller choose them.
		showCustomDialogWithButtons(activity, title, positiveButtonTitle, negativeButtonTitle, buttonClickListener, customView, cancelable,
				canceledOnTouchOutside, cancelListener, panelBackgroundColor, transparentTheme, true, true, config);
	}

	public void showCustomDialogWithButtons(Activity activity, CharSequence title, CharSequence positiveButtonTitle,
			CharSequence negativeButtonTitle, final ButtonClickListener buttonClickListener, View customView, boolean cancelable,
			boolean canceledOnTouchOutside, OnCancelListener cancelListener, int panelBackgroundColor, boolean transparentTheme,
			boolean positiveNotify, boolean negativeNotify, DialogConfig config) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(activity.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showCustomDialogNow(activity, title, positiveButtonTitle, negativeButtonTitle, buttonClickListener, customView, cancelable,
							canceledOnTouchOutside, cancelListener, panelBackgroundColor, transparentTheme, positiveNotify, negativeNotify, config);
				}
			});
		} else {
			showCustomDialogNow(activity, title, positiveButtonTitle, negativeButtonTitle, buttonClickListener, customView, cancelable,
					canceledOnTouchOutside, cancelListener, panelBackgroundColor, transparentTheme, positiveNotify, negativeNotify, config);
		}
	}

	public void showCustomDialog(Activity activity, CharSequence title, CharSequence positiveButtonTitle, CharSequence negativeButtonTitle,
			ButtonClickListener buttonClickListener, View customView, boolean cancelable, boolean canceledOnTouchOutside,
			OnCancelListener cancelListener) {
		// Color -1 leaves the panel background unchanged, and false selects the non-transparent
		// theme.
		showCustomDialog(activity, title, positiveButtonTitle, negativeButtonTitle, buttonClickListener, customView, cancelable,
				canceledOnTouchOutside, cancelListener, -1, false);
	}

	void showCustomDialogNow(Activity activity, CharSequence title, CharSequence positiveButtonTitle, CharSequence negativeButtonTitle,
			ButtonClickListener buttonClickListener, View customView, boolean cancelable, boolean canceledOnTouchOutside,
			OnCancelListener cancelListener, int panelBackgroundColor, boolean transparentTheme, boolean positiveNotify, boolean negativeNotify,
			DialogConfig config) {
		if (activity.isFinishing()) {
			return;
		}
		dismissCustomDialog();
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		// The title is set only when it is non-empty, so a null or empty title leaves the builder
		// without one.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		// customView is handed to the builder as the dialog body; callers passing the same View
		// again should not still have it attached to an earlier dialog.
		builder.setView(customView);

		ButtonClickListener listener = new ButtonClickListener() {
			@Override
			public void onPositiveClick() {
				if (buttonClickListener != null) {
					buttonClickListener.onPositiveClick();
				}
			}

			@Override
			public void onNegativeClick() {
				if (buttonClickListener != null) {
					buttonClickListener.onNegativeClick();
				}
			}
		};

		builder.setPositiveButton(positiveButtonTitle, listener);
		builder.setNegativeButton(negativeButtonTitle, listener);
		if (config == null) {
			builder.setConfig(new DialogConfig().setSkinned(defaultStyle));
		} else {
			builder.setConfig(config.setSkinned(defaultStyle));
		}

		// The transparent choice passes an explicit style resource to showFullWidth; otherwise the
		// builder's default theme is used.
		if (transparentTheme) {
			customDialog = builder.showFullWidth(StyleResources.common_alert_dialog_theme_transparent);
		} else {
			customDialog = builder.showFullWidth();
		}
		// Unlike the list and confirm paths, the cancel listener is set on the shown dialog rather
		// than on the builder, together with the cancel and notify flags.
		customDialog.setCancelable(cancelable);
		customDialog.setOnCancelListener(cancelListener);
		customDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		customDialog.setPositiveNotify(positiveNotify);
		customDialog.setNegativeNotify(negativeNotify);
		// -1 marks "keep the default panel color", so that exact int color value is never applied.
		if (panelBackgroundColor != -1) {
			customDialog.setPanelBackgroundColor(panelBackgroundColor);
		}
	}

	/**
	 * Unlike the other dismiss methods, this one does not catch exceptions from isShowing or
	 * dismiss; they reach the caller and the field is not cleared.
	 */
	public void dismissCustomDialog() {
		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
		}
		customDialog = null;
	}

	/**
	 * The waiting dialog is built by WaitingDialog instead of AlertDialogBuilder and takes no
	 * DialogConfig, so defaultStyle does not apply to it.
	 */
	public void showWaitingDialog(final Activity activity, final CharSequence title, final CharSequence content, final boolean cancelable,
			final boolean canceledOutside, final OnCancelListener cancelListener) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(activity.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showWaitingDialogNow(activity, title, content, cancelable, canceledOutside, cancelListener);
				}
			});
		} else {
			showWaitingDialogNow(activity, title, content, cancelable, canceledOutside, cancelListener);
		}

	}

	void showWaitingDialogNow(Activity activity, CharSequence title, CharSequence content, boolean cancelable, boolean canceledOutside,
			OnCancelListener cancelListener) {
		if (activity.isFinishing()) {
			return;
		}
		// Keeps at most one waiting dialog, so repeated calls replace rather than stack.
		dismissWaitingDialog();
		waitingDialog = WaitingDialog.showWaitingDialog(activity, title, content);
		// The flags and the cancel listener are applied after WaitingDialog.showWaitingDialog
		// returns the dialog.
		waitingDialog.setCancelable(cancelable);
		waitingDialog.setOnCancelListener(cancelListener);
		waitingDialog.setCanceledOnTouchOutside(canceledOutside);
	}

	public void showWaitingDialog(Activity activity, CharSequence content, boolean cancelable) {
		// No title, no closing on an outside touch, and no cancel listener.
		showWaitingDialog(activity, null, content, cancelable, false, null);
	}

	public void showWaitingDialog(Activity activity, CharSequence content) {
		// Not cancelable at all; it stays until dismissWaitingDialog is called.
		showWaitingDialog(activity, null, content, false, false, null);
	}

	public void showWaitingDialog(Activity activity, CharSequence content, OnCancelListener cancelListener) {
		// Cancelable, so the back key can fire cancelListener; an outside touch still does not
		// close it.
		showWaitingDialog(activity, null, content, true, false, cancelListener);
	}

	public void showWaitingDialogById(Activity activity, int id, boolean cancelable) {
		// The string is resolved on the calling thread before any hop to the main thread; activity
		// must be non-null.
		String content = activity.getString(id);
		showWaitingDialog(activity, null, content, cancelable, false, null);
	}

	public void showWaitingDialogById(Activity activity, int id) {
		String content = activity.getString(id);
		showWaitingDialog(activity, null, content, false, false, null);
	}

	public boolean isWaitingDialogShowing() {
		// Returns false both before any waiting dialog was shown and after a successful dismiss
		// has cleared the field.
		return waitingDialog == null ? false : waitingDialog.isShowing();
	}

	public void dismissWaitingDialog() {
		// Unlike the other dismiss methods, a caught exception is printed; the field is cleared
		// only when dismiss completes.
		try {
			if (waitingDialog != null && waitingDialog.isShowing()) {
				waitingDialog.dismiss();
			}
			waitingDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
