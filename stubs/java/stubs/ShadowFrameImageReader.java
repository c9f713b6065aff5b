package stubs;

import android.media.Image;
import android.media.ImageReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the camera's side of an ImageReader (a Robolectric shadow, registered in
 * robolectric.properties): acquireLatestImage() hands out the frame given to setFrame, once.
 */
@Implements(ImageReader.class)
public class ShadowFrameImageReader {

    private Image frame;

    public void setFrame(Image frame) {
        this.frame = frame;
    }

    /**
     * Never throws once maxImages are held, unlike Android's ImageReader.
     */
    @Implementation
    protected Image acquireLatestImage() {
        Image latest = frame;
        frame = null;
        return latest;
    }
}
