package room;

import java.util.ArrayDeque;

/**
 * A SQL query with its bound arguments, taken from a small pool and given back by release().
 */
public class RoomSQLiteQuery {
    private static final int POOL_LIMIT = 15;
    private static final ArrayDeque<RoomSQLiteQuery> POOL = new ArrayDeque<>();

    private String sql;
    private Object[] args;

    private RoomSQLiteQuery() {
    }

    /** A query for sql with argCount placeholders (numbered from 1), all unbound. */
    public static RoomSQLiteQuery acquire(int argCount, String sql) {
        RoomSQLiteQuery query;
        synchronized (POOL) {
            query = POOL.poll();
        }
        if (query == null) query = new RoomSQLiteQuery();
        query.sql = sql;
        query.args = new Object[argCount];
        return query;
    }

    public String getSql() {
        return sql;
    }

    /** Binds the string at the 1-based index; null binds NULL. */
    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    /** The bound arguments in order, as the strings SQLiteDatabase.rawQuery takes (null stays null). */
    public String[] getArgs() {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return strings;
    }

    /** Returns the query to the pool; it must not be used afterwards. */
    public void release() {
        sql = null;
        args = null;
        synchronized (POOL) {
            if (POOL.size() < POOL_LIMIT) POOL.add(this);
        }
    }
}
