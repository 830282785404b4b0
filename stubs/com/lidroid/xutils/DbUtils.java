// Stand-in for xUtils 2 (com.lidroid.xutils): entities stored in an Android SQLite database, one table per entity
// class (named after the class, created on first use), one column per field of a plain type (numbers, boolean,
// String, char, Date, byte[]) unless static, transient or @Transient; the key is the @Id field, else the field
// "id" or "_id". Every value reaches SQLite as a bound parameter.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

    private final SQLiteDatabase database;
    private final Set<String> createdTables = Collections.synchronizedSet(new HashSet<String>());

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String path = app.getDatabasePath(dbName).getPath();
        DbUtils db = INSTANCES.get(path);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, db);
        }
        return db;
    }

    // ---------------------------------------------------------------- writes

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity, SQLiteDatabase.CONFLICT_ABORT);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        database.beginTransaction();
        try {
            saveOrUpdateOne(entity);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdateOne(entity);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    public void replaceAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    /** Sets the named columns (all but the key when none are named) of the rows matching where to entity's values. */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        Table table = table(entity.getClass());
        ContentValues values = new ContentValues();
        if (updateColumnNames == null || updateColumnNames.length == 0) {
            for (Column column : table.columns) {
                if (column != table.id) {
                    column.putInto(values, entity, this);
                }
            }
        } else {
            for (String name : updateColumnNames) {
                Column column = table.column(name);
                if (column == null) {
                    throw new DbException("no column " + name + " in " + table.name);
                }
                column.putInto(values, entity, this);
            }
        }
        try {
            if (whereBuilder == null) {
                database.update(table.quotedName(), values, null, null);
            } else {
                database.update(table.quotedName(), values, whereBuilder.getWhereClause(),
                        args(whereBuilder.getWhereArgs()));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        Table table = table(entity.getClass());
        Object idValue = table.id.get(entity);
        if (idValue == null) {
            throw new DbException("the id of " + entity + " is null");
        }
        deleteById(entity.getClass(), idValue);
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        Table table = table(entityType);
        try {
            if (whereBuilder == null) {
                database.delete(table.quotedName(), null, null);
            } else {
                database.delete(table.quotedName(), whereBuilder.getWhereClause(), args(whereBuilder.getWhereArgs()));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        Table table = table(entityType);
        delete(entityType, WhereBuilder.b(table.id.name, "=", idValue));
    }

    // ---------------------------------------------------------------- reads

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** As in xUtils 2: null while the entity's table does not exist yet (nothing was saved). */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        String name = selector.getEntityType().getName().replace('.', '_').replace('$', '_');
        Cursor cursor = database.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
        } finally {
            cursor.close();
        }
        return (List<T>) query(selector, false);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> list = query(selector, true);
        return list.isEmpty() ? null : (T) list.get(0);
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        Table table = table(entityType);
        return findFirst(Selector.from(entityType).where(table.id.name, "=", idValue));
    }

    public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
        Selector base = selector.getSelector();
        Table table = table(base.getEntityType());
        StringBuilder columns = new StringBuilder();
        for (String column : selector.getColumns()) {
            if (columns.length() > 0) {
                columns.append(", ");
            }
            columns.append(column);
        }
        List<DbModel> result = new ArrayList<DbModel>();
        Cursor cursor = rawQuery(table, columns.toString(), base, false);
        try {
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
                }
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    // ---------------------------------------------------------------- internals

    private List<Object> query(Selector selector, boolean firstOnly) throws DbException {
        Table table = table(selector.getEntityType());
        List<Object> result = new ArrayList<Object>();
        Cursor cursor = rawQuery(table, "*", selector, firstOnly);
        try {
            while (cursor.moveToNext()) {
                result.add(table.read(cursor, this));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private Cursor rawQuery(Table table, String columns, Selector selector, boolean firstOnly) throws DbException {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(table.quotedName());
        String[] whereArgs = null;
        WhereBuilder where = selector.getWhereBuilder();
        if (where != null) {
            sql.append(" WHERE ").append(where.getWhereClause());
            whereArgs = args(where.getWhereArgs());
        }
        if (selector.getOrderBy() != null) {
            sql.append(" ORDER BY ").append(selector.getOrderBy());
        }
        if (firstOnly) {
            sql.append(" LIMIT 1");
        }
        try {
            return database.rawQuery(sql.toString(), whereArgs);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void saveOrUpdateOne(Object entity) throws DbException {
        Table table = table(entity.getClass());
        if (table.autoIncrement && table.hasId(entity)) {
            ContentValues values = table.values(entity, true, this);
            int rows = database.update(table.quotedName(), values, "\"" + table.id.name + "\" = ?",
                    args(Collections.singletonList(table.id.get(entity))));
            if (rows == 0) {
                insert(entity, SQLiteDatabase.CONFLICT_ABORT);
            }
        } else {
            insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    private void insert(Object entity, int conflictAlgorithm) throws DbException {
        Table table = table(entity.getClass());
        boolean generateId = table.autoIncrement && !table.hasId(entity);
        long rowId = database.insertWithOnConflict(table.quotedName(), null, table.values(entity, !generateId, this),
                conflictAlgorithm);
        if (rowId == -1) {
            throw new DbException("could not save " + entity + " into " + table.name);
        }
        if (generateId) {
            table.id.setLong(entity, rowId);
        }
    }

    private Table table(Class<?> entityType) throws DbException {
        Table table;
        synchronized (TABLES) {
            table = TABLES.get(entityType);
            if (table == null) {
                table = new Table(entityType);
                TABLES.put(entityType, table);
            }
        }
        if (!createdTables.contains(table.name)) {
            try {
                database.execSQL(table.createSql(this));
            } catch (SQLException e) {
                throw new DbException(e);
            }
            createdTables.add(table.name);
        }
        return table;
    }

    private static String[] args(List<Object> values) {
        String[] args = new String[values.size()];
        for (int i = 0; i < args.length; i++) {
            Object v = values.get(i);
            if (v instanceof Boolean) {
                args[i] = ((Boolean) v) ? "1" : "0";
            } else if (v instanceof Date) {
                args[i] = String.valueOf(((Date) v).getTime());
            } else {
                args[i] = String.valueOf(v);
            }
        }
        return args;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /** One entity class's table. */
    private static final class Table {
        final Class<?> type;
        final String name;
        final List<Column> columns = new ArrayList<Column>();
        final Column id;
        final boolean autoIncrement;

        Table(Class<?> type) throws DbException {
            this.type = type;
            this.name = type.getName().replace('.', '_').replace('$', '_');
            Column idColumn = null;
            Column namedId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Transient.class)) {
                        continue;
                    }
                    Foreign foreign = field.getAnnotation(Foreign.class);
                    if (foreign == null && sqlType(field.getType()) == null) {
                        continue;
                    }
                    Id idMark = field.getAnnotation(Id.class);
                    String columnName = idMark != null && idMark.column().length() > 0 ? idMark.column()
                            : foreign != null ? foreign.column() : field.getName();
                    Column column = new Column(field, columnName, foreign);
                    columns.add(column);
                    if (idMark != null) {
                        idColumn = column;
                    } else if (namedId == null && foreign == null
                            && (field.getName().equals("id") || field.getName().equals("_id"))) {
                        namedId = column;
                    }
                }
            }
            this.id = idColumn != null ? idColumn : namedId;
            if (id == null) {
                throw new DbException(type.getName() + " has no @Id field and no field named id or _id");
            }
            Class<?> idType = id.field.getType();
            this.autoIncrement = !id.field.isAnnotationPresent(NoAutoIncrement.class)
                    && (idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class);
        }

        String quotedName() {
            return "\"" + name + "\"";
        }

        Column column(String columnName) {
            for (Column column : columns) {
                if (column.name.equals(columnName) && column.foreign == null) {
                    return column;
                }
            }
            for (Column column : columns) {
                if (column.name.equals(columnName)) {
                    return column;
                }
            }
            return null;
        }

        boolean hasId(Object entity) {
            Object v = id.get(entity);
            return v != null && !(v instanceof Number && ((Number) v).longValue() == 0);
        }

        String createSql(DbUtils db) throws DbException {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName()).append(" (");
            Set<String> declared = new HashSet<String>();
            sql.append('"').append(id.name).append("\" ");
            sql.append(autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : id.sqlType(db) + " PRIMARY KEY");
            declared.add(id.name);
            for (Column column : columns) {
                if (!declared.add(column.name)) {
                    continue; // a @Foreign column sharing a plain column's name stores into that one
                }
                sql.append(", \"").append(column.name).append("\" ").append(column.sqlType(db));
                if (column.field.isAnnotationPresent(NotNull.class)) {
                    sql.append(" NOT NULL");
                }
            }
            return sql.append(')').toString();
        }

        ContentValues values(Object entity, boolean withId, DbUtils db) throws DbException {
            ContentValues values = new ContentValues();
            for (Column column : columns) {
                if (column.foreign == null && (withId || column != id)) {
                    column.putInto(values, entity, db);
                }
            }
            for (Column column : columns) {
                if (column.foreign != null && (withId || !column.name.equals(id.name))) {
                    column.putInto(values, entity, db);
                }
            }
            return values;
        }

        Object read(Cursor cursor, DbUtils db) throws DbException {
            Object entity;
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                entity = constructor.newInstance();
            } catch (Exception e) {
                throw new DbException(e);
            }
            for (Column column : columns) {
                column.readFrom(cursor, entity, db);
            }
            return entity;
        }
    }

    /** One stored field. */
    private static final class Column {
        final Field field;
        final String name;
        final Foreign foreign;

        Column(Field field, String name, Foreign foreign) {
            this.field = field;
            this.name = name;
            this.foreign = foreign;
            field.setAccessible(true);
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void setLong(Object entity, long value) {
            try {
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(entity, (int) value);
                } else {
                    field.set(entity, value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The referenced entity's column, for a @Foreign field. */
        Column foreignTarget(DbUtils db) throws DbException {
            Table target = db.table(field.getType());
            Column column = target.column(foreign.foreign());
            if (column == null) {
                throw new DbException("no column " + foreign.foreign() + " in " + target.name);
            }
            return column;
        }

        String sqlType(DbUtils db) throws DbException {
            return foreign != null ? foreignTarget(db).sqlType(db) : DbUtils.sqlType(field.getType());
        }

        void putInto(ContentValues values, Object entity, DbUtils db) throws DbException {
            Object v = get(entity);
            if (foreign != null) {
                if (v == null) {
                    if (!values.containsKey(name)) {
                        values.putNull(name);
                    }
                    return;
                }
                v = foreignTarget(db).get(v);
            }
            if (v == null) {
                values.putNull(name);
            } else if (v instanceof Integer) {
                values.put(name, (Integer) v);
            } else if (v instanceof Long) {
                values.put(name, (Long) v);
            } else if (v instanceof Short) {
                values.put(name, (Short) v);
            } else if (v instanceof Byte) {
                values.put(name, (Byte) v);
            } else if (v instanceof Boolean) {
                values.put(name, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Float) {
                values.put(name, (Float) v);
            } else if (v instanceof Double) {
                values.put(name, (Double) v);
            } else if (v instanceof Date) {
                values.put(name, ((Date) v).getTime());
            } else if (v instanceof byte[]) {
                values.put(name, (byte[]) v);
            } else {
                values.put(name, String.valueOf(v));
            }
        }

        void readFrom(Cursor cursor, Object entity, DbUtils db) throws DbException {
            int i = cursor.getColumnIndex(name);
            if (i < 0) {
                return;
            }
            Class<?> t = field.getType();
            try {
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (foreign != null) {
                    Column target = foreignTarget(db);
                    field.set(entity, db.findFirst(Selector.from(t).where(target.name, "=", cursor.getString(i))));
                } else if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    field.set(entity, cursor.getDouble(i));
                } else if (t == char.class || t == Character.class) {
                    String s = cursor.getString(i);
                    if (s.length() > 0) {
                        field.set(entity, s.charAt(0));
                    }
                } else if (t == java.sql.Date.class) {
                    field.set(entity, new java.sql.Date(cursor.getLong(i)));
                } else if (Date.class.isAssignableFrom(t)) {
                    field.set(entity, new Date(cursor.getLong(i)));
                } else if (t == byte[].class) {
                    field.set(entity, cursor.getBlob(i));
                } else {
                    field.set(entity, cursor.getString(i));
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }
}
