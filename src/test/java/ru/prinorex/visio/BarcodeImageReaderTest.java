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
import java.util.List;

import stubs.CameraImage;
import stubs.ShadowFrameImageReader;
import stubs.ZXingBarcodeScanner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeImageReaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Barcode> found = new ArrayList<>();
    private final BarcodeImageReader reader = new BarcodeImageReader(context);

    private static CameraImage qrFrame(boolean inverted) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("FGX", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) != inverted ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        return CameraImage.jpeg(200, 200, jpeg.toByteArray());
    }

    /** Hands the frame over as the camera's ImageReader would, on its own thread. */
    private void deliver(CameraImage frame) throws Exception {
        ImageReader imageReader = ImageReader.newInstance(200, 200, ImageFormat.JPEG, 2);
        ((ShadowFrameImageReader) Shadow.extract(imageReader)).setFrame(frame);
        Thread thread = new Thread(() -> reader.onImageAvailable(imageReader));
        thread.start();
        thread.join();
        assertTrue(frame.isClosed());
    }

    @Test
    public void barcodesInAFrameReachTheListener() throws Exception {
        reader.setOnBarcodeDetectedListener(found::addAll);
        deliver(qrFrame(false));
        reader.setBarcodeScanner(new ZXingBarcodeScanner(context));
        deliver(qrFrame(false));
        assertEquals(1, found.size());
        assertEquals("FGX", found.get(0).getRawValue());
        assertEquals(Barcode.FORMAT_QR_CODE, found.get(0).getFormat());
    }

    @Test
    public void anInvertedCodeIsFoundOnlyWithTheReverseFrame() throws Exception {
        reader.setBarcodeScanner(new ZXingBarcodeScanner(context));
        deliver(qrFrame(true));
        reader.setOnBarcodeDetectedListener(found::addAll);
        deliver(qrFrame(true));
        assertEquals(0, found.size());
        reader.setUseReverseFrame(true);
        deliver(qrFrame(true));
        assertEquals("FGX", found.get(0).getRawValue());
    }

    @Test
    public void yuv420FramesArePackedPlaneByPlane() {
        // 4x4 frame: Y rows padded to 6 bytes, U and V samples every 2nd byte, rows padded to 5;
        // the last row of each plane ends with its last sample
        byte[] y = {1, 2, 3, 4, 0, 0, 5, 6, 7, 8, 0, 0, 9, 10, 11, 12, 0, 0, 13, 14, 15, 16};
        byte[] u = {21, 0, 22, 0, 0, 23, 0, 24};
        byte[] v = {31, 0, 32, 0, 0, 33, 0, 34};
        byte[] packed = ImageUtils.yuv420ToByteArray(CameraImage.yuv420(4, 4, y, 6, u, v, 5, 2));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 21, 22, 23, 24, 31, 32, 33, 34}, packed);
    }
}
