/*
 * Checks that AllSubNet splits a tab-separated link file into one .net file per connected group of
 * genes, numbered from 1 after the given prefix. It also checks that an unreadable link file
 * surfaces as a RuntimeException whose cause is FileNotFoundException.
 */
package zalroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AllSubNetTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void separateGroupsGoToNumberedNetFiles() throws Exception {
        File links = tmp.newFile("links.txt");
        // Blank lines, the one-field line Z and the repeated A-B link add nothing. C-B and B-D
        // join C and D to A through B, so A, B, C and D form one group and X, Y another, even
        // though a blank line falls between them.
        Files.write(links.toPath(), Arrays.asList("A\tB", "X\tY", "", "C\tB", "Z", "A\tB", "B\tD", ""));
        String prefix = new File(tmp.getRoot(), "net_").getPath();

        new AllSubNet(links.getPath(), prefix);

        // Arcs are written as source then target vertex number, so "2 1" is A to B.
        assertEquals(Arrays.asList("*Vertices 4", "1 \"B\"", "2 \"A\"", "3 \"C\"", "4 \"D\"", "*Arcs", "2 1", "3 1", "1 4"),
                Files.readAllLines(new File(prefix + "1.net").toPath()));
        assertEquals(Arrays.asList("*Vertices 2", "1 \"Y\"", "2 \"X\"", "*Arcs", "2 1"),
                Files.readAllLines(new File(prefix + "2.net").toPath()));
        assertFalse(new File(prefix + "3.net").exists());

        // a link file that cannot be read is reported
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> new AllSubNet(new File(tmp.getRoot(), "none.txt").getPath(), prefix));
        assertTrue(e.toString(), e.getCause() instanceof java.io.FileNotFoundException);
    }
}
