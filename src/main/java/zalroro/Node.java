/*
 * Holds a node name and a list of parent lists; each Vector passed to addParentList becomes one
 * element, in call order.
 */
package zalroro;

import java.util.Vector;

/**
* the node in Netbuilder+
*/

class Node {
    Vector ParentGroup;
    String NodeName;

    public Node(String NodeName) {
        this.NodeName = NodeName;
        ParentGroup = new Vector();
    }

    public void addParentList(Vector aParentList) {
        ParentGroup.add(aParentList);
    }

    public Vector getParentGroup() {
        return ParentGroup;
    }
}
