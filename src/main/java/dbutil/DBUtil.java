/*
 * Runs a query on the work database and returns a detached in-memory copy of its rows, so the
 * result stays readable after the database cursor is closed.
 */
package dbutil;

import android.database.Cursor;
import android.database.MatrixCursor;

import room.RoomSQLiteQuery;
import work.WorkDatabase;

/**
 * Runs bound queries on the work database.
 */
public final class DBUtil {
    private DBUtil() {
    }

    /** Runs the query and returns its rows copied into memory; the database cursor is closed. */
    public static Cursor query(WorkDatabase db, RoomSQLiteQuery query, boolean maybeCopy) {
        Cursor cursor = db.query(query);
        try {
            // The row count sets the initial capacity, so the copy does not grow while rows are
            // added.
            MatrixCursor copy = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
            while (cursor.moveToNext()) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // Reading each cell by its type keeps integers, floats and blobs from being
                    // turned into strings.
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL: row[i] = null; break;
                        case Cursor.FIELD_TYPE_INTEGER: row[i] = cursor.getLong(i); break;
                        case Cursor.FIELD_TYPE_FLOAT: row[i] = cursor.getDouble(i); break;
                        case Cursor.FIELD_TYPE_BLOB: row[i] = cursor.getBlob(i); break;
                        default: row[i] = cursor.getString(i); break;
                    }
                }
                copy.addRow(row);
            }
            return copy;
        } finally {
            // Runs in finally, so the database cursor is closed even when copying throws.
            cursor.close();
        }
    }
}
