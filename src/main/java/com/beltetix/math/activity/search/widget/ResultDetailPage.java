/*
 * Shows one search result image inside a zoomable view, with marks and an optional tip on top. The
 * views are inflated once, either by the context-only constructor or after XML inflation, and that
 * sets ready. Data comes from setResult or setRecordItem; a record item is first turned into a
 * SearchResult2. loadImage then runs a background decode or load task, and its callback shows the
 * main view or an error. On success it rotates the image, passes the sample size and boxes to the
 * decor container, and registers a draw listener that keeps the marks aligned on every redraw.
 * shareScreenshot renders the fitted image region into a bitmap and opens the share screen with
 * it.
 */
package com.beltetix.math.activity.search.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.storage.FileUtils;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.list.state.StateViewHelper;
import com.baidu.homework.common.ui.list.state.ViewState;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.photo.widget.OnImageDrawListener;
import com.beltetix.math.activity.photo.widget.OnSingleTapListener;
import com.beltetix.math.activity.photo.widget.TouchImageView;
import com.beltetix.math.activity.record.widget.RecordItem;
import com.beltetix.math.activity.search.core.AnnotatedBox;
import com.beltetix.math.activity.search.core.BitmapDecodeTask;
import com.beltetix.math.activity.search.core.BoundingBox;
import com.beltetix.math.activity.search.core.ImageLoadTask;
import com.beltetix.math.activity.search.core.SearchResult2;
import com.beltetix.math.activity.share.ShareActivity;
import com.beltetix.math.common.net.model.v1.RecordList;
import com.beltetix.math.utils.photo.PhotoCaptureHelper;
import com.beltetix.math.utils.photo.PhotoHelper;
import com.beltetix.math.utils.photo.PhotoSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：单张搜索结果详情页
 */
public class ResultDetailPage extends FrameLayout implements OnSingleTapListener {

	// 界面元素是否已加载
	boolean ready;

	/**
	 * Zoomable image; its draw callbacks drive the mark overlay.
	 */
	TouchImageView imageView;

	View container;

	ImageDecorContainer decorContainer;

	/**
	 * Optional hook that receives the same three load values after a successful load.
	 */
	Callback<int[]> callback;

	// 如果有提示，把该提示显示出来。
	boolean tipsEnabled;

	// 提示视图
	TextView tipsView;

	// 加载中、加载出错等状态的切换视图
	StateViewHelper stateView;

	// 点击回调
	ResultDetailListener listener;

	// 本列表项关联的答案
	SearchResult2 result;

	// 本列表项关联的答疑记录项。
	RecordItem recordItem;

	// 提示管理对象
	SearchTipsHelper tipsHelper;

	public ResultDetailPage(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Views are not inflated here; onFinishInflate calls initViews once the XML children exist.
	 */
	public ResultDetailPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param recordItem 本列表项关联的记录项
	 */
	public void setRecordItem(RecordItem recordItem){
		this.recordItem = recordItem;
		// Before the views are ready the item is only stored, and initViews applies it later.
		if (ready) {
			RecordList.ListItem keyItem = this.recordItem.listItem;
			// 生成边框组成的列表
			List<AnnotatedBox> boxes = new ArrayList<>();
			if (keyItem.expAreas != null) {
				for (RecordList.ListItem.ExpAreasItem areasItem : keyItem.expAreas) {
					AnnotatedBox box = new AnnotatedBox();
					// The expType value becomes the box index, where 0 gets a check icon and no
					// frame while any other value gets a frame.
					box.index = areasItem.expType;
					box.box = new BoundingBox(
							areasItem.coordinate.topLeftX
							, areasItem.coordinate.topLeftY
							, areasItem.coordinate.downRightX
							, areasItem.coordinate.downRightY);
					boxes.add(box);
				}
			}
			// The record's rotation angle becomes result.rotation, which loadImage applies to the
			// image after loading.
			result = SearchResult2.create(keyItem.sid, null, keyItem.imageInfo.url,
					keyItem.imageInfo.width, keyItem.imageInfo.height,
					keyItem.rotateAngle, boxes, 0);
			loadImage();
		}
	}

	/**
	 * 设置显示的答案结果。
	 *
	 * @param result 要显示的答案结果
	 * @param tipsEnabled 是否启用提示，如果启用，则自动显示一个提示。
	 * @param callback 加载成功后的回调，可能为空
	 */
	public void setResult(SearchResult2 result, boolean tipsEnabled, Callback<int[]> callback) {
		this.result = result;
		this.tipsEnabled = tipsEnabled;
		this.callback = callback;
		// loadImage uses stateView and imageView, so it relies on initViews having already run.
		loadImage();
	}

	/**
	 * 设置点击回调
	 * @param listener 监听者
	 */
	public void setListener(ResultDetailListener listener){
		this.listener = listener;
	}

	/**
	 * 测量后把页面区域设置给图像视图
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The zoomable view gets the full measured page as its base area, redone on every measure.
		imageView.setBaseRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()));
	}

	/**
	 * 加载图像。
	 */
	void loadImage() {
		stateView.showState(ViewState.LOADING_VIEW);
		Callback<int[]> loadCallback = new Callback<int[]>() {
			@Override
			public void callback(int[] values) {
				handleResult(values);
			}

			/**
			 * @param values 中有3个值，第一个为0时表示加载成功，
			 *               第二个值是采样率，第三个值是绘制的图标尺寸。
			 */
			private void handleResult(final int[] values) {
				// On success the draw listener captures values, so values[2] stays the icon size
				// for all later redraws.
				if (values[0] == 0) {
					stateView.showState(ViewState.MAIN_VIEW);
					//加载图片之后先把图片旋转，然后才能设置绘制参数。
					if (result.rotation != 0) {
						imageView.rotateImage(result.rotation);
					}
					// The sample size must reach the painter before any draw calls
					// updateImageState, because loadIcons divides the icon size by it.
					decorContainer.setSampleSize(values[1]);
					decorContainer.setExpAreas(result.boxes);
					imageView.setDrawListener(new OnImageDrawListener() {
						@Override
						public void onImageDraw(ImageView v) {
							Drawable drawable = v.getDrawable();
							Rect rect = drawable != null ? drawable.getBounds() : null;
							if (decorContainer != null) {
								// The drawable bounds serve as the crop rectangle and the view
								// width as the base for the mark scale. Both are read afresh each
								// time the image is drawn.
								decorContainer.updateImageState(v.getImageMatrix(), rect, v.getWidth(), values[2]);
							}
						}
					});
					if (tipsEnabled) {
						showTips(result.rotation);
					}
					if (callback != null) {
						callback.callback(values);
					}
				} else {
					stateView.showState(ViewState.ERROR_VIEW);
					CommonDialogHelper.showToast("加载出错");
				}
			}
		};
		// A non-empty answer is passed to BitmapDecodeTask; otherwise ImageLoadTask fetches
		// result.image. Both report back through loadCallback.
		if (!TextUtils.isEmpty(result.answer)) {
			new BitmapDecodeTask(loadCallback).execute(result.answer, imageView, result.end, result.page, result.boxes);
		} else {
			new ImageLoadTask(loadCallback).execute(result.image, 0, imageView, result.end, result.page, result.boxes);
		}
	}

	/**
	 * 在本结果详情页上显示一个提示
	 *
	 * @param rotateAngle 原始图像的旋转角度
	 */
	void showTips(int rotateAngle) {
		if (tipsEnabled && tipsView != null) {
			// Only boxes with a non-zero index are counted, so a result made only of index 0 boxes
			// takes the right-animation branch.
			int count = countExpAreas();
			if (tipsHelper == null) {
				// The helper is created once with the first count, and later calls reuse it.
				tipsHelper = new SearchTipsHelper(tipsView, count);
			}
			if (count > 0) {
				tipsHelper.showUnknown(rotateAngle, 1000, 2000, 1000);
			} else {
				SearchTipsHelper.showRightAnim(this, rotateAngle);
			}
		}
	}

	/**
	 * 计算index不为0的裁剪框数量
	 * @return 裁剪框数量
	 */
	private int countExpAreas() {
		int count = 0;
		if (result != null && result.boxes != null) {
			for (AnnotatedBox box : result.boxes) {
				if (box.index != 0) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 把提示视图的宽度设为页面的长边，并用左右内边距使内容居中
	 */
	private void postTipsLayout() {
		if (tipsView != null) {
			// Posted so the page has been laid out and getWidth and getHeight are known. For a
			// 1080 by 1920 page the tip becomes 1920 wide with 420 padding on each side, so its
			// content stays in a centered 1080-wide band.
			post(new Runnable() {
				@Override
				public void run() {
					int width = getWidth();
					int height = getHeight();
					int size = Math.max(width, height);
					FrameLayout.LayoutParams params = (LayoutParams) tipsView.getLayoutParams();
					params.width = size;
					tipsView.setLayoutParams(params);
					int pad = Math.abs((height - width) / 2);
					tipsView.setPadding(pad, tipsView.getPaddingTop(), pad, tipsView.getPaddingBottom());
				}
			});
		}
	}

	/**
	 * 在这里并非初始化所有对象，而仅仅限于界面元素的加载，与显示数据的细节没有关联
	 */
	private void initViews() {
		// The child-count guard makes inflation run only once, even though both the constructor
		// and onFinishInflate call this.
		if (getChildCount() == 0) {
			inflate(getContext(), R.layout.item_search_result_page, this);
			container = findViewById(R.id.isrp_container);
			imageView = (TouchImageView) findViewById(R.id.isrp_image);
			decorContainer = (ImageDecorContainer) findViewById(R.id.isrp_decor);
			tipsView = (TextView) findViewById(R.id.isrp_tips);
			postTipsLayout();
			imageView.setDoubleTapBlocked(false);
			imageView.setTapListener(this);
			// ready is set before the pending data is applied below, so setRecordItem actually
			// builds the result instead of only storing it.
			ready = true;
			// 初始化加载状态视图
			stateView = new StateViewHelper(getContext(), container, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 点击重试：有记录项则按记录项重新加载，否则按结果重新加载
					if (recordItem != null) {
						setRecordItem(recordItem);
					} else if (result != null) {
						loadImage();
					}
				}
			});
			// Data set before the views existed is loaded now, with the record item taking
			// priority over the result.
			if (recordItem != null){
				setRecordItem(recordItem);
			} else if (result != null) {
				loadImage();
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Cancels any running tip animations; nothing happens when no tip was shown.
	 */
	public void stopTips() {
		if (tipsHelper != null) {
			tipsHelper.cancelAnimations();
		}
	}

	@Override
	public void onSingleTap(MotionEvent event) {
		if (listener != null) {
			listener.onPageTapped(this);
		}
	}

	/**
	 * 生成截屏图片并打开分享页
	 */
	public void shareScreenshot() {
		if (this == null || imageView == null || imageView.getBitmap() == null) {
			return;
		}
		// Fitting first makes the display rectangle cover the whole image at its fitted size.
		imageView.fitImage();
		final String appName = getContext().getString(R.string.app_name);
		final String shareDesc = getContext().getString(R.string.math_pic_search_share_desc);
		try {
			// 获取图片显示区域矩形。
			final RectF imageDisplayRect = imageView.getDisplayRect();
			// 例如图片宽度过宽，imageDisplayRect的left可能是负值，
			// 此处将left,top分别平移到（0,0)
			Bitmap composedShareImage = Bitmap.createBitmap((int) imageDisplayRect.width(),
					(int) imageDisplayRect.height(),
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(composedShareImage);
			// The shift moves the image region to the origin, e.g. a left edge of -100 becomes 0,
			// so the bitmap holds just the image area.
			canvas.translate(-imageDisplayRect.left, -imageDisplayRect.top);
			// 将页面内容转画到canvas上.
			draw(canvas);
			final File file = PhotoCaptureHelper.getCaptureFile(PhotoSource.SCREENSHOT);
			// The old file is removed first, so the exists check in onPostExecute only succeeds
			// when this save wrote it.
			FileUtils.deleteFile(file);
			// 异步保存截屏到文件，然后打开分享页。
			new AsyncTask() {
					@Override
					protected Object doInBackground(Object[] params) {
						Bitmap bitmap = (Bitmap) params[0];
						final int degrees = (Integer) params[1];
						if (bitmap != null) {
							// 分享图上放图标图片。
							Bitmap tqsdBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_qr_code_icon);
							bitmap = PhotoHelper.composeShareImage(bitmap, degrees,
									-1, tqsdBitmap, appName, shareDesc);
							if (bitmap != null) {
								BitmapUtil.saveJpeg(bitmap,
										file, 80);
							}
						}
						return file;
					}

					@Override
					protected void onPostExecute(Object loadedFile) {
						File temp = (File) loadedFile;
						// Runs on the main thread; a missing file means composing or saving
						// failed, and a failure toast is shown.
						if (temp != null && temp.exists()) {
							shareFile(temp);
						} else {
							CommonDialogHelper.showToast(getContext().getString(R.string.common_share_weixin_fail));
						}
					}
				}.execute(composedShareImage, -result.rotation);
		} catch (OutOfMemoryError e) {
			CommonDialogHelper.showToast(getContext().getString(R.string.common_share_weixin_fail));
			e.printStackTrace();
		} catch (Exception e) {
			CommonDialogHelper.showToast(getContext().getString(R.string.common_share_weixin_fail));
			e.printStackTrace();
		}
	}

	private void shareFile(File localPath) {
		Context context = getContext();
		// The cast below requires the page's context to be an Activity; the zero transitions turn
		// off the open animation.
		context.startActivity(ShareActivity.createIntent(
				context, localPath.getAbsolutePath()));
		((Activity) context).overridePendingTransition(0, 0);
	}
}
