/*
 * Opens ShowGraph on a two-vertex net and checks the frame title and the vertex labels. From a
 * painted snapshot it then checks that the edge is a thin line with an arrowhead beside its
 * target. Windows are built and painted on the event thread, and the @After step disposes them.
 */
package zalroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.visualization.VisualizationViewer;

public class ShowGraphTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() throws Exception {
        GuiSupport.disposeAll();
    }

    /** Whether a pixel near (x, y) is clearly not white; lines are antialiased. */
    static boolean dark(BufferedImage img, double x, double y) {
        // Scans the 3x3 block around the rounded point, since antialiasing spreads a line over
        // neighbouring pixels. A channel sum under 600, against 765 for white, counts as dark, so
        // grey at 128 per channel (384) qualifies. The point must stay one pixel inside the image
        // or getRGB throws.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++) {
                int rgb = img.getRGB((int) Math.round(x) + dx, (int) Math.round(y) + dy);
                if ((rgb & 0xff) + (rgb >> 8 & 0xff) + (rgb >> 16 & 0xff) < 600) return true;
            }
        return false;
    }

    @Test
    public void networkIsDrawnWithLabelledVerticesAndArrowedEdges() throws Exception {
        File net = tmp.newFile("two.net");
        Files.write(net.toPath(), Arrays.asList("*Vertices 2", "1 \"GeneA\"", "2 \"GeneB\"", "*Arcs", "1 2"));
        final ShowGraph[] sg = new ShowGraph[1];
        GuiSupport.onEdt(new Runnable() {
            public void run() {
                sg[0] = new ShowGraph(net.getPath());
            }
        });
        assertNotNull(GuiSupport.showingFrame(net.getPath()));

        Edge e = (Edge) sg[0].g.getEdges().iterator().next();
        Vertex a = (Vertex) e.getEndpoints().getFirst(), b = (Vertex) e.getEndpoints().getSecond();
        assertEquals("GeneA", sg[0].vs.getLabel(a));
        assertEquals("GeneB", sg[0].vs.getLabel(b));

        // The layout is stopped and given time to settle, so the vertex positions read below match
        // the ones just painted.
        sg[0].gd.stop();
        Thread.sleep(300);
        final VisualizationViewer vv = sg[0].gd.getVisualizationViewer();
        final BufferedImage img = new BufferedImage(vv.getWidth(), vv.getHeight(), BufferedImage.TYPE_INT_RGB);
        GuiSupport.onEdt(new Runnable() {
            public void run() {
                vv.paint(img.getGraphics());
            }
        });
        // the renderer is handed whole pixels
        Point2D fa = vv.transform(sg[0].gd.getGraphLayout().getLocation(a));
        Point2D fb = vv.transform(sg[0].gd.getGraphLayout().getLocation(b));
        Point2D pa = new Point((int) fa.getX(), (int) fa.getY()), pb = new Point((int) fb.getX(), (int) fb.getY());
        // ux, uy is the unit vector from source to target, and (-uy, ux) is its perpendicular,
        // used below to probe beside the line.
        double len = pa.distance(pb), ux = (pb.getX() - pa.getX()) / len, uy = (pb.getY() - pa.getY()) / len;
        double radius = sg[0].pr.getVertexShapeFunction().getShape(b).getBounds2D().getWidth() / 2;
        assertTrue("vertices overlap", len > 4 * radius + 20);
        // the line itself, and nothing beside it half way
        assertTrue(dark(img, pa.getX() + ux * len / 2, pa.getY() + uy * len / 2));
        assertTrue(!dark(img, pa.getX() + ux * len / 2 - uy * 4, pa.getY() + uy * len / 2 + ux * 4));
        // the arrowhead just outside the target vertex is wider than the line
        double back = len - radius - 8.25;
        assertTrue(dark(img, pa.getX() + ux * back - uy * 3, pa.getY() + uy * back + ux * 3));
        assertTrue(dark(img, pa.getX() + ux * back + uy * 3, pa.getY() + uy * back - ux * 3));
    }
}
