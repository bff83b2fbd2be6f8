import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;

/**
 * Listens to one "Modify Keys" dialog: the key pressed there becomes key index, and the dialog
 * closes so that the next one can open.
 */
public class KeyGetListener implements KeyListener
{
	public KeyGetListener(JDialog theDialog, int theIndex)
	{
		dialog = theDialog;
		index = theIndex;
	}
	public void keyTyped(KeyEvent e)
	{
	}
	public void keyPressed(KeyEvent e)
	{
	}
	/**
	 * Taken on release, as the frame's actions are, so that a held key's repeats and its release
	 * do not reach the next dialog or the frame.
	 */
	public void keyReleased(KeyEvent e)
	{
		CubeKeyListener.setKey(index, e.getKeyCode());
		dialog.dispose();
	}
	
	private JDialog dialog;
	private int index;
}
