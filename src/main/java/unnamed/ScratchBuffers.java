/*
 * Publishes the latest constructed instance through the static field, and reset drops both
 * buffers.
 */
package unnamed;

public class ScratchBuffers extends Resettable
{
	public  static    ScratchBuffers instance = null;
	private      		  byte[]       byteBuffer = null;
	private     		  char[]       charBuffer = null;
	
	public ScratchBuffers()
	{
		// Instance for global variable access
		instance = this;
	}
	
	@Override
	public void reset()
	{
		charBuffer = null;
		byteBuffer = null;
	}

}
