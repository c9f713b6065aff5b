/*
 * Turns camera2 images into files and bitmaps and applies EXIF rotation to them. Saving writes the
 * raw bytes of the image's first plane to a file, which yields a usable file only when those bytes
 * are already an encoded image such as JPEG, then reads the file's EXIF orientation and rewrites
 * it as a rotated JPEG. imageToBitmap goes through a temporary file in the app's external pictures
 * directory so the same EXIF-based rotation can be applied before decoding.
 */
package ru.prinorex.core.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.Image;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

public class CameraUtils {

	public static int getImageRotationAngle(@NonNull String fileUri) {
		Objects.requireNonNull(fileUri, "fileUri");
		try {

			ExifInterface exif = new ExifInterface(fileUri);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			// Mirrored and transposed orientations fall to the default and give 0 degrees, as does
			// a read failure below.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				case ExifInterface.ORIENTATION_NORMAL:
				default:
					return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int getImageRotation(@NonNull String fileUri) {
		Objects.requireNonNull(fileUri, "fileUri");
		try {
			ExifInterface exif = new ExifInterface(fileUri);
			// Returns the raw EXIF orientation code rather than degrees, or -1 when the tag is
			// missing or the file cannot be read.
			return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	private static Bitmap loadRotatedBitmapFromFile(@NonNull String fileUri, int rotation) {
		Objects.requireNonNull(fileUri, "fileUri");
		Bitmap bitmap = BitmapFactory.decodeFile(fileUri);
		if (bitmap == null) {
			Log.w("Camera (native)", String.format("Failed to load file for rotating \"%s\"", fileUri));
			return null;
		}

		//если нужно, то поворачиваем изображение
		if (rotation != 1) {
			Matrix matrix = new Matrix();
			// Rotates about the origin; createBitmap shifts and sizes the result so the whole
			// rotated image is kept.
			matrix.postRotate(rotation);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}

		return bitmap;
	}

	private static boolean internalSaveImageToFile(@NonNull Image image, @NonNull String fileUri) {
		Objects.requireNonNull(image, "image");
		Objects.requireNonNull(fileUri, "fileUri");
		try {
			// Only the first plane is written, so multi-plane formats lose their other planes.
			Image.Plane plane = image.getPlanes()[0];
			ByteBuffer buffer = plane.getBuffer();

			byte[] bytes = new byte[buffer.capacity()];
			buffer.get(bytes);
			try (FileOutputStream fileOutputStream = new FileOutputStream(fileUri)) {
				fileOutputStream.write(bytes);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}

		} finally {
			// The image is closed on every path, including write failure, so callers must not use
			// it after this call.
			image.close();
		}
		return false;
	}

	public static boolean saveImageToFile(@NonNull Image image, @NonNull String fileUri) {
		Objects.requireNonNull(image, "image");

		// The image is already closed here whether or not the write succeeded.
		if (!internalSaveImageToFile(image, fileUri)) {
			return false;
		}

		//если нужно, то поворачиваем изображение
		int orientation = getImageRotationAngle(fileUri);
		if (orientation != 1) {
			Bitmap rotatedBitmap = loadRotatedBitmapFromFile(fileUri, orientation);
			if (rotatedBitmap == null) {
				return false;
			}

			// Overwrites the just-written file with a quality-100 JPEG; compress writes no EXIF
			// orientation, so the rotation now lives in the pixels.
			try (FileOutputStream outputStream = new FileOutputStream(fileUri)) {
				if (!rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				// Frees the rotated bitmap's pixels on every exit, since only the file is kept.
				rotatedBitmap.recycle();
			}

		}

		return true;
	}

	public static Bitmap imageToBitmap(@NonNull Context context, @NonNull Image image) {
		Objects.requireNonNull(context, "context");
		Objects.requireNonNull(image, "image");

		Bitmap result = null;

		// A fixed file name means concurrent calls share and overwrite the same temporary file.
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "file.jpg");
		try {
			final String path = file.getPath();
			if (internalSaveImageToFile(image, path)) {
				result = loadRotatedBitmapFromFile(path, getImageRotationAngle(path));
			}
		} finally {
			// The decoded bitmap is already in memory, so the temporary file is deleted whether
			// decoding succeeded or not.
			file.delete();
		}

		return result;
	}
}
