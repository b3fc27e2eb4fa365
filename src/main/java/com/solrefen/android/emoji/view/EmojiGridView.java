/*
 * Shows a grid of emoji strings stored column-major as cells[column][row], and lets touches
 * highlight, fill and report cells. Drawing goes into a cached RGB_565 bitmap that is rebuilt when
 * its size changes or bitmapDirty is set, and repainted when invalidateGrid sets redrawPending.
 * Each onDraw then copies the bitmap onto the view. Touch events pass through a
 * GestureDetectorCompat: onDown and onShowPress move the pressed and selected cell through
 * selectPoint, and scrolls, flings and parent scroll notifications reset both to INVALID_CELL.
 * onSingleTapUp calls selectCell, which writes the EmojiSelector's current emoji into the cell,
 * then notifies the click listener. onMeasure derives square cells from the width and column
 * count, and subclasses override setUpGrid, onSelectionChanged and selectCell.
 */
package com.solrefen.android.emoji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solrefen.android.emoji.ScrollViewWithNotifier;
import com.solrefen.graphics.providers.TypefaceStore;

import java.util.ArrayList;

import com.solrefen.botmarket.R;
import unnamed.AutoSizeTextDrawable;
import unnamed.EmojiParser;
import unnamed.ScreenUtils;

/**
 * A grid of emoji characters.
 * Handles cell selection via touch gestures.
 */

public class EmojiGridView extends View implements GestureDetector.OnGestureListener, ScrollViewWithNotifier.ScrollListener {

	/**
	 * Shared sentinel handed to selectPoint to clear the highlight; selectPoint only reads its
	 * coordinates and never changes it.
	 */
	private final static Point INVALID_CELL = new Point(-1, -1);


	/**
	 * Handle cell clicks.
	 */
	public interface OnEmojiClickListener {

		void onEmojiClicked(String selectedEmoji);
		
	}
	
	/**
	 * Bound to cacheBitmap in onDraw each time a new bitmap is created; all grid painting goes
	 * through it.
	 */
	private final Canvas cacheCanvas = new Canvas();
	protected int columns;
	protected int rows;
	protected Bitmap cacheBitmap;
	protected Paint gridPaint = new Paint(Paint.DITHER_FLAG|Paint.ANTI_ALIAS_FLAG);
	protected TextPaint textPaint = new TextPaint(Paint.DITHER_FLAG|Paint.ANTI_ALIAS_FLAG);

	/**
	 * Indexed [column][row], so cells.length is the column count and cells[0].length the row
	 * count; isValidCell relies on this layout.
	 */
	protected String[][] cells;
	protected boolean drawGridLines = true;
	/**
	 * Persists after the finger lifts, unlike pressedCell, so getSelectedEmoji and onSingleTapUp
	 * can still read it.
	 */
	protected Point selectedCell = new Point(-1, -1);
	protected boolean showToneHint = false;

	private EmojiSelector selector;

	protected int cellWidth;

	protected int cellHeight;

	/**
	 * Drives the grey press highlight; it is cleared on finger up and after a tap.
	 */
	private Point pressedCell = new Point(-1, -1);

	/** render emoji as text with the emoji typeface instead of drawables **/
	private final boolean useTextRendering;
	
	
	/**
	 * Forces onDraw to allocate a fresh cache bitmap; only setUpGrid sets it.
	 */
	private boolean bitmapDirty;
 
	/**
	 * Set by invalidateGrid so the next onDraw repaints the existing cache even though its size is
	 * unchanged.
	 */
	private boolean redrawPending;
	
	/**
	 * Written into a cell when the emoji already in it is chosen again, so a second tap toggles
	 * the cell back.
	 */
	private String defaultValue;

	private final Drawable toneHintIcon;
	private OnEmojiClickListener cellClickListener; 

	private final GestureDetectorCompat gestureDetector;

	private OnLongClickListener longClickListener;
	
	/** whether the hint icon is drawn in every cell */
	private boolean hintIconShown;

	/** icon rendered at the corner of a cell */
	private Drawable hintIcon;


	private AutoSizeTextDrawable emojiArtDrawable;
	/**
	 * size of emoji for rendering
	 */
	protected int iconSize;

	public EmojiGridView(Context context) {
        super(context);
        setUpGrid(context, null);
        toneHintIcon = ScreenUtils.getDrawable(getResources(), R.drawable.tone_hint);
        useTextRendering = TypefaceStore.isEmojiFontSupported();
		gestureDetector = new GestureDetectorCompat(context, this);
		gestureDetector.setIsLongpressEnabled(true);
	}

    /**
     * create the grid with number of rows and columns
     */
    public EmojiGridView(Context context, int rows, int columns) {
        // Non-positive sizes fall back to 10 by 10, and setUpGrid then keeps these nonzero values
        // instead of reading defaults.
        super(context);
        if (rows > 0 && columns > 0) {
            this.rows = rows;
            this.columns = columns;
        }
        else {
            this.rows =  10;
            this.columns =  10;
        }
        setUpGrid(context, null);
        toneHintIcon = ScreenUtils.getDrawable(getResources(), R.drawable.tone_hint);
        useTextRendering = TypefaceStore.isEmojiFontSupported();
		gestureDetector = new GestureDetectorCompat(context, this);
		gestureDetector.setIsLongpressEnabled(true);
	}

	   /**
	    * Rows and columns are still 0 here, so setUpGrid reads them from the emojiGrid XML
	    * attributes.
	    */
	   public EmojiGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
			setUpGrid(context, attrs);
			toneHintIcon = ScreenUtils.getDrawable(getResources(), R.drawable.tone_hint);
			useTextRendering = TypefaceStore.isEmojiFontSupported();
			gestureDetector = new GestureDetectorCompat(context, this);
			gestureDetector.setIsLongpressEnabled(true);
		}

	/**
	 * Runs from every constructor before the gesture detector and tone hint icon are assigned, so
	 * overrides must not touch those fields.
	 */
	protected void setUpGrid(Context context, AttributeSet attrs)  {
		this.bitmapDirty = true;
		
		// Sizes are read only when both are 0, so the (context, 3, 4) constructor keeps its 4
		// columns by 3 rows.
		if (this.rows == 0 && this.columns == 0) {
			if (attrs != null) {
				TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.emojiGrid, 0, 0);
				this.columns = a.getInt(R.styleable.emojiGrid_columns, 10);
				this.rows = a.getInt(R.styleable.emojiGrid_rows, 10);
				a.recycle();
			}
			else {
				this.rows =  10;
				this.columns =  10;
			}
		}
		
		this.cells = new String[this.columns][this.rows];
	}
	


	public void setEmojiSelector(EmojiSelector selector) {
		this.selector = selector;
	}

	 @Override
	    public boolean onTouchEvent(MotionEvent event) {
		// The cell logic below runs only for events the detector reports as handled; onDown
		// returns true only when the touch lands on a valid cell.
		if (gestureDetector.onTouchEvent(event)) {
			if (cellWidth > 0 && cellHeight > 0) {
				final int masked = MotionEventCompat.getActionMasked(event);
				switch (masked) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:
							pressedCell.set(-1, -1);
							invalidateGrid();
							break;
						
					case MotionEvent.ACTION_MOVE:
						// Pixel positions map to cells by integer division; for example, x 130
						// with a cellWidth of 48 gives column 2.
						final int x = (int) event.getX() / cellWidth;
						final int y = (int) event.getY() / cellHeight;
							
						// The move updates the selection and, when it lands on a valid cell,
						// writes the selector's emoji into that cell.
						if (selectPoint(new Point(x, y))) 
							selectCell(x, y);
					
						break;
				}
			}
			
			// consume the event
			return true;
		}
		
		// tap still might be handled directly in gesture
		return super.onTouchEvent(event);
	}
	 
    protected void onSelectionChanged(Point oldSelection, Point newSelection) {
    	invalidateGrid();
    }

	/**
	 * Does nothing without a selector, with an out-of-range cell, or when the selector's current
	 * emoji is empty.
	 */
	protected void selectCell(int col, int row) {
		if (selector != null) {
			if (isValidCell(new Point(col, row))) {
				String selectedEmoji = selector.getSelectedEmoji();
				if (TextUtils.isEmpty(selectedEmoji))
					return;
				
				// only perform selection if it's not the current value of a cell
				if (!selectedEmoji.equals(cells[col][row])) {
					setGridValue(col, row, selectedEmoji);
				}
				else {
					// selected same emoji so treat as deselect
					setGridValue(col, row, defaultValue);
				}
			}
		}
	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.columns == 0 || this.rows == 0) 
			return;

		final boolean wasRedrawPending = this.redrawPending;
		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		boolean needReDraw = false;
		if (canvasWidth != 0 && canvasHeight != 0) {
			// The cache is rebuilt when it is flagged dirty, missing, recycled, or a different
			// size from the canvas. RGB_565 has no alpha channel, so the white fill below is the
			// background.
			if (this.bitmapDirty || cacheBitmap == null || cacheBitmap.isRecycled() || !(cacheBitmap.getWidth() == canvasWidth && cacheBitmap.getHeight() == canvasHeight)) {
				needReDraw = true;
				recycleBitmap();
				cacheBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.RGB_565);
				cacheBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
				cacheCanvas.setBitmap(cacheBitmap);
				this.bitmapDirty = false;
				// The emoji typeface is applied whenever the cache is rebuilt, before any text is
				// drawn.
				this.textPaint.setTypeface(TypefaceStore.getEmojiTypeface());
			}
		}
		// Without a new bitmap or a pending redraw, the old cached picture is copied as is.
		if (needReDraw || wasRedrawPending) {
			final Canvas gridCanvas = this.cacheCanvas;
			
			//because redraw occurred - mark it as done
			this.redrawPending = false;
	
			// fill with white
			gridCanvas.drawColor(Color.WHITE);
			
			// draw highlight for candidate cell
			 if (isValidCell(pressedCell)) { 
				 gridPaint.setColor(0xFFCCCCCC);
				 // Fills the pressed cell's full rectangle in grey before the grid lines and emoji
				 // are drawn over it.
				 gridCanvas.drawRect(cellWidth * (pressedCell.x), cellHeight * (pressedCell.y), cellWidth * (pressedCell.x+1), cellHeight * (pressedCell.y+1), gridPaint);
			 }
			
			// draw the grid paint
			if (this.drawGridLines) {
				this.gridPaint.setColor(0xFF444444);
				
				// Draw little lines
				final int width = gridCanvas.getWidth();
				final int height = gridCanvas.getHeight();
				for (int col = 0; col < this.columns; col++) {
					// Draws one vertical line at the left edge of each column; the loop stops
					// before the right edge, so the line below adds it at width - 1.
					gridCanvas.drawLine(
							cellWidth * (col), 
							0, 
							cellWidth * (col), 
							height, 
							gridPaint);
				}
				gridCanvas.drawLine(
						width - 1, 
						0, 
						width - 1, 
						height, 
						gridPaint);
			
				for (int row = 0; row < this.rows; row++) {
					// Same pattern for rows: a top line per row, plus a closing bottom line at
					// height - 1.
					gridCanvas.drawLine(
							0, 
							cellHeight * (row), 
							width, 
							cellHeight * (row), 
							gridPaint);
					
				}
				gridCanvas.drawLine(
						0, 
						height - 1, 
						width, 
						height - 1, 
						gridPaint);
			
			} 
				
			// Example for text rendering with cellWidth 100 and iconSize 70: vertShift 10,
			// (100-70)/4 = 7, the floor (int)1.75 = 1, so the inset is 7. Drawables double these
			// to 14 and 20.
			float vertShift = 0.1f * cellHeight;
			
			// adjust x position down horizontally, with min value
			int cellWidthDiff =  (cellWidth - iconSize) / 4;
			int minCellWidthDiff = (int)(iconSize * 0.025);
			int width = Math.max(cellWidthDiff, minCellWidthDiff);
			
	
			// drawables get larger offsets
			if (!this.useTextRendering) {
                width *= 2;
				vertShift *= 2;
			}
	
			// The hint square is 40% of the icon size, starting iconSize pixels from the cell's
			// left edge at the top of the cell.
			int hintSize = (int)(iconSize * 0.4f);
			int hintOffsetX = iconSize;
			int hintOffsetY = 0;
			
			int yIncrement = 0;
			// drawText takes a baseline y, so text is pushed down by a full icon height, while
			// drawable bounds start at the top-left.
			if (this.useTextRendering) {
				yIncrement = iconSize;
			}
			
          
			for (int col = 0; col < this.columns; col++) {
				int colX =  cellWidth * (col);
				for (int row = 0; row < this.rows; row++) {
					int rowY = cellHeight * (row);

					String emojiText = cells[col][row];
					if (emojiText != null) {
						if (this.useTextRendering) {
							// draw text directly to the canvas
							gridCanvas.drawText(emojiText, 0, emojiText.length(), colX + width, (int) (rowY + yIncrement + vertShift), textPaint);
						}
						else {
							// draw the emoji drawable
			                final Drawable drawable = EmojiParser.getEmojiDrawable(emojiText);
			                if (drawable != null) {
			                	drawable.setBounds(
			                			colX + width, 
			                			(int)(rowY + yIncrement + vertShift), 
			                			colX + width + iconSize, 
			                			(int)(rowY + yIncrement + vertShift + iconSize));
			                	drawable.draw(gridCanvas);
			                	
			                }
			                else {
			                	Log.e("EmojiGridView", "no drawable for " + emojiText);
			                }
						}

						if (this.hintIconShown && hintIcon != null) {
	    					hintIcon.setBounds(colX + hintOffsetX, rowY + hintOffsetY, colX + hintOffsetX + hintSize, rowY + hintOffsetY + hintSize);
	    					hintIcon.draw(gridCanvas);
		    			}
                    
	    				// Each cell that EmojiParser.isEmoji accepts gets the tone badge in the
	    				// same spot as the hint icon.
	    				if (showToneHint && EmojiParser.isEmoji(emojiText)) {
	    					toneHintIcon.setBounds(colX + hintOffsetX, rowY + hintOffsetY, colX + hintOffsetX + hintSize, rowY + hintOffsetY + hintSize);
	    					toneHintIcon.draw(gridCanvas);
		    			}

					}
				}
			}
			
			// Mirrors the grid into the art drawable as one text line per row; it is laid out
			// again only when its bounds have a nonzero area.
			if (this.emojiArtDrawable != null) {
				final AutoSizeTextDrawable artDrawable = this.emojiArtDrawable;
				String gridText = gridToString();
				artDrawable.text = gridText;
				if (TextUtils.isEmpty(gridText)) {
					artDrawable.lines = new String[0];
					artDrawable.text = "";
				}
				else {
					artDrawable.lines = gridText.split("\n");
				}
				Rect bounds = artDrawable.getBounds();
				int actualWidth = bounds.right - bounds.left;
				int actualHeight = bounds.bottom - bounds.top;
				if (actualWidth > 0 && actualHeight > 0) {
					artDrawable.layoutText(actualWidth, actualHeight);
					artDrawable.invalidateSelf();
				}
			}
		}
		// The cache is copied even when no repaint happened, so the view always shows the last
		// rendered grid.
		if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
			canvas.drawBitmap(cacheBitmap, 0, 0, null);
		}
    }

	/**
	 * No bounds check: a column or row outside cells throws ArrayIndexOutOfBoundsException.
	 */
	public void setGridValue(int col, int row, String value) {
		cells[col][row] = value;
		invalidateGrid();
	}

	/**
	 * Checks against the cells array rather than the rows and columns fields, so it stays
	 * consistent after setEmojies resizes the array.
	 */
	protected final boolean isValidCell(Point point) {
		// check valid selection
        return !(point.x < 0 || point.y < 0 || cells.length <= 0 ||  point.x >= cells.length || point.y >= cells[0].length) ;
    }

	/**
	 * convert grid to string, one line per row
	 */
	private String gridToString() {
		// Walks row by row and skips null cells, so a partly filled row produces a shorter line;
		// every row, even an empty one, ends in a newline.
		StringBuilder sb = new StringBuilder();
		for (int r = 0 ; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				if (cells[c][r] != null)
					sb.append(cells[c][r]);
			}
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * sets grid from input string
	 */
	public void setEmojiFromString(String emojiString) {
		// Null or empty input leaves the grid untouched.
		if (TextUtils.isEmpty(emojiString))
			return;

		String[] rowsText = emojiString.split("\n");
		// Rows and emojis that fall past the grid's bounds are dropped; cells the input does not
		// reach keep their old values.
		for (int r = 0; r < rowsText.length && r < this.rows; r++) {
			ArrayList<String> emojis = EmojiParser.findEmojis(this.getContext(), rowsText[r]);
			for (int c = 0; c < emojis.size() && c < this.columns; c ++) {
				cells[c][r] = emojis.get(c);
			}
		}
		invalidateGrid();
	}

	/**
	 * Column count stays fixed; the row count becomes the ceiling of the item count over the
	 * columns. For example, 23 items in 10 columns gives 3 rows, with 7 null cells in the last
	 * row.
	 */
	public void setEmojies(String[] chars) {
		clearSelection();
		
		// swap empty array out
		if (chars == null) {
			// Null input leaves a grid with zero rows, which onDraw skips.
			this.cells = new String[this.columns][0];
			this.rows = 0;
			return;
		}

        this.rows = (int) Math.ceil(chars.length / (double) this.columns);
		this.cells = new String[this.columns][this.rows];


		// fill in the cell grid from chars
		int col = 0;
		int row = 0;


        for (String charText : chars) {
			cells[col][row] = charText;
			col++;
			
			if (col >= this.columns) {
				row++;
				// Stops once the last row is filled, for example right after item 20 in a 10 by 2
				// grid.
				if (row >= this.rows) 
					break;
				
				col = 0;
			}
		}
		
		// The new row count takes a new measure pass, and the new cells a redraw.
		requestLayout();
		invalidateGrid();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// Cells are square and sized from the smaller of the offered width and the screen width.
		// For example, 1080 px over 10 columns gives 108 px cells and a (int)75.6 = 75 px icon.
		this.cellWidth = Math.min(widthSize, metrics.widthPixels) / columns;
		this.cellHeight = cellWidth;
		iconSize = (int) (Math.min(cellWidth, cellHeight) * 0.7);
		textPaint.setTextSize(iconSize);
		toneHintIcon.setBounds(0, 0, iconSize / 4, iconSize / 4);
		// The measured width is cellWidth times columns, so any remainder pixels from the integer
		// division are not claimed.
		setMeasuredDimension(this.cellWidth * this.columns, this.cellHeight * rows);
	}
	
	/**
	 * Hands the drawable the column count; onDraw then refreshes its text from the grid on each
	 * repaint.
	 */
	public void setEmojiArtDrawable(AutoSizeTextDrawable emojiAutoSizeDrawable) {
		this.emojiArtDrawable = emojiAutoSizeDrawable;
		this.emojiArtDrawable.columnCount = columns;
		this.emojiArtDrawable.setupBorder(getContext());
		this.emojiArtDrawable.invalidateSelf();
	}

	/**
	 * Nulls the field so the next onDraw allocates a new bitmap.
	 */
	private void recycleBitmap() {
		if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
	}
	
	/**
	 * Returns null when no valid cell is selected or the selected cell is empty.
	 */
	public final String getSelectedEmoji() {
		if (isValidCell(selectedCell)) {
			return cells[selectedCell.x][selectedCell.y];
		}
		return null;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees the cache bitmap; if the view is attached again, onDraw rebuilds it because the
		// field is null.
		recycleBitmap();
	}

	/**
	 * Only resets the points and does not repaint; callers that need a refresh call
	 * invalidateGrid.
	 */
	protected void clearSelection() {
		selectedCell.set(-1, -1);
		pressedCell.set(-1, -1);
	}

	public void setOnCellClickedListener(
			OnEmojiClickListener cellClickListener) {
		this.cellClickListener = cellClickListener;
		
	}

	/**
	 * Acts only when the point differs from pressedCell, then moves both pressed and selected
	 * cells there. The old selection is copied first because selectedCell is changed in place.
	 * Returns whether the point is inside the grid.
	 */
	private boolean selectPoint(Point newPoint) {
		if (!newPoint.equals(pressedCell)) {
			Point oldPoint = new Point(selectedCell.x, selectedCell.y);
			pressedCell.set(newPoint.x, newPoint.y);
			selectedCell.set(pressedCell.x, pressedCell.y);
			onSelectionChanged(oldPoint, selectedCell);
		}
		return isValidCell(newPoint);
	}

	@Override
	public void onShowPress(MotionEvent e) {
		if (cellWidth > 0 && cellHeight > 0) {
			int x = (int) e.getX() / cellWidth;
			int y = (int) e.getY() / cellHeight;
			selectPoint(new Point(x, y));
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Applies the selection chosen in onDown, so the listener receives the cell's value after
		// any change.
		selectCell(selectedCell.x, selectedCell.y);

		if (this.cellClickListener != null) {
			this.cellClickListener.onEmojiClicked(getSelectedEmoji());
		}
		
		pressedCell.set(-1, -1);
		invalidateGrid();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// invalid cell so no highlighting done during fling
		selectPoint(INVALID_CELL);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Uses the listener stored here, because the override below keeps it out of View's own
		// long-click handling.
		if (longClickListener != null)
			longClickListener.onLongClick(this);
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		this.longClickListener = l;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (cellWidth > 0 && cellHeight > 0) {
			int x = (int) e.getX() / cellWidth;
			int y = (int) e.getY() / cellHeight;
			return selectPoint(new Point(x, y));
		}
		return false;
	}

    @Override
    public final void onScrolled() {
        // The enclosing scroll view moved, so any pressed cell no longer lies under the finger.
        selectPoint(INVALID_CELL);
    }

    @Override
    public final void onOverScrolled() {
        selectPoint(INVALID_CELL);
    }

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		selectPoint(INVALID_CELL);
		return false;
	}
	
	public void setShowToneHint(boolean showToneHint) {
		if (showToneHint != this.showToneHint) {
			this.showToneHint = showToneHint;
			invalidateGrid();
		}
	}
	
	
	/**
	 * Initialize the hint icon with the specified image resource. This hint icon will be
	 * rendered in the top right corner of every cell.
	 */
	public void setHintIcon(int hintIconRes){
		setHintIcon(ScreenUtils.getDrawable(getContext().getResources(), hintIconRes));
	}
	
	/**
	 * Takes effect at the next repaint, since it does not call invalidateGrid.
	 */
	public void setHintIcon(Drawable hintIcon){
		this.hintIcon = hintIcon;
	}

	public void setHintIconShown(boolean hintIconShown){
		if(hintIconShown != this.hintIconShown){
			this.hintIconShown = hintIconShown;
			invalidateGrid();
		}
	}

	/**
	 * Marks the cache for repainting and schedules onDraw; changing cells without this leaves the
	 * old picture on screen.
	 */
	private void invalidateGrid() {
		redrawPending = true;
		invalidate();
	}
}
