// Stand-in for xUtils 2 (com.lidroid.xutils): one row read by DbUtils.findDbModelAll, column name -> value.
package com.lidroid.xutils.db.table;

import java.util.HashMap;
import java.util.Map;

public class DbModel {

    private final Map<String, String> values = new HashMap<String, String>();

    public DbModel() {
    }

    public void add(String columnName, String value) {
        values.put(columnName, value);
    }

    public String getString(String columnName) {
        return values.get(columnName);
    }
}
