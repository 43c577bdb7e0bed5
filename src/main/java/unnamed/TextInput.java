package unnamed;

public class TextInput
{
	public final static String[] caseModes = {"abc", "Abc", "ABC"};
	public BaseCanvas			source;
	public MultiTapInput				multiTap;
	private String				text;
	public int					lastKey;
	private boolean				active;
	public boolean				cancelled;
	public boolean				finished;
	public boolean				deleteMode=false;
	private String				result;
	
	public TextInput(BaseCanvas from)
	{		
		cancelled = false;
		source = from;		
		
	    multiTap  = new MultiTapInput();
	}
	
	public String getResult()
	{
		return result;
	}
	
	public String getText()
	{
		return text;
	}

	/**
	 * Returns true only while entry is active. Each call takes one char from multiTap and applies
	 * it.
	 */
	public boolean consumeChar()
	{
		if (active)
		{
			multiTap.tick(source.getTime());

			char b = multiTap.getChar();

			// Keys 8 and 27 or a cancel request end entry with the current text as result. This is
			// checked before delete, so they never remove a char.
			if ((lastKey == 8) ||
			   (lastKey == 27) ||
			   (cancelled))
			{
				cancelled = false;
				result = text;
				active = false;
				multiTap.setEnabled(false);
			} else
			// Delete last char on Backspace, DEL or a delete request
			if (('\b' == b) || (b == '\u007f') || (lastKey == 4) || (deleteMode))
			{
				deleteMode = false;
				if (text.length() > 0)
					text = text.substring(0, text.length() - 1);
				else
				{
					// Backspace on empty string ends entry mode
					result = text;
					active = false;
					multiTap.setEnabled(false);
				}
			} else
				// Spaces are ignored
				if ((b == ' '))
			{
				
			} else
			// Add printable chars
			if ((b) > ' ')
			{
				// Check if added char is instead of previous char
				if ((multiTap.wasWrapped()) && (text.length() > 0))
					text = text.substring(0, text.length() - 1);
				
				text = text + b;
			}
			// The key is acted on in one frame only; handleKey sets it again on the next key.
			lastKey = 0;
			return true;
		}
		return false;
	}

	public int handleKey(int keyCode)
	{
		// At the maximum name length, entry finishes once the timeout runs out or a char has
		// changed.
		if (active)
		{
			// Try to match and submit key code
			keyCode = multiTap.handleKey(keyCode);

			// Text finished?
			if (text.length() >= HighScoreScreen.maxNameLen)
			{
				// No more timeout?
				if (multiTap.timeout <= 0)
					finish(false);
				else
				// A char was entered already?
				if (multiTap.charChanged)
				{
					multiTap.charChanged = false;
					finish(false);					
				}
			}
		} else
		// Not active: restart entry on key or delete request
		if ((source.isKeyPressed((byte) 4)) || (deleteMode))
		{
			// Restore last used text
			begin(text);
		}
		
		// Stored after matching, so consumeChar sees the code returned by multiTap.
		lastKey = keyCode;
		
		// Cancel key or cancel request
		if ((lastKey == 8) || (lastKey == 27) || (cancelled))
			begin(text);
		
		return keyCode;
	}
	
	public void begin(String startWith)
	{				
		// result starts as startWith, so getResult returns it until entry ends.
		active = true;
		result = startWith;
		text   = startWith;
		multiTap.setEnabled(true);
	}
	
	public void finish(boolean continueScan)
	{
		active = false;
		multiTap.setEnabled(continueScan);		
		finished=true;
	}
	
	public boolean isActive()
	{
		return active;
	}

}
