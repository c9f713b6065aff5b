package ru.prinorex.visio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.media.Image;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class ImageUtils {
    /**
     * Copies the whole first plane buffer and decodes it as a compressed image; returns null if
     * decoding fails.
     */
    static Bitmap imageJPEGToBitmap(Image image) {
        Objects.requireNonNull(image, "image");
        if (image.getFormat() != ImageFormat.JPEG)
            throw new RuntimeException("Cannot convert Image to Bitmap. Image is not a JPEG. format=" + image.getFormat());
        ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
        // The first scanning pass has read the buffer already.
        byteBuffer.rewind();
        int capacity = byteBuffer.capacity();
        byte[] byteArray = new byte[capacity];
        byteBuffer.get(byteArray);
        return BitmapFactory.decodeByteArray(byteArray, 0, capacity);
    }

    /**
     * Copies the Y plane row by row without row padding, then the V and U samples interleaved as
     * NV21 expects, taking every pixel-stride-th byte of each chroma row.
     */
    static byte[] yuv420ToByteArray(Image image) {
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();

        int width = image.getWidth();
        int height = image.getHeight();

        // YUV_420_888 reports 12 bits per pixel, so a 640x480 frame needs 640*480*12/8 = 460800
        // bytes: 307200 luma plus two 76800-byte chroma planes.
        byte[] nv21 = new byte[image.getWidth() * image.getHeight() * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8];
        byte[] uRowData = new byte[planes[1].getRowStride()];
        byte[] vRowData = new byte[planes[2].getRowStride()];
        // Integer division turns 12 bits into 1 byte per luma sample.
        int bytesPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8;
        int chromaBufferOffset = width * height * bytesPerPixel;
        int bytesCopied = 0;

        for (int row = 0; row < height; row++) {
            int length = bytesPerPixel * width;
            yBuffer.get(nv21, bytesCopied, length);
            // The last luma row is not followed by padding in the buffer, so skipping the stride
            // there would move past its limit.
            if (height - row != 1) {
                yBuffer.position(yBuffer.position() + planes[0].getRowStride() - length);
            }
            bytesCopied += length;
            int chromaHeight = height / 2;
            if (row < chromaHeight) {
                int bytesToCopy = planes[1].getRowStride();
                if (chromaHeight - row == 1) {
                    // The last chroma row may end right after its final sample; with width 640 and
                    // pixel stride 2 this reads (320 - 1) * 2 + 1 = 639 bytes, enough to reach index
                    // 2*319 = 638.
                    bytesToCopy = (width / 2 - 1) * planes[1].getPixelStride() + 1;
                }
                uBuffer.get(uRowData, 0, bytesToCopy);
                vBuffer.get(vRowData, 0, bytesToCopy);
                for (int col = 0; col < width / 2; col++) {
                    // Each V sample comes before its U sample.
                    int rowOffset = row * width / 2;
                    nv21[chromaBufferOffset + 2 * (rowOffset + col)] = vRowData[planes[2].getPixelStride() * col];
                    nv21[chromaBufferOffset + 2 * (rowOffset + col) + 1] = uRowData[planes[1].getPixelStride() * col];
                }
            }
        }
        return nv21;
    }

    /**
     * Инвертутует bitmap. Инвертированный bitmap возвращается в новом отдельном Bitmap, изменения src bitmap не происходят.
     */
    public static Bitmap invert(Bitmap src) {
        Objects.requireNonNull(src, "src");
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Greyscale is applied before inversion, because preConcat makes this matrix run first.
        colorMatrix.setSaturation(0);
        final ColorMatrix invertMatrix = new ColorMatrix();
        // Each colour channel becomes 255 minus its value; alpha is kept.
        invertMatrix.set(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
        invertMatrix.preConcat(colorMatrix); //invert color
        paint.setColorFilter(new ColorMatrixColorFilter(invertMatrix));
        canvas.drawBitmap(src, 0, 0, paint);
        return dest;
    }
}
