/*
 * Wraps a version-1 SQLiteOpenHelper that creates the workspec table and its two join tables,
 * workname and worktag, on first open. WorkSpecDao gets this object and calls query, which binds
 * each argument of a RoomSQLiteQuery inside a cursor factory, so the values reach SQLite as binds
 * rather than as text in the SQL. The transaction methods pass straight through to the writable
 * database, so callers pair beginTransaction with endTransaction and call setTransactionSuccessful
 * in between to commit.
 */
package work;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import room.RoomSQLiteQuery;

/** The SQLite database of scheduled work: work specs with their tags and unique names. */
public class WorkDatabase {
    private final SQLiteOpenHelper helper;
    /**
     * Created during field initialisation, before the constructor assigns helper; the DAO only
     * stores the reference, so it must not query from its own constructor.
     */
    private final WorkSpecDao workSpecDao = new WorkSpecDao(this);

    /** Opens (or creates) the database of that name; a null name keeps it in memory. */
    public WorkDatabase(Context context, String name) {
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The column defaults let an insert give only id, state and worker_class_name; for
                // example, backoff_delay_duration then falls back to 30000.
                db.execSQL("CREATE TABLE IF NOT EXISTS workspec (id TEXT NOT NULL PRIMARY KEY, state INTEGER NOT NULL,"
                        + " worker_class_name TEXT NOT NULL, output BLOB, initial_delay INTEGER NOT NULL DEFAULT 0,"
                        + " interval_duration INTEGER NOT NULL DEFAULT 0, flex_duration INTEGER NOT NULL DEFAULT 0,"
                        + " run_attempt_count INTEGER NOT NULL DEFAULT 0, backoff_policy INTEGER NOT NULL DEFAULT 0,"
                        + " backoff_delay_duration INTEGER NOT NULL DEFAULT 30000, last_enqueue_time INTEGER NOT NULL DEFAULT -1,"
                        + " period_count INTEGER NOT NULL DEFAULT 0, generation INTEGER NOT NULL DEFAULT 0,"
                        + " next_schedule_time_override INTEGER NOT NULL DEFAULT 9223372036854775807,"
                        + " stop_reason INTEGER NOT NULL DEFAULT -256, required_network_type INTEGER NOT NULL DEFAULT 0,"
                        + " requires_charging INTEGER NOT NULL DEFAULT 0, requires_device_idle INTEGER NOT NULL DEFAULT 0,"
                        + " requires_battery_not_low INTEGER NOT NULL DEFAULT 0, requires_storage_not_low INTEGER NOT NULL DEFAULT 0,"
                        + " trigger_content_update_delay INTEGER NOT NULL DEFAULT -1, trigger_max_content_delay INTEGER NOT NULL DEFAULT -1,"
                        + " content_uri_triggers BLOB)");
                // The composite key allows many names per work spec but rejects a repeated (name,
                // work_spec_id) pair; worktag below follows the same rule for tags.
                db.execSQL("CREATE TABLE IF NOT EXISTS workname (name TEXT NOT NULL, work_spec_id TEXT NOT NULL,"
                        + " PRIMARY KEY(name, work_spec_id), FOREIGN KEY(work_spec_id) REFERENCES workspec(id) ON DELETE CASCADE)");
                db.execSQL("CREATE TABLE IF NOT EXISTS worktag (tag TEXT NOT NULL, work_spec_id TEXT NOT NULL,"
                        + " PRIMARY KEY(tag, work_spec_id), FOREIGN KEY(work_spec_id) REFERENCES workspec(id) ON DELETE CASCADE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The open SQLite database (for writing rows). */
    public SQLiteDatabase getDatabase() {
        // The first call opens the file and runs onCreate for a new database; later calls hand
        // back the same open instance.
        return helper.getWritableDatabase();
    }

    public WorkSpecDao workSpecDao() {
        return workSpecDao;
    }

    /** No suspending transactions are run here, so blocking access is always allowed. */
    public void assertNotSuspendingTransaction() {
    }

    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        // Commits if setTransactionSuccessful was called since beginTransaction, and rolls back
        // otherwise.
        getDatabase().endTransaction();
    }

    /** Runs the query with its arguments bound in order; a null argument binds NULL. */
    public Cursor query(RoomSQLiteQuery query) {
        // Selection args and edit table are passed as null because all binding happens in the
        // factory, which receives the compiled program.
        return getDatabase().rawQueryWithFactory((db, driver, table, program) -> {
            String[] args = query.getArgs();
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    // SQLite bind indices start at 1, so args[0] goes to index 1; for example,
                    // args {"a", null} bind "a" at 1 and NULL at 2.
                    program.bindNull(i + 1);
                } else {
                    program.bindString(i + 1, args[i]);
                }
            }
            return new SQLiteCursor(driver, table, program);
        }, query.getSql(), null, null);
    }
}
