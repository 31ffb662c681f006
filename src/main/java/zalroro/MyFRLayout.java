/*
 * A JUNG Fruchterman–Reingold layout whose two-argument lookup finds a vertex near (x, y) using a
 * fixed maximum distance of 5.0.
 */
package zalroro;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.visualization.FRLayout;

public class MyFRLayout extends FRLayout 
{
	public MyFRLayout(Graph g)
	{
			super(g);
	}
 
	public Vertex getVertex(double x,double y) 
	{ 
		return getVertex(x,y, 5.0); 
	}
 
}
