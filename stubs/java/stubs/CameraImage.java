/*
 * Holds a frame's bytes as one JPEG plane or as Y, U and V planes with their strides.
 */
package stubs;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Stand-in for a camera frame (android.media.Image), which Robolectric cannot give with its
 * planes: it holds the bytes a camera would hand over, one JPEG plane or Y, U and V planes with
 * their row and pixel strides.
 */
public class CameraImage extends Image {

    private final int format;
    private final int width;
    private final int height;
    private final Plane[] planes;
    private boolean closed;

    private CameraImage(int format, int width, int height, Plane... planes) {
        this.format = format;
        this.width = width;
        this.height = height;
        this.planes = planes;
    }

    public static CameraImage jpeg(int width, int height, byte[] bytes) {
        return new CameraImage(ImageFormat.JPEG, width, height, new BufferPlane(bytes, 0, 0));
    }

    public static CameraImage yuv420(int width, int height, byte[] y, int yRowStride, byte[] u, byte[] v, int chromaRowStride, int chromaPixelStride) {
        return new CameraImage(ImageFormat.YUV_420_888, width, height, new BufferPlane(y, yRowStride, 1),
                new BufferPlane(u, chromaRowStride, chromaPixelStride), new BufferPlane(v, chromaRowStride, chromaPixelStride));
    }

    public boolean isClosed() {
        return closed;
    }

    @Override public int getFormat() { return format; }

    @Override public int getWidth() { return width; }

    @Override public int getHeight() { return height; }

    @Override public long getTimestamp() { return 0; }

    @Override public int getTransform() { return 0; }

    @Override public int getScalingMode() { return 0; }

    @Override public Plane[] getPlanes() { return planes; }

    /**
     * Closing only sets the flag; unlike Android's Image, later calls such as getPlanes still work
     * instead of throwing IllegalStateException.
     */
    @Override public void close() { closed = true; }

    private static class BufferPlane extends Plane {

        private final ByteBuffer buffer;
        private final int rowStride;
        private final int pixelStride;

        BufferPlane(byte[] bytes, int rowStride, int pixelStride) {
            this.buffer = ByteBuffer.wrap(bytes);
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override public int getRowStride() { return rowStride; }

        @Override public int getPixelStride() { return pixelStride; }

        @Override public ByteBuffer getBuffer() { return buffer; }
    }
}
