import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.Timer;

/**
 * Closes a "Modify Keys" dialog when its timer fires, leaving that key as it is, and stops the
 * timer.
 */
public class KeyGetTimerListener implements ActionListener
{
	public KeyGetTimerListener(JDialog theDialog)
	{
		dialog = theDialog;
	}
	public void actionPerformed(ActionEvent e)
	{
		((Timer) e.getSource()).stop();
		dialog.dispose();
	}
	
	private JDialog dialog;
}
