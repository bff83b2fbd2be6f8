/*
 * Turns left-button drags into cube moves: the press point is stored, and on release both points
 * are shifted to coordinates relative to the cube centre with y pointing up, mapped by
 * getCoordinates to cells on the visible F, U and R faces, and turned into a face, slice and
 * direction. nativeMove applies the ctrl and shift modifiers, sends the Move to the component with
 * recording on, and didMove starts the timers. With forceStrictSlice press and release must lie in
 * one slice; otherwise the press cell and drag direction decide.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class CubeMouseListener implements MouseListener
{
	public CubeMouseListener(CubeComponent theComponent)
	{
		component = theComponent;
		x = new int[2];
		y = new int[2];
	}
	public void mouseClicked(MouseEvent e)
	{
	}
	public void mouseEntered(MouseEvent e)
	{
	}
	public void mouseExited(MouseEvent e)
	{
	}
	public void mousePressed(MouseEvent e)
	{
		if(e.getButton() == MouseEvent.BUTTON1)
		{
			x[0] = e.getX();
			y[0] = e.getY() - 23;
		}
	}
	public void mouseReleased(MouseEvent e)
	{
		if(e.getButton() == MouseEvent.BUTTON1)
		{
			x[1] = e.getX();
			y[1] = e.getY() - 23;
			
			int[] test
				= getCoordinates(x[0]-IsoCubeSim.xCenter-4,IsoCubeSim.yCenter-y[0]+23,IsoCubeSim.cubieSide);
			// Only the press point is range-checked; a coordinate above cubeSize+2 lies outside
			// the sticker grid, so the drag is ignored.
			if(test[0] > IsoCubeSim.cubeSize+2 || test[1] > IsoCubeSim.cubeSize+2 || test[2] > IsoCubeSim.cubeSize+2)
				return;
			//Work out which kind of move it was.
			//If the slice has to be perfect:
			if(IsoCubeSim.forceStrictSlice)
			{
				// Press and release must share a nonzero coordinate on one axis. That axis picks
				// the face (0 is R, 1 is F, 2 is U), and the drag direction along the other axes
				// picks clockwise or counter-clockwise.
				int[] newX = new int[2];
				int[] newY = new int[2];
				int[][] c = new int[2][3];
				int side = IsoCubeSim.cubieSide;
				for(int i = 0; i < 2; i++)
				{
					newX[i] = x[i]-IsoCubeSim.xCenter-4;
					newY[i] = IsoCubeSim.yCenter-y[i]+23;
					c[i] = getCoordinates(newX[i],newY[i],side);
				}
				// Pressing and releasing on the same cell passes the shared-axis test but neither
				// direction test, so no move is made.
				if(c[0][0] == c[1][0] && c[0][0] != 0)
				{
					if(c[0][1] < c[1][1] || c[0][2] > c[1][2]) nativeMove(c[0][0],CubeComponent.CLOCKWISE,CubeComponent.FACE_R);
					if(c[0][1] > c[1][1] || c[0][2] < c[1][2]) nativeMove(c[0][0],CubeComponent.COUNTER,CubeComponent.FACE_R);
				}
				else if(c[0][1] == c[1][1] && c[0][1] != 0)
				{
					if(c[0][2] < c[1][2] || c[0][0] > c[1][0]) nativeMove(c[0][1],CubeComponent.CLOCKWISE,CubeComponent.FACE_F);
					if(c[0][2] > c[1][2] || c[0][0] < c[1][0]) nativeMove(c[0][1],CubeComponent.COUNTER,CubeComponent.FACE_F);
				}
				else if(c[0][2] == c[1][2] && c[0][2] != 0)
				{
					if(c[0][0] < c[1][0] || c[0][1] > c[1][1]) nativeMove(c[0][2],CubeComponent.CLOCKWISE,CubeComponent.FACE_U);
					if(c[0][0] > c[1][0] || c[0][1] < c[1][1]) nativeMove(c[0][2],CubeComponent.COUNTER,CubeComponent.FACE_U);
				}
			}
			//If the slice does not have to be perfect:
			else
			{
				int[] newX = new int[2];
				int[] newY = new int[2];
				int[] cx = new int[2];
				int[] cy = new int[2];
				int[] cz = new int[2];
				int side = IsoCubeSim.cubieSide;
				for(int i = 0; i < 2; i++)
				{
					newX[i] = x[i]-IsoCubeSim.xCenter-4;
					newY[i] = IsoCubeSim.yCenter-y[i]+23;
				}
				// Press on the top face (the wedge where sqrt(3)*y >= |x|): the signs of the drag
				// pick R or F and the direction, e.g. up and to the right turns R clockwise at the
				// press cell's first coordinate.
				if(Math.sqrt(3)*newY[0] >= newX[0] && Math.sqrt(3)*newY[0] >= -newX[0])
				{
					boolean onRight = (newX[1] > newX[0]);
					boolean onUp = (newY[1] > newY[0]);
					if(onRight && onUp) nativeMove(getCoordinates(newX[0],newY[0],side)[0],CubeComponent.CLOCKWISE,CubeComponent.FACE_R);
					else if(onRight) nativeMove(getCoordinates(newX[0],newY[0],side)[1],CubeComponent.CLOCKWISE,CubeComponent.FACE_F);
					else if(onUp) nativeMove(getCoordinates(newX[0],newY[0],side)[1],CubeComponent.COUNTER,CubeComponent.FACE_F);
					else nativeMove(getCoordinates(newX[0],newY[0],side)[0],CubeComponent.COUNTER,CubeComponent.FACE_R);
				}
				else if(newX[0] <= 0)
				{
					// Press on the left face: onUR asks whether the drag points above the line of
					// slope -sqrt(3), onDR whether it points below slope 1/sqrt(3). A drag
					// straight right (dy 0, dx > 0) makes both true and turns U counter-clockwise.
					boolean onUR = (newY[1] - newY[0] > -Math.sqrt(3)*(newX[1]-newX[0]));
					boolean onDR = (Math.sqrt(3)*(newY[1] - newY[0]) < (newX[1]-newX[0]));
					if(onUR && onDR) nativeMove(getCoordinates(newX[0],newY[0],side)[2],CubeComponent.COUNTER,CubeComponent.FACE_U);
					else if(onUR) nativeMove(getCoordinates(newX[0],newY[0],side)[0],CubeComponent.CLOCKWISE,CubeComponent.FACE_R);
					else if(onDR) nativeMove(getCoordinates(newX[0],newY[0],side)[0],CubeComponent.COUNTER,CubeComponent.FACE_R);
					else nativeMove(getCoordinates(newX[0],newY[0],side)[2],CubeComponent.CLOCKWISE,CubeComponent.FACE_U);					
				}
				else
				{
					// Press on the right face: the lines are slope -1/sqrt(3) and sqrt(3), and the
					// choice is between U and F; a drag straight right again turns U
					// counter-clockwise.
					boolean onUR = (Math.sqrt(3)*(newY[1] - newY[0]) > -(newX[1]-newX[0]));
					boolean onDR = (newY[1] - newY[0] < Math.sqrt(3)*(newX[1]-newX[0]));
					if(onUR && onDR) nativeMove(getCoordinates(newX[0],newY[0],side)[2],CubeComponent.COUNTER,CubeComponent.FACE_U);
					else if(onUR) nativeMove(getCoordinates(newX[0],newY[0],side)[1],CubeComponent.COUNTER,CubeComponent.FACE_F);
					else if(onDR) nativeMove(getCoordinates(newX[0],newY[0],side)[1],CubeComponent.CLOCKWISE,CubeComponent.FACE_F);
					else nativeMove(getCoordinates(newX[0],newY[0],side)[2],CubeComponent.CLOCKWISE,CubeComponent.FACE_U);					
				}
			}
		}
	}
	/**
	 * Returns three 1-based cell counts along the cube's axes, with 0 in the slot of the hit face:
	 * the top wedge gives [a,b,0], the left region [a,0,c], the right region [0,b,c]. Only the
	 * top-face values are clamped to at least 1.
	 */
	private int[] getCoordinates(double x, double y, double side)
	{
		if(Math.sqrt(3)*y >= x && Math.sqrt(3)*y >= -x)
			return new int[]
			{Math.max(1,1+(int)((y-x/Math.sqrt(3))/side))
			,Math.max(1,1+(int)((y+x/Math.sqrt(3))/side))
			,0};
		else if(x <= 0) 
			return new int[]{1+(int)(-2*x/Math.sqrt(3)/side),0,1+(int)((-x/Math.sqrt(3)-y)/side)};
		else 
			return new int[]{0,1+(int)(2*x/Math.sqrt(3)/side),1+(int)((x/Math.sqrt(3)-y)/side)};
	}
	/**
	 * Whole-cube turns (slice 0) leave the timers alone; a slice turn starts solveTimer if stopped
	 * and resets mainTimer when it is not running.
	 */
	private void didMove(int theSlice)
	{
		if(theSlice != 0)
		{
			if(!IsoCubeSim.solveTimer.isRunning())
				IsoCubeSim.solveTimer.start();
			if(!IsoCubeSim.mainTimer.isRunning())
				IsoCubeSim.mainTimer.reset();
		}	
	}
	/**
	 * Maps a cell coordinate to a slice: c becomes c-1, except 1 stays 1 and cubeSize+2 becomes
	 * cubeSize, so border rows turn the outer slice; for cubeSize 3, coordinates 1 to 5 give
	 * 1,1,2,3,3. Ctrl replaces the slice with 0 (whole cube), Shift the direction with TURN_180,
	 * and the Move carries mainTimer's current time.
	 */
	private void nativeMove(int slice, int amount, int face)
	{
		int newslice = slice-1;
		if(slice == 1) newslice = 1;
		if(slice == IsoCubeSim.cubeSize+2) newslice = IsoCubeSim.cubeSize;
		int theSlice = IsoCubeSim.ctrl?0:newslice;
		int theAmount = IsoCubeSim.shift?CubeComponent.TURN_180:amount;
		Move theMove = new Move(theAmount,face,theSlice,IsoCubeSim.mainTimer.getTime());
		component.move(theMove,true);
		didMove(theSlice);
	}
	private CubeComponent component;
	private int x[], y[];
}
