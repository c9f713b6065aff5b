/*
 * Loads bitmaps from content URIs or file paths, scaled down by a power-of-two sample size so
 * neither side exceeds a requested maximum, and reads EXIF orientation so images can be rotated
 * upright. Each load first decodes only the image header to learn its size, passes that size to
 * calculateInSampleSize, then decodes the pixels with the chosen sample size. The copy helpers
 * hand their work to IOUtils.
 */
package ru.prinorex.core.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import ru.prinorex.core.files.IOUtils;

public class BitmapUtils {

	private static final int BUFFER_SIZE = 8 * 1024;

	/**
	 * @see IOUtils#copyFile
	 */
	@Deprecated
	public static boolean copyFile(Activity activity, Uri uri, String dstFilename) {
		try {
			// Any exception from the copy is printed and reported as false instead of being
			// thrown.
			IOUtils.copyFile(activity, uri.toString(), dstFilename);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static @Nullable Bitmap loadFromUri(@NonNull Activity activity, @NonNull Uri bitmapUri, @NonNull Size requiredMaxSize) {
		Objects.requireNonNull(activity, "activity");
		Objects.requireNonNull(bitmapUri, "bitmapUri");
		Objects.requireNonNull(requiredMaxSize, "requiredMaxSize");
		try (InputStream inputStream = activity.getContentResolver().openInputStream(bitmapUri)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// A bounds-only decode returns no bitmap but fills outWidth and outHeight, which stay
			// -1 when the stream cannot be decoded.
			BitmapFactory.decodeStream(inputStream, null, options);

			// An unreadable or non-image stream yields null before any pixel decode is attempted.
			if (options.outWidth == -1 || options.outHeight == -1) {
				return null;
			}

			options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, requiredMaxSize);
			options.inJustDecodeBounds = false;
			// the first stream has been consumed while reading the bounds
			try (InputStream bitmapStream = activity.getContentResolver().openInputStream(bitmapUri)) {
				return BitmapFactory.decodeStream(bitmapStream, null, options);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static @Nullable Bitmap loadFromFile(@NonNull String filename, @NonNull Size requiredMaxSize) {
		Objects.requireNonNull(filename, "fileName");

		// An unreadable file gives a size of -1 by -1, for which calculateInSampleSize returns 1,
		// and decodeFile then returns null.
		Size bitmapSize = getBitmapSize(filename);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = calculateInSampleSize(bitmapSize.getWidth(), bitmapSize.getHeight(), requiredMaxSize);
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;

		return BitmapFactory.decodeFile(filename, options);
	}

	public static @NonNull Bitmap rotate(@NonNull Bitmap source, int angleDegrees) {
		Objects.requireNonNull(source, "source");
		Matrix matrix = new Matrix();
		// createBitmap applies the matrix and sizes the result to the rotated bounds, so 90 or 270
		// degrees swap width and height; filtering smooths the resampled pixels.
		matrix.preRotate(angleDegrees);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	public static int getRotationAngle(@NonNull String filename) {
		Objects.requireNonNull(filename, "fileName");
		int rotationAngle;
		try {
			// A file without an orientation tag counts as normal and maps to 0 degrees.
			int orientation = new ExifInterface(filename).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			rotationAngle = exifToDegrees(orientation);
		} catch (IOException ex) {
			rotationAngle = 0;
			Log.w("FGX Bitmap", "Cannot get EXIF information: fileName='" + filename + "', errorMessage='" + ex.getMessage() + "'", ex);
		}
		return rotationAngle;
	}

	/**
	 * Размер изображения растра из файла
	 *
	 * @param fileName Путь к файлу
	 *
	 * @return Размер
	 */
	public static @NonNull Size getBitmapSize(@NonNull String fileName) {
		Objects.requireNonNull(fileName, "fileName");

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// Only the header is read, so no pixel memory is used; on failure both sides stay -1.
		BitmapFactory.decodeFile(fileName, options);

		return new Size(options.outWidth, options.outHeight);
	}

	//TODO проверить формулу
	private static int calculateInSampleSize(int width, int height, @NonNull Size reqSize) {
		Objects.requireNonNull(reqSize, "reqSize");
		int inSampleSize = 1;
		// Doubles the divisor until both integer-divided sides fit, e.g. 4000x3000 into 1024x768:
		// 2 gives 2000x1500, too big, 4 gives 1000x750, so 4 is returned. An image already within
		// bounds keeps 1.
		if ((height > reqSize.getHeight()) || (width > reqSize.getWidth())) {
			while (true) {
				if (((height / inSampleSize) <= reqSize.getHeight()) && ((width / inSampleSize) <= reqSize.getWidth())) {
					break;
				}
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * @see IOUtils#copyStream(InputStream, OutputStream)
	 */
	@Deprecated
	public static int copyStream(@NonNull InputStream inputStream, @NonNull OutputStream outputStream) throws Exception {
		// The byte count from IOUtils is narrowed to int.
		return (int) IOUtils.copyStream(inputStream, outputStream);
	}

	private static int exifToDegrees(int exifOrientation) {
		// Only the three pure rotation values map to degrees; mirrored, transposed and unknown
		// orientations give 0.
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		}
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		}
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

}
