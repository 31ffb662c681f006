package zalroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IntervalCisTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void checkCisFindsOnlyAPeakNearTheGeneItself() throws Exception {
        // blank lines in the trait file, and a comma as decimal separator
        List<String> lines = new ArrayList<String>(Files.readAllLines(new File(GuiSupport.resource("trait.txt")).toPath()));
        lines.add(2, "");
        lines.add("");
        File trait = tmp.newFile("trait.txt");
        Files.write(trait.toPath(), lines);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        IntervalCis cis;
        try {
            cis = new IntervalCis(trait.getPath(), GuiSupport.resource("marker.txt"), 4, 1.0, 0.001, 0.2, tmp.getRoot().getPath());
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("", cis.StatusStr);
        // P_R4 lies at 40 Mb on chromosome 1, in its third marker interval
        assertTrue(cis.checkCis("P_R4"));
        // P_T3 follows a marker on the other chromosome only
        assertFalse(cis.checkCis("P_T3"));
        assertFalse(cis.checkCis("NO_SUCH_PROBE"));
    }
}
