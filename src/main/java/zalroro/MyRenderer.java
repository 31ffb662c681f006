package zalroro;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.UndirectedEdge;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.utils.Pair;
import edu.uci.ics.jung.visualization.PluggableRenderer;

import java.awt.Graphics2D;
import java.awt.Shape;

public class MyRenderer extends PluggableRenderer
{

   /**
    * Draws a straight edge, then an arrowhead at the second endpoint when the predicate allows it.
    */
   protected void drawSimpleEdge(Graphics2D g, Edge e, int x1, int y1, int x2, int y2)
   {
 	  float xoff=x2-x1;float yoff=y2-y1;
  	  double theta = Math.atan2(yoff,xoff) - Math.PI / 2;
 	  Pair endpoints=e.getEndpoints();
 	  Shape endShape = vertexShapeFunction.getShape((Vertex)endpoints.getSecond());
 	  g.drawLine(x1, y1, x2, y2);
 	  if(edgeArrowPredicate.evaluate(e)) {
 	  	drawArrowhead(g, e, x2, y2,xoff,yoff,endShape,theta);
 		  // Undirected edges get a second arrowhead at the first endpoint, turned by pi to point
 		  // back along the line.
 		  if (e instanceof UndirectedEdge)
 		  {
			  Shape startShape = vertexShapeFunction.getShape((Vertex)endpoints.getFirst());
  		  	drawArrowhead(g, e, x1, y1,xoff,yoff,startShape,theta + Math.PI);
  		}
 	  }
   }
 
}
