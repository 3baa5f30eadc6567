/*
 * Runs the activity once on the photo named on the command line and copies any posters it saved
 * into target/posters. It prints each copy's path and the last toast, so the result can be checked
 * outside the test.
 */
package com.renvotra.wanted;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as a gallery's "Edit" does, on the photo named by -Dphoto. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        GameActivityTest.start(new File(System.getProperty("photo")).getAbsoluteFile());
        File out = new File("target/posters");
        out.mkdirs();
        File[] saved = GameActivityTest.saved();
        // saved() is null when nothing was written, and the empty array lets the loop then run
        // zero times.
        for (File poster : saved == null ? new File[0] : saved) {
            File copy = new File(out, poster.getName());
            Files.copy(poster.toPath(), copy.toPath());
            System.out.println("Poster: " + copy.getAbsolutePath());
        }
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }
}
