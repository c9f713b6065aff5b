/*
 * Turns an InputImage's Bitmap, or the Y plane of a YUV_420_888 frame, into ZXing luminance,
 * decodes every code found in it and wraps each ZXing result as an ML Kit Barcode.
 */
package stubs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.common.internal.CommonComponentRegistrar;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.barcode.internal.BarcodeRegistrar;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for ML Kit's barcode detector, whose own code needs Android-only native libraries:
 * process(InputImage) decodes every code in the image's pixels (a Bitmap, or a YUV_420_888 frame's
 * Y plane) with ZXing and answers ML Kit Barcode objects.
 * Only process(InputImage) and close() are called; the other members are not stood in for.
 */
public class ZXingBarcodeScanner implements BarcodeScanner {

    private static final String[] ZXING_FORMATS = {"CODE_128", "CODE_39", "CODE_93", "CODABAR", "DATA_MATRIX",
            "EAN_13", "EAN_8", "ITF", "QR_CODE", "UPC_A", "UPC_E", "PDF_417", "AZTEC"};

    public ZXingBarcodeScanner(Context context) {
        // On a device ML Kit's own init provider does this.
        MlKitContext.initializeIfNeeded(context, Arrays.asList(new CommonComponentRegistrar(),
                new VisionCommonRegistrar(), new BarcodeRegistrar()));
    }

    @Override
    public Task<List<Barcode>> process(InputImage image) {
        LuminanceSource source = luminance(image);
        if (source == null) {
            return Tasks.forException(new IllegalArgumentException("Only images that hold a Bitmap or a YUV_420_888 Image are decoded"));
        }
        List<Barcode> barcodes = new ArrayList<>();
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)))) {
                barcodes.add(new Barcode(new ZXingBarcode(result)));
            }
        } catch (NotFoundException e) {
            // no code found: the list stays empty
        }
        return Tasks.forResult(barcodes);
    }

    /** The bitmap's pixels, or the Y plane of a YUV_420_888 frame read with its row stride; else null. */
    private static LuminanceSource luminance(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap != null) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        }
        Image frame = image.getMediaImage();
        if (frame == null || frame.getFormat() != ImageFormat.YUV_420_888) return null;
        Image.Plane plane = frame.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();
        byte[] y = new byte[buffer.remaining()];
        buffer.get(y);
        return new PlanarYUVLuminanceSource(y, plane.getRowStride(), frame.getHeight(), 0, 0, frame.getWidth(), frame.getHeight(), false);
    }

    @Override
    public void close() {
    }

    /**
     * Every process overload but process(InputImage) throws UnsupportedOperationException in this
     * stub, while ML Kit's scanner accepts these inputs.
     */
    @Override public Task<List<Barcode>> process(MlImage image) { throw new UnsupportedOperationException(); }

    @Override public Task<List<Barcode>> process(Bitmap bitmap, int rotation) { throw new UnsupportedOperationException(); }

    @Override public Task<List<Barcode>> process(Image image, int rotation) { throw new UnsupportedOperationException(); }

    @Override public Task<List<Barcode>> process(Image image, int rotation, Matrix matrix) { throw new UnsupportedOperationException(); }

    @Override public Task<List<Barcode>> process(ByteBuffer buffer, int width, int height, int rotation, int format) { throw new UnsupportedOperationException(); }

    @Override public int getDetectorType() { return TYPE_BARCODE_SCANNING; }

    @Override public Feature[] getOptionalFeatures() { return new Feature[0]; }

    private static class ZXingBarcode implements BarcodeSource {

        private final Result result;

        ZXingBarcode(Result result) {
            this.result = result;
        }

        @Override public int getFormat() {
            // ML Kit's format constants are the bits 1, 2, 4 ... in this order
            int index = Arrays.asList(ZXING_FORMATS).indexOf(result.getBarcodeFormat().name());
            return index < 0 ? Barcode.FORMAT_UNKNOWN : 1 << index;
        }

        /**
         * Every code reports TYPE_TEXT here, whereas ML Kit parses payloads into types such as URL
         * or WiFi, so the structured getters below give null.
         */
        @Override public int getValueType() { return Barcode.TYPE_TEXT; }

        @Override public Rect getBoundingBox() {
            Rect box = null;
            for (ResultPoint point : result.getResultPoints()) {
                if (box == null) box = new Rect((int) point.getX(), (int) point.getY(), (int) point.getX(), (int) point.getY());
                else box.union((int) point.getX(), (int) point.getY());
            }
            return box;
        }

        @Override public String getDisplayValue() { return result.getText(); }

        @Override public String getRawValue() { return result.getText(); }

        @Override public byte[] getRawBytes() { return result.getRawBytes(); }

        /**
         * ML Kit gives the four corners of a detected code, but this stub gives null.
         */
        @Override public Point[] getCornerPoints() { return null; }

        @Override public Barcode.CalendarEvent getCalendarEvent() { return null; }

        @Override public Barcode.ContactInfo getContactInfo() { return null; }

        @Override public Barcode.DriverLicense getDriverLicense() { return null; }

        @Override public Barcode.Email getEmail() { return null; }

        @Override public Barcode.GeoPoint getGeoPoint() { return null; }

        @Override public Barcode.Phone getPhone() { return null; }

        @Override public Barcode.Sms getSms() { return null; }

        @Override public Barcode.UrlBookmark getUrl() { return null; }

        @Override public Barcode.WiFi getWifi() { return null; }
    }
}
