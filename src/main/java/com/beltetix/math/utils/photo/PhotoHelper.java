/*
 * Holds static bitmap helpers and photo-source flows. composeShareImage builds a share card: it
 * rotates the photo, fits it with scaleBitmap into the top half, and draws title, caption and logo
 * below. cutOutRegions paints a mask, erases padded rounded boxes from it, and draws the rotated
 * photo behind it. The instance methods use the shared dialog field to pick camera or gallery
 * through SystemCameraActivity intents. uploadPhoto sends the file from
 * PhotoCaptureHelper.getCaptureFile and reports through the callback.
 */
package com.beltetix.math.utils.photo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.provider.MediaStore;

import com.android.volley.Request;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.storage.FileUtils;
import com.baidu.homework.common.ui.display.DisplayUtils;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.dialog.ItemClickListener;
import com.baidu.homework.common.ui.dialog.core.DialogConfig;
import com.beltetix.math.activity.search.core.AnnotatedBox;
import com.beltetix.math.activity.web.actions.CameraUploadAction;
import com.beltetix.math.common.net.model.v1.ImageUpload;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class PhotoHelper
{
  /**
   * Padding in pixels added on every side of each box that cutOutRegions erases from the mask.
   */
  public static final int BOX_PADDING = DisplayUtils.dp2px(4.0F);
  /**
   * One dialog helper shared by both source dialogs on this instance.
   */
  CommonDialogHelper dialog = new CommonDialogHelper();
  /**
   * Corner radius cutOutRegions divides by its scale, so the rounding stays in proportion to the
   * shrunken box coordinates.
   */
  public static final int MAX_CORNER_RADIUS = DisplayUtils.dp2px(1000.0F);

  /**
   * Rounds the size to target ratio up, so the result is never below 1. For example, 1000 and 300
   * give ceil(3.33) = 4, while a zero or negative argument gives 1.
   */
  public static int computeSampleSize(int size, int targetSize)
  {
    int sampleSize = 1;
    if ((size > 0) && (targetSize > 0))
    {
      int ratio = (int)Math.ceil((float)size / targetSize);
      if (ratio > 0)
        sampleSize = ratio;
    }
    return sampleSize;
  }

  /**
   * Returns null if anything throws, including OutOfMemoryError, so callers must check the result.
   */
  public static Bitmap composeShareImage(Bitmap photo, int rotation, int backgroundColor, Bitmap logo, String caption, String title)
  {
    Bitmap result;
    try
    {
      if ((rotation != 0) || (rotation != 360))
      {
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(rotation, 0.5F, 0.5F);
        photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), rotateMatrix, true);
      }
      // The card is half the screen wide, and its height is half the screen. The bottom 107dp are
      // kept for text and the logo.
      int textAreaHeight = DisplayUtils.dp2px(107.0F);
      int width = DisplayUtils.getScreenWidth() / 2;
      int photoAreaHeight = DisplayUtils.getScreenHeight() / 2 - textAreaHeight;
      float widthScale = (float)width / photo.getWidth();
      float heightScale = (float)photoAreaHeight / photo.getHeight();
      Bitmap scaledPhoto;
      // Uses the smaller scale so the photo fits both limits. For example, width 540 and photo
      // area 639 with a 1000x1000 photo give scales 0.54 and 0.639, so the photo becomes 540x540.
      if (widthScale <= heightScale)
        scaledPhoto = scaleBitmap(photo, width, (int)(widthScale * photo.getHeight()));
      else
        scaledPhoto = scaleBitmap(photo, (int)(photo.getWidth() * heightScale), photoAreaHeight);
      result = Bitmap.createBitmap(width, photoAreaHeight + textAreaHeight, Bitmap.Config.RGB_565);
      boolean eraseFailed;
      try
      {
        // If eraseColor throws, the flag triggers a rectangle fill below, so the background is
        // painted either way.
        result.eraseColor(backgroundColor);
        eraseFailed = false;
      }
      catch (Exception eraseException)
      {
        eraseException.printStackTrace();
        eraseFailed = true;
      }
      Canvas canvas = new Canvas(result);
      Paint paint = new Paint(1);
      paint.setStyle(Paint.Style.FILL);
      // fall back to painting the background when eraseColor failed
      if (eraseFailed)
      {
        paint.setColor(backgroundColor);
        canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), paint);
      }
      // Centres the scaled photo in the photo area. In the 540x540 example inside a 540x639 area,
      // it sits at (0, 49).
      canvas.drawBitmap(scaledPhoto, (width - scaledPhoto.getWidth()) / 2, (photoAreaHeight - scaledPhoto.getHeight()) / 2, null);
      int centerX = canvas.getWidth() / 2;
      int titleTop = DisplayUtils.dp2px(12.0F) + photoAreaHeight;
      paint.setTextSize(DisplayUtils.dp2px(12.0F));
      // Opaque black in ARGB.
      paint.setColor(-16777216);
      paint.setTextAlign(Paint.Align.CENTER);
      Paint.FontMetricsInt fontMetrics = getFontMetricsCompat(paint);
      // Computes a baseline that vertically centres a line of textSize height starting at
      // titleTop, using the font's top and bottom offsets.
      canvas.drawText(title, centerX, (int)((titleTop + titleTop + paint.getTextSize() - fontMetrics.top - fontMetrics.bottom) / 2.0F), paint);
      // The caption starts one text height plus 12dp below the title's top.
      int captionTop = (int)(titleTop + paint.getTextSize() + DisplayUtils.dp2px(12.0F));
      canvas.drawText(caption, centerX, (int)((captionTop + captionTop + paint.getTextSize() - fontMetrics.top - fontMetrics.bottom) / 2.0F), paint);
      int logoSize = DisplayUtils.dp2px(32.0F);
      Bitmap scaledLogo = scaleBitmap(logo, logoSize, logoSize);
      // The 32dp logo is centred horizontally and sits 6dp under the caption line.
      canvas.drawBitmap(scaledLogo, (canvas.getWidth() - scaledLogo.getWidth()) / 2, (int)(captionTop + paint.getTextSize() + DisplayUtils.dp2px(6.0F)), null);
    }
    catch (OutOfMemoryError outOfMemoryError)
    {
      result = null;
      outOfMemoryError.printStackTrace();
    }
    catch (Exception exception)
    {
      result = null;
      exception.printStackTrace();
    }
    return result;
  }

  /**
   * If the allocating getFontMetricsInt throws an Error, the method falls back to filling a fresh
   * FontMetricsInt through the overload.
   */
  public static Paint.FontMetricsInt getFontMetricsCompat(Paint paint)
  {
    Paint.FontMetricsInt fontMetrics;
    try
    {
      fontMetrics = paint.getFontMetricsInt();
    }
    catch (Error error)
    {
      fontMetrics = new Paint.FontMetricsInt();
      paint.getFontMetricsInt(fontMetrics);
    }
    return fontMetrics;
  }

  /**
   * Returns true only once startActivityForResult has been called. It returns false when external
   * storage is not mounted, when no activity handles either intent, or when a call throws.
   */
  public static boolean pickImageFromGallery(Activity activity, int requestCode)
  {
    boolean started = false;
    if (FileUtils.isExternalStorageMounted())
    {
      try
      {
        Intent pickIntent = new Intent("android.intent.action.PICK");
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Prefers ACTION_PICK on the MediaStore image collection, and falls back to
        // ACTION_GET_CONTENT for any image type.
        if (pickIntent.resolveActivity(activity.getPackageManager()) != null)
        {
          activity.startActivityForResult(pickIntent, requestCode);
        }
        else
        {
          Intent contentIntent = new Intent("android.intent.action.GET_CONTENT", null);
          contentIntent.setType("image/*");
          if (contentIntent.resolveActivity(activity.getPackageManager()) == null)
            return started;
          activity.startActivityForResult(contentIntent, requestCode);
        }
        started = true;
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }
    return started;
  }

  /**
   * A null bitmap yields null. When the size already matches, the same instance comes back without
   * a copy.
   */
  public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight)
  {
    Bitmap result = bitmap;
    if (bitmap == null)
    {
      result = null;
    }
    else
    {
      try
      {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((width != targetWidth) || (height != targetHeight))
        {
          // Scales each axis on its own, so the aspect ratio is not kept. A 100x50 bitmap scaled
          // to 32x32 uses 0.32 and 0.64.
          float scaleX = (float)targetWidth / width;
          float scaleY = (float)targetHeight / height;
          Matrix matrix = new Matrix();
          matrix.postScale(scaleX, scaleY);
          result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
      }
      catch (Exception exception)
      {
        // keep the unscaled bitmap
        result = bitmap;
      }
    }
    return result;
  }

  /**
   * Fills a mask with the given color, punches rounded holes for the boxes
   * and draws the rotated bitmap behind it.
   */
  public static Bitmap cutOutRegions(Bitmap bitmap, int rotation, int scale, int maskColor, List<AnnotatedBox> boxes, int extraWidth)
  {
    Bitmap result = null;
    try
    {
      // A quarter turn swaps the output dimensions. A 400x300 bitmap at 90 degrees gets a 300x400
      // canvas.
      if ((rotation != 90) && (rotation != 270))
        result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
      else
        result = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), bitmap.getConfig());
      Canvas canvas = new Canvas(result);
      Paint paint = new Paint(1);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(maskColor);
      canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), paint);
      paint.setAlpha(255);
      // DST_OUT with full alpha erases the mask wherever a box is drawn, leaving transparent
      // holes.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
      // Extra width is added only to each box's right edge. It is given in source units, so it is
      // divided by scale and padded.
      int extraRight = extraWidth > 0 ? extraWidth / scale + BOX_PADDING : 0;
      RectF rect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
      int cornerRadius = MAX_CORNER_RADIUS / scale;
      for (AnnotatedBox annotatedBox : boxes)
      {
        // Box coordinates are divided by scale to reach canvas units, padded, and clamped to the
        // canvas bounds.
        long left = annotatedBox.box.left / scale - BOX_PADDING;
        long clampedLeft = left < 0L ? 0L : left;
        long top = annotatedBox.box.top / scale - BOX_PADDING;
        long clampedTop = top < 0L ? 0L : top;
        long right = annotatedBox.box.right / scale + BOX_PADDING + extraRight;
        long clampedRight = right > canvas.getWidth() ? canvas.getWidth() : right;
        long bottom = annotatedBox.box.bottom / scale + BOX_PADDING;
        if (bottom > canvas.getHeight())
          bottom = canvas.getHeight();
        rect.set(clampedLeft, clampedTop, clampedRight, bottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
      }
      // DST_OVER draws the photo only beneath existing pixels. It shows fully through the holes
      // and under the mask colour elsewhere, blended by the mask's alpha.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
      Matrix matrix = new Matrix();
      float centerX = canvas.getWidth() / 2.0F;
      float centerY = canvas.getHeight() / 2.0F;
      // Centres the bitmap on the canvas, then rotates it about the canvas centre. For 400x300 at
      // 90 degrees, the translation is (-50, 50) and the rotation brings it to exactly 300x400.
      matrix.postTranslate(centerX - bitmap.getWidth() / 2.0F, centerY - bitmap.getHeight() / 2.0F);
      matrix.postRotate(rotation, centerX, centerY);
      canvas.drawBitmap(bitmap, matrix, paint);
    }
    catch (OutOfMemoryError outOfMemoryError)
    {
      outOfMemoryError.printStackTrace();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    // The result is null if createBitmap failed. It holds a partly drawn image if a later step
    // threw.
    return result;
  }

  public Request<?> uploadPhoto(final Activity activity, PhotoSource source, final Callback<ImageUpload> callback)
  {
    Request<?> request = null;
    File file = PhotoCaptureHelper.getCaptureFile(source);
    // A missing or empty capture file triggers callback(null) at once and returns null, with no
    // request made.
    if ((file != null) && (file.exists()) && (file.length() > 0L))
    {
      request = Net.upload(activity, ImageUpload.Input.buildInput("common"), "image", file, new ResponseListener<ImageUpload>()
      {
        @Override
        public void onResponse(ImageUpload response)
        {
          // Copies only the pid, width and height into a new object before handing it on.
          ImageUpload upload = new ImageUpload();
          upload.pid = response.pid;
          upload.width = response.width;
          upload.height = response.height;
          callback.callback(upload);
        }
      }
      , new ErrorListener()
      {
        @Override
        public void onErrorResponse(NetException error)
        {
          // Shows the error text as a toast before reporting null to the callback.
          CommonDialogHelper.showToast(activity, error.getErrorCode().getErrorInfo(), false);
          callback.callback(null);
        }
      });
    }
    else
    {
      callback.callback(null);
    }
    return request;
  }

  public void showPhotoSourceDialog(final Activity activity, final PhotoSource source)
  {
    String[] items = {"相机拍摄", "照片选择"};
    this.dialog.createListDialog(activity, "照片选择", null, null, null, Arrays.asList(items), new ItemClickListener()
    {
      @Override
      public void onItemClick(int position)
      {
        // Position 0 opens the camera, and any other position opens the gallery. Both use the
        // fixed request code 1000.
        if (position == 0)
        {
          Intent intent = SystemCameraActivity.createIntent(activity, source);
          activity.startActivityForResult(intent, 1000);
        }
        else
        {
          Intent intent = SystemCameraActivity.createGalleryIntent(activity, source);
          activity.startActivityForResult(intent, 1000);
        }
      }
    }).applyConfig(new DialogConfig());
  }

  public void showPhotoSourceDialogForResult(final Activity activity, final PhotoSource source, int mode, final int requestCode, final CameraUploadAction.IAction action)
  {
    int sourceMode = mode;
    // Modes outside 0 to 2 fall back to 0. Mode 0 shows the chooser dialog, 1 opens the camera
    // directly, and 2 opens the gallery directly.
    if ((mode < 0) || (mode > 2))
      sourceMode = 0;
    if (sourceMode == 0)
    {
      String[] items = {"相机拍摄", "照片选择"};
      this.dialog.createListDialog(activity, "照片选择", null, null, null, Arrays.asList(items), new ItemClickListener()
      {
        @Override
        public void onItemClick(int position)
        {
          if (position == 0)
          {
            Intent intent = SystemCameraActivity.createIntent(activity, source);
            activity.startActivityForResult(intent, requestCode);
          }
          else
          {
            Intent intent = SystemCameraActivity.createGalleryIntent(activity, source);
            activity.startActivityForResult(intent, requestCode);
          }
        }
      }
      , new DialogInterface.OnCancelListener()
      {
        @Override
        public void onCancel(DialogInterface dialogInterface)
        {
          // Cancelling the dialog runs the action, so the caller learns that no photo request was
          // started.
          action.onAction();
        }
      });
    }
    else if (sourceMode == 1)
    {
      activity.startActivityForResult(SystemCameraActivity.createIntent(activity, source), requestCode);
    }
    else if (sourceMode == 2)
    {
      activity.startActivityForResult(SystemCameraActivity.createGalleryIntent(activity, source), requestCode);
    }
  }
}
