/*
 * Checks that NodeQtl lists, for a target, the regulators whose trait-file position lies inside
 * the target's interval, and that bad input reaches the caller as a RuntimeException carrying the
 * original cause. Its arguments are the trait, interval and net files, then the output path.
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

public class NodeQtlTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    String write(String name, String... lines) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), Arrays.asList(lines));
        return f.getPath();
    }

    String[] files(String trait, String interval) throws Exception {
        return files(trait, interval, "1  2 1.0");
    }

    /**
     * The net always has R1 as vertex 1 and T1 as vertex 2, and the trait file holds T1, a blank
     * line and the given rows, so each case varies only the regulator row, the interval row or the
     * arc line.
     */
    String[] files(String trait, String interval, String arc) throws Exception {
        String net = write("n.net", "*Vertices 2", "1 \"R1\"", "2 \"T1\"", "*Arcs", arc);
        return new String[] {write("trait.txt", "Id\tSym\tName\tChr\tMb\tS1", "T1\ts\tn\t2\t5.0\t1", "", trait),
                write("interval.txt", "ProbeSetId\tChr\tBegin Mb\tPeak Mb\tEnd Mb", interval), net,
                new File(tmp.getRoot(), "n.txt").getPath()};
    }

    @Test
    public void regulatorsInTheTargetsIntervalAreListed() throws Exception {
        String[] args = files("R1\ts\tn\t1\t20.0\t1", "T1\t1\t10\t15\t30");
        new NodeQtl(args);
        // R1 sits at 20.0 Mb on chromosome 1, inside T1's interval from 10 to 30 on chromosome 1,
        // so the line starts with T1's vertex 2 and ends with R1's vertex 1.
        assertEquals(Arrays.asList("2\t1\t1"), Files.readAllLines(new File(args[3]).toPath()));
    }

    static void assertReported(String[] args, Class<?> cause) {
        RuntimeException e = assertThrows(RuntimeException.class, () -> new NodeQtl(args));
        assertTrue(e.toString(), cause.isInstance(e.getCause()));
    }

    @Test
    public void errorsReachTheCaller() throws Exception {
        // R1 is missing from the trait file
        assertReported(files("R2\ts\tn\t1\t20.0\t1", "T1\t1\t10\t15\t30"), NullPointerException.class);
        assertReported(files("R1\ts\tn\t1\t20.0\t1", "T1\t1\tten\t15\t30"), NumberFormatException.class);
        assertReported(files("R1\ts\tn\t1\t20.0\t1\nR9\ts", "T1\t1\t10\t15\t30"), ArrayIndexOutOfBoundsException.class);
        assertReported(files("R1\ts\tn\t1\t20.0\t1", "T1\t1\t10\t15\t30", "1 two"), NumberFormatException.class);
    }
}
