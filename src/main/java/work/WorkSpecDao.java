package work;

import android.database.Cursor;

import app.work.db.WorkSpec;

import java.util.ArrayList;
import java.util.HashMap;

import room.RoomSQLiteQuery;

/** Reads work specs, their tags and their names from the work database. */
public class WorkSpecDao {
    public final WorkDatabase __db;

    WorkSpecDao(WorkDatabase db) {
        this.__db = db;
    }

    /** Fills each work spec id's list with its tags. */
    public void putTags(HashMap<String, ArrayList<String>> map) {
        fill(map, "SELECT tag, work_spec_id FROM worktag WHERE work_spec_id IN ");
    }

    /** Fills each work spec id's list with its names. */
    public void putNames(HashMap<String, ArrayList<String>> map) {
        fill(map, "SELECT name, work_spec_id FROM workname WHERE work_spec_id IN ");
    }

    /** The work spec of that id (its worker class), or null when there is none. */
    public WorkSpec getWorkSpec(String id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(1, "SELECT id, worker_class_name FROM workspec WHERE id=?");
        query.bindString(1, id);
        __db.assertNotSuspendingTransaction();
        try (Cursor cursor = __db.query(query)) {
            return cursor.moveToFirst() ? new WorkSpec(cursor.getString(0), cursor.getString(1)) : null;
        } finally {
            query.release();
        }
    }

    private void fill(HashMap<String, ArrayList<String>> map, String sqlPrefix) {
        if (map.isEmpty()) return;
        StringBuilder sql = new StringBuilder(sqlPrefix).append('(');
        for (int i = 0; i < map.size(); i++) sql.append(i == 0 ? "?" : ",?");
        sql.append(')');
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(map.size(), sql.toString());
        int index = 1;
        for (String id : map.keySet()) query.bindString(index++, id);
        try (Cursor cursor = __db.query(query)) {
            while (cursor.moveToNext()) {
                ArrayList<String> list = map.get(cursor.getString(1));
                if (list != null) list.add(cursor.getString(0));
            }
        } finally {
            query.release();
        }
    }
}
