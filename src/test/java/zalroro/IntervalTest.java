/*
 * Builds a one-gene trait file whose values follow the genotype of marker M1_6, runs Interval on
 * it, and checks that IntervalScore_QTL.txt reports exactly one peak for it, on chromosome 1 at 60
 * Mb.
 */
package zalroro;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IntervalTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aPeakAtTheLastMarkerOfAChromosomeIsPlacedAtThatMarker() throws Exception {
        // P_E on chromosome 2 follows M1_6, the last marker of chromosome 1 (60 Mb)
        List<String> markers = Files.readAllLines(new File(GuiSupport.resource("marker.txt")).toPath());
        String[] m16 = markers.get(6).split("\t");
        StringBuilder row = new StringBuilder("P_E\tE\teffect\t2\t10");
        for (int k = 4; k < m16.length; k++)
            row.append('\t').append((m16[k].equals("D") ? 10 : 8) + (k * 7 % 5) * 0.1);
        File trait = tmp.newFile("trait.txt");
        String header = Files.readAllLines(new File(GuiSupport.resource("trait.txt")).toPath()).get(0);
        Files.write(trait.toPath(), Arrays.asList(header, row.toString()));

        Interval interval = new Interval(trait.getPath(), GuiSupport.resource("marker.txt"), 4, 1.0, 0.03,
                tmp.getRoot().getPath());

        assertEquals("", interval.StatusStr);
        List<String> peaks = new ArrayList<String>();
        for (String line : Files.readAllLines(new File(tmp.getRoot(), "IntervalScore_QTL.txt").toPath()))
            if (line.startsWith("P_E\t")) peaks.add(line.split("\t")[1] + "@" + line.split("\t")[3]);
        assertEquals(Arrays.asList("1@60"), peaks);
    }
}
