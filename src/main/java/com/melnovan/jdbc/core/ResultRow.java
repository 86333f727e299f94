package com.melnovan.jdbc.core;

/**
 * A row of a ResultCache ring, linked to its neighbours.
 */
public class ResultRow {
	public ResultRow m_prevRow;
	public ResultRow m_nextRow;
	public int m_rowId;
}
