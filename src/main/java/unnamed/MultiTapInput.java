/*
 * Turns phone keypad presses into characters by multi-tap: repeated presses of the same digit
 * within 750 ms step through that key's letters, '#' gives a space and '*' cycles a shift level.
 * handleKey stores the resulting character and returns 0 when it takes the key; while disabled, it
 * returns keys unchanged. tick, called with the elapsed milliseconds, counts the timeout down and
 * moves the current character, wrap flag and key into the prev fields that getChar and wasWrapped
 * report. setEnabled resets all state.
 */
package unnamed;

public class MultiTapInput {
    public int timeout;
    /**
     * Indexed by digit; for keys 2 to 9 the last character is the digit itself, reached after
     * cycling through the letters.
     */
    private  static  final  String[ ]  keyLetters  =  {  "0",  "111",  "abc2",  "def3",  "ghi4",  "jkl5",  "mno6",  "pqrs7",  "tuv8",  "wxyz9"  };

    private  volatile  boolean  enabled  =  false ;
    private  boolean  multiTapWrap ;
    private  char  prevChar ;
    private  int  prevTapCount ;
    private  boolean  prevWrapped ;
    private  boolean  commitPending ;
    private  int  lastKey ;
    private  int  prevKey ;
    private  int  tapIndex ;
    private  char  currentChar ;
    private  int  shiftLevel ;
    public  boolean  charChanged = false;

    public  int  handleKey( int  key)  {
        if  (key  ==  0  ||  !enabled)  {
            return  key;
        }
        key = mapKey(key);
        // Only printable ASCII, backspace (0x08) and newline (0x0A) are taken and turned into 0;
        // any other mapped value is returned to the caller.
        if  ((key  >=  0x20  &&  key  <=  0x7F)  ||
                key  ==  0x08  ||
                key  ==  0x0A )  {
            currentChar = ( char )key;

            // reset and cycleShift both keep shiftLevel at 1, so letters always reach this point
            // in upper case; 'b' (0x62) becomes 'B' (0x42).
            if  (currentChar  >=  'a'  &&  currentChar  <=  'z'  &&  shiftLevel  ==  1 )  {
                currentChar  -=  0x20 ;
            }

            if (timeout <= 0) {
            	commitPending = false;
            }
            key  =  0 ;
        }
        return  key;
    }
    public  void  tick( int  elapsed )  {
        if  (enabled)  {
            if  (timeout  >  0 )  {
                timeout -=  elapsed ;
            }
            if  (commitPending  &&  timeout  <=  0 )  {
            	commitPending  =  false ;
            }

            // Snapshots this frame's results into the prev fields and clears the current ones, so
            // getChar reports the character from the frame before the last tick.
            prevTapCount = shiftLevel;
            prevChar  =  currentChar;
            currentChar  =  '\0' ;
            prevWrapped  =  multiTapWrap ;
            multiTapWrap  =  false ;
            charChanged  =  false ;
            prevKey  =  lastKey ;

        }
    }
    public  void  reset()  {
    	commitPending = false;
        charChanged = false;
        lastKey  =  0 ;
        tapIndex  =  0 ;
        prevKey  =  0 ;
        shiftLevel  =  1 ;
        currentChar  =  '\0' ;
        multiTapWrap  =  false ;

        prevTapCount  =  1 ;
        prevChar  =  '\0' ;
        prevWrapped  =  false ;
    }

    /**
     * @return the character produced before the last tick
     */
    public  char  getChar()  {
        return  prevChar;
    }
    public  boolean  wasWrapped()  {
        return  prevWrapped;
    }
    public  void  setEnabled(  boolean  state  )  {
        enabled = state;
        reset();
    }

    private  int  mapKey( int  key)  {
        if  (key  ==  '*' )  {
            cycleShift();
            tapIndex = 0;
            timeout = 0;
            key  =  0 ;
        } else  if  (key  ==  '#' )  {
            // '#' becomes a space and ends any tap sequence by zeroing the timeout.
            key  =  0x20 ;
            tapIndex = 0;
            timeout = 0;
        } else  if  (key  >=  '0'  &&  key  <=  '9' )  {
            String  letters  =  keyLetters [key  -  '0' ];
            // A repeat of the same digit before the timeout advances through its letters. Pressing
            // 2 five times quickly gives a, b, c, 2 and then wraps back to a.
            if  (key  ==  lastKey  &&  timeout  >  0 )  {
                ++tapIndex;
                if  (tapIndex  >=  letters . length ())  {
                    tapIndex = 0;
                }
                // prevKey is copied from lastKey at each tick, so the wrap flag marks a repeat tap
                // that replaces the previous character.
                if (prevKey == key)
                	multiTapWrap = true;
            }  else  {
                lastKey = key;
                tapIndex = 0;
                charChanged = true;
            }
            key  =  letters . charAt (tapIndex);
            // Every digit press restarts the 750 ms window for repeat taps.
            timeout = 750;
        }  else  {
            tapIndex = 0;
            timeout = 0;
        }
        return  key;
    }
        
    /**
     * The increment is clamped straight back to 1, so the shift level never leaves 1.
     */
    private  void  cycleShift()  {
        ++shiftLevel;
        if  (shiftLevel  >=  1)  {
            shiftLevel = 1;
        }
        commitPending = false;
    }

}
