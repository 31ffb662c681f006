package zalroro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Drives the Swing windows of the program from the tests, on the event thread. */
class GuiSupport {

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Sends an action command to the window, as its buttons and menu items do. */
    static void act(final toolkit t, final String command) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                t.actionPerformed(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, command));
            }
        });
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void type(Object o, String fieldName, String text) throws Exception {
        ((JTextComponent) field(o, fieldName)).setText(text);
    }

    /** Texts of the alert windows now on screen. */
    static List<String> alerts() {
        List<String> texts = new ArrayList<String>();
        for (Window w : Window.getWindows())
            if (w instanceof AlertWindow && w.isShowing())
                texts.add(labels((Container) ((AlertWindow) w).getContentPane()));
        return texts;
    }

    private static String labels(Container c) {
        StringBuilder sb = new StringBuilder();
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) sb.append(((JLabel) child).getText());
            if (child instanceof Container) sb.append(labels((Container) child));
        }
        return sb.toString();
    }

    /** Closes the window as its title-bar close control does. */
    static void closeByTitleBar(final Window w) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            }
        });
    }

    static void disposeAll() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) w.dispose();
            }
        });
    }

    static String resource(String name) {
        return new File("test-classes/" + name).getAbsolutePath();
    }

    /** Opens the main window as its main does. */
    static toolkit start() throws Exception {
        final toolkit[] t = new toolkit[1];
        onEdt(new Runnable() {
            public void run() {
                t[0] = new toolkit();
            }
        });
        return t[0];
    }

    /** The frame on screen with this title, or null. */
    static Frame showingFrame(String title) {
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f.getTitle().equals(title)) return f;
        return null;
    }

    /** Creates a project named name under root through the new-project dialog. */
    static toolkit newProject(File root, String name) throws Exception {
        toolkit t = start();
        act(t, "Create New Project");
        type(t, "NewProjectNameTF", name);
        type(t, "NewProjectPathTF", new File(root, name).getPath());
        act(t, "CreateNewProjectBT");
        return t;
    }

    /** Runs the QTL mapping of the test data with a 1-LOD interval. */
    static void map(toolkit t, String lod, String cmStep) throws Exception {
        map(t, resource("trait.txt"), lod, cmStep);
    }

    static void map(toolkit t, String trait, String lod, String cmStep) throws Exception {
        type(t, "TraitFileTF", trait);
        type(t, "MarkerFileTF", resource("marker.txt"));
        type(t, "LodThresholdTF", lod);
        type(t, "CmStepTF", cmStep);
        act(t, "IntervalMappingBT");
    }
}
