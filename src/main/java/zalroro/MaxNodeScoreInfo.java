/*
 * Holds a best score together with a growing list of integer parents, added one at a time through
 * addParent.
 */
package zalroro;

import java.util.Vector;

class MaxNodeScoreInfo
  {
 double MaxScore;
  Vector MaxParents;
  public MaxNodeScoreInfo(double MaxScore)
  {
	  this.MaxScore=MaxScore;
	  MaxParents=new Vector();
  }
  public void addParent(int p)
  {
	  MaxParents.add(new Integer(p));
   }
  public Vector getMaxParents()
  {
	  return MaxParents;
	  }
  }
