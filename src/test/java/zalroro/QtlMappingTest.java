/*
 * Checks how QtlMapping turns each trait row into discrete levels, written to the Mapping file as
 * one tab-terminated row per probe in trait-file order, with the probe ids listed in Mapping.gene.
 */
package zalroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QtlMappingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void valuesAreBandedByMeanAndStandardDeviation() throws Exception {
        File trait = tmp.newFile("trait.txt");
        // Row P2 has mean 10 and standard deviation 2.
        Files.write(trait.toPath(), Arrays.asList(
                "ProbeSetId\tSymbol\tName\tChr\tMb\tS1\tS2\tS3\tS4\tS5\tS6",
                "P2\ts\tn\t1\t5\t13\t7\t11\t9\t10\t10",
                "",
                "P1\ts\tn\t1\t6\t1\t2\t3\t4\t5\t6"));
        String mapping = new File(tmp.getRoot(), "Mapping").getPath();

        new QtlMapping(new String[] {trait.getPath(), mapping, "3"});

        // P2 has mean 10 and sd 2, giving bounds 8 and 12, so 13 maps to 2, 7 to 0 and the rest to
        // 1. P1 has mean 3.5 and sample sd about 1.87, so only 1 and 6 fall outside.
        assertEquals(Arrays.asList("2\t0\t1\t1\t1\t1\t", "0\t1\t1\t1\t1\t2\t"), Files.readAllLines(new File(mapping).toPath()));
        assertEquals(Arrays.asList("P2", "P1"), Files.readAllLines(new File(mapping + ".gene").toPath()));

        // four levels: below mean - sd, below the mean, from the mean up, above mean + sd
        new QtlMapping(new String[] {trait.getPath(), mapping, "4"});
        // With four levels, 10 falls in the band from the mean up, so 13, 7, 11, 9, 10, 10 become
        // 3, 0, 2, 1, 2, 2.
        assertEquals("3\t0\t2\t1\t2\t2\t", Files.readAllLines(new File(mapping).toPath()).get(0));

        // a bad level is reported
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> new QtlMapping(new String[] {trait.getPath(), mapping, "three"}));
        assertTrue(e.toString(), e.getCause() instanceof NumberFormatException);
    }
}
