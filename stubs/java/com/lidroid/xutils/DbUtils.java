// Stand-in for xUtils 2's DbUtils: keeps objects in the platform's SQLite ("xUtils.db"), one table per class
// (its name with '.' as '_'), one column per instance field of type int/long/short/boolean/float/double (boxed too)
// or String. A field named "id" or "_id" is the key: an int/long key is autoincrement, and save sets it when it is 0.
// Values always go in as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbUtils {
    private static DbUtils instance;
    private final SQLiteDatabase db;

    private DbUtils(Context context) {
        db = context.getApplicationContext().openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(Context context) {
        if (instance == null) instance = new DbUtils(context);
        return instance;
    }

    public synchronized void save(Object entity) throws DbException {
        try {
            Field id = table(entity.getClass());
            ContentValues cv = values(entity, null);
            Object key = id == null ? null : id.get(entity);
            if (id != null && autoId(id) && (key == null || ((Number) key).longValue() == 0)) {
                cv.remove(id.getName());
                long row = db.insertOrThrow(name(entity.getClass()), null, cv);
                if (id.getType() == long.class || id.getType() == Long.class) id.set(entity, row);
                else id.set(entity, (int) row);
            } else {
                db.insertOrThrow(name(entity.getClass()), null, cv);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Updates the row with the entity's id: the named columns, or all when none are named. */
    public synchronized void update(Object entity, String... columns) throws DbException {
        try {
            Field id = table(entity.getClass());
            if (id == null) throw new IllegalArgumentException("no id field in " + entity.getClass());
            ContentValues cv = values(entity, columns == null || columns.length == 0 ? null : Arrays.asList(columns));
            cv.remove(id.getName());
            db.update(name(entity.getClass()), cv, id.getName() + "=?", new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized <T> T findFirst(Class<T> type) throws DbException {
        List<T> all = find(type, "1");
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * A class with no table yet gets one and an empty list here, while xUtils 2's findAll and
     * findFirst give null for a missing table.
     */
    public synchronized <T> List<T> findAll(Class<T> type) throws DbException {
        return find(type, null);
    }

    public synchronized void deleteAll(Class<?> type) throws DbException {
        try {
            table(type);
            db.delete(name(type), null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> find(Class<T> type, String limit) throws DbException {
        List<T> out = new ArrayList<>();
        try {
            table(type);
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            try (Cursor c = db.query(name(type), null, null, null, null, null, null, limit)) {
                while (c.moveToNext()) {
                    T obj = ctor.newInstance();
                    for (Field f : fields(type)) {
                        int i = c.getColumnIndex(f.getName());
                        if (i < 0 || c.isNull(i)) continue;
                        Class<?> t = f.getType();
                        if (t == String.class) f.set(obj, c.getString(i));
                        else if (t == int.class || t == Integer.class) f.set(obj, c.getInt(i));
                        else if (t == long.class || t == Long.class) f.set(obj, c.getLong(i));
                        else if (t == short.class || t == Short.class) f.set(obj, c.getShort(i));
                        else if (t == boolean.class || t == Boolean.class) f.set(obj, c.getInt(i) != 0);
                        else if (t == float.class || t == Float.class) f.set(obj, c.getFloat(i));
                        else f.set(obj, c.getDouble(i));
                    }
                    out.add(obj);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return out;
    }

    private static String name(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static boolean autoId(Field id) {
        Class<?> t = id.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == int.class || t == long.class || t == short.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Boolean.class) return "INTEGER";
        return null;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields of other types, such as byte, char, Date or byte[], are skipped, while
                // xUtils 2 stores them through its column converters.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    /** Creates the class's table if missing; returns its id field or null. */
    private Field table(Class<?> type) {
        Field id = null;
        // The table name always comes from the class name, while xUtils 2 uses an @Table name when
        // the class has one.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name(type)).append("\" (");
        for (Field f : fields(type)) {
            // The key is found by its field name only, while xUtils 2 also takes a field marked
            // @Id.
            boolean isId = id == null && (f.getName().equals("id") || f.getName().equals("_id"));
            sql.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
            if (isId) {
                id = f;
                sql.append(autoId(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            sql.append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        db.execSQL(sql.toString());
        return id;
    }

    private static ContentValues values(Object entity, List<String> only) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (Field f : fields(entity.getClass())) {
            if (only != null && !only.contains(f.getName())) continue;
            Object v = f.get(entity);
            if (v == null) cv.putNull(f.getName());
            else if (v instanceof Boolean) cv.put(f.getName(), (Boolean) v ? 1 : 0);
            else if (v instanceof Number && !(v instanceof Float || v instanceof Double)) cv.put(f.getName(), ((Number) v).longValue());
            else if (v instanceof Number) cv.put(f.getName(), ((Number) v).doubleValue());
            else cv.put(f.getName(), v.toString());
        }
        return cv;
    }
}
