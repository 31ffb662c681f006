/*
 * Opens a window that draws a Pajek network file with JUNG. PajekNetReader loads the graph, then
 * the file is read again to pair each quoted node name with a vertex, and those names become
 * vertex labels while edges get none. MyRenderer and MyFRLayout draw the graph, and a load error
 * is shown as text instead.
 */
package zalroro;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.ConstantEdgeStringer;
import edu.uci.ics.jung.graph.decorators.EdgeStringer;
import edu.uci.ics.jung.graph.decorators.StringLabeller;
import edu.uci.ics.jung.io.PajekNetReader;
import edu.uci.ics.jung.visualization.GraphDraw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**Show graph class*/
public class ShowGraph extends JFrame {
    static int offset = 0;
    protected MyRenderer pr;
    protected StringLabeller vs;
    protected EdgeStringer es_none;
    protected GraphDraw gd;
    protected Graph g;
    
    public static void main(String[] s) {
        String Network_file = "C:/Sample Tmp/test/QTLNet/QTL_Net_10.net";
        
        new ShowGraph(Network_file);
    }

    public ShowGraph(String NetFile) {

        JPanel jp = new JPanel();

        try {

            this.g = new PajekNetReader().load(NetFile);
            vs = StringLabeller.getLabeller(g);
            HashMap VerLabel = new HashMap();
            
            //read the quoted vertex names from the net file
            BufferedReader in = new BufferedReader(new FileReader(NetFile));
            Object[] nodes = g.getVertices().toArray();
            int n = 0;
            String data;
            
            while((data=in.readLine())!=null)
            {
                // Only a quote after column 0 counts, and the nth such line is paired with the nth
                // element of the vertex array.
                if(data.indexOf("\"")>0)
                {
                    // Splits on single spaces and drops the first and last character of the second
                    // token, so 1 "geneA" yields geneA; names must therefore hold no spaces.
                    String[] s = data.split(" ");
                    s[1] = s[1].substring(1, s[1].length()-1);
                    VerLabel.put(nodes[n].toString(), s[1]);
                    n++;
                }
            }
            in.close();
                     
            // Because offset is static, it adds up the vertex counts of every graph shown in this
            // JVM.
            offset += g.getVertices().size();
            //setlabel for each vertex
                Object[] vers = g.getVertices().toArray();
                for(int i = 0; i < vers.length; i++) {
                    Vertex v = (Vertex)vers[i];
                    // A vertex with no paired quoted line gets a null label.
                    String label = (String)VerLabel.get(v.toString());
                    vs.setLabel(v, label);
                }
            
            
            pr = new MyRenderer();
            // A null constant string leaves every edge unlabelled.
            es_none = new ConstantEdgeStringer(null);

            pr.setVertexStringer(vs);
            pr.setEdgeStringer(es_none);
            
            gd = new GraphDraw(g);
            gd.setGraphLayout(new MyFRLayout(g));
            gd.setRenderer(pr);
            
            gd.setBackground(Color.white);
            jp.setLayout(new BorderLayout());
            jp.add(gd, BorderLayout.CENTER);       
        } catch(Exception e) {
            jp.add(new JLabel(e.toString()));
        }

        // The frame is built even when loading threw, and then shows the error.
        JFrame jf = new JFrame(NetFile);
        // The window shown is this new JFrame, not the ShowGraph instance itself.
        jf.setContentPane(jp);
        jf.pack();
        jf.show();
    }
}
