/*
 * Column and row counts of one emoji page; the page size is their product, e.g. 7 by 3 gives 21.
 */
package com.solbedor.xgs.widget.emoji;

public class GridSize {
    public int columns;
    public int rows;

    public GridSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public int getPageSize() {
        return columns * rows;
    }
}
