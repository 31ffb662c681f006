/*
 * Runs Bayesian on a three-gene network where P and Q both point at C, and checks which parent it
 * keeps and that bad input reaches the caller as a RuntimeException carrying the original cause.
 * Bayesian reads its settings from args.in in the working directory and writes links.out there.
 * Each test therefore writes args.in through writeArgs, and the @After step deletes both files,
 * which also leaves args.in absent for the first check of errorsReachTheCaller.
 */
package zalroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BayesianTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void removeWorkingFiles() {
        new File("args.in").delete();
        new File("links.out").delete();
    }

    File write(String name, String... lines) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), Arrays.asList(lines));
        return f;
    }

    @Test
    public void theParentThatFollowsTheChildIsChosen() throws Exception {
        File net = write("n.net", "*Vertices 3", "1 \"P\"", "2 \"Q\"", "3 \"C\"", "*Arcs", "1 3", "2 3");
        File info = write("n.txt", "3\t2\t1\t2", "");
        // The gene file order makes row 0 Q, row 1 C and row 2 P. C and P hold the same 0,1,2
        // cycle over the 12 samples, while Q steps 0, 1, 2 in blocks of four, so only P tracks C.
        File mapping = write("Mapping",
                "0\t0\t0\t0\t1\t1\t1\t1\t2\t2\t2\t2\t",
                "0\t1\t2\t0\t1\t2\t0\t1\t2\t0\t1\t2\t",
                "0\t1\t2\t0\t1\t2\t0\t1\t2\t0\t1\t2\t");
        File genes = write("Mapping.gene", "Q", "C", "P");
        writeArgs(net, info, mapping, genes);

        new Bayesian();

        assertEquals(Arrays.asList("0\t2"), Files.readAllLines(new File("links.out").toPath()));
    }

    static void writeArgs(File net, File info, File mapping, File genes) throws Exception {
        Files.write(new File("args.in").toPath(), Arrays.asList("NetFile=" + net, "InfoFile=" + info,
                "MappingFile=" + mapping, "GeneFile=" + genes, "NodeNum=3", "LinkNum=2", "GeneNum=3",
                "SampleSize=12", "Discrete=3", "MustOneRegulator=1"));
    }

    static void assertReported(Class<?> cause) {
        RuntimeException e = assertThrows(RuntimeException.class, () -> new Bayesian());
        assertTrue(e.toString(), cause.isInstance(e.getCause()));
    }

    @Test
    public void errorsReachTheCaller() throws Exception {
        assertReported(java.io.FileNotFoundException.class);

        File net = write("n.net", "*Vertices 3", "1 \"P\"", "2 \"Q\"", "3 \"C\"", "*Arcs", "1 3", "2 3");
        File info = write("n.txt", "3\t2\t1\t2");
        String row = "0\t1\t2\t0\t1\t2\t0\t1\t2\t0\t1\t2\t";
        File mapping = write("Mapping", row, row, row);
        // the child C is missing from the gene file
        File genes = write("Mapping.gene", "Q", "X", "P");
        writeArgs(net, info, mapping, genes);
        assertReported(ArrayIndexOutOfBoundsException.class);

        // Rewrites the same Mapping file in place, so the earlier mapping reference now points at
        // the row with non-numbers.
        write("Mapping", row, row, row.replace('1', 'x'));
        writeArgs(net, info, mapping, write("Mapping.gene", "Q", "C", "P"));
        assertReported(NumberFormatException.class);
    }
}
