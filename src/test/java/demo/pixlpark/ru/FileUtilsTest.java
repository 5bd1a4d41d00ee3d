/*
 * Checks, under the Robolectric runner, that the CRC checksum helper from the library returns zero
 * when the given path has no file behind it.
 */
package demo.pixlpark.ru;

import static org.junit.Assert.assertEquals;

import demo.pixlpark.mylibrary.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The file helpers on plain files. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void theChecksumOfAMissingFileIsZero() {
        assertEquals(0, FileUtils.doChecksumCRC(new File("target", "no-such-file").getPath()));
    }
}
