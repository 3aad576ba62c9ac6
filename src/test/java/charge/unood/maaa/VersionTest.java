/*
 * Checks that Version compares dotted strings part by part as numbers.
 */
package charge.unood.maaa;

import charge.unood.maaa.base.Version;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The update decisions compare dotted versions part by part. */
public class VersionTest {
    @Test
    public void partsCompareAsNumbers() {
        assertTrue(new Version("1.10").compareTo(new Version("1.9")) > 0);
        // Compared as text, "10" would sort before "2". A missing part equals 0, so "1.0" equals
        // "1".
        assertTrue(new Version("0").compareTo(new Version("0.1")) < 0);
        assertEquals(0, new Version("1.0").compareTo(new Version("1")));
        assertTrue(new Version("2").compareTo(new Version("10")) < 0);
    }
}
