package com.ixretro.localphoto.imageaware;

import android.widget.ImageView;

/**
 * The image-loader target for a local picture: an ImageViewAware that shows the bitmap turned
 * upright from the EXIF orientation of the file at the given absolute path.
 */
public class LocalImageAware extends ImageViewAware {

    public LocalImageAware(ImageView imageView, String imageUri) {
        super(imageView, imageUri);
    }
}
