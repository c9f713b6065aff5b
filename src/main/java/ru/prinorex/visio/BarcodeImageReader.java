/*
 * Scans camera frames from an ImageReader for barcodes with an ML Kit BarcodeScanner and passes
 * any results to a listener. Each frame is scanned once as is and, when the reverse-frame mode is
 * on, again after conversion to a bitmap and inversion, with both result lists merged. The
 * listener, scanner, mode flag and YUV converter are shared under one lock, which is held for the
 * whole scan, so a setter called mid-frame waits until that frame is done.
 */
package ru.prinorex.visio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

public class BarcodeImageReader implements ImageReader.OnImageAvailableListener {
    /**
     * Static, so it is shared by every instance, and it is read without the lock.
     */
    public static boolean isDebug = false;
    private final Object lock = new Object();
    private final Context context;
    private OnBarcodeDetectedListener onBarcodeDetectedListener;
    private BarcodeScanner barcodeScanner;
    /**
     * Переменная, которая хранит true - если включен режим дополнительного распознавания на инвертированном кадре. Есть поддержка изображений в формате JPEG/YUV_420_888.
     */
    private boolean useReverseFrame = false;
    /**
     * Non-null only while reverse-frame mode is on; setUseReverseFrame creates and destroys it,
     * and destroy clears it.
     */
    private YuvConverter yuvConverter;

    public BarcodeImageReader(Context context) {
        this.context = Objects.requireNonNull(context, "context");
    }

    /**
     * Set OnBarcodeDetectedListener
     */
    public void setOnBarcodeDetectedListener(OnBarcodeDetectedListener onBarcodeDetectedListener) {
        synchronized (lock) {
            this.onBarcodeDetectedListener = onBarcodeDetectedListener;
        }
    }

    /**
     * Set BarcodeScanner
     */
    public void setBarcodeScanner(BarcodeScanner barcodeScanner) {
        synchronized (lock) {
            this.barcodeScanner = barcodeScanner;
        }
    }

    /**
     * Set "Use Reverse Frame"
     *
     * @param useReverseFrame true - useReverseFrame is enabled
     */
    public void setUseReverseFrame(boolean useReverseFrame) {
        synchronized (lock) {
            this.useReverseFrame = useReverseFrame;
            // Repeated calls with true reuse the existing converter instead of creating another
            // RenderScript context.
            if (useReverseFrame) {
                if (yuvConverter == null) {
                    yuvConverter = new YuvConverter(context);
                }
            } else {
                if (yuvConverter != null) {
                    yuvConverter.destroy();
                    yuvConverter = null;
                }
            }
        }
    }

    /**
     * Leaves useReverseFrame as it is, but with the converter null the inverted pass at the check
     * on yuvConverter is skipped.
     */
    public void destroy() {
        synchronized (lock) {
            if (yuvConverter != null) {
                yuvConverter.destroy();
                yuvConverter = null;
            }
        }
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        try {
            // acquireLatestImage drops older queued frames, and try-with-resources closes the
            // image on every exit path so the reader can reuse its buffer.
            try (Image image = reader.acquireLatestImage()) {
                if (image == null) return;
                if (isDebug) {
                    Log.d("Scanner", "Start frame processing: w=" + image.getWidth() + ", h=" + image.getHeight() + ", format=" + image.getFormat());
                }
                List<Barcode> barcodeResults;
                OnBarcodeDetectedListener listener;
                synchronized (lock) {
                    // Frames that arrive before both listener and scanner are set are discarded;
                    // the image is still closed.
                    if (onBarcodeDetectedListener == null || barcodeScanner == null) return;
                    listener = onBarcodeDetectedListener;
                    barcodeResults = detectBarcodesSync(InputImage.fromMediaImage(image, 0));
                    // The inverted grayscale copy gives the scanner a second chance at codes whose
                    // light and dark are swapped.
                    if (useReverseFrame && yuvConverter != null) {
                        Bitmap bitmap = null;
                        // Only YUV_420_888 and JPEG frames can be turned into a bitmap here.
                        if (image.getFormat() == ImageFormat.YUV_420_888) {
                            bitmap = yuvConverter.toBitmap(image);
                        } else if (image.getFormat() == ImageFormat.JPEG) {
                            bitmap = ImageUtils.imageJPEGToBitmap(image);
                        }
                        if (bitmap == null) return;
                        // The nested finally blocks recycle the inverted bitmap and then the
                        // source bitmap, even if detection throws.
                        try {
                            Bitmap invertedBitmap = ImageUtils.invert(bitmap);
                            try {
                                // The lists are joined without removing codes found in both
                                // passes.
                                barcodeResults.addAll(detectBarcodesSync(InputImage.fromBitmap(invertedBitmap, 0)));
                            } finally {
                                invertedBitmap.recycle();
                            }
                        } finally {
                            bitmap.recycle();
                        }
                    }
                }
                // Runs outside the lock, with the listener that was set when the frame was scanned.
                if (barcodeResults.size() > 0) listener.onDetected(barcodeResults);
            }
        } catch (Exception e) {
            // A failed or interrupted scan is printed and that frame produces no callback.
            e.printStackTrace();
        }
    }

    /**
     * This method executes synchronously, that is, blocks the current thread until we get the result of a barcode scanning.
     */
    private List<Barcode> detectBarcodesSync(InputImage inputImage) throws ExecutionException, InterruptedException {
        // Tasks.await blocks until the task ends and throws ExecutionException if it failed, so
        // this must run on a background thread, not the main thread.
        Task<List<Barcode>> task = barcodeScanner.process(inputImage);
        Tasks.await(task);
        List<Barcode> barcodeResults = task.getResult();
        if (isDebug) {
            Log.d("Scanner", "After detection: barcodeResults=" + barcodeResults);
        }
        return barcodeResults;
    }

    public boolean isUseReverseFrame() {
        return useReverseFrame;
    }
}
