/*
 * Rewrites a JPEG so that its pixels stand upright according to its EXIF orientation, and also
 * reads or writes that tag directly. correctOrientation reads the tag and derives a sample factor
 * from the screen size and the image bounds. It then decodes a reduced bitmap, rotates it and
 * overwrites the file as a quality-100 JPEG. The decode and rotate helpers answer OutOfMemoryError
 * by retrying at a coarser scale. Failures are mostly logged and reported as null, false or a
 * default value rather than thrown.
 */
package com.beltetix.math.utils.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoOrientationUtil {
    /**
     * Initial buffer size, 524,288 bytes, for every stream wrapped by wrapBuffered.
     */
    private static final int BUFFER_SIZE = 512 * 1024;

    /**
     * Acts only on the 90, 180 and 270 rotation tags, and returns the file Uri only after a
     * rewrite. A normal or other tag, an empty path, or a failed decode or rotate returns null
     * before the file is touched.
     */
    public static Uri correctOrientation(Context context, String path) {
        Uri srcUri = null;
        try {
            if (!TextUtils.isEmpty(path)) {
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_180 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    Bitmap nbm = null;
                    File ff = new File(path);
                    Rect screenRect = new Rect();
                    fillScreenSize(context, screenRect);
                    Rect fullRect = new Rect();
                    readImageBounds(ff, 1, fullRect);
                    int inSampleSize = calculateInSampleSize(screenRect.width(), screenRect.height(), fullRect.width(), fullRect.height());
                    nbm = decodeSampledFile(ff, inSampleSize);
                    if (nbm == null) {
                        return null;
                    }
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        nbm = rotateBitmap(nbm, 90);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        nbm = rotateBitmap(nbm, 180);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        nbm = rotateBitmap(nbm, 270);
                    }
                    if (nbm == null) {
                        return null;
                    }
                    // The file is deleted and recreated so that the rotated JPEG takes the
                    // original's path, and from here on the original pixels are gone.
                    if (ff.exists()) {
                        ff.delete();
                    }
                    ff.createNewFile();
                    FileOutputStream fout = null;
                    try {
                        fout = new FileOutputStream(ff);
                        nbm.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fout != null) {
                            fout.close();
                        }
                    }
                    srcUri = Uri.fromFile(ff);
                }
            }
            return srcUri;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ExceptionInInitializerError error) {
            error.printStackTrace();
        }
        return null;
    }

    private static InputStream wrapBuffered(final InputStream stream) {
        return new BufferedInputStream(stream, BUFFER_SIZE);
    }

    /**
     * Hands the opened file to readStreamBounds, which closes it; a factor of 1 means no sampling.
     */
    private static boolean readImageBounds(File file, int inSampleSize, Rect bounds) {
        InputStream is = null;
        try {
            is = wrapBuffered(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return readStreamBounds(is, inSampleSize, bounds);
    }

    /**
     * Fills rect with the default display's pixel size, which becomes the target for
     * calculateInSampleSize.
     */
    private static void fillScreenSize(Context context, Rect rect) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        rect.set(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Applies the rotation through a filtered createBitmap. After each OutOfMemoryError the matrix
     * takes a further half scale and the call is retried, so the last try is 1/8 size; if all four
     * attempts fail, the result is null.
     */
    private static Bitmap rotateBitmap(Bitmap sourceBitmap, int degree) {
        Bitmap out = null;
        Matrix m = new Matrix();
        m.setRotate(degree);
        try {
            out = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // on out of memory, retry at half the previous scale
            try {
                m.postScale(0.5f, 0.5f);
                out = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true);
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
                try {
                    m.postScale(0.5f, 0.5f);
                    out = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true);
                } catch (OutOfMemoryError e2) {
                    try {
                        m.postScale(0.5f, 0.5f);
                        out = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true);
                    } catch (OutOfMemoryError e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
        return out;
    }

    /**
     * Takes the smaller of two integer-division factors: the image as it is against the screen,
     * and the image turned a quarter against it. For a 1080x1920 screen and a 4000x3000 image,
     * that is max(3,1)=3 and max(2,2)=2, giving 2. A zero screen side gives 1, and an image
     * smaller than the screen gives 0, which decodeSampled treats as full size.
     */
    private static int calculateInSampleSize(int targetWidth, int targetHeight, int srcWidth, int srcHeight) {
        int inSampleSize = 1;
        if (targetHeight != 0 && targetWidth != 0) {
            inSampleSize = Math.min(Math.max(srcWidth / targetWidth, srcHeight / targetHeight), Math.max(srcHeight / targetWidth, srcWidth / targetHeight));
        }
        return inSampleSize;
    }

    /**
     * A factor of 1 or less decodes at full size. The stream is marked at its start so that each
     * retry after an OutOfMemoryError can reset and decode again with a doubled factor; an unset
     * factor becomes 2, then 4. Closing the wrapper also closes the caller's stream, and a null
     * result means decoding failed.
     */
    private static Bitmap decodeSampled(final InputStream stream, int inSampleSize) {
        Bitmap ret = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        InputStream is = wrapBuffered(stream);
        if (inSampleSize > 1) {
            opts.inSampleSize = inSampleSize;
        }
        is.mark(Integer.MAX_VALUE);
        try {
            ret = BitmapFactory.decodeStream(is, null, opts);
        } catch (OutOfMemoryError e) {
            opts.inSampleSize = Math.max(opts.inSampleSize, 1) * 2;
            try {
                is.reset();
                ret = BitmapFactory.decodeStream(is, null, opts);
            } catch (OutOfMemoryError e2) {
                opts.inSampleSize *= 2;
                try {
                    is.reset();
                    ret = BitmapFactory.decodeStream(is, null, opts);
                } catch (OutOfMemoryError | IOException e3) {
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns null when the file cannot be opened; otherwise decodeSampled closes the stream.
     */
    private static Bitmap decodeSampledFile(File file, int inSampleSize) {
        Bitmap ret = null;
        try {
            InputStream is = new BufferedInputStream(new FileInputStream(file));
            ret = decodeSampled(is, inSampleSize);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads only the header size, with inJustDecodeBounds set so that no pixels are allocated. It
     * returns false and leaves bounds untouched when the width or height is zero or less.
     */
    private static boolean readStreamBounds(final InputStream stream, int inSampleSize, Rect bounds) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        InputStream is = wrapBuffered(stream);
        opts.inJustDecodeBounds = true;
        if (inSampleSize > 1) {
            opts.inSampleSize = inSampleSize;
        }
        try {
            BitmapFactory.decodeStream(is, null, opts);
        } catch (OutOfMemoryError e) {
            opts.inSampleSize *= 2;
            try {
                BitmapFactory.decodeStream(is, null, opts);
            } catch (OutOfMemoryError e2) {
                opts.inSampleSize *= 2;
                try {
                    BitmapFactory.decodeStream(is, null, opts);
                } catch (OutOfMemoryError e3) {

                }
            }
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (opts.outWidth> 0 && opts.outHeight> 0) {
            bounds.set(0, 0, opts.outWidth, opts.outHeight);
            return true;
        }
        return false;
    }

    /**
     * Reads the tag from in-memory JPEG bytes with the support ExifInterface; any exception,
     * including one from null data, yields ORIENTATION_NORMAL.
     */
    public static int readExifOrientation(byte[] jpegData) {
        ByteArrayInputStream inputStream = null;
        int rotation = ExifInterface.ORIENTATION_NORMAL;
        try {
            inputStream = new ByteArrayInputStream(jpegData);
            rotation = new android.support.media.ExifInterface(inputStream).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {

            }
        }
        return rotation;
    }

    /**
     * Stores the value as the tag's text and saves it into the file; returns true only if saving
     * completes without an exception.
     */
    public static boolean writeExifOrientation(String filePath, int orientation) {
        try {
            android.support.media.ExifInterface exifInterface = new android.support.media.ExifInterface(filePath);
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION,
                    String.valueOf(orientation));
            exifInterface.saveAttributes();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
