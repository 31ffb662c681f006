/*
 * Shows a message label above a centred Close button at a fixed screen position and disables the
 * owner frame while the dialog is up. Both the button and the title-bar close route through
 * actionPerformed, which hides the dialog and hands control back to the owner.
 */
package zalroro;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Message dialog whose Close button, or its title-bar close control, re-enables the owner frame.
 */
class AlertWindow extends JDialog implements ActionListener{
    JFrame owner;
    
    public AlertWindow(String Msg, JFrame owner){
	this.owner = owner;
	
	JButton OkBT = new JButton("Close");
	OkBT.addActionListener(this);
	JPanel OkBTPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
	OkBTPane.removeAll();
	OkBTPane.add(OkBT);
	
	JPanel MsgPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
	MsgPane.removeAll();
	MsgPane.add(new JLabel(Msg));
	
	JPanel pane = (JPanel)getContentPane();
	pane.setLayout(new BorderLayout());
	pane.removeAll();
	pane.add(MsgPane,BorderLayout.CENTER);
	pane.add(OkBTPane,BorderLayout.SOUTH);
	
	addWindowListener(new WindowAdapter(){
	    public void windowClosing(WindowEvent we){
		// The window listener passes null for the event, so actionPerformed must never read its
		// argument.
		actionPerformed(null);
	    }
	});
	
	setLocation(400,400);
	pack();
	setVisible(true);
	// The owner must be non-null, because this line runs after the dialog is already visible.
	owner.setEnabled(false);
    }
    
    public void actionPerformed(ActionEvent ae){
	setVisible(false);
	owner.setEnabled(true);
	owner.setVisible(true);
    }
}
