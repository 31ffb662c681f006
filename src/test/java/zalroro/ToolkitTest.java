/*
 * Drives the main window through its action commands and reflective field access. It covers
 * creating and opening projects, QTL mapping into QTLNet, SNP and cis filtering into SNPNet, and
 * Bayesian runs into QTLBNNet and SNPBNNet. Each test builds a project under a temporary folder
 * with GuiSupport, acts on the window, then reads the written files back into sorted sets of
 * names, arcs or regulator>target pairs and compares them with the planted links. Alerts are read
 * from their label texts, and @After disposes all windows between tests.
 */
package zalroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zalroro.GuiSupport.act;
import static zalroro.GuiSupport.alerts;
import static zalroro.GuiSupport.closeByTitleBar;
import static zalroro.GuiSupport.field;
import static zalroro.GuiSupport.map;
import static zalroro.GuiSupport.newProject;
import static zalroro.GuiSupport.onEdt;
import static zalroro.GuiSupport.resource;
import static zalroro.GuiSupport.type;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What the main window does, driven through its own action commands. */
public class ToolkitTest {
    /**
     * Subfolders every new project must contain; both the create and the override checks walk this
     * list.
     */
    static final String[] FOLDERS = {"QTLNet", "QTLBNNet", "SNPNet", "SNPBNNet", "SupportFile/QTL", "SupportFile/SNP"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() throws Exception {
        GuiSupport.disposeAll();
    }

    /**
     * True only when the tab pane is on screen and the title ends with the project path, which is
     * how a successful create or open shows.
     */
    static boolean showsMainLayout(toolkit t, File project) throws Exception {
        return ((JTabbedPane) field(t, "tabPane")).isShowing()
                && t.getTitle().endsWith("Current Project: " + project.getPath());
    }

    /**
     * Fails with the field name when that component is hidden or disabled, as happens to options
     * that appear only after mapping or after ticking a box.
     */
    static void assertOnScreen(toolkit t, String... fields) throws Exception {
        for (String name : fields) {
            java.awt.Component c = (java.awt.Component) field(t, name);
            assertTrue(name, c.isShowing() && c.isEnabled());
        }
    }

    static Set<String> firstColumn(File f) throws Exception {
        Set<String> values = new TreeSet<String>();
        List<String> lines = Files.readAllLines(f.toPath());
        // Skips the header line; the TreeSet makes the result independent of order and drops
        // repeats.
        for (String line : lines.subList(1, lines.size()))
            values.add(line.split("\t")[0]);
        return values;
    }

    /** The arcs of every .net file in the folder, as "regulator>target". */
    static Set<String> arcs(File folder) throws Exception {
        Set<String> arcs = new TreeSet<String>();
        for (File f : folder.listFiles()) {
            List<String> names = new ArrayList<String>();
            for (String line : Files.readAllLines(f.toPath())) {
                // Quoted lines give vertex names in order, so an arc "1 3" maps to the first and
                // third names. The list restarts for each file because vertex numbers are local to
                // a file.
                if (line.indexOf('"') >= 0) names.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
                else if (!line.startsWith("*")) {
                    String[] s = line.split(" ");
                    arcs.add(names.get(Integer.parseInt(s[0]) - 1) + ">" + names.get(Integer.parseInt(s[1]) - 1));
                }
            }
        }
        return arcs;
    }

    /**
     * The regulator>target links that mapping the test data at LOD 4 and step 0.001 yields; the
     * Bayesian results are compared with the same set.
     */
    static final Set<String> PLANTED = new TreeSet<String>(Arrays.asList("P_R1>P_T1", "P_R1>P_T2", "P_R4>P_T3"));

    /** The regulator>target pairs of a Bayesian result file. */
    static Set<String> pairs(File f) throws Exception {
        Set<String> pairs = new TreeSet<String>();
        List<String> lines = Files.readAllLines(f.toPath());
        for (String line : lines.subList(1, lines.size())) {
            String[] s = line.split("\t");
            // Column 0 is taken as the regulator and column 5 as the target, after the header
            // line.
            pairs.add(s[0] + ">" + s[5]);
        }
        return pairs;
    }

    static Set<String> rows(JTable table) {
        Set<String> rows = new HashSet<String>();
        for (int i = 0; i < table.getRowCount(); i++)
            rows.add(table.getValueAt(i, 1) + " genes " + table.getValueAt(i, 2) + " edges");
        return rows;
    }

    @Test
    public void createProjectMakesTheFolderTreeAndRefusesBadNames() throws Exception {
        File root = tmp.getRoot();
        // .hidden is already refused here, since the root stays empty, and the blank name and a
        // second .hidden attempt are refused as well.
        toolkit t = newProject(root, ".hidden");
        type(t, "NewProjectNameTF", "  ");
        type(t, "NewProjectPathTF", new File(root, "blank").getPath());
        act(t, "CreateNewProjectBT");
        type(t, "NewProjectNameTF", ".hidden");
        type(t, "NewProjectPathTF", new File(root, ".hidden").getPath());
        act(t, "CreateNewProjectBT");
        assertEquals(0, root.list().length);

        File project = new File(root, "p1");
        type(t, "NewProjectNameTF", "p1");
        type(t, "NewProjectPathTF", project.getPath());
        act(t, "CreateNewProjectBT");
        for (String folder : FOLDERS) assertTrue(folder, new File(project, folder).isDirectory());
        assertTrue(showsMainLayout(t, project));

        // A stray file in the old project shows whether overriding really replaces the folder
        // tree.
        File old = new File(project, "QTLNet/old.net");
        assertTrue(old.createNewFile());
        act(t, "Create New Project");
        type(t, "NewProjectNameTF", "p1");
        type(t, "NewProjectPathTF", project.getPath());
        act(t, "CreateNewProjectBT");
        // Creating over an existing project first asks for confirmation; OverridBT then wipes the
        // old contents and rebuilds every folder.
        assertTrue(((JFrame) field(t, "ExistProjectFrame")).isShowing());
        act(t, "OverridBT");
        assertFalse(old.exists());
        for (String folder : FOLDERS) assertTrue(folder, new File(project, folder).isDirectory());
    }

    @Test
    public void openProjectShowsTheMainLayoutForTheChosenFolder() throws Exception {
        toolkit t = GuiSupport.start();
        JMenu menu = t.getJMenuBar().getMenu(0);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < menu.getItemCount(); i++) items.add(menu.getItem(i).getText());
        // The first menu holds exactly these two items, whose texts match the action commands sent
        // below.
        assertEquals(Arrays.asList("Create New Project", "Open Project"), items);

        File project = tmp.newFolder("existing");
        act(t, "Open Project");
        // Closing the open dialog from its title bar must hand control back, so the main window is
        // checked to be enabled again.
        closeByTitleBar((JFrame) field(t, "OpenProjectFrame"));
        assertTrue(t.isEnabled());
        act(t, "Open Project");
        assertTrue(((JFrame) field(t, "OpenProjectFrame")).isShowing());
        type(t, "OpenProjectPathTF", project.getPath());
        act(t, "OpenedProjectBT");
        assertTrue(showsMainLayout(t, project));
    }

    @Test
    public void qtlMappingWritesTransQtlAndTheirNetworks() throws Exception {
        toolkit t = newProject(tmp.getRoot(), "bad");
        // The lod argument "four" is not a number, so mapping stops at an alert and leaves neither
        // a score file nor any network.
        map(t, "four", "0.001");
        assertEquals(Arrays.asList("Lod Thresholds is incorrect"), alerts());
        assertFalse(new File(tmp.getRoot(), "bad/IntervalScore_QTL.txt").exists());
        assertEquals(0, new File(tmp.getRoot(), "bad/QTLNet").list().length);
        // Alerts are closed through their title bar, which must remove them and re-enable the main
        // window.
        for (java.awt.Window w : java.awt.Window.getWindows())
            if (w instanceof AlertWindow) closeByTitleBar(w);
        assertTrue(alerts().isEmpty());
        assertTrue(t.isEnabled());

        File project = new File(tmp.getRoot(), "qtl");
        t = newProject(tmp.getRoot(), "qtl");
        // a comma as decimal separator
        Locale locale = Locale.getDefault();
        // The finally block restores the locale so that later tests run under the usual default.
        Locale.setDefault(Locale.GERMANY);
        try {
            map(t, "4", "0.001");
        } finally {
            Locale.setDefault(locale);
        }
        // Only the three target genes carry a trans QTL, and the networks hold exactly the planted
        // links.
        assertEquals(new TreeSet<String>(Arrays.asList("P_T1", "P_T2", "P_T3")),
                firstColumn(new File(project, "IntervalScore_QTL.txt")));
        assertEquals(new TreeSet<String>(Arrays.asList("P_R1>P_T1", "P_R1>P_T2", "P_R4>P_T3")),
                arcs(new File(project, "QTLNet")));
        // P_R1 with its two targets gives the three-gene, two-edge row, and P_R4 with P_T3 gives
        // the other.
        assertEquals(new HashSet<String>(Arrays.asList("3 genes 2 edges", "2 genes 1 edges")),
                rows((JTable) field(t, "TransNetTable")));

        // a value that is no number stops the mapping, and the last results are not listed again
        List<String> lines = Files.readAllLines(new File(resource("trait.txt")).toPath());
        // The end-anchored regex replaces the last tab-separated field of the fourth line with NA.
        lines.set(3, lines.get(3).replaceFirst("\t[^\t]*$", "\tNA"));
        File trait = new File(tmp.getRoot(), "na.txt");
        Files.write(trait.toPath(), lines);
        type(t, "TraitFileTF", trait.getPath());
        act(t, "IntervalMappingBT");
        // One alert carries the NumberFormatException, and QTLNet is left empty instead of holding
        // the earlier networks.
        assertEquals(1, alerts().size());
        assertTrue(alerts().get(0), alerts().get(0).contains("NumberFormatException"));
        assertEquals(0, new File(project, "QTLNet").list().length);
    }

    @Test
    public void snpFilterKeepsOnlyLinksFromSnpRegulators() throws Exception {
        File project = new File(tmp.getRoot(), "snp");
        toolkit t = newProject(tmp.getRoot(), "snp");
        // A step of 0.1 lets the extra link P_R3>P_T1 through, which the SNP filter must then
        // drop.
        map(t, "4", "0.1");
        assertTrue(arcs(new File(project, "QTLNet")).contains("P_R3>P_T1"));

        type(t, "SNPFileTF", new File(tmp.getRoot(), "none.txt").getPath());
        act(t, "FilteringBT");
        assertEquals(Arrays.asList("SNP file doesn't exist"), alerts());

        type(t, "SNPFileTF", resource("snp.txt"));
        act(t, "FilteringBT");
        Set<String> arcs = arcs(new File(project, "SNPNet"));
        assertTrue(arcs.containsAll(Arrays.asList("P_R1>P_T1", "P_R4>P_T3")));
        // Every remaining link must start from P_R1 or P_R4, and the filter table has one row per
        // SNPNet file.
        for (String arc : arcs) assertTrue(arc, arc.startsWith("P_R1>") || arc.startsWith("P_R4>"));
        assertEquals(new File(project, "SNPNet").list().length, ((JTable) field(t, "FilterNetTable")).getRowCount());
    }

    @Test
    public void bayesianNetworkKeepsThePlantedRegulators() throws Exception {
        File project = new File(tmp.getRoot(), "bn");
        toolkit t = newProject(tmp.getRoot(), "bn");
        // blank lines, and a noise gene whose position is not known
        List<String> lines = new ArrayList<String>(Files.readAllLines(new File(resource("trait.txt")).toPath()));
        // The eighth line loses its Mb value to NA; together with the inserted blank lines, this
        // checks that mapping and the Bayesian run get through such rows.
        lines.set(7, lines.get(7).replace("\t1\t25.0\t", "\t1\tNA\t"));
        lines.add(3, "");
        lines.add("");
        File trait = new File(tmp.getRoot(), "blank.txt");
        Files.write(trait.toPath(), lines);
        map(t, trait.getPath(), "4", "0.1");
        assertOnScreen(t, "OtherTraitFileBox", "DiscreteLevelTF");

        ((JCheckBox) field(t, "OtherTraitFileBox")).setSelected(true);
        // setSelected fires no ActionEvent, so the box's command is sent by hand to make the
        // window show or hide the other-trait-file controls.
        act(t, "OtherTraitFileBox");
        assertOnScreen(t, "OtherTraitFileTF", "OtherTraitFileBT");
        act(t, "BayesianBT");
        // With the box ticked but no other trait file chosen, BayesianBT raises this alert.
        assertEquals(Arrays.asList("Trait File didn't select"), alerts());
        GuiSupport.disposeAll();

        ((JCheckBox) field(t, "OtherTraitFileBox")).setSelected(false);
        act(t, "OtherTraitFileBox");
        type(t, "DiscreteLevelTF", "4");
        // Four discrete levels should appear in the support Mapping file as the values 0 to 3, and
        // the result should keep exactly the planted regulators.
        act(t, "BayesianBT");
        assertTrue(alerts().isEmpty());
        assertEquals(PLANTED, pairs(new File(project, "QTL_BN_Result.txt")));
        assertEquals(PLANTED, arcs(new File(project, "QTLBNNet")));

        Set<String> levels = new TreeSet<String>();
        for (String line : Files.readAllLines(new File(project, "SupportFile/QTL/Mapping").toPath()))
            levels.addAll(Arrays.asList(line.split("\t")));
        assertEquals(new TreeSet<String>(Arrays.asList("0", "1", "2", "3")), levels);
    }

    @Test
    public void clickOnANetworkRowOpensItsGraph() throws Exception {
        final File project = new File(tmp.getRoot(), "click");
        toolkit t = newProject(tmp.getRoot(), "click");
        map(t, "4", "0.001");
        final JTable table = (JTable) field(t, "TransNetTable");
        final String name = (String) table.getValueAt(1, 0);
        // Both the selection and the synthetic mouse release are delivered on the event thread,
        // straight to the table's listeners; the release opens a graph frame titled with the net
        // file path.
        onEdt(new Runnable() {
            public void run() {
                table.setRowSelectionInterval(1, 1);
                for (java.awt.event.MouseListener l : table.getMouseListeners())
                    l.mouseReleased(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
            }
        });
        assertNotNull(GuiSupport.showingFrame(project.getPath() + "/QTLNet/" + name));
    }

    @Test
    public void cisFilterKeepsOnlyLinksFromGenesWithACisQtl() throws Exception {
        // a project name with QTL in it
        File project = new File(tmp.getRoot(), "cisQTL");
        toolkit t = newProject(tmp.getRoot(), "cisQTL");
        map(t, "4", "0.001");
        assertOnScreen(t, "CisBox", "CisLodThresholdTF", "GeneRangeTF");
        ((JCheckBox) field(t, "CisBox")).setSelected(true);

        // A Gene Range that is not a number is refused with an alert before any cis score file or
        // SNPNet network is written.
        type(t, "GeneRangeTF", "wide");
        act(t, "FilteringBT");
        assertTrue(alerts().contains("Number fromat error, check the Gene Range and Cis LOD Threshold"));
        assertFalse(new File(project, "IntervalScore_Cis.txt").exists());
        assertEquals(0, new File(project, "SNPNet").list().length);
        // The alerts are disposed so that the later empty-alert check sees only alerts from the
        // next run.
        GuiSupport.disposeAll();

        type(t, "GeneRangeTF", "0.2");
        type(t, "SNPFileTF", resource("snp.txt"));
        act(t, "FilteringBT");
        assertTrue(alerts().isEmpty());
        // With a 0.2 range only P_R4 has a cis QTL, so only its link survives the filter.
        assertEquals(new TreeSet<String>(Arrays.asList("P_R4>P_T3")), arcs(new File(project, "SNPNet")));
        assertEquals(new HashSet<String>(Arrays.asList("2 genes 1 edges")), rows((JTable) field(t, "FilterNetTable")));
        assertTrue(firstColumn(new File(project, "IntervalScore_Cis.txt")).contains("P_R4"));

        Set<String> cis = new TreeSet<String>(Arrays.asList("P_R4>P_T3"));
        // With the tabs as filtering left them, BayesianBT works on the filtered links and writes
        // the SNP result files; after the switch to the trans-network tab, the same button
        // rebuilds QTL_BN_Result from the mapped links.
        act(t, "BayesianBT");
        assertEquals(cis, pairs(new File(project, "QTL_BN_SNP_Result.txt")));
        assertEquals(cis, arcs(new File(project, "SNPBNNet")));
        final JTabbedPane tabs = (JTabbedPane) field(t, "tabPane");
        final java.awt.Component qtlTab = (java.awt.Component) field(t, "TransNetPane");
        onEdt(new Runnable() {
            public void run() {
                tabs.setSelectedComponent(qtlTab);
            }
        });
        act(t, "BayesianBT");
        assertEquals(PLANTED, pairs(new File(project, "QTL_BN_Result.txt")));
    }
}
