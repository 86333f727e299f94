/*
 * Stand-in for the database server: a cursor of a driver connection.
 */
package standin;

import java.util.List;

/** A cursor: its name and mode from the open, and the result of its last execution. */
class Cursor {
    final short id;
    final String name;
    final int mode;
    Column[] columns;
    List<Object[]> rows;
    /** The row that the last move (2008) went to, 1-based; 0 before any move. */
    int currentRow;
    /** The rows that the last execute with BLOB parameters wrote, for the 61 and 60 that follow it. */
    Lobs.Written written;

    Cursor(short id, String name, int mode) {
        this.id = id;
        this.name = name;
        this.mode = mode;
    }
}
