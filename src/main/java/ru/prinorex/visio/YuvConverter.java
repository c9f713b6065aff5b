/*
 * Turns YUV_420_888 camera images into ARGB_8888 bitmaps with the RenderScript YUV-to-RGB
 * intrinsic. One context and script are built in the constructor and reused for every frame;
 * toBitmap first repacks the image as NV21 through ImageUtils.
 */
package ru.prinorex.visio;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import java.util.Objects;

class YuvConverter {

    private final RenderScript rs;
    private final ScriptIntrinsicYuvToRGB script;

    public YuvConverter(Context context) {
        Objects.requireNonNull(context,"context");
        rs = RenderScript.create(context);
        script = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));
    }

    public Bitmap toBitmap(Image image) {
        Objects.requireNonNull(image,"image");
        byte[] rawData = ImageUtils.yuv420ToByteArray(image);
        // One byte element per NV21 byte: for 640x480 that is 640*480*12/8 = 460800 bytes.
        Type.Builder yuvType = new Type.Builder(rs, Element.U8(rs)).setX(rawData.length);
        final Allocation in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);
        try {
            Type.Builder rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(image.getWidth()).setY(image.getHeight());
            // A 2D RGBA allocation the size of the image, so copyTo can fill a bitmap of the same
            // size.
            final Allocation out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);
            try {
                in.copyFrom(rawData);
                script.setInput(in);
                script.forEach(out);
                Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                out.copyTo(bitmap);
                return bitmap;
            } finally {
                out.destroy();
            }
        } finally {
            // Both allocations are freed on each call; the returned bitmap belongs to the caller.
            in.destroy();
        }
    }

    /**
     * After this the converter must not be used, which is why BarcodeImageReader nulls its
     * reference.
     */
    public void destroy() {
        script.destroy();
        rs.destroy();
    }
}
