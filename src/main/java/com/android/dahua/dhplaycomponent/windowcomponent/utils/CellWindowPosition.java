/*
 * Computes the rectangle of one cell in a split window from a parent rectangle and the layout size
 * given to the constructor. getCellWindowRect wraps the cell index by that size and picks a
 * helper. A size of 1 fills the parent and 4 makes quadrants. 9 and 16 make even 3x3 and 4x4
 * grids. 6 puts one 2x2 block top-left in a 3x3 grid, and 8 puts one 3x3 block top-left in a 4x4
 * grid. The cell count is the only state and is fixed at construction, so one instance serves any
 * number of parent rectangles.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.graphics.Rect;

public class CellWindowPosition {

	/**
	 * Cell count, used both as the modulus for the index and to choose the helper: 0 makes
	 * getCellWindowRect throw ArithmeticException, and a count other than 1, 4, 6, 8, 9 or 16
	 * makes it return null.
	 */
	int mCellNumber = 0;
	
	public CellWindowPosition(int nCount) {
		mCellNumber = nCount;
	}
		
	/**
	 * Returns a new Rect holding the parent's edges, so the caller can change it without touching
	 * parentRect.
	 */
	public Rect getOneCellWindowRect(Rect parentRect) {
		
		Rect oneRect = new Rect();
		oneRect.set(parentRect);
		
		return oneRect;
	}
	
	private Rect getSixteenCellWindowRect(int nIndex, Rect parentRect) {
		
		Rect rect = new Rect();
		
		// Cases run row by row, so index 4*r + c is row r, column c. Integer division drops the
		// remainder, so the grid can stop up to 3 pixels short of the parent's right and bottom
		// edges. For a parent of (10, 20, 410, 320) the step is 100 by 75, and cell 6 (row 1,
		// column 2) ends up as (210, 95, 310, 170).
		int nWidth = (parentRect.right - parentRect.left) / 4;
		int nHeight = (parentRect.bottom - parentRect.top) / 4;
		
		// nWidth and nHeight are the cell size. Every case below uses them as the step, and the
		// right and bottom edges it gives are moved by the parent's left and top after the switch.
		
		switch (nIndex) {
		case 0:
			rect.set(parentRect.left + nWidth * 0, 
					parentRect.top,
					nWidth * 0 + nWidth,
					nHeight);
			 break ;
		case 1:
			rect.set(parentRect.left + nWidth * 1,
					parentRect.top,
					nWidth * 1 + nWidth,
					nHeight);
			 break ;
		case 2:
			rect.set(parentRect.left + nWidth * 2,
					parentRect.top,
					nWidth * 2 + nWidth,
					nHeight);
			break ;
		case 3:
			rect.set(parentRect.left + nWidth * 3,
					parentRect.top,
					nWidth * 3 + nWidth,
					nHeight);
			break ;
			
		case 4:
			rect.set(parentRect.left + nWidth * 0,
					parentRect.top + nHeight * 1,
					nWidth * 0 + nWidth,
					nHeight * 1 + nHeight);
			 break ;
		case 5:
			rect.set(parentRect.left + nWidth * 1,
					parentRect.top + nHeight * 1,
					nWidth * 1 + nWidth,
					nHeight * 1 + nHeight);
			break ;
		case 6:
			rect.set(parentRect.left + nWidth * 2,
					parentRect.top + nHeight * 1 ,
					nWidth * 2 + nWidth,
					nHeight * 1 + nHeight);
			 break ;
		case 7:
			rect.set(parentRect.left + nWidth * 3,
					parentRect.top + nHeight * 1,
					nWidth * 3 + nWidth,
					nHeight * 1 + nHeight);
			break ;
			
		case 8:
			rect.set(parentRect.left + nWidth * 0,
					parentRect.top + nHeight * 2,
					nWidth * 0 + nWidth,
					nHeight * 2 + nHeight);
			 break ;
		case 9:
			rect.set(parentRect.left + nWidth * 1,
					parentRect.top + nHeight * 2,
					nWidth * 1 + nWidth,
					nHeight * 2 + nHeight);
			break ;
		case 10:
			rect.set(parentRect.left + nWidth * 2,
					parentRect.top + nHeight * 2 ,
					nWidth * 2 + nWidth,
					nHeight * 2 + nHeight);
			 break ;
		case 11:
			rect.set(parentRect.left + nWidth * 3,
					parentRect.top + nHeight * 2,
					nWidth * 3 + nWidth,
					nHeight * 2 + nHeight);
			break ;
			
		case 12:
			rect.set(parentRect.left + nWidth * 0,
					parentRect.top + nHeight * 3,
					nWidth * 0 + nWidth,
					nHeight * 3 + nHeight);
			 break ;
		case 13:
			rect.set(parentRect.left + nWidth * 1,
					parentRect.top + nHeight * 3,
					nWidth * 1 + nWidth,
					nHeight * 3 + nHeight);
			break ;
		case 14:
			rect.set(parentRect.left + nWidth * 2,
					parentRect.top + nHeight * 3 ,
					nWidth * 2 + nWidth,
					nHeight * 3 + nHeight);
			 break ;
		case 15:
			rect.set(parentRect.left + nWidth * 3,
					parentRect.top + nHeight * 3,
					nWidth * 3 + nWidth,
					nHeight * 3 + nHeight);
			break ;
		default:
			// An index outside 0..15 can only be reached with a negative cell number, since Java's
			// remainder keeps the sign; it returns the empty Rect and skips the shift.
			return rect;
		}
		
		rect.right += parentRect.left;
		rect.bottom += parentRect.top;
		
		return rect;
	}
	
	/**
	 * Lays out six cells on a 3x3 grid: cell 0 spans the top-left 2x2 block, cells 1 and 2 fill
	 * the right column's top two rows, and cells 3 to 5 fill the bottom row from left to right.
	 * For a 900 by 600 parent at the origin the step is 300 by 200, so cell 0 is (0, 0, 600, 400)
	 * and cell 5 is (600, 400, 900, 600).
	 */
	private Rect getSixCellWindowRect(int nIndex, Rect parentRect) {
		
		Rect rect = new Rect();
		
		int nWidth = (parentRect.right - parentRect.left) /3;
		int nHeight = (parentRect.bottom - parentRect.top) /3;
		
		switch (nIndex) {
		case 0:
			 rect.set(parentRect.left + nWidth * 0,
					 parentRect.top,
					 nWidth * 1 + nWidth,
					 nHeight * 1 + nHeight);
			 break ;
		case 1:
			 rect.set(parentRect.left + nWidth * 2,
					 parentRect.top,
					 nWidth * 2 + nWidth,
					 nHeight);
			 break ;
		case 2:
			 rect.set(parentRect.left + nWidth * 2,
					 parentRect.top + nHeight * 1,
					 nWidth * 2 + nWidth,
					 nHeight * 1 + nHeight);
			 break ;
		case 3:
			 rect.set(parentRect.left + nWidth * 0,
					 parentRect.top + nHeight * 2,
					 nWidth * 0 + nWidth,
					 nHeight * 2 + nHeight);
			 break ;
		case 4:
			 rect.set(parentRect.left + nWidth * 1,
					 parentRect.top + nHeight * 2,
					 nWidth * 1 + nWidth,
					 nHeight * 2 + nHeight);
			 break ;
		case 5:
			 rect.set(parentRect.left + nWidth * 2,
					 parentRect.top + nHeight * 2,
					 nWidth * 2 + nWidth,
					 nHeight * 2 + nHeight);
			 break ;
		default:
			return rect;
		}
		
		rect.right += parentRect.left;
		rect.bottom += parentRect.top;
		
		return rect;
	}
	
	/**
	 * Lays out eight cells on a 4x4 grid: cell 0 spans the top-left 3x3 block, cells 1 to 3 fill
	 * the right column's top three rows, and cells 4 to 7 fill the bottom row. For an 800 by 800
	 * parent at the origin the step is 200, so cell 0 is (0, 0, 600, 600) and cell 7 is (600, 600,
	 * 800, 800).
	 */
	private Rect getEightCellWindowRect(int nIndex, Rect parentRect) {
		
		Rect rect = new Rect();
		
		int nWidth = (parentRect.right - parentRect.left) /4;
		int nHeight = (parentRect.bottom - parentRect.top) /4;
		
		switch (nIndex) {
		case 0:
			rect.set(parentRect.left + nWidth * 0,
					parentRect.top,
					nWidth * 2 + nWidth,
					nHeight * 2 + nHeight);
			break ;
		case 1:
			rect.set(parentRect.left + nWidth * 3,
					parentRect.top,
					nWidth * 3 + nWidth,
					nHeight);
			 break ;
		case 2:
			 rect.set(parentRect.left + nWidth * 3,
					 parentRect.top + nHeight,
					 nWidth * 3 + nWidth,
					 nHeight * 1 + nHeight);
			 break ;
		case 3:
			 rect.set(parentRect.left + nWidth * 3,
					 parentRect.top + nHeight * 2,
					 nWidth * 3 + nWidth,
					 nHeight * 2 + nHeight);
			 break ;
		case 4:
			 rect.set(parentRect.left + nWidth * 0,
					 parentRect.top + nHeight * 3,
					 nWidth * 0 + nWidth,
					 nHeight * 3 + nHeight);
			 break ;
		case 5:
			 rect.set(parentRect.left + nWidth * 1,
					 parentRect.top + nHeight * 3,
					 nWidth * 1 + nWidth,
					 nHeight * 3 + nHeight);
			 break ;
		case 6:
			 rect.set(parentRect.left + nWidth * 2,
					 parentRect.top + nHeight * 3,
					 nWidth * 2 + nWidth,
					 nHeight * 3 + nHeight);
			 break ;
		case 7:
			 rect.set(parentRect.left + nWidth * 3,
					 parentRect.top + nHeight * 3,
					 nWidth * 3 + nWidth,
					 nHeight * 3 + nHeight);
			 break ;
		default:
			return rect;
		}
		
		rect.right += parentRect.left;
		rect.bottom += parentRect.top;
		
		return rect;
	}
	
	/**
	 * Even 3x3 grid numbered row by row, so index 3*r + c is row r, column c. For a 1000 by 600
	 * parent at the origin the step is 333 by 200 and cell 8 is (666, 400, 999, 600), so a
	 * one-pixel strip on the right lies in no cell.
	 */
	private Rect getNineCellWindowRect(int nIndex, Rect parentRect) {
		
		Rect rect = new Rect();
		
		int nWidth = (parentRect.right - parentRect.left) /3;
		int nHeight = (parentRect.bottom - parentRect.top) /3;
		
		switch (nIndex) {
		case 0:	
			rect.set(parentRect.left + nWidth * 0,
					parentRect.top,
					nWidth * 0 + nWidth,
					nHeight);
			break ;
		case 1:
			 rect.set(parentRect.left + nWidth * 1,
					 parentRect.top,
					 nWidth * 1 + nWidth,
					 nHeight);
			 break ;
		case 2:
			 rect.set(parentRect.left + nWidth * 2,
					 parentRect.top,
					 nWidth * 2 + nWidth,
					 nHeight);
			 break ;
		case 3:
			 rect.set(parentRect.left + nWidth * 0,
					 parentRect.top + nHeight * 1,
					 nWidth * 0 + nWidth,
					 nHeight * 1 + nHeight);
			 break ;
		case 4:
			 rect.set(parentRect.left + nWidth * 1,
					 parentRect.top + nHeight * 1,
					 nWidth * 1 + nWidth,
					 nHeight * 1 + nHeight);
			 break ;
		case 5:
			 rect.set(parentRect.left + nWidth * 2,
					 parentRect.top + nHeight * 1,
					 nWidth * 2 + nWidth,
					 nHeight * 1 + nHeight);
			 break ;
		case 6:
			 rect.set(parentRect.left + nWidth * 0,
					 parentRect.top + nHeight * 2,
					 nWidth * 0 + nWidth,
					 nHeight * 2 + nHeight);
			 break ;
		case 7:
			 rect.set(parentRect.left + nWidth * 1,
					 parentRect.top + nHeight * 2,
					 nWidth * 1 + nWidth,
					 nHeight * 2 + nHeight);
			 break ;
		case 8:
			 rect.set(parentRect.left + nWidth * 2,
					 parentRect.top + nHeight * 2,
					 nWidth * 2 + nWidth,
					 nHeight * 2 + nHeight);
			 break ;
		default:
			return rect;
		}
		
		rect.right += parentRect.left;
		rect.bottom += parentRect.top;
		
		return rect;
	}
	
	/**
	 * Splits the parent into quadrants numbered row by row, with the midpoint taken from the
	 * parent's own edges. The right and bottom cells therefore reach exactly to parentRect's right
	 * and bottom, and an odd width gives the extra pixel to the right-hand cells.
	 */
	private Rect getFourCellWindowRect(int nIndex, Rect parentRect){
		
		// Stays null for an index outside 0..3, so a negative cell number returns null here,
		// whereas the grid helpers return an empty Rect.
		Rect rect = null;
		
		switch (nIndex) {
		case 0:
			rect = new Rect();
			rect.set(parentRect.left, 
					parentRect.top, 
					parentRect.left + (parentRect.right - parentRect.left) / 2, 
					parentRect.top + (parentRect.bottom - parentRect.top) / 2);
			break;
		case 1:
			rect = new Rect();
			rect.set(parentRect.left + (parentRect.right - parentRect.left) / 2,
					parentRect.top, 
					parentRect.right,
					parentRect.top + (parentRect.bottom - parentRect.top) / 2);
			break ;
		case 2:
			rect = new Rect();
			rect.set(parentRect.left,
					parentRect.top + (parentRect.bottom - parentRect.top) / 2,
					parentRect.left + (parentRect.right - parentRect.left) / 2,
					parentRect.bottom);
			break;
		case 3:
            rect = new Rect();
            rect.set(parentRect.left + (parentRect.right - parentRect.left) / 2,
                    parentRect.top + (parentRect.bottom - parentRect.top) / 2,
                    parentRect.right,
                    parentRect.bottom);
		 break ;
		}
		
		return rect;
	}
	
	/**
	 * Wraps the index before dispatch, so with 9 cells an index of 10 gives cell 1. A negative
	 * index stays negative and goes to the out-of-range path of the multi-cell helpers.
	 */
	public Rect getCellWindowRect(int cell, Rect parentRect) {
		
		cell = cell%mCellNumber;
		Rect rect = null;
		switch (mCellNumber) {
		case 1:
			rect = getOneCellWindowRect(parentRect);
			break ;
		case 4:
			rect = getFourCellWindowRect(cell, parentRect);
			break;
		case 9:
			rect = getNineCellWindowRect(cell, parentRect);
			break;
		case 16:
			rect = getSixteenCellWindowRect(cell, parentRect);
			break;
		case 6:
			rect = getSixCellWindowRect(cell, parentRect);
			break ;
		case 8:
			rect = getEightCellWindowRect(cell, parentRect);
			break ;
		}
		
		return rect;
	}
}
