/*
 * Keeps rows in a circular doubly linked ring reached through m_currentRow, which also serves as a
 * cursor. append links a row just before the cursor, remove unlinks the row at the cursor, and
 * find moves the cursor around the ring to a row id. append, remove and clear keep m_size equal to
 * the number of linked rows.
 */
package com.melnovan.jdbc.core;

import com.melnovan.jdbc.Debug;

import java.util.HashMap;

public class ResultCache {
	/**
	 * Cursor into the ring; append, remove and clear leave it null only when no rows are linked.
	 */
	public ResultRow	m_currentRow;
	public int			m_size;

	
	public ResultCache() {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		this.m_currentRow=null;
		this.m_size=0;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}
	
	
	public void clear() {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		this.m_currentRow=null;
		this.m_size=0;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}
	
	
	/**
	 * Unlinks the cursor row and moves the cursor to its predecessor. A row whose next is itself
	 * is the only one, so the ring becomes empty. On an empty cache nothing changes.
	 */
	public void remove() {
		if (Debug.debug) {
			Debug.trcEnter();
		}
		if (this.m_currentRow!=null) {
			if (Debug.debug) {
				Debug.trcTrace("ResultCache.remove(): row = "+this.m_currentRow.m_rowId);
			}
			if (this.m_currentRow!=this.m_currentRow.m_nextRow) {
				this.m_currentRow.m_prevRow.m_nextRow=this.m_currentRow.m_nextRow;
				this.m_currentRow.m_nextRow.m_prevRow=this.m_currentRow.m_prevRow;
				this.m_currentRow=this.m_currentRow.m_prevRow;
			} else {
				this.m_currentRow=null;
			}
			this.m_size--;
		} else if (Debug.debug) {
			Debug.trcTrace("ResultCache.remove(): row = null");
		}
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}
	
	
	/**
	 * With rows A, B, C and the cursor on A, a new row D goes between C and A, giving A, B, C, D,
	 * and the cursor stays on A. The first row links to itself in both directions.
	 */
	public void append(ResultRow newRow) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("row",newRow);
			Debug.trcEnter(traceMap);
			Debug.trcTrace("ResultCache.append(): row = "+newRow.m_rowId);
		}
		if (this.m_currentRow!=null) {
			newRow.m_prevRow=this.m_currentRow.m_prevRow;
			newRow.m_nextRow=this.m_currentRow;
			
			this.m_currentRow.m_prevRow.m_nextRow=newRow;
			this.m_currentRow.m_prevRow=newRow;
		} else {
			this.m_currentRow=newRow;
			newRow.m_prevRow=newRow;
			newRow.m_nextRow=newRow;
		}
		this.m_size++;
		if (Debug.debug) {
			Debug.trcReturn();
		}
	}
	
	
	/**
	 * Walks forward at most once around the ring. On a hit the cursor is left on the matching row.
	 * On a miss it ends back where it started, so a failed search does not move it.
	 */
	public boolean find(int rowId) {
		if (Debug.debug) {
			HashMap<String,Object> traceMap=new HashMap<String,Object>();
			traceMap.put("rowId",new Integer(rowId));
			Debug.trcEnter(traceMap);
		}
		if (this.m_currentRow!=null) {
			ResultRow startRow=this.m_currentRow;
			do {
				if (this.m_currentRow.m_rowId==rowId) {
					if (Debug.debug) {
						Debug.trcReturn(new Boolean(true));
					}
					return true;
				} else {
					this.m_currentRow=this.m_currentRow.m_nextRow;
				}
			} while (this.m_currentRow!=startRow);
		}
		if (Debug.debug) {
			Debug.trcReturn(new Boolean(false));
		}
		return false;
	}
}
