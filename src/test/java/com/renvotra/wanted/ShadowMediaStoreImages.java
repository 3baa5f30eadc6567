/*
 * Replaces MediaStore.Images.Media.getBitmap in tests with a decode of the stream that the
 * ContentResolver opens for the Uri, so the activity gets the photo's real pixels; the stream is
 * closed once decoding ends.
 */
package com.renvotra.wanted;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.IOException;
import java.io.InputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host set-up: reads the photo as Android does, where Robolectric's own gives a blank bitmap. */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreImages {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
