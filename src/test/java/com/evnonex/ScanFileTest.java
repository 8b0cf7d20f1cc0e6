/*
 * Checks ScanFile's two recursive deletes on a cache folder that is rebuilt before each test and
 * holds a picture, a text file and a nested folder with a second picture. setUp installs
 * TestMediaStore before any file exists, so gallery rows a test adds go into that store and
 * galleryRows can count them afterwards. One test checks that the plain delete empties the folder
 * and its gallery rows but leaves the folder. The other checks that the chooser variant removes
 * the folder itself.
 */
package com.evnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.belrolor.beautymakeupcamera.TestMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ScanFileTest {

    private Context context;
    private File dir;

    @Before
    public void setUp() throws IOException {
        TestMediaStore.install();
        context = RuntimeEnvironment.getApplication();
        dir = new File(context.getCacheDir(), "work");
        new File(dir, "sub").mkdirs();
        for (String name : new String[]{"a.jpg", "notes.txt", "sub/b.PNG"}) {
            new File(dir, name).createNewFile();
        }
    }

    /**
     * Counts every row in the external images table. Try-with-resources closes the cursor even
     * when the assertion that uses the count fails.
     */
    private int galleryRows() {
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void deleteRecursiveFileEmptiesTheFolderAndTheGalleryButKeepsTheFolder() {
        // Only a.jpg is registered, so the gallery starts at one row. The later zero shows that
        // the delete also dropped that row and did not just remove the file.
        TestMediaStore.add(context, new File(dir, "a.jpg"));
        assertEquals(1, galleryRows());

        new ScanFile(context).deleteRecursiveFile(dir);

        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        assertEquals(0, galleryRows());
    }

    @Test
    public void deleteBichooserRecursiveFileRemovesTheFolderToo() {
        new ScanFile(context).deleteBichooserRecursiveFile(dir);
        assertFalse(dir.exists());
    }
}
