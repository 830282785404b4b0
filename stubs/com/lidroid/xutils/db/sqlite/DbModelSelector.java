// Stand-in for xUtils 2 (com.lidroid.xutils): a Selector that reads only the named columns, into DbModels.
package com.lidroid.xutils.db.sqlite;

public class DbModelSelector {

    private final Selector selector;
    private final String[] columns;

    DbModelSelector(Selector selector, String[] columns) {
        this.selector = selector;
        this.columns = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            this.columns[i] = "\"" + WhereBuilder.checkName(columns[i]) + "\"";
        }
    }

    public Selector getSelector() {
        return selector;
    }

    /** The quoted column names to read. */
    public String[] getColumns() {
        return columns;
    }
}
