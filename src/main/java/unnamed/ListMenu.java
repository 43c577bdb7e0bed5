/*
 * Keeps several scrollable menu lists that share one pool of entries and one window of at most
 * seven screen rows, and paints whichever list is asked for. init allocates the window, the slot
 * rectangles and the per-entry and per-list state objects. setItems packs one list's labels into
 * the shared entries. layoutItems works out row positions into slotRects and the shared PlayScreen
 * slot arrays, and moveUp and moveDown shift the selection and refill windowIndex. The paint
 * methods then walk windowIndex, record each row's y in PlayScreen.slotY and mark the selected row
 * in PlayScreen.hitSlot, so init must run before any of them.
 */
package unnamed;

import main.GameMIDlet;

/**
 * Scrolling menu list. Each items entry holds one list's state, each entries entry one label.
 * windowIndex maps screen rows to entry indexes, with -1 for an empty row.
 */
public class ListMenu {

	/**
	 * Taken from PlayScreen.instance at construction; the paint methods use its textPanel for
	 * lists 2 and 3.
	 */
	public PlayScreen playScreen;
	
	public boolean wrapAround; // Whether to stop or wrap around at the end of the list
	public int[] windowIndex; // Maps screen row to item index 
	/**
	 * Right shift applied to the even row height to get the gap between rows in setCursorRect. It
	 * is 1 on screens taller than 220 pixels, giving half a row, and 2 otherwise, giving a quarter
	 * of a row.
	 */
	public int columnShift;
	
	public byte lastKey, pendingKey;
	/**
	 * Static, so it is shared by every ListMenu; paintItems sets it to true on each call.
	 */
	public static boolean drawn = false;
	/**
	 * Shared statics that place the framed text box drawn for list 3 in paintMenu and for lists 4,
	 * 9 and 10 in paintFrame; the constructor sets menuMargin to 4.
	 */
	public static int scrollOffset, menuMargin, menuHeight;
	public static int padding = 5;
	
	public Bounds[] slotRects; // Cached layout rectangles
	
	/**
	 * scrollToItem sets both flags together, true only when the list holds more than 7 entries.
	 */
	public boolean showUpArrow, showDownArrow;
	public Bounds cursorRect, overlayRect;
	
	/**
	 * setLayoutMode accepts only 0 or 1, and only mode 0 lays out rows or moves the selection.
	 */
	public int layoutMode;
	public int frameTick = 0;
	public int blinkRow = 0;
	/**
	 * entryCount is the size of the shared entries pool, visibleRows the window size (at most 7),
	 * itemCount the number of lists, and visibleCount the number of rows last laid out.
	 */
	public int entryCount, visibleRows, 
	    itemCount, visibleCount;
	
	public GameState2 canvas;
	public SelectionState[] entries;
	/**
	 * One state object per list, indexed by the list argument of every method.
	 */
	public InputState[] items;
	
	public ListMenu(GameState2 canvas, int numItems) {
		playScreen = PlayScreen.instance;
		this.canvas = canvas;
		entries = null;
		items = null;
		windowIndex = null;
		slotRects = null;
		layoutMode = 0;
		visibleRows = 7;
		wrapAround = true;
		if (GameState2.screenHeight > 220) {
			columnShift = 1;
		} else {
			columnShift = 2;
		}
		// Here the arrays are still null, so reset only zeroes visibleCount.
		reset();
		menuMargin = 4;
		overlayRect = new Bounds();
		PlayScreen.menuFont.setGlyphs(PlayScreen.uiSprites);
		// Shift binds after the subtraction, so y is (screenHeight - font height) / 2: with a
		// 320-pixel screen and a 20-pixel font, y is 150.
		overlayRect.setBounds(GameConstants.overlayX, GameState2.screenHeight - PlayScreen.menuFont.getHeight() >> 1, 0, 0);
	}

	/**
	 * When firstVisible is 0, the window is moved so the selection sits on the seventh row:
	 * selected 10 gives firstVisible 4 and rows 4 to 10, while selected 3 gives -3, which is
	 * clamped to 0. The rows are filled consecutively from firstVisible and no -1 markers are
	 * written here.
	 */
	public void scrollToItem(int list) 
	{
		int i;
		showUpArrow = false;
		showDownArrow = false;
		if (items[list].firstVisible == 0) {
			items[list].firstVisible = items[list].selected - 6;
		}
		if (items[list].firstVisible < 0) {
			items[list].firstVisible = 0;
		}
		if (items[list].size > 7) {
			showUpArrow = true;
			showDownArrow = true;
		}
		for (i = 0; i < visibleRows && i < entryCount; i++) {
			windowIndex[i] = items[list].firstVisible + i;
		}
	}

	/**
	 * Height is rows rows of rowH, plus one more rowH, plus the gaps between rows. It is capped at
	 * the screen minus twice the even line height, forced even, and centred. Example: lineHeight
	 * 15 gives rowH 16, gap 8 (shift 1) and hidden 28; 3 rows give 2*8+16+48 = 80, and on a
	 * 240-pixel screen top is (240-80)>>1 = 80.
	 */
	public void setCursorRect(int rows) 
	{
		int hidden;
		int rowH;
		int gap;
		cursorRect.reset();
		if (rows > visibleRows) {
			rows = visibleRows;
		}
		rowH = GameState2.lineHeight;
		if (rowH % 2 != 0) {
			rowH++;
		}
		gap = rowH >> columnShift;
		hidden = GameState2.lineHeight;
		if (hidden % 2 != 0) {
			hidden--;
		}
		hidden *= 2;
		if (hidden % 2 != 0) {
			hidden--;
		}
		cursorRect.left = 0;
		cursorRect.width = GameState2.screenWidth;
		cursorRect.height = (rows - 1) * gap + (rowH + rows * rowH);
		if (cursorRect.height > GameState2.screenHeight - hidden) {
			cursorRect.height = GameState2.screenHeight - hidden;
		}
		if (cursorRect.height % 2 != 0) {
			cursorRect.height--;
		}
		cursorRect.top = GameState2.screenHeight - cursorRect.height >> 1;
	}

	/**
	 * Example with visibleCount 7 and window 0 to 6: moving from 6 to 7 passes windowIndex[6], so
	 * firstVisible becomes 1 and rows become 1 to 7, with rows past size set to -1. At the last
	 * entry, wrapAround returns to 0; otherwise nothing changes.
	 */
	public void moveDown(int list)
	{
		int i;
		if (layoutMode == 0) {
			if (items[list].selected < items[list].size - 1) {
				// The byte cast limits the index to 127; larger values turn negative.
				items[list].selected = (byte)(items[list].selected + 1);
				if (items[list].selected > windowIndex[visibleCount - 1]) {
					items[list].firstVisible = items[list].selected - (visibleCount - 1);
					for (i = 0; i < visibleRows; i++) {
						if (items[list].firstVisible + i < items[list].size) {
							windowIndex[i] = items[list].firstVisible + i;
						} else {
							windowIndex[i] = -1;
						}
					}
				}
			} else {
				if (wrapAround) {
					items[list].selected = 0;
					items[list].firstVisible = 0;
					for (i = 0; i < visibleRows && i < entryCount; i++) {
						windowIndex[i] = i;
					}
				}
			}
		}
	}

	/**
	 * Moving above windowIndex[0] puts the selection on the top row. At entry 0 with wrapAround
	 * and more than one entry, the selection jumps to the last entry. Example: size 10 gives
	 * selected 9, firstVisible 3 and rows 3 to 9. When the last entry already fits the first
	 * window, the window is left as it is.
	 */
	public void moveUp(int list)
	{
		int i;
		if (layoutMode == 0) {
			if (items[list].selected > 0) {
				items[list].selected = (byte)(items[list].selected - 1);
				if (items[list].selected < windowIndex[0]) {
					items[list].firstVisible = items[list].selected;
					for (i = 0; i < visibleRows; i++) {
						if (items[list].firstVisible + i < items[list].size) {
							windowIndex[i] = items[list].firstVisible + i;
						} else {
							windowIndex[i] = -1;
						}
					}
				}
			} else if (items[list].size > 1 && wrapAround) {
				items[list].selected = (byte)(items[list].size - 1);
				if (items[list].selected > visibleCount - 1) {
					int last = items[list].selected;

					// An offset of 6 puts the last entry on the bottom row of a seven-row window.
					items[list].firstVisible = items[list].selected - (6);
					if (items[list].firstVisible < 0) {
						items[list].firstVisible = 0;
					}
					// Fill the window backwards so the last item sits in the bottom row
					for (i = visibleRows - 1; i >= 0; i--) {
						windowIndex[i] = last--;
					}
				}
			}
		}
	}

	/**
	 * Computes row positions for the given list in layout mode 0. count is the entry count to lay
	 * out (1 to entryCount). labels, when given, must hold at least count values, and each -1 in it
	 * removes one row.
	 */
	public void layoutItems(int list, int[] labels, int count) 
	{
		int skipped;
		int i;
		int rowY;
		int rowX;
		int startY;
		int rowCount;
		int rowH;
		// Runs before the range checks, so the arrow flags and window are set even when the call
		// then returns early.
		scrollToItem(list);
		if (list < 0 || list >= itemCount) {
			return;
		}
		if (count <= 0 || count > entryCount) {
			return;
		}
		// Rounded up to even, so lineHeight 15 gives rowH 16.
		rowH = GameState2.lineHeight;
		if (rowH % 2 != 0) {
			rowH++;
		}
		skipped = 0;
		if (labels != null) {
			for (i = 0; i < count; i++) {
				if (labels[i] == -1) {
					skipped++;
				}
			}
		}
		// Example: count 5 with one -1 gives 4 rows, capped at visibleRows.
		rowCount = count - skipped;
		if (rowCount > visibleRows) {
			rowCount = visibleRows;
		}
		switch (layoutMode) {
			case 0:
				visibleCount = rowCount;
				rowX = GameState2.screenWidth >> 1;
				// The block height is rowCount line heights plus an eighth of rowH per row, and it
				// is centred. Example: lineHeight 15, rowH 16, 4 rows gives 60+8 = 68, so on a
				// 320-pixel screen rowY is (320-68)>>1 = 126.
				rowY = GameState2.lineHeight * rowCount;
				rowY += (rowH >> 3) * rowCount;
				rowY = GameState2.screenHeight - rowY >> 1;
				// When the block does not fit (rowY at most 0), both branches start it one line
				// height from the top.
				if (rowY <= 0) {
					if (rowY >= GameState2.lineHeightBytes) {
						rowY = GameState2.lineHeight;
					} else {
						rowY = GameState2.lineHeight;
					}
				}
				for (i = 0; i < rowCount; i++) {
					entries[i].x = rowX;
					entries[i].y = rowY;
					
					// The same value is written on every pass: a quarter of the screen width.
					PlayScreen.panelX = GameState2.screenWidth >> 2;
					PlayScreen.slotY[i] = entries[i].y;

					slotRects[i].left = entries[i].x;
					slotRects[i].top = entries[i].y;

					// Each row steps down by rowH plus two quarters of rowH, 24 pixels for rowH
					// 16.
					rowY += (rowH >> 2) + (rowH >> 2) + rowH;
				}
				// The top touch slot sits above the first row, four arrow heights up. The bottom
				// slot is measured from the last element of slotRects, which has visibleRows
				// elements.
				if (showDownArrow || showUpArrow) {
					PlayScreen.slotX[PlayScreen.topSlot] = slotRects[0].left
							- (GameState2.arrowImage.getWidth() >> 1);
					PlayScreen.slotYs[PlayScreen.topSlot] = slotRects[0].top
							- (GameState2.arrowImage.getHeight() << 2);
					PlayScreen.slotX[PlayScreen.bottomSlot] = slotRects[0].left
							- (GameState2.arrowImage.getWidth() >> 1);
					startY = slotRects[slotRects.length - 1].top
							+ GameState2.lineHeight
							+ (GameState2.arrowImage.getHeight() >> 1)
							+ (GameState2.lineHeight >> 1);
					PlayScreen.slotYs[PlayScreen.bottomSlot] = startY
							+ GameState2.arrowImage.getHeight();
				} else {
					// A list without arrows leaves no arrow slots to tap.
					PlayScreen.slotYs[PlayScreen.topSlot] = PlayScreen.slotYs[PlayScreen.bottomSlot] = PlayScreen.offScreen;
				}
				break;
		}
	}

	/**
	 * Loads labels for the given list; out-of-range lists are ignored. labelCount is the label
	 * count, and labels must hold that many values.
	 */
	public void setItems(int list, int[] labels, int[] values, int titleId, int upIndex, int labelCount, int value, int action, int leftLabel, int rightLabel) 
	{
		int packed;
		int skipped = 0;
		if (list >= 0 && list < itemCount) {
			// Clears windowIndex, slotRects and visibleCount, so layoutItems must run again before
			// the list is painted.
			clearWindow();
			for (int i = 0; i < entryCount; i++) {
				entries[i].reset();
			}
			items[list].titleId = titleId;
			items[list].upIndex = upIndex;
			items[list].leftLabel = leftLabel;
			items[list].rightLabel = rightLabel;
			// A selection outside 0 to labelCount - 1 restarts at 0.
			if (items[list].selected < 0 || items[list].selected >= labelCount) {
				items[list].selected = 0;
			}
			packed = 0;
			if (labels != null) {
				packed = 0;
				skipped = 0;
				for (int label = 0; label < labelCount; label++) {
					// Labels of -1 are skipped and counted. Entries are packed without gaps, and size
					// ends as labelCount minus the skipped labels.
					if (labels[label] != -1) {
						entries[packed].textId = labels[label];
						if (values != null && label < values.length) {
							entries[packed].value = values[label];
						}
						packed++;
						// Once packed reaches the pool size it stays on the last slot, so further
						// labels overwrite that entry while size still counts them.
						if (packed >= entries.length) {
							packed = entries.length - 1;
						}
					} else {
						skipped++;
					}
				}
			} else {
				// With no labels, every entry gets textId -2 and size becomes 0; the paint methods
				// treat entry 0 with textId -2 and no text as an empty list.
				for (packed = entryCount - 1; packed >= 0; packed--) {
					entries[packed].textId = -2;
				}
			}
			if (labels != null) {
				items[list].size = (byte) (labelCount - skipped);
				// A selection past the packed entries restarts at 0 too.
				if (items[list].selected >= items[list].size) {
					items[list].selected = 0;
				}
			} else {
				items[list].size = 0;
			}
			items[list].value = (byte) value;
			items[list].action = action;
		}
	}

	/**
	 * Fills the background, then centres visibleCount rows inside menuBox, which is itself centred
	 * on screen: totH is (n-1)*rowGap + n*rowH and startY is (boxH-totH)/2 + (screenH-boxH)/2.
	 * Example: rowH 30, rowGap 10, n 3 gives totH 110; with boxH 200 and screenH 320, startY is
	 * 45+60 = 105. List 2 draws a title and textPanel, list 3 a framed text box, and any other
	 * list draws rows.
	 */
	public void paintMenu(Graphics g, int i) {
		int row, menuTopY, rowLimit;
		String rowText;
		
		int startY;
		int totH;
		 
		boolean drawSelectedBg = true;
		int entry;
		
		g.setColor(1777442);
		g.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight);
		
		MenuScreen.loadImages();
		
		startY = visibleCount;
		totH = (startY - 1) * GameConstants.rowGap + (MenuScreen.rowNormal.getHeight()) * (startY);
		startY = ((MenuScreen.menuBox.getHeight() - totH >> 1)
				+ (GameState2.screenHeight - MenuScreen.menuBox.getHeight() >> 1));
		
		// Overwritten on every paint, so textPanel always starts at y 60 whatever setCursorRect
		// computed.
		cursorRect.top = 60;
		
		if (i != -1) 
		{
			if (i == 2) 
			{
				if (items[i].titleId != -1) 
				{
					PlayScreen.menuFont.setGlyphs(PlayScreen.uiSprites);
					PlayScreen.menuFont.drawString(g,
							PlayScreen.textTable.getText(items[i].titleId), GameState2.screenWidth >> 1,
							8, 17);
				}
				playScreen.textPanel.paint(g, cursorRect.top, drawSelectedBg);
				g.setClip(0, 0, GameState2.screenWidth, GameState2.screenHeight);
			} else if (i == 3) {
				PlayScreen.menuFont.setGlyphs(PlayScreen.uiSprites);
				canvas.drawFrame(g, 0, scrollOffset - menuMargin,
						GameState2.screenWidth, menuHeight, 1777442);
				PlayScreen.textBox.draw(g, menuMargin, scrollOffset
						+ (menuHeight - (PlayScreen.menuFont.stringHeight("A") * PlayScreen.textBox
								.getLineCount()) >> 2), 17);
			} else {
				g.drawImage(MainScreen.hillImage, 0, 0, 20);
				g.drawImage(MenuScreen.menuBox, GameState2.screenWidth >> 1,
						GameState2.screenHeight >> 1, 3);
				
				// Publishes the selection for GameScreen to read.
				GameScreen.lastMenuIndex = items[i].selected;
				
				// An empty list without text draws no rows
				rowLimit = entries[0].textId == -2 && entries[0].text == null ? 0 : visibleCount;
				
				// Drawing stops at the first empty window row or at an entry with textId
				// -1.
				for (row = 0; row < rowLimit
						&& windowIndex[row] != -1
						&& entries[windowIndex[row]].textId != -1; row++) {
					entry = windowIndex[row];
					PlayScreen.menuFont.setGlyphs(PlayScreen.itemSprites);

					menuTopY = MenuScreen.rowNormal.getHeight()
							- GameState2.lineHeight >> 1;
					// The whole test comes down to textId being neither -1 nor -2. Rows with -2
					// are not drawn, but startY still advances for them.
					if (drawSelectedBg
							&& (entries[entry].textId != -2 || entries[entry].text == null)
							&& entries[entry].textId != -1
							&& entries[entry].textId != -2) {

						rowText = PlayScreen.textTable
								.getText(entries[entry].textId);
						if (items[i].selected == entry) {
							// Records the drawn y for each row so touch handling can match rows;
							// hitSlot marks the selected one.
							PlayScreen.slotY[row] = startY;
							PlayScreen.hitSlot = row;
							g.drawImage(MenuScreen.rowSelected,
									slotRects[row].left, startY, 17);
							PlayScreen.menuFont.setGlyphs(PlayScreen.uiSprites);

							PlayScreen.menuFont.drawString(g, rowText,
									GameState2.screenWidth >> 1, menuTopY
											+ startY, 17);
						} else {
							PlayScreen.slotY[row] = startY;
							g.drawImage(MenuScreen.rowNormal,
									slotRects[row].left, startY, 17);
							PlayScreen.menuFont.drawString(g, rowText,
									GameState2.screenWidth >> 1, menuTopY
											+ startY, 17);
						}
					}
					startY += MenuScreen.rowNormal.getHeight()
							+ GameConstants.rowGap;
				}
			}
			if (i == 2) {
				canvas.drawLabels(items[i].leftLabel,
						items[i].rightLabel, g, true);
			} else {
				canvas.drawLabels(items[i].leftLabel,
						items[i].rightLabel, g, true);
			}
			g.setClip(0, 0, GameState2.screenWidth, GameState2.screenHeight);
		}

	}

	/**
	 * True when the selected entry has a value or the list has one. getValue uses
	 * the same order, entry value first.
	 */
	public boolean hasValue(int list) 
	{
		// entries is indexed by selected directly, since setItems packs entries without gaps.
		return entries[items[list].selected].value != -1
				|| items[list].value != -1;
	}

	public boolean hasAction(int list) {
		return items[list].action != -1;
	}

	public int getValue(int list) 
	{
		if (entries[items[list].selected].value != -1) {
			return entries[items[list].selected].value;
		}
		if (items[list].value != -1) {
			return items[list].value;
		}
		return -1;
	}

	public int getAction(int list) 
	{
		if (items[list].action != -1) {
			return items[list].action;
		}
		return -1;
	}

	/**
	 * Values above 7 are ignored. init resets this to 7 and sizes windowIndex and slotRects by it.
	 */
	public void setVisibleRows(int rows) 
	{
		if (rows <= 7) {
			visibleRows = rows;
		}
	}

	public void setItemCount(int count) {
		// entries is not reallocated, so count must not exceed the length of the pool allocated by
		// init.
		entryCount = count;
	}

	/** Sets the row gap shift. */
	public void setColumns(int shift) {
		columnShift = shift;
	}

	public void setLayoutMode(int mode) 
	{
		if (mode < 2 && mode >= 0) {
			layoutMode = mode;
		}
	}

	/**
	 * Uses the same centring as paintMenu. It draws the sky image when MainScreen.state is not 0
	 * and loads the hill image on first use by screen width: 800 and up, 600 to 799, or narrower.
	 * Row text is upper-cased and drawn at slotRects[row].left; the selected row uses uiSprites
	 * glyphs and the others use itemSprites.
	 */
	public void paintItems(Graphics g, int i) {

		int row, menuTopY, rowLimit;
		String rowText;
		
		int startY;
		int totH;
		
		int entry;
		int arrowY;
				
		drawn = true;
		
		// frameTick cycles 0 to 24. When MainScreen.state is not 0, the text of window row
		// blinkRow is skipped on ticks 0, 8, 16 and 24. A blinkRow of -1 matches no row,
		// so nothing blinks.
		frameTick++;
		if(frameTick>24) {
		frameTick = 0;
		}
		
		// Row that blinks while the frame counter runs
		if (GameMIDlet.blinkSecondRow) {
			blinkRow = 1;
		} else {
			blinkRow = -1;
		}
		
		startY = visibleCount;
		totH = (startY - 1) * GameConstants.rowGap + (MenuScreen.rowNormal.getHeight()) * (startY);
		startY = ((MenuScreen.menuBox.getHeight() - totH >> 1)
				+ (GameState2.screenHeight - MenuScreen.menuBox.getHeight() >> 1));
		
		if(MainScreen.state != 0)
		{
			g.drawImage(MainScreen.skyImage,GameState2.screenWidth,GameState2.screenHeight,40);
		}
		
		if (MainScreen.hillImage == null) {
			if (GameState2.screenWidth >= 800) {
				MainScreen.hillImage = ResourceLoader.getImage(8192);
			} else if (GameState2.screenWidth >= 600
					&& GameState2.screenWidth < 800) {
				MainScreen.hillImage = ResourceLoader.getImage(8194);
			} else {
				MainScreen.hillImage = ResourceLoader.getImage(8193);
			}
		}
		
		g.drawImage(MainScreen.hillImage, GameState2.screenWidth >> 1, 0, 17);
		
		g.drawImage(MenuScreen.menuBox, GameState2.screenWidth >> 1,
				GameState2.screenHeight >> 1, 3);
		
		// Publishes the selection to GameState2 for other code to read.
		GameState2.selectedItem = items[i].selected;
		
		// An empty list without text draws no rows
		rowLimit = entries[0].textId == -2 && entries[0].text == null ? 0 : visibleCount;
		
		for (row = 0; row < rowLimit
				&& windowIndex[row] != -1
				&& entries[windowIndex[row]].textId != -1; row++) {
			entry = windowIndex[row];
			PlayScreen.menuFont.setGlyphs(PlayScreen.uiSprites);
			
			menuTopY = MenuScreen.rowNormal.getHeight()
					- GameState2.lineHeight >> 1;
			if (!(entries[entry].textId == -1 || entries[entry].textId == -2)) {
				rowText = PlayScreen.textTable
						.getText(entries[entry].textId);
				if (items[i].selected == entry) {
					PlayScreen.slotY[row] = startY;
					PlayScreen.hitSlot = row;
					g.drawImage(MenuScreen.rowSelected,
							slotRects[row].left, startY, 17);
					PlayScreen.menuFont.setGlyphs(PlayScreen.uiSprites);

					if(MainScreen.state != 0)
					{
						if(row==blinkRow){
						// With frameTick cycling through 25 values, the blinking row is hidden on
						// 4 frames out of 25.
						if(frameTick % 8 != 0)
						PlayScreen.menuFont.drawString(g, rowText.toUpperCase(),
								slotRects[row].left, menuTopY
										+ startY, 17);
						}else {
							PlayScreen.menuFont.drawString(g, rowText.toUpperCase(),
									slotRects[row].left, menuTopY
											+ startY, 17);
						}
							
					}
					else
					{
					PlayScreen.menuFont.drawString(g, rowText.toUpperCase(),
							slotRects[row].left, menuTopY
									+ startY, 17);
					}
				} else {
					PlayScreen.slotY[row] = startY;
					g.drawImage(MenuScreen.rowNormal,
							slotRects[row].left, startY, 17);
					PlayScreen.menuFont.setGlyphs(PlayScreen.itemSprites);
					
					if(MainScreen.state != 0)
					{
						if(row==blinkRow){
							if(frameTick % 8 != 0)
							PlayScreen.menuFont.drawString(g, rowText.toUpperCase(),
									slotRects[row].left, menuTopY
											+ startY, 17);
							}else {
								PlayScreen.menuFont.drawString(g, rowText.toUpperCase(),
										slotRects[row].left, menuTopY
												+ startY, 17);
							}
					}
					else
					{
					PlayScreen.menuFont.drawString(g, rowText.toUpperCase(),
							slotRects[row].left, menuTopY
									+ startY, 17);
					}
				}
			}
			startY += MenuScreen.rowNormal.getHeight()
					+ GameConstants.rowGap;
		}
		// Each arrow is clipped to a strip half its width wide; the full clip is put back after.
		if (showDownArrow) {
			// Drawn above the first row: with top 100, arrow height 12 and lineHeight 16, arrowY
			// is 100-(24+8) = 68.
			arrowY = slotRects[0].top
					- ((GameState2.arrowImage
							.getHeight() << 1) + (GameState2.lineHeight >> 1));
			g.setClip(slotRects[0].left
					- (GameState2.arrowImage.getWidth() >> 1), arrowY,
					GameState2.arrowImage.getWidth() >> 1, GameState2.arrowImage.getHeight());

			g.drawImage(GameState2.arrowImage, slotRects[0].left, arrowY, 17);
		}
		if (showUpArrow) {
			// Drawn below the last slotRects element: with top 200, lineHeight 16 and arrow height
			// 12, arrowY is 200+16+6+8 = 230.
			arrowY = slotRects[slotRects.length - 1].top
					+ GameState2.lineHeight
					+ (GameState2.arrowImage.getHeight() >> 1)
					+ (GameState2.lineHeight >> 1);
			g.setClip(slotRects[0].left
					- (GameState2.arrowImage.getWidth() >> 1), arrowY,
					GameState2.arrowImage.getWidth() >> 1, GameState2.arrowImage.getHeight());
			g.drawImage(GameState2.arrowImage, slotRects[0].left
					- (GameState2.arrowImage.getWidth() >> 1), arrowY, 17);
		}
		g.setClip(0, 0, GameState2.screenWidth, GameState2.screenHeight);
	}

	/**
	 * Fills the background and draws the list title at y 15 when titleId is not -1. Lists 2 and 3
	 * show textPanel, lists 4, 9 and 10 the framed text box, and any other list goes through
	 * paintItems; the soft-key labels come last.
	 */
	public void paintFrame(Graphics g, int i) {
		boolean drawLabels = true;		
		boolean drawSelectedBg = true;
		g.setColor(1777442);
		g.fillRect(0, 0, GameState2.screenWidth, GameState2.screenHeight);
		cursorRect.top = 60;
		if (i != -1 && items[i].titleId != -1) {
			g.setClip(0, 0, GameState2.screenWidth, GameState2.screenHeight);
			PlayScreen.menuFont.setGlyphs(PlayScreen.uiSprites);
			PlayScreen.menuFont.drawString(g, PlayScreen.textTable.getText(items[i].titleId),
					GameState2.screenWidth >> 1, 15, 17);
		}
		if (i != -1) {
			if (i == 2 || i == 3) {

				playScreen.textPanel.paint(g, cursorRect.top, drawSelectedBg);
				g.setClip(0, 0, GameState2.screenWidth, GameState2.screenHeight);

			} else if (i == 4 || i == 9 || i == 10) {
				
				PlayScreen.menuFont.setGlyphs(PlayScreen.uiSprites);
				canvas.drawFrame(g, 0, scrollOffset - menuMargin,
						GameState2.screenWidth, menuHeight, 1777442);
				PlayScreen.textBox.draw(g, menuMargin, scrollOffset
						+ (menuHeight - (PlayScreen.menuFont.stringHeight("A") * PlayScreen.textBox
								.getLineCount()) >> 2), 17);
			} else {
				paintItems(g, i);
			}
			if (i == 2) {
				canvas.drawLabels(items[i].leftLabel,
						items[i].rightLabel, g, drawLabels);
			} else {
				canvas.drawLabels(items[i].leftLabel,
						items[i].rightLabel, g, drawLabels);
			}
		}
	}

	/**
	 * The loops use visibleRows, entryCount and itemCount as lengths, so these must still match
	 * the arrays. After this, only init can be called before the arrays exist again.
	 */
	public void destroy() {
		if (windowIndex != null) {
			windowIndex = null;
		}
		if (slotRects != null) {
			for (int i = this.visibleRows - 1; i >= 0; i--) {
				slotRects[i] = null;
			}
			slotRects = null;
		}
		if (entries != null) {
			for (int i = entryCount - 1; i >= 0; i--) {
				if (entries[i] != null) {
					entries[i] = null;
				}
			}
			entries = null;
		}
		if (items != null) {
			for (int i = itemCount - 1; i >= 0; i--) {
				if (items[i] != null) {
					items[i] = null;
				}
			}
			items = null;
		}
	}

	/**
	 * Rebuilds everything for rows entries and the given number of lists; a zero count leaves the current
	 * state untouched. visibleRows returns to 7, and the shared PlayScreen.slotY is reallocated to
	 * match.
	 */
	public void init(int rows, int lists) {
		if (rows != 0 && lists != 0) {
			this.destroy();
			cursorRect = new Bounds();
			visibleRows = 7;
			windowIndex = new int[this.visibleRows];
			slotRects = new Bounds[this.visibleRows];
			// The shared PlayScreen.slotY is replaced with a seven-element array, so its earlier
			// contents are lost.
			PlayScreen.slotY = new int[this.visibleRows];
			for (int i = this.visibleRows - 1; i >= 0; i--) {
				slotRects[i] = new Bounds();
			}
			entryCount = rows;
			entries = new SelectionState[entryCount];
			for (int i = entryCount - 1; i >= 0; i--) {
				entries[i] = new SelectionState(this);
			}
			itemCount = lists;
			this.items = new InputState[itemCount];
			for (int i = itemCount - 1; i >= 0; i--) {
				this.items[i] = new InputState(this);
			}
			reset();
		}
	}

	/**
	 * Skips any array that is still null, as happens in the constructor, and otherwise resets each
	 * entry and each list.
	 */
	public void reset() {
		int i;
		if (windowIndex != null) {
			clearWindow();
		}
		visibleCount = 0;
		if (entries != null) {
			for (i = entryCount - 1; i >= 0; i--) {
				entries[i].reset();
			}
		}
		if (items != null) {
			for (i = itemCount - 1; i >= 0; i--) {
				items[i].reset();
			}
		}
	}

	public void clearWindow() {
		for (int i = visibleRows - 1; i >= 0; i--) {
			windowIndex[i] = -1;
			// Sets each cached rectangle to -1, -1 along with the -1 window rows.
			slotRects[i].set(-1, -1);
		}
		visibleCount = 0;
	}
}
