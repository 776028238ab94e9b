/*
 * Holds one public ImageView reference for other code to set and read.
 */
package app.ads;

import android.widget.ImageView;

public class ImageHolder {
    public ImageView image;
}
