/*
 * Keeps result rows in a circular doubly linked ring, with m_currentRow as both entry point and
 * cursor, and m_size counting linked rows.
 */
package com.melnovan.jdbc.core;

public class ResultCache
{
    private static final boolean debug = false;

	//current row
	public ResultRow m_currentRow = null;
    public int		 m_size = 0;

    public void clear()
    {
		m_currentRow = null;
        m_size = 0;
    }

    /**
     * Unlinks the current row and moves the cursor to its predecessor; a row whose next is itself
     * is the only one, so the ring empties.
     */
    public void remove()
    {
		if ( m_currentRow != null )
		{
			if ( m_currentRow != m_currentRow.m_nextRow )
			{
				m_currentRow.m_prevRow.m_nextRow = m_currentRow.m_nextRow;
				m_currentRow.m_nextRow.m_prevRow = m_currentRow.m_prevRow;
				m_currentRow = m_currentRow.m_prevRow;
			}
			else
			{
				m_currentRow = null;
			}

			m_size--;
		}
	}

    /**
     * Inserts before the current row, which in a ring is the tail, so rows keep arrival order; a
     * first row links to itself both ways.
     */
    public void append(ResultRow newRow)
    {
        if (m_currentRow != null)
        {
            newRow.m_prevRow = m_currentRow.m_prevRow;
	        newRow.m_nextRow = m_currentRow;
	        m_currentRow.m_prevRow.m_nextRow = newRow;
	        m_currentRow.m_prevRow = newRow;
        }
        else
        {
			m_currentRow = newRow;
			m_currentRow.m_prevRow = newRow;
			m_currentRow.m_nextRow = newRow;
        }

        m_size++;
    }

	//walk the row ring from the current row
	//if we come back to the starting row we stop
	public boolean find( int rowId )
	{
		// On a match the cursor stays there; otherwise the walk ends back on the starting row.
		if ( m_currentRow != null )
		{
			ResultRow firstRow = m_currentRow;
			do
			{
				if ( m_currentRow.m_rowId == rowId )
				{
					return true;
				}

				m_currentRow = m_currentRow.m_nextRow;
			}
			while ( m_currentRow != firstRow		);
		}

		return false;
	}
}
