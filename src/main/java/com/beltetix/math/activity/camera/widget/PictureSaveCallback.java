/*
 * Saves the captured JPEG to owner.savePath after cropping off a strip the height of the bottom
 * bar, scaled to picture pixels. It checks that the parent folder is on mounted storage, is
 * writable and has room, then decodes only the kept region, writes it at quality 100 and restores
 * the EXIF orientation. Results go to owner.handler: message 0 on success, 3 when saving fails.
 * Empty data or a null savePath sends no message.
 */
package com.beltetix.math.activity.camera.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;

import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.storage.FileUtils;
import com.jztyzybs.math.R;
import com.beltetix.math.utils.photo.PhotoOrientationUtil;

import java.io.File;

class PictureSaveCallback implements Camera.PictureCallback {

    CameraPreview owner;

    PictureSaveCallback(CameraPreview owner_) {
        this.owner = owner_;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (data != null && data.length > 0 && this.owner.savePath != null) {
            File saveDir = new File(this.owner.savePath).getParentFile();
            boolean canSave = FileUtils.isExternalStorageMounted() && saveDir.canWrite();
            // If the save folder is not writable or has less free space than the JPEG size,
            // message 3 asks for a retake.
            if (!canSave || FileUtils.getAvailableSize(saveDir) < data.length) {
                this.owner.handler.sendMessage(this.owner.handler.obtainMessage(
                        3, false));
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Reads only the dimensions, without allocating pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                int w = opts.outWidth, h = opts.outHeight;
                // sw is the short side and sh the long side, whichever way the JPEG is stored.
                final int sw = Math.min(w, h);
                final int sh = Math.max(w, h);
                final int dy = this.owner.getHeight();
                final int bar = this.owner.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.bottom_bar_space_height);
                // Scale from view pixels to picture pixels: a 3264 long side on a 1632 pixel tall
                // view gives 2.0, so a 150 pixel bar becomes ey 300.
                float zoom = (float) sh / (float) dy;
                try {
                    int ey = (int) (zoom * bar);
                    Rect area = new Rect(0, 0, 0, 0);
                    int orientation = PhotoOrientationUtil.readExifOrientation(data);
                    // The edge that loses the ey strip depends on EXIF orientation: bottom for
                    // none, top for 180, right for 90, left for 270. With no rotation and
                    // 2448x3264, the area is 0,0,2448,2964.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            area.set(0, ey, sw, sh);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            area.set(0, 0, sh - ey, sw);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            area.set(ey, 0, sh, sw);
                            break;
                        default:
                            area.set(0, 0, sw, sh - ey);
                            break;
                    }
                    // 区域裁剪而不全解码使用更少的内存
                    BitmapRegionDecoder decoder = BitmapRegionDecoder
                            .newInstance(data, 0, data.length, false);
                    Bitmap bm = decoder.decodeRegion(area, null);
                    decoder.recycle();
                    BitmapUtil
                            .saveJpeg(bm, new File(this.owner.savePath), 100);
                    // The orientation read from the original data is written to the saved file.
                    PhotoOrientationUtil.writeExifOrientation(owner.savePath, orientation);
                    // Message 0 makes PreviewHandler stop the preview and call onCancelCapture.
                    this.owner.handler.sendMessage(this.owner.handler.obtainMessage(
                            0, false));
                } catch (Exception e) {
                    e.printStackTrace();
                    this.owner.handler.sendMessage(this.owner.handler.obtainMessage(
                            3, false));
                } catch (OutOfMemoryError e) {
                    // Running out of memory while decoding is handled like any other save failure.
                    e.printStackTrace();
                    this.owner.handler.sendMessage(this.owner.handler.obtainMessage(
                            3, false));
                }
            }
        }
    }

}
