package zalroro;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.UndirectedEdge;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.utils.Pair;
import edu.uci.ics.jung.visualization.PluggableRenderer;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class MyRenderer extends PluggableRenderer
{

   /**
    * Draws a straight edge in its paint, then an arrowhead at the second endpoint when the
    * predicate allows it.
    */
   protected void drawSimpleEdge(Graphics2D g, Edge e, int x1, int y1, int x2, int y2)
   {
 	  float xoff=x2-x1;float yoff=y2-y1;
  	  double theta = Math.atan2(yoff,xoff) - Math.PI / 2;
 	  Pair endpoints=e.getEndpoints();
 	  Shape endShape = vertexShapeFunction.getShape((Vertex)endpoints.getSecond());
 	  g.setPaint(edgePaintFunction.getDrawPaint(e));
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
 
   /**
    * Fills the edge's arrow at the vertex centre (x, y), turned by theta + pi/2 (the arrow shape
    * points along +x), and moved back along the edge until its tip lies on the border of the
    * vertex shape, found by halving the distance between the centre and a point surely outside.
    */
   protected void drawArrowhead(Graphics2D g, Edge e, int x, int y, float xoff, float yoff, Shape vertexShape, double theta)
   {
 	  double angle = theta + Math.PI / 2;
 	  double dx = Math.cos(angle), dy = Math.sin(angle);
 	  double inside = 0;
 	  Rectangle2D bounds = vertexShape.getBounds2D();
 	  double outside = Math.hypot(Math.max(-bounds.getMinX(), bounds.getMaxX()), Math.max(-bounds.getMinY(), bounds.getMaxY()));
 	  for (int i = 0; i < 30; i++)
 	  {
 	  	double mid = (inside + outside) / 2;
 	  	if (vertexShape.contains(-mid * dx, -mid * dy)) inside = mid;
 	  	else outside = mid;
 	  }
 	  AffineTransform at = AffineTransform.getTranslateInstance(x - outside * dx, y - outside * dy);
 	  at.rotate(angle);
 	  g.fill(at.createTransformedShape(edgeArrowFunction.getArrow(e)));
   }
}
