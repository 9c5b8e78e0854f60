/*
 * Acts as an image-close callback that closes the stored closeable proxy once the stored image
 * proxy is also present. Both mode values follow the same path, and the image passed into
 * onComplete is left alone.
 */
package unnamed;

import androidx.camera.core.ImageProcessingUtil;

public final class ImageCloser implements ImageCloseCallback {
    public final ImageProxy closeable;
    public final ImageProxy imageProxy;
    public final int mode;

    public ImageCloser(ImageProxy imageProxy, ImageProxy closeable, int mode) {
        this.mode = mode;
        this.imageProxy = imageProxy;
        this.closeable = closeable;
    }

    @Override
    public final void onComplete(final ImageProxy in) throws Exception {
        ImageProxy out = this.closeable;
        ImageProxy image = this.imageProxy;
        switch (this.mode) {
            case 0:
                int mode = ImageProcessingUtil.a;
                // Only the stored closeable is closed, and only when the stored imageProxy is
                // non-null as well; the imageProxy itself stays open.
                if (image != null && out != null) {
                    out.close();
                }
                return;
            default:
                mode = ImageProcessingUtil.a;
                // Same condition as mode 0, written as a negated or.
                if (!(image == null || out == null)) {
                    out.close();
                }
        }
    }
}
