/*
 * Shared static black Swing borders: a one-pixel line all round, and one-pixel matte borders that
 * each draw on a single side, so a component can be edged only where it needs.
 */
package zalroro;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

// all kinds of borders
public class MyBorder {
	public static Border BlackLine = BorderFactory.createLineBorder(Color.black);
	public static Border UpBlackLine = BorderFactory.createMatteBorder(1,0,0,0,Color.black);
	public static Border DownBlackLine = BorderFactory.createMatteBorder(0,0,1,0,Color.black);
	public static Border LeftBlackLine = BorderFactory.createMatteBorder(0,1,0,0,Color.black);
	public static Border RightBlackLine = BorderFactory.createMatteBorder(0,0,0,1,Color.black);
}
