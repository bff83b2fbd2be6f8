/*
 * Maps six rebindable key codes to cube actions: the first two only set the IsoCubeSim.shift and
 * ctrl flags while held, which the mouse listener reads when building moves, and the other four
 * act on release to scramble, restore or resize the cube. The keys, operations and defaults arrays
 * share indices 0 to 5, and showKeyGetDialog together with setKey lets one index be rebound.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class CubeKeyListener implements KeyListener
{
	public CubeKeyListener(CubeComponent theComponent)
	{
		component = theComponent;
	}
	public void keyTyped(KeyEvent e)
	{
	}
	/**
	 * Actions fire on release; clearing the modifier flags here keeps them true only between press
	 * and release.
	 */
	public void keyReleased(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
		if(keyCode == keys[0])
			IsoCubeSim.shift = false;
		else if(keyCode == keys[1])
			IsoCubeSim.ctrl = false;
		else if(keyCode == keys[2])
		{
			// Both timers and the move list are reset before scrambling, and moveCounter is zeroed
			// after it because every scrambling turn raises it. Holding Shift makes all 3000 turns
			// half turns.
			IsoCubeSim.startOK = true;
			IsoCubeSim.finishOK = true;
			IsoCubeSim.mainTimer.stop();
			IsoCubeSim.solveTimer.stop();
			IsoCubeSim.mainTimer.reset();
			IsoCubeSim.solveTimer.reset();
			component.clearMoveList();
			int numMoves = 3000;
			component.scramble(numMoves,IsoCubeSim.shift);
			component.setLabelColor(Color.BLACK);
			IsoCubeSim.moveCounter = 0;
			IsoCubeSim.mainTimer.start();
		}
		else if(keyCode == keys[3])
		{
			IsoCubeSim.finishOK = false;
			component.setToSolved();
			IsoCubeSim.moveCounter = 0;
		}
		else if(keyCode == keys[4] && IsoCubeSim.cubeSize > 3)
		{
			IsoCubeSim.changeSize(IsoCubeSim.cubeSize-2);
			IsoCubeSim.finishOK = false;
			IsoCubeSim.moveCounter = 0;
		}
		else if(keyCode == keys[5])
		{
			IsoCubeSim.changeSize(IsoCubeSim.cubeSize+2);
			IsoCubeSim.finishOK = false;
			IsoCubeSim.moveCounter = 0;
		}
	}
	public void keyPressed(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
		if(keyCode == keys[0])
			IsoCubeSim.shift = true;
		else if(keyCode == keys[1])
			IsoCubeSim.ctrl = true;
	}
	
	/**
	 * Opens a modal dialog to rebind keys[index]; setVisible blocks until it closes. The dialog is
	 * handed to a KeyGetListener and to a KeyGetTimerListener driven by a 10000 ms Timer, and the
	 * labels take their wording from operations and defaults at the same index.
	 */
	public static void showKeyGetDialog(int index)
	{
		JDialog dialog = new JDialog(IsoCubeSim.frame,"IsoCubeSim: Modify Keys",true);
		KeyGetTimerListener timerListener = new KeyGetTimerListener(dialog);
		final int DELAY = 10000;
		Timer t = new Timer(DELAY,timerListener);
		t.start();
		KeyGetListener kgl = new KeyGetListener(dialog, index);
		dialog.addKeyListener(kgl);
		JLabel label1 = new JLabel("<html>Press the key that you wish to use to <b>" + operations[index] + "</b>.</html>");
		JLabel label2 = new JLabel("<html>The default key for that operation is the <b>" + defaults[index] + "</b>.</html>");
		JLabel label3 = new JLabel("If you wait ten seconds, that key will be set to that operation.");
		Font goodFont = new Font("Serif", Font.PLAIN, 14);
		label1.setFont(goodFont);
		label2.setFont(goodFont);
		label3.setFont(goodFont);
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(3,1));
		panel.add(label1);
		panel.add(label2);
		panel.add(label3);
		dialog.add(panel);
		dialog.pack();
		dialog.setVisible(true);
	}
	
	public static void setKey(int index, int keyCode)
	{
		keys[index] = keyCode;
	}
	
	private CubeComponent component;
	/**
	 * Order: half-turn modifier, whole-cube modifier, scramble, restore, smaller, larger;
	 * operations and defaults follow the same order.
	 */
	private static int[] keys = {KeyEvent.VK_SHIFT,KeyEvent.VK_CONTROL,KeyEvent.VK_S,KeyEvent.VK_R,KeyEvent.VK_MINUS,KeyEvent.VK_EQUALS};
	private static String[] operations =
	{
		"do a half turn", "turn the whole cube", "scramble the cube", "restore the cube", "decrease the cube size", "increase the cube size"
	};
	private static String[] defaults =
	{
		"Shift key", "Ctrl key", "s key", "r key", "- key", "+ key"
	};
}
