package room;

/** A SQL query with its bound arguments. */
public class RoomSQLiteQuery {
    private final String sql;
    private final String[] args;

    private RoomSQLiteQuery(String sql, int argCount) {
        this.sql = sql;
        this.args = new String[argCount];
    }

    /** A query for sql with argCount placeholders (numbered from 1), all unbound. */
    public static RoomSQLiteQuery acquire(int argCount, String sql) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    public String getSql() {
        return sql;
    }

    /** Binds the string at the 1-based index; null binds NULL. */
    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    /** The bound arguments in order, as SQLiteDatabase.rawQuery takes them. */
    public String[] getArgs() {
        return args;
    }

    /** Done with the query; queries are not pooled, so there is nothing to give back. */
    public void release() {
    }
}
