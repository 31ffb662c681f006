package zalroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IntervalCisTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void checkCisFindsOnlyAPeakNearTheGeneItself() throws Exception {
        IntervalCis cis = new IntervalCis(GuiSupport.resource("trait.txt"), GuiSupport.resource("marker.txt"),
                4, 1.0, 0.001, 0.2, tmp.getRoot().getPath());
        assertEquals("", cis.StatusStr);
        // P_R4 lies at 40 Mb on chromosome 1, in its third marker interval
        assertTrue(cis.checkCis("P_R4"));
        // P_T3 follows a marker on the other chromosome only
        assertFalse(cis.checkCis("P_T3"));
        assertFalse(cis.checkCis("NO_SUCH_PROBE"));
    }
}
