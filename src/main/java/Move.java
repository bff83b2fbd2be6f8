/**
 * One turn of the cube: its amount (CubeComponent.CLOCKWISE, TURN_180 or COUNTER), its face
 * (FACE_F, FACE_U or FACE_R), its slice (0 for the whole cube, else 1 to cubeSize) and the main
 * timer's milliseconds when it was made.
 */
public class Move
{
	public Move(int theAmount, int theFace, int theSlice, long theTime)
	{
		amount = (byte) theAmount;
		face = (byte) theFace;
		slice = (short) theSlice;
		time = theTime;
	}
	public byte getFace()
	{
		return face;
	}
	public short getSlice()
	{
		return slice;
	}
	public byte getAmount()
	{
		return amount;
	}
	
	private byte amount, face;
	private short slice;
	private long time;
}
