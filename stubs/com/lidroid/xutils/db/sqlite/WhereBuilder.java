// Stand-in for xUtils 2 (com.lidroid.xutils): a WHERE condition for DbUtils. The column and operator become SQL
// (the column must be a plain name, the operator one of a fixed set); the value is always a bound parameter.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WhereBuilder {

    private static final List<String> OPERATORS = Arrays.asList(
            "=", "==", "!=", "<>", "<", "<=", ">", ">=", "LIKE", "NOT LIKE", "IS", "IS NOT");

    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder where = new WhereBuilder();
        where.append(columnName, op, value);
        return where;
    }

    private void append(String columnName, String op, Object value) {
        String operator = op == null ? "" : op.trim().toUpperCase(Locale.US);
        // IN and BETWEEN are not in this list, so they throw here, unlike xUtils, whose
        // WhereBuilder accepts them with an array or collection value.
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        String column = "\"" + checkName(columnName) + "\"";
        if (value == null) {
            boolean negated = operator.equals("!=") || operator.equals("<>") || operator.equals("IS NOT");
            clause.append(column).append(negated ? " IS NOT NULL" : " IS NULL");
        } else {
            clause.append(column).append(' ').append(operator).append(" ?");
            args.add(value);
        }
    }

    static String checkName(String name) {
        if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("not a column name: " + name);
        }
        return name;
    }

    /** The condition with a "?" for each value. */
    public String getWhereClause() {
        return clause.toString();
    }

    /** The values, in the order of the "?"s. */
    public List<Object> getWhereArgs() {
        return args;
    }

    @Override
    public String toString() {
        return clause.toString();
    }
}
