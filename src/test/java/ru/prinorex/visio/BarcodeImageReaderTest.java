/*
 * Feeds synthetic camera frames to BarcodeImageReader the way a camera's ImageReader would, and
 * checks which barcodes reach the listener. codes(...) draws QR codes with ZXing, and jpegFrame
 * and yuvFrame wrap the bitmap as a JPEG or YUV_420_888 CameraImage. deliver(...) attaches the
 * frame to a shadowed ImageReader, calls onImageAvailable on another thread and joins it. Results
 * accumulate in found across deliveries in a test, so later checks index past earlier results.
 */
package ru.prinorex.visio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.ImageReader;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubs.CameraImage;
import stubs.ShadowFrameImageReader;
import stubs.ZXingBarcodeScanner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeImageReaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Barcode> found = new ArrayList<>();
    private final BarcodeImageReader reader = new BarcodeImageReader(context);

    /** QR codes side by side, 200x200 each, black on white unless inverted. */
    private static Bitmap codes(boolean inverted, String... texts) throws Exception {
        // One 200 pixel column per text, placed left to right.
        Bitmap bitmap = Bitmap.createBitmap(200 * texts.length, 200, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < texts.length; i++) {
            BitMatrix matrix = new QRCodeWriter().encode(texts[i], BarcodeFormat.QR_CODE, 200, 200);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    // The two values differ exactly when a module is dark and the code is not
                    // inverted, or light and it is; inverting turns dark modules white.
                    bitmap.setPixel(200 * i + x, y, matrix.get(x, y) != inverted ? Color.BLACK : Color.WHITE);
                }
            }
        }
        return bitmap;
    }

    private static CameraImage jpegFrame(Bitmap bitmap) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG quality 95 keeps the module edges sharp enough to decode.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        return CameraImage.jpeg(bitmap.getWidth(), bitmap.getHeight(), jpeg.toByteArray());
    }

    /** The grey bitmap as a YUV_420_888 frame: Y rows padded by 8 bytes, U and V all 128. */
    private static CameraImage yuvFrame(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Each Y row is width+8 bytes, with 8 zero padding bytes at its end; for 200x200 that is
        // 208 x 200 = 41,600 bytes.
        byte[] y = new byte[(width + 8) * height];
        for (int row = 0; row < height; row++) {
            // The pixels are pure black or white, so the red channel equals the luma.
            for (int x = 0; x < width; x++) y[row * (width + 8) + x] = (byte) Color.red(bitmap.getPixel(x, row));
        }
        // With pixel stride 2 and row stride width, each of the height/2 chroma rows holds width/2
        // samples: 20,000 bytes for 200x200. The value 128 means no colour.
        byte[] chroma = new byte[width * height / 2];
        Arrays.fill(chroma, (byte) 128);
        // V gets its own copy so the two planes do not share one buffer.
        return CameraImage.yuv420(width, height, y, width + 8, chroma, chroma.clone(), width, 2);
    }

    /** Hands the frame over as the camera's ImageReader would, on its own thread. */
    private void deliver(CameraImage frame) throws Exception {
        ImageReader imageReader = ImageReader.newInstance(200, 200, ImageFormat.JPEG, 2);
        ((ShadowFrameImageReader) Shadow.extract(imageReader)).setFrame(frame);
        // The reader is called on a separate thread, like a camera callback; join makes every
        // result visible before the asserts.
        Thread thread = new Thread(() -> reader.onImageAvailable(imageReader));
        thread.start();
        thread.join();
        // Every delivered frame must be closed by the reader.
        assertTrue(frame.isClosed());
    }

    @Test
    public void barcodesInAFrameReachTheListener() throws Exception {
        reader.setOnBarcodeDetectedListener(found::addAll);
        // This frame goes through the reader's default scanner. found holds one entry after two
        // deliveries of the same code, so this first delivery adds nothing.
        deliver(jpegFrame(codes(false, "FGX")));
        reader.setBarcodeScanner(new ZXingBarcodeScanner(context));
        deliver(jpegFrame(codes(false, "FGX")));
        assertEquals(1, found.size());
        assertEquals("FGX", found.get(0).getRawValue());
        assertEquals(Barcode.FORMAT_QR_CODE, found.get(0).getFormat());
        // A YUV frame of a different code is decoded as well and becomes the second result.
        deliver(yuvFrame(codes(false, "YUV-9")));
        assertEquals("YUV-9", found.get(1).getRawValue());
        // One frame with two codes adds two results; their order is not fixed, so they are
        // compared as a set.
        deliver(jpegFrame(codes(false, "LEFT", "RIGHT")));
        assertEquals(4, found.size());
        assertEquals(new HashSet<>(Arrays.asList("LEFT", "RIGHT")),
                new HashSet<>(Arrays.asList(found.get(2).getRawValue(), found.get(3).getRawValue())));
    }

    @Test
    public void anInvertedCodeIsFoundOnlyWithTheReverseFrame() throws Exception {
        reader.setBarcodeScanner(new ZXingBarcodeScanner(context));
        // Delivering with no listener set must not fail.
        deliver(jpegFrame(codes(true, "FGX")));
        reader.setOnBarcodeDetectedListener(found::addAll);
        deliver(jpegFrame(codes(true, "FGX")));
        // With reverse frames at their default, the white-on-black code is not found.
        assertEquals(0, found.size());
        reader.setUseReverseFrame(true);
        deliver(jpegFrame(codes(true, "FGX")));
        assertEquals("FGX", found.get(0).getRawValue());
    }

    @Test
    public void yuv420FramesArePackedAsNv21() {
        // 4x4 frame: Y rows padded to 6 bytes, U and V samples every 2nd byte, rows padded to 5;
        // the last row of each plane ends with its last sample
        byte[] y = {1, 2, 3, 4, 0, 0, 5, 6, 7, 8, 0, 0, 9, 10, 11, 12, 0, 0, 13, 14, 15, 16};
        byte[] u = {21, 0, 22, 0, 0, 23, 0, 24};
        byte[] v = {31, 0, 32, 0, 0, 33, 0, 34};
        // Y rows are 6 bytes apart; the U and V rows are 5 bytes apart, with a sample every 2
        // bytes.
        byte[] packed = ImageUtils.yuv420ToByteArray(CameraImage.yuv420(4, 4, y, 6, u, v, 5, 2));
        // The padding is stripped from Y, giving 1 to 16, then V and U alternate with V first. U
        // samples come from offsets 0, 2, 5 and 7, giving 21, 22, 23 and 24.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 31, 21, 32, 22, 33, 23, 34, 24}, packed);
    }
}
