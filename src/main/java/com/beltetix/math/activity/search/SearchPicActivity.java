/*
 * Shows the result of a photo search. The launching intent carries an image path, an optional
 * serializable evaluation response and a rotation; onCreate copies them into fields, and loadData
 * turns them into a SearchResult2 that goes to the base class's showResult. When evaluation data
 * is present, each expression area becomes an AnnotatedBox; otherwise the result is built from the
 * rotation alone. The option bar offers closing, a one-time error report and a refresh. The report
 * goes through SearchReportErrorActivity with request code 12, and its boolean reply decides both
 * the button label and a two-second toast.
 */
package com.beltetix.math.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.ui.display.DisplayUtils;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.search.core.AbstractSearchActivity;
import com.beltetix.math.activity.search.core.AnnotatedBox;
import com.beltetix.math.activity.search.core.BoundingBox;
import com.beltetix.math.activity.search.core.SearchResult2;

import java.util.ArrayList;
import java.util.List;

public class SearchPicActivity extends AbstractSearchActivity {

    /**
     * The three extra keys must match the ones onCreate reads; calcData comes back through
     * getSerializableExtra.
     */
    public static Intent createIntent(Context context, String imagePath, com.beltetix.math.common.net.model.v1.OcrOralCalcEvaluate calcData, int rotation) {
        Intent intent = new Intent(context, SearchPicActivity.class);
        intent.putExtra("INPUT_IMAGE_PATH", imagePath);
        intent.putExtra("INPUT_IMAGE_CALC_DATA", calcData);
        intent.putExtra("INPUT_IMAGE_ROTA", rotation);
        return intent;
    }

    protected String imagePath;

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setTitleBarVisible(false);
        Intent intent = getIntent();
        // Without an intent, imagePath and calcData stay null and inputRotation stays 0, so
        // loadData takes the createFromResponse branch.
        if (intent != null) {
            imagePath = intent.getStringExtra("INPUT_IMAGE_PATH");
            calcData = (com.beltetix.math.common.net.model.v1.OcrOralCalcEvaluate) intent.getSerializableExtra("INPUT_IMAGE_CALC_DATA");
            inputRotation = intent.getIntExtra("INPUT_IMAGE_ROTA", 0);
        }
    }

    @Override
    public void loadData() {
        showLoading();
        SearchResult2 result;
        // This branch reads imageInfo, evaluateStat and guideSw.practice with no null checks, so
        // it relies on the response carrying all of them.
        if (calcData != null) {
            List<AnnotatedBox> list = new ArrayList<>();
            // A null expAreas gives an empty box list instead of dropping the whole result.
            if (calcData.expAreas != null) {
                for (com.beltetix.math.common.net.model.v1.OcrOralCalcEvaluate.ExpAreasItem item : calcData.expAreas) {
                    AnnotatedBox annotatedBox = new AnnotatedBox();
                    annotatedBox.index = item.expType;
                    // expType becomes the box index, and the corners are passed in top-left,
                    // bottom-right order, the same order the response uses.
                    annotatedBox.box = new BoundingBox(item.coordinate.topLeftX, item.coordinate.topLeftY, item.coordinate.downRightX, item.coordinate.downRightY);
                    list.add(annotatedBox);
                }
            }
            result = SearchResult2.createFull(calcData.sid, imagePath, calcData.imageInfo.url, calcData.imageInfo.width, calcData.imageInfo.height, calcData.rotateAngle, list, inputRotation, calcData.evaluateStat.correctRate, calcData.guideSw.practice.curNum, calcData.guideSw.practice.rate);
        }
        else {
            // With no evaluation data, only the input rotation reaches the result.
            result = SearchResult2.createFromResponse(inputRotation, null);
        }
        showResult(result);
    }

    @Override
    public View createOptionView(FrameLayout.LayoutParams params) {
        View view = View.inflate(this, R.layout.pic_search_option_layout, null);
        View button = view.findViewById(R.id.pic_search_take_photo);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The take-photo button just closes this screen, which returns control to whatever
                // launched it.
                finish();
            }
        });
        // The view is kept in reportButton so that onActivityResult can relabel it after a
        // successful report.
        reportButton = (TextView) view.findViewById(R.id.pic_search_report);
        button = view.findViewById(R.id.pic_search_report);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Once reported is set, taps do nothing, so each result can be reported
                // successfully at most once.
                if (!reported) {
                    openReportError();
                    StatisticsManager.reportState("RESULT_FEED_ERROR_CLICK");
                }
            }
        });
        view.findViewById(R.id.pic_search_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever its id suggests, this button calls the base class's refreshResult.
                refreshResult();
            }
        });
        // The option bar height is fixed at 61 dp, converted to pixels for the current screen.
        params.height = DisplayUtils.dp2px(61.0F);
        return view;
    }

    @Override
    public View createLoadingView(FrameLayout.LayoutParams params) {
        View view = View.inflate(this, R.layout.common_layout_listview_loading, null);
        // Only the first child of the loading layout is rotated to match the image, so the root
        // keeps filling its frame unrotated.
        if (inputRotation != 0 && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group != null && group.getChildCount() > 0) {
                View container = group.getChildAt(0);
                if (container != null) {
                    container.setRotation(inputRotation);
                }
            }
        }
        return view;
    }

    void openReportError() {
        // Without a result or with an empty question, nothing opens, but the click statistic in
        // createOptionView has already been recorded.
        if (searchResult != null
                && !TextUtils.isEmpty(searchResult.question)) {
            // Request code 12 is the one onActivityResult handles, and the question text is passed
            // as the report's sid extra.
            startActivityForResult(com.beltetix.math.activity.search.SearchReportErrorActivity.createIntent(this, searchResult.question), 12);
        }
    }

    void showReportToast(boolean success) {
        View view;
        // The first call inflates the stub, which removes it from the layout; later calls find no
        // stub and look up abs_report_toast instead.
        ViewStub stub = (ViewStub) findViewById(R.id.abs_report_toast_stub);
        if (stub != null) {
            view = stub.inflate();
        }
        else {
            view = (View) findViewById(R.id.abs_report_toast);
        }
        if (view != null) {
            TextView titleText = (TextView) view.findViewById(R.id.abs_report_toast_title);
            TextView messageText = (TextView) view.findViewById(R.id.abs_report_toast_message);
            if (success) {
                titleText.setText(R.string.abs_report_success_title);
                titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.abs_report_success_icon, 0, 0, 0);
                messageText.setText(R.string.abs_report_success_message);
            }
            else {
                titleText.setText(R.string.abs_report_failed_title);
                titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.abs_report_failed_icon, 0, 0, 0);
                messageText.setText(R.string.abs_report_failed_message);
            }
            // The toast is rotated the same way as the loading view so that it lines up with the
            // rotated image.
            if (inputRotation != 0) {
                view.setRotation(inputRotation);
            }
            view.setVisibility(View.VISIBLE);
            // Each call posts its own hide after 2000 ms, so a second toast inside that window can
            // be hidden early by the first call's runnable.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12:
                // A cancelled report or missing data shows no toast. A failed report shows the
                // failure toast but leaves reported false, so the user can try again.
                if (resultCode == RESULT_OK
                        && data != null) {
                    boolean isSuccess = data.getBooleanExtra("OUTPUT_IS_SUCCESS", false);
                    if (isSuccess) {
                        reported = true;
                        if (reportButton != null) {
                            reportButton.setText("已报错");
                        }
                    }
                    showReportToast(isSuccess);
                }
                break;
        }
    }

    TextView reportButton;
    /**
     * Set only after a successful report and never cleared while this activity lives.
     */
    boolean reported;
    com.beltetix.math.common.net.model.v1.OcrOralCalcEvaluate calcData;
    /**
     * Rotation in degrees, as View.setRotation takes it; 0 means no rotation is applied.
     */
    int inputRotation;
}
