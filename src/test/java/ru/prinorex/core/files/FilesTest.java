/*
 * Tests the file, bitmap and camera helpers under Robolectric. Each test writes real files into a
 * temporary folder with image(...), then hands them to IOUtils, BitmapUtils or CameraUtils either
 * as a plain path or as a content URI. It checks the bytes, sizes and rotation angles that come
 * back. A URI only resolves after content(...) has registered it on the activity's shadow content
 * resolver, so that call must come before any helper opens the URI.
 */
package ru.prinorex.core.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Size;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import ru.prinorex.core.bitmap.BitmapUtils;
import ru.prinorex.core.camera.CameraUtils;
import stubs.CameraImage;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /**
     * JUnit gives each test its own empty folder and deletes it afterwards, so file names only
     * need to be unique within one test; newFile throws if the name already exists.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The activity is built but never started; it serves only as a Context and as the owner of the
     * content resolver the URIs are registered on.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    /**
     * Writes a blank width by height bitmap at quality 90. When orientation is given it also
     * stores it as the EXIF orientation tag, for example "6" for a quarter turn, and returns the
     * file's path.
     */
    private String image(String name, int width, int height, Bitmap.CompressFormat format, String orientation) throws IOException {
        File file = folder.newFile(name);
        // The stream is closed before ExifInterface reopens the file, so the EXIF rewrite sees the
        // complete compressed image.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        return file.getPath();
    }

    /**
     * The URI is built from the file name alone, so two paths with the same name would give the
     * same URI.
     */
    private Uri content(String path) {
        Uri uri = Uri.parse("content://files.test/" + new File(path).getName());
        // The supplier opens a new stream on every request, so a helper can open the same URI more
        // than once, for example once for bounds and once for pixels.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return Files.newInputStream(new File(path).toPath());
            } catch (IOException e) {
                // Supplier cannot throw a checked exception, so an unreadable file surfaces as a
                // RuntimeException.
                throw new RuntimeException(e);
            }
        });
        return uri;
    }

    @Test
    public void ioUtilsCopyStreamsAndFiles() throws Exception {
        byte[] data = new byte[20_000];
        // A fixed seed makes the 20,000 bytes the same on every run.
        new Random(1).nextBytes(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copyStream returns the number of bytes it moved, here 20,000.
        assertEquals(data.length, IOUtils.copyStream(new ByteArrayInputStream(data), out));
        assertArrayEquals(data, out.toByteArray());

        File source = folder.newFile("source.bin");
        Files.write(source.toPath(), data);
        File fromPath = new File(folder.getRoot(), "fromPath.bin");
        File fromUri = new File(folder.getRoot(), "fromUri.bin");
        // The same source is copied once by plain path and once by content URI string, so copyFile
        // must accept both forms; neither destination exists beforehand.
        IOUtils.copyFile(activity, source.getPath(), fromPath.getPath());
        IOUtils.copyFile(activity, content(source.getPath()).toString(), fromUri.getPath());
        assertArrayEquals(data, Files.readAllBytes(fromPath.toPath()));
        assertArrayEquals(data, Files.readAllBytes(fromUri.toPath()));
    }

    @Test
    public void bitmapUtilsLoadDownSampledRotateAndCopy() throws Exception {
        String large = image("large.png", 400, 200, Bitmap.CompressFormat.PNG, null);
        String small = image("small.png", 50, 20, Bitmap.CompressFormat.PNG, null);
        File text = folder.newFile("text.png");
        Files.write(text.toPath(), "not an image".getBytes());
        Size max = new Size(100, 100);
        // A 400x200 image bounded by 100x100 keeps its 2:1 ratio: width 100 here, height 50
        // through the URI loader below.
        assertEquals(100, BitmapUtils.loadFromFile(large, max).getWidth());
        assertEquals(50, BitmapUtils.loadFromUri(activity, content(large), max).getHeight());
        // An image already inside the bound keeps its 50 pixel width and is not scaled up.
        assertEquals(50, BitmapUtils.loadFromFile(small, max).getWidth());
        // Bytes that are not an image give null from both loaders rather than an exception.
        assertNull(BitmapUtils.loadFromFile(text.getPath(), max));
        assertNull(BitmapUtils.loadFromUri(activity, content(text.getPath()), max));
        // getBitmapSize reports the full stored size, not a bounded one.
        assertEquals(new Size(400, 200), BitmapUtils.getBitmapSize(large));

        // EXIF orientation "6" maps to 90 degrees; a file with no orientation tag maps to 0.
        assertEquals(90, BitmapUtils.getRotationAngle(image("turned.jpg", 40, 20, Bitmap.CompressFormat.JPEG, "6")));
        assertEquals(0, BitmapUtils.getRotationAngle(image("plain.jpg", 40, 20, Bitmap.CompressFormat.JPEG, null)));
        // A quarter turn swaps the sides, so the 40 pixel width becomes the height.
        assertEquals(40, BitmapUtils.rotate(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 90).getHeight());

        File copy = new File(folder.getRoot(), "copy.png");
        assertTrue(BitmapUtils.copyFile(activity, content(small), copy.getPath()));
        assertEquals(new Size(50, 20), BitmapUtils.getBitmapSize(copy.getPath()));
        // The returned count equals the 5 bytes read from the source.
        assertEquals(5, BitmapUtils.copyStream(new ByteArrayInputStream(new byte[5]), new ByteArrayOutputStream()));
    }

    @Test
    public void cameraUtilsSaveAndDecodeCapturedFrames() throws Exception {
        String turned = image("turned.jpg", 40, 20, Bitmap.CompressFormat.JPEG, "6");
        byte[] jpeg = Files.readAllBytes(new File(turned).toPath());
        assertEquals(90, CameraUtils.getImageRotationAngle(turned));
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, CameraUtils.getImageRotation(turned));
        // A file that does not exist gives -1 instead of an exception.
        assertEquals(-1, CameraUtils.getImageRotation(new File(folder.getRoot(), "missing.jpg").getPath()));

        // The JPEG bytes still carry EXIF orientation 6, so the 40x20 frame is meant to be shown
        // turned by a quarter.
        CameraImage frame = CameraImage.jpeg(40, 20, jpeg);
        String saved = new File(folder.getRoot(), "saved.jpg").getPath();
        // After saving, the frame must be closed.
        assertTrue(CameraUtils.saveImageToFile(frame, saved));
        assertTrue(frame.isClosed());
        // The saved file decodes as 20 wide and 40 high: the 40x20 frame was turned upright
        // according to its EXIF tag.
        Bitmap savedBitmap = BitmapFactory.decodeFile(saved);
        assertEquals(20, savedBitmap.getWidth());
        assertEquals(40, savedBitmap.getHeight());
        // imageToBitmap applies the same turn, giving height 40.
        assertEquals(40, CameraUtils.imageToBitmap(activity, CameraImage.jpeg(40, 20, jpeg)).getHeight());
    }
}
