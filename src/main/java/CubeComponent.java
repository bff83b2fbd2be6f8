/*
 * Holds a cube as six square sticker grids of side cubeSize+2, paints three of them as an
 * isometric view beside a stats panel, and applies face and slice turns. A turn enters through
 * move, which maps slice 0 to the full range 1..size-2, then movelet, which cycles sticker strips
 * on four faces and rotates face rings and interiors. Every rotation ends in stickerSwap, which
 * cycles four cells according to the direction code. The grids, the move list and static state in
 * IsoCubeSim (size, move counter, shift and ctrl flags) are shared with the key and mouse
 * listeners.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JComponent;

public class CubeComponent extends JComponent
{
	/**
	 * The grid must exist before setToSolved fills it, and the move list is created here so
	 * getMove and getMoveListLength work before any move.
	 */
	public CubeComponent()
	{
		int size = IsoCubeSim.cubeSize+2;
		stickers = new int[6][size][size];
		setToSolved();
		emptyMoves();
	}
	/**
	 * Face i is filled with value i, so paintComponent looks colours up by face number and
	 * isSolved sees each face as one colour; the shift and ctrl flags in IsoCubeSim are cleared as
	 * well.
	 */
	public void setToSolved()
	{
		int size = IsoCubeSim.cubeSize+2;
		for(int i = 0; i < 6; i++)
		for(int j = 0; j < size; j++)
		for(int k = 0; k < size; k++)
			stickers[i][j][k] = i;
		lastConfiguration = stickers.clone();
		IsoCubeSim.shift = false;
		IsoCubeSim.ctrl = false;
	}
	/**
	 * Needed when cubeSize changes, because setToSolved reuses the existing array and would index
	 * past it if the size grew.
	 */
	public void reInitialize()
	{
		int size = IsoCubeSim.cubeSize+2;
		stickers = new int[6][size][size];
		setToSolved();
	}
	public void paintComponent(Graphics g)
	{
		int size = IsoCubeSim.cubeSize+2;
		Graphics2D g2 = (Graphics2D) g;
		Rectangle2D.Double background
			= new Rectangle2D.Double(0.0,0.0,IsoCubeSim.frameWidth,IsoCubeSim.frameHeight);
		g2.setColor(bgColor);
		g2.fill(background);
		// Draws faces 0, 1 and 2 (F, U, R) as parallelograms: sticker (j,k) starts at origin +
		// j*dx + k*dy and spans one dx and one dy. F slants down-right from the left, U is the top
		// rhombus and R slants up-right, and the origins are set so all three meet at (xCenter,
		// yCenter).
		for(int i = 0; i < 3; i++)
		{
			double side = IsoCubeSim.cubieSide;
			double dx_x = 0, dx_y = 0;
			double dy_x = 0, dy_y = 0;
			double xc = 0, yc = 0;
			if(i == 0)
			{
				dx_x = Math.sqrt(3)/2*side;
				dx_y = side/2.0;
				dy_x = 0;
				dy_y = side;
				xc = IsoCubeSim.xCenter - dx_x * size;
				yc = IsoCubeSim.yCenter - dx_y * size;
			}
			if(i == 1)
			{
				dx_x = Math.sqrt(3)/2*side;
				dx_y = side/2.0;
				dy_x = -Math.sqrt(3)/2*side;
				dy_y = side/2.0;
				xc = IsoCubeSim.xCenter;
				yc = IsoCubeSim.yCenter - dx_y * size - dy_y * size;
			}
			if(i == 2)
			{
				dx_x = Math.sqrt(3)/2*side;
				dx_y = -side/2.0;
				dy_x = 0;
				dy_y = side;
				xc = IsoCubeSim.xCenter;
				yc = IsoCubeSim.yCenter;
			}
			for(int j = 0; j < size; j++)
			for(int k = 0; k < size; k++)
			{
				Polygon sticker 
					= new Polygon(new int[] 
					{ (int)Math.round(xc+j*dx_x+k*dy_x)
					, (int)Math.round(xc+j*dx_x+k*dy_x + dx_x)
					, (int)Math.round(xc+j*dx_x+k*dy_x + dx_x + dy_x)
					, (int)Math.round(xc+j*dx_x+k*dy_x + dy_x)
					}, new int[] 
					{ (int)Math.round(yc+j*dx_y+k*dy_y)
					, (int)Math.round(yc+j*dx_y+k*dy_y + dx_y)
					, (int)Math.round(yc+j*dx_y+k*dy_y + dx_y + dy_y)
					, (int)Math.round(yc+j*dx_y+k*dy_y + dy_y)
					}, 4);
				g2.setColor(IsoCubeSim.colors[stickers[i][j][k]]);
				g2.fill(sticker);
				if(side > 7)
				{
					g2.setColor(Color.BLACK);
					g2.draw(sticker);
				}
			}
		}
		// The stats lines use fixed positions; labelColor, set through setLabelColor, colours only
		// the timer line.
		g2.setFont(new Font("Arial", Font.BOLD, 28));
		g2.setColor(Color.BLACK);
		g2.drawString("Cube Size: "+IsoCubeSim.cubeSize+"x"+IsoCubeSim.cubeSize+"x"+IsoCubeSim.cubeSize, 30, 260);
		g2.setColor(labelColor);
		g2.drawString(IsoCubeSim.getTime(), 30, 300);
		g2.setColor(Color.BLACK);
		g2.drawString("Moves: "+IsoCubeSim.moveCounter, 30, 340);
		g2.drawString("Moves/sec: "+IsoCubeSim.getTPS(), 30, 380);
	}

	/**
	 * Slice 0 turns the whole cube: slices 1..size-2 move together and, unlike a single slice, do
	 * not raise moveCounter. For cubeSize 3, size is 5 and the range is 1..3.
	 */
	public void move(Move theMove, boolean addMove)
	{
		byte side = theMove.getFace();
		short slice = theMove.getSlice();
		byte amount = theMove.getAmount();
		if(addMove)
			moves.add(theMove);
		int size = IsoCubeSim.cubeSize + 2;
		int min = slice, max = slice;
		if(slice == 0)
		{
			min = 1;
			max = size-2;
		}
		movelet(side, amount, min, max);
		if(slice != 0)
			IsoCubeSim.moveCounter++;
	}

	private void movelet(int face, int amount, int minSlice, int maxSlice)
	{
		int size = IsoCubeSim.cubeSize + 2;
		// Iteration i moves row i+1 (mirrored as size-(i+1)-1 on some faces). Reaching slice 1
		// starts the loop at -1 so border row 0 moves too, and reaching size-2 extends it so row
		// size-1 moves. Example: size 5, slices 1..1, i runs -1 and 0, moving rows 0 and 1.
		for(int i = (minSlice == 1)?-1:minSlice-1; i < ((maxSlice == size-2)?size-1:maxSlice); i++)
		{
			if(face == FACE_R)
				for(int j = 0; j < size; j++)
					stickerSwap(amount, new int[] {FACE_F, size-(i+1)-1, j}
						, new int[] {FACE_U, size-(i+1)-1, j}
						, new int[] {FACE_B, i+1, size-j-1}
						, new int[] {FACE_D, size-(i+1)-1, j});
			else if(face == FACE_F)
				for(int j = 0; j < size; j++)
					stickerSwap(amount, new int[] {FACE_U, j, size-(i+1)-1}
						, new int[] {FACE_R, i+1, j}
						, new int[] {FACE_D, size-j-1, i+1}
						, new int[] {FACE_L, size-(i+1)-1, size-j-1});
			else if(face == FACE_U)
				for(int j = 0; j < size; j++)
					stickerSwap(amount, new int[] {FACE_F, j, i+1}
						, new int[] {FACE_L, j, i+1}
						, new int[] {FACE_B, j, i+1}
						, new int[] {FACE_R, j, i+1});
		}
		// Turning the first slice also rotates the face's own ring; turning the last slice rotates
		// the opposite face (FACE_B - face) the other way, since 4 - amount maps 1 to 3 and 2 to
		// 2.
		if(minSlice == 1)
			turnFace(face, amount);
		if(maxSlice == size-2)
			turnFace(FACE_B-face,4-amount);
		// When the range covers the middle index (size-1)/2, index 2 for size 5, the interiors of
		// the face and its opposite are rotated too.
		if(minSlice <= Math.floor((size-1)/2) && maxSlice >= Math.floor((size-1)/2))
		{
			turnFaceInterior(face, amount);
			turnFaceInterior(FACE_B-face,4-amount);
		}
	}

	/**
	 * Applies numMoves random turns on faces 0 to 2 (F, U, R) and slices 1..cubeSize, never slice
	 * 0, so each raises moveCounter; none are added to the move list. With halfTurns every turn is
	 * TURN_180, otherwise the direction is 1, 2 or 3.
	 */
	public void scramble(int numMoves, boolean halfTurns)
	{
		Random rndGen = new Random();
		for(int i = 0; i < numMoves; i++)
		{
			Move newMove = new Move(halfTurns
											?TURN_180
											:(CLOCKWISE+rndGen.nextInt(3)), 
											rndGen.nextInt(3),
											1+rndGen.nextInt(IsoCubeSim.cubeSize),
											0);
			move(newMove, false);
		}
		lastConfiguration = stickers.clone();
	}

	/**
	 * Rotates the border ring of one face grid: step i cycles one cell from each side, step 0 the
	 * four corners. For size 5, four steps of four cells cover all 16 ring cells.
	 */
	private void turnFace(int face, int direction)
	{
		int size = IsoCubeSim.cubeSize + 2;
		for(int i = 0; i < size-1; i++)
			stickerSwap(direction, new int[] {face, i, 0}
				, new int[] {face, size-1, i}
				, new int[] {face, size-i-1, size-1}
				, new int[] {face, 0, size-i-1});
	}
	
	/**
	 * Rotates cells inside the ring, leaving the centre. For size 5, (size-1)/2 is 2, so i is 1
	 * and j is 1..2, giving cycles (1,1),(3,1),(3,3),(1,3) and (1,2),(2,1),(3,2),(2,3): the eight
	 * cells around (2,2).
	 */
	private void turnFaceInterior(int face, int direction)
	{
		int size = IsoCubeSim.cubeSize + 2;
		for(int i = 1; i < (size-1)/2; i++)
			for(int j = 1; j <= (size-1)/2; j++)
				stickerSwap(direction, new int[] {face, i, j}
					, new int[] {face, size-j-1, i}
					, new int[] {face, size-i-1, size-j-1}
					, new int[] {face, j, size-i-1});
	}

	/**
	 * Each face only has to match its own [0][0] cell; faces are not compared with each other.
	 */
	public boolean isSolved()
	{
		boolean isBadColor = false;
		int size = IsoCubeSim.cubeSize+2;
		for(int i = 0; i < 6; i++)
		for(int j = 0; j < size; j++)
		for(int k = 0; k < size; k++)
		{
			if((j == 0)&(k==0) || stickers[i][j][k] == stickers[i][0][0])
				continue;
			isBadColor = true;
		}
		return !isBadColor;
	}
	
	/**
	 * Each array is {face,row,col}. CLOCKWISE moves content s1 to s2 to s3 to s4 and back to s1,
	 * COUNTER runs that cycle backwards, TURN_180 swaps s1 with s3 and s2 with s4; any other
	 * direction value changes nothing.
	 */
	private void stickerSwap(int direction, int[] s1, int[] s2, int[] s3, int[] s4)
	{
		if(direction == CLOCKWISE)
		{
			int temp = stickers[s1[0]][s1[1]][s1[2]];
			stickers[s1[0]][s1[1]][s1[2]] = stickers[s4[0]][s4[1]][s4[2]];
			stickers[s4[0]][s4[1]][s4[2]] = stickers[s3[0]][s3[1]][s3[2]];
			stickers[s3[0]][s3[1]][s3[2]] = stickers[s2[0]][s2[1]][s2[2]];
			stickers[s2[0]][s2[1]][s2[2]] = temp;
		}
		else if(direction == TURN_180)
		{
			int temp = stickers[s1[0]][s1[1]][s1[2]];
			stickers[s1[0]][s1[1]][s1[2]] = stickers[s3[0]][s3[1]][s3[2]];
			stickers[s3[0]][s3[1]][s3[2]] = temp;
			temp = stickers[s2[0]][s2[1]][s2[2]];
			stickers[s2[0]][s2[1]][s2[2]] = stickers[s4[0]][s4[1]][s4[2]];
			stickers[s4[0]][s4[1]][s4[2]] = temp;
		}
		else if(direction == COUNTER)
		{
			int temp = stickers[s1[0]][s1[1]][s1[2]];
			stickers[s1[0]][s1[1]][s1[2]] = stickers[s2[0]][s2[1]][s2[2]];
			stickers[s2[0]][s2[1]][s2[2]] = stickers[s3[0]][s3[1]][s3[2]];
			stickers[s3[0]][s3[1]][s3[2]] = stickers[s4[0]][s4[1]][s4[2]];
			stickers[s4[0]][s4[1]][s4[2]] = temp;
		}
	}

	public void setLabelColor(Color newColor)
	{
		labelColor = newColor;
	}
	public void emptyMoves()
	{
		moves = new ArrayList <Move> ();
	}
	/**
	 * Returns null instead of throwing for an index outside the recorded list.
	 */
	public Move getMove(int index)
	{
		if(index >= 0 && index < moves.size())
			return moves.get(index);
		return null;
	}
	public void clearMoveList()
	{
		moves = new ArrayList <Move> ();
	}
	public int getMoveListLength()
	{
		return moves.size();
	}
	
	private int[][][] stickers, lastConfiguration;
	private boolean multiLayer = false;
	private Color labelColor = Color.BLACK, bgColor = new Color(255,228,196);
	private ArrayList <Move> moves;
	public static final int CLOCKWISE = 1, TURN_180 = 2, COUNTER = 3;
	/**
	 * Opposite faces sum to FACE_B (F-B, U-D, R-L), which movelet uses to find the opposite face.
	 */
	public static final int FACE_F = 0, FACE_U = 1, FACE_R = 2, FACE_L = 3, FACE_D = 4, FACE_B = 5;
}
