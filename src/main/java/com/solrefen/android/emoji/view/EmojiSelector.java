/*
 * Draws a red 5 px frame around the selected cell on top of the cached grid image, using a fixed
 * 10 by 2 grid regardless of XML attributes. selectionRect is recomputed on every selection change
 * and emptied when the selection is invalid.
 */
package com.solrefen.android.emoji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Emoji grid that frames the selected cell in red.
 */
public class EmojiSelector extends EmojiGridView {

	/**
	 * Kept in view pixel coordinates; subclasses read it to place popups next to the selected
	 * cell.
	 */
	protected final RectF selectionRect = new RectF();
	private final Paint selectionPaint = new Paint(Paint.DITHER_FLAG|Paint.ANTI_ALIAS_FLAG);

	public EmojiSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		setShowToneHint(false);
		this.selectionPaint.setStyle(Paint.Style.STROKE);
		this.selectionPaint.setStrokeWidth(5);
		this.selectionPaint.setColor(Color.RED);
	}
    
	@Override
	protected void onSelectionChanged(Point oldSelection, Point newSelection) {
		super.onSelectionChanged(oldSelection, newSelection);
		if (isValidCell(selectedCell)) {
			// For example, with 50 px cells and cell (2, 1), the frame is left 100, top 50, right
			// 150, bottom 100.
			selectionRect.set(
        			cellWidth * (selectedCell.x), 
        			cellHeight * (selectedCell.y), 
        			cellWidth * (selectedCell.x+1), 
        			cellHeight * (selectedCell.y+1));
		}
		else {
			selectionRect.setEmpty();
		}
	}
	
    /**
     * set up a fixed grid of 10 columns and 2 rows
     */
    @Override
    protected void setUpGrid(Context context, AttributeSet attrs)  {
    	// Called from EmojiGridView's constructor; attribute values are ignored and the size is
    	// forced to 10 by 2.
    	columns = 10;
    	rows = 2;
		this.cells = new String[this.columns][this.rows];	
	}
    
    @Override
    public void onDraw(Canvas canvas) {
    	// The frame goes onto the view canvas after the cached bitmap is copied, so it is not
    	// stored in the cache and moves without a full grid repaint.
    	super.onDraw(canvas);
    	
    	if (!selectionRect.isEmpty())
    		canvas.drawRect(selectionRect, selectionPaint);
    }


}
