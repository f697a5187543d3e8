/*
 * Progress dialog built on the project's AlertDialog that inflates its content in onCreate and,
 * until then, keeps every value set on it in fields. Each setter checks progressBar: before
 * onCreate it records the value (increments add up), and afterwards it writes through to the bar,
 * in most cases also calling notifyProgressChanged. onCreate picks one of two layouts by
 * dialogStyle and replays the stored values onto the new bar before super.onCreate. In the
 * numbered style, a Handler redraws the count and percent labels whenever progress changes.
 */
package com.baidu.homework.common.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.dradenor.lib.IdResources;
import com.dradenor.lib.LayoutResources;

import java.text.NumberFormat;

public class ProgressDialog extends AlertDialog {

    /**
     * Null until onCreate; the setters use this as the sign that the views exist.
     */
    ProgressBar progressBar;
    /**
     * 1 selects the layout with count and percent labels; any other value selects the layout with
     * a message line.
     */
    private int dialogStyle;

    private TextView messageView;   //message text view of progress dialog

    /**
     * Created only in the numbered style, and notifyProgressChanged uses it only in that style.
     */
    private Handler handler;

    TextView progressNumberView;   //number of progress dialog
    /**
     * Filled with the current progress and max: 30 and 120 give "30/120".
     */
    String progressFormat;

    TextView progressPercentView;   //percent of progress dialog
    /**
     * Percent formatter limited to no fraction digits, so 30 of 120 (0.25) shows as 25% in a
     * typical locale.
     */
    NumberFormat percentFormat;

    /**
     * Values held until onCreate. Only non-zero numbers and non-null objects are replayed there;
     * indeterminate is applied either way.
     */
    private int maxProgress;

    private int progress;

    private int secondaryProgress;

    /**
     * Accumulates increments made before onCreate: incrementProgressBy(5) called twice stores 10,
     * which is applied once in onCreate.
     */
    private int progressIncrement;

    private int secondaryIncrement;

    private Drawable progressDrawable;

    private Drawable indeterminateDrawable;

    private CharSequence message;

    private boolean indeterminate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // style 1 shows the progress as number and percent
        if (dialogStyle == 1) {
            // Each message redraws both labels from the bar's own values, which ProgressBar has
            // already kept within 0 to max.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    final int progress = progressBar.getProgress();
                    final int max = progressBar.getMax();

                    String format = progressFormat;
                    progressNumberView.setText(String.format(format, progress, max));
                    // The cast makes the division fractional: 30/120 gives 0.25 instead of the
                    // integer 0.
                    String percent = percentFormat.format((double) progress / max);
                    SpannableString tmp = new SpannableString(percent);
                    tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    progressPercentView.setText(tmp);
                }
            };
            View view = inflater.inflate(LayoutResources.common_alert_dialog_progress, null);
            progressBar = (ProgressBar) view.findViewById(IdResources.iknow_alert_dialog_progress_bar);
            progressNumberView = (TextView) view.findViewById(IdResources.iknow_alert_dialog_progress_number);
            progressFormat = "%d/%d";
            progressPercentView = (TextView) view.findViewById(IdResources.iknow_alert_dialog_progress_percent);
            percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMaximumFractionDigits(0);
            setCustomView(view);
        } else {
            View view = inflater.inflate(LayoutResources.common_progress_dialog, null);
            progressBar = (ProgressBar) view.findViewById(IdResources.iknow_alert_dialog_progress_bar);
            messageView = (TextView) view.findViewById(IdResources.iknow_alert_dialog_progress_message);
            setCustomView(view);
        }
        // Max is replayed before progress, so a stored progress above the bar's default max of 100
        // is not cut off.
        if (maxProgress > 0) {
            setMax(maxProgress);
        }
        if (progress > 0) {
            setProgress(progress);
        }
        if (secondaryProgress > 0) {
            setSecondaryProgress(secondaryProgress);
        }
        // Increments are replayed after the absolute values: setProgress(10) followed by
        // incrementProgressBy(5) before showing ends at 15.
        if (progressIncrement > 0) {
            incrementProgressBy(progressIncrement);
        }
        if (secondaryIncrement > 0) {
            incrementSecondaryProgressBy(secondaryIncrement);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (message != null) {
            setMessage(message);
        }
        // Applied even when false, unlike the values above, which are skipped at their defaults.
        setIndeterminate(indeterminate);
        // Ensures one label redraw for the replayed state even when nothing above called a setter.
        notifyProgressChanged();
        super.onCreate(savedInstanceState);
    }


    public void setProgress(int value) {
        // Reaches the bar once it exists; otherwise the value is stored.
        if (progressBar != null) {
            progressBar.setProgress(value);
            notifyProgressChanged();
        } else {
            // A later call before onCreate replaces this value, unlike the increment setters,
            // which add.
            progress = value;
        }
    }

    public void setSecondaryProgress(int secondaryProgress) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            notifyProgressChanged();
        } else {
            this.secondaryProgress = secondaryProgress;
        }
    }


    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            notifyProgressChanged();
        } else {
            maxProgress = max;
        }
    }

    public void incrementProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            notifyProgressChanged();
        } else {
            // Adds to earlier pending increments instead of replacing them.
            progressIncrement += diff;
        }
    }

    public void incrementSecondaryProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            notifyProgressChanged();
        } else {
            secondaryIncrement += diff;
        }
    }

    /**
     * Drawables change no numbers, so no label redraw is queued.
     */
    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            indeterminateDrawable = d;
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }


    @Override
    public void setMessage(CharSequence message) {
        // In the numbered style the text goes to the base AlertDialog's message; otherwise it goes
        // to this layout's message view. Before onCreate it is stored and set during onCreate.
        if (progressBar != null) {
            if (dialogStyle == 1) {
                super.setMessage(message);
            } else {
                messageView.setText(message);
            }
        } else {
            this.message = message;
        }
    }


    private void notifyProgressChanged() {
        // Only the numbered style has labels to update. The redraw is queued on the looper of the
        // thread that ran onCreate instead of running inline, so each call posts one message.
        if (dialogStyle == 1) {
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * Protected, so only subclasses or code in this package can create instances.
     */
    protected ProgressDialog(Context context) {
        super(context);
    }
}
