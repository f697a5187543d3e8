/*
 * Bitmap helpers that decode files, byte arrays and resources while bounding memory, and that
 * write bitmaps as JPEG. The file and byte-array decoders first read only the image bounds. They
 * then pick a power-of-two inSampleSize, either through the pixel-limit loop or through
 * computeTargetSize with computeSampleSize, before the real decode. Depending on the method, an
 * out-of-memory error becomes a null result, a retried decode with a larger sample size, or a
 * reported statistics event.
 */
package com.baidu.homework.common.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;

import com.baidu.homework.common.statistics.StatisticsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片相关工具类
 * 
 */
public class BitmapUtil {

	/**
	 * 对于过大的图片解码时采取抽样策略，避免OOM
	 * 
	 * @param srcFile
	 *            格式化前的图片文件
	 * @param pixelLimit
	 *            最大像素数
	 * @return 如果像素超出Limit，抽样后像素数下降到Limit以下，否则就是没有抽样的原图
	 */
	public static Bitmap decodeWithPixelLimit(File srcFile, long pixelLimit) throws Exception {
		Bitmap sample = null;

		// A non-positive limit or a null file skips decoding and returns null.
		if (pixelLimit > 0 && srcFile != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;

			// Integer.MAX_VALUE means no limit: the image is decoded at full size, still with
			// out-of-memory retries.
			if (pixelLimit != Integer.MAX_VALUE) {
				BitmapFactory.Options test = new BitmapFactory.Options();
				test.inJustDecodeBounds = true;

				// 获取图片尺寸
				BitmapFactory.decodeFile(srcFile.getAbsolutePath(), test);
				int totalPixel = test.outWidth * test.outHeight;
				test.inJustDecodeBounds = false;

				long left = totalPixel;
				int i = 0;
				// Each pass doubles the sample size s (2, 4, 8...) and estimates the remaining
				// pixels as totalPixel / (s * s): 12,000,000 pixels with limit 4,000,000 stops at
				// s = 2 with an estimate of 3,000,000.
				while (left > pixelLimit) {
					i++;
					int s = (int) Math.pow(2, i);
					options.inSampleSize = s;
					left = totalPixel / ((long) s * s);
				}
			}
			// The same options object goes to the retry, which may raise inSampleSize further.
			sample = decodeFileWithRetry(srcFile.getAbsolutePath(), options, 8);
		}

		return sample;
	}

	/**
	 * 在Options内存不足时加大压缩率试图解码
	 * 
	 * @param filePath
	 *            图片路径
	 * @param options
	 *            解码参数
	 * @param trys
	 *            尝试参数
	 * @return 图片
	 * @throws Exception
	 *             尝试次数用尽时抛出
	 */
	public static Bitmap decodeFileWithRetry(String filePath, BitmapFactory.Options options, int trys) throws Exception {
		// Each out-of-memory error doubles the sample size, so with trys 8 and a starting size of
		// 1 the attempts use 1, 2, 4 … 128; a trys of zero or less throws at once.
		while (trys > 0) {
			try {
				// A null result, as for a file that cannot be decoded, is returned as is and not
				// retried.
				return BitmapFactory.decodeFile(filePath, options);
			} catch (OutOfMemoryError e) {
				// 失败时尝试增大inSampleSize抽样比提升再次读取成功机率
				// 如果仍然抛出OOM则尝试继续
				options.inSampleSize *= 2;
				trys--;
			}
		}

		// Reached only after every attempt ran out of memory; the exception carries no message.
		throw new Exception();
	}

	/**
	 * 根据排列比例关系把图片数据从文件解码
	 * 
	 * @param file
	 *            配图
	 */
	public static Bitmap decodeFileScaled(File file, int maxWidth, int maxHeight) {
		// Passing null keeps BitmapFactory's default pixel config.
		return decodeFileScaled(file, maxWidth, maxHeight, null);
	}

	/**
	 * 读取文件，从而实例化为图片
	 * 
	 * @param file
	 *            图片文件
	 * @param maxWidth
	 *            最大宽度限制
	 * @param maxHeight
	 *            最大高度限制
	 * @param inPreferConfig
	 *            图片格式
	 * @return 图片文件
	 */
	public static Bitmap decodeFileScaled(File file, int maxWidth, int maxHeight, Bitmap.Config inPreferConfig) {
		Bitmap bitmap = null;
		if (file == null) {
			return null;
		}
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), op);

			int srcWidth = op.outWidth;
			int srcHeight = op.outHeight;
			// The target keeps the source aspect ratio inside the box: a 4000x3000 file with max
			// 1000x1000 gives reqWidth 1000 and, with the arguments swapped, reqHeight 750.
			int reqWidth = computeTargetSize(maxWidth, maxHeight, srcWidth, srcHeight);
			int reqHeight = computeTargetSize(maxHeight, maxWidth, srcHeight, srcWidth);

			op.inJustDecodeBounds = false;

			if (inPreferConfig != null) {
				op.inPreferredConfig = inPreferConfig;
			}

			// Calculate inSampleSize
			op.inSampleSize = computeSampleSize(srcWidth, srcHeight, reqWidth, reqHeight);
			// In that example computeSampleSize gives 4, so the decode comes out at exactly
			// 1000x750.
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), op);
			// Power-of-two sampling can leave the bitmap larger than requested; it is then scaled
			// exactly to reqWidth x reqHeight, and the larger original is recycled.
			if (bitmap != null && (bitmap.getWidth() > reqWidth || bitmap.getHeight() > reqHeight)) {
				// A request can round down to 0 for a very thin image, and createScaledBitmap
				// rejects non-positive sizes, so each side is raised to at least 1.
				if (reqWidth <= 0) {
					reqWidth = 1;
				}

				if (reqHeight <= 0) {
					reqHeight = 1;
				}

				Bitmap tmp = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
				bitmap.recycle();
				bitmap = tmp;
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory at any step gives null instead of an error.
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * 根据排列比例关系把图片数据从byte数组解码
	 *
	 * @param byteData
	 *            配图
	 */
	public static Bitmap decodeByteArrayScaled(byte[] byteData, int maxWidth, int maxHeight) {
		// Same steps as decodeFileScaled, but reading from the array and leaving the pixel config
		// at its default.
		Bitmap bitmap = null;
		if (byteData == null) {
			return null;
		}
		try {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(byteData, 0, byteData.length, op);

			int srcWidth = op.outWidth;
			int srcHeight = op.outHeight;
			int reqWidth = computeTargetSize(maxWidth, maxHeight, srcWidth, srcHeight);
			int reqHeight = computeTargetSize(maxHeight, maxWidth, srcHeight, srcWidth);

			op.inJustDecodeBounds = false;
			// Calculate inSampleSize
			op.inSampleSize = computeSampleSize(srcWidth, srcHeight, reqWidth, reqHeight);
			bitmap = BitmapFactory.decodeByteArray(byteData, 0, byteData.length, op);
			if (bitmap != null && (bitmap.getWidth() > reqWidth || bitmap.getHeight() > reqHeight)) {
				if (reqWidth <= 0) {
					reqWidth = 1;
				}

				if (reqHeight <= 0) {
					reqHeight = 1;
				}

				Bitmap tmp = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
				bitmap.recycle();
				bitmap = tmp;
			}
		} catch (OutOfMemoryError e) {
			bitmap = null;
		}

		return bitmap;
	}

	public static int computeSampleSize(int srcWidth, int srcHeight, int targetWidth, int targetHeight) {
		// The result is the largest power of two not above the smaller of the two shrink ratios,
		// and at least 1: 4000x3000 to 1000x900 gives min(4, 3.33) = 3.33, so 2.
		float sampleSize = 1;
		double rate = Math.min((double) srcWidth / (double) targetWidth, (double) srcHeight / (double) targetHeight);
		while ((sampleSize * 2) <= rate) {
			sampleSize *= 2;
		}
		return (int) sampleSize;
	}

	public static int computeTargetSize(int request1, int request2, int srcSize1, int srcSize2) {
		// Both requests zero keeps the source size; request1 zero alone derives the size from
		// request2 through the aspect ratio; otherwise request1 is used unless the other side
		// would then exceed request2, in which case it shrinks to fit.
		if (request1 == 0 && request2 == 0) {
			return srcSize1;
		} else {
			if (request1 == 0) {
				return (int) ((double) request2 / srcSize2 * srcSize1);
			} else {
				if (request2 != 0) {
					double calculate = (double) srcSize2 / srcSize1 * request1;
					if (calculate > request2) {
						// Example: source 3000 by 4000 against 1000 by 1000 would make the other
						// side 1333, which is over 1000, so this returns 750.
						return (int) (request2 / ((double) srcSize2 / srcSize1));
					}
				}

				return request1;
			}
		}
	}

	/**
	 * 存储为jpeg格式
	 * 
	 * @param bitmap
	 *            图片
	 * @param jpgFile
	 *            保存文件
	 * @param quality
	 *            图片质量
	 * @return 结果
	 */
	public static boolean saveJpeg(Bitmap bitmap, File jpgFile, int quality) {

		FileOutputStream outputStream = null;
		boolean result = false;
		if (bitmap != null) {

			try {

				// Deleting first lets createNewFile succeed; if creation still fails, nothing is
				// written and false is returned.
				if (jpgFile.exists()) {
					jpgFile.delete();
				}

				if (jpgFile.createNewFile()) {
					outputStream = new FileOutputStream(jpgFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
					result = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * 获取图片的宽高
	 * 
	 * @param srcFile
	 *            图片地址
	 */
	public static Point getImageSize(String srcFile) {
		Point p = new Point();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode, so the size is read without allocating pixels.
		BitmapFactory.decodeFile(srcFile, options);
		p.y = options.outHeight;
		p.x = options.outWidth;
		options.inJustDecodeBounds = false;
		return p;
	}

	/**
	 * 压缩到JPEG Bytes
	 * 
	 * @param srcBitmap
	 *            图片
	 * @param quality
	 *            图片质量
	 * @return JPEG数据
	 */
	public static byte[] compressToJpegBytes(Bitmap srcBitmap, int quality) {
		byte[] byteArray;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
		byteArray = outputStream.toByteArray();
		try {
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteArray;
	}

	/**
	 * 解码图片资源
	 * 
	 * @param context
	 *            上下文
	 */
	public static Bitmap decodeResourceSafe(Context context, int resId) {
		Bitmap b = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inTempStorage = new byte[100 * 1024];
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;

			b = BitmapFactory.decodeResource(context.getResources(), resId, options);
		} catch (OutOfMemoryError e) {
			// 出现OOM情况记录报表
			StatisticsManager.reportState("INIT_OOM_EEROR");
		}
		// Null when decoding runs out of memory or the resource decodes to nothing.
		return b;
	}

	/**
	 * 解码图片资源
	 * 
	 * @param context
	 *            上下文
	 * @param width
	 *            解码后的图片宽
	 * @param height
	 *            解码后的图片高
	 * @return 解码后的图片
	 */
	public static Bitmap decodeResourceScaled(Context context, int resId, int width, int height) {
		Bitmap b = decodeResourceSafe(context, resId);
		if (b == null) {
			return null;
		}
		try {
			int w = b.getWidth();
			int h = b.getHeight();
			// Width and height are scaled independently, so the aspect ratio is not kept; a
			// matching size returns the decoded bitmap unchanged.
			if (w != width || h != height) {
				float scaleWidth = ((float) width) / w;
				float scaleHeight = ((float) height) / h;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				b = Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
			}
		} catch (Exception e) {
			// Any exception during scaling yields null.
			b = null;
		}

		return b;
	}
}
