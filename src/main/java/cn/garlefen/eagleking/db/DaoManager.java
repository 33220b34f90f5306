/*
 * Wraps one SQLite database for push records and camera alarms. init must run before getInstance
 * returns anything but null. The two inner DAO classes are non-static, so they open the database
 * through this helper's getWritableDatabase and getReadableDatabase. Both loadAll methods read
 * columns by index, which depends on the column order in onCreate.
 */
package cn.garlefen.eagleking.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.garlefen.eagleking.bean.GwellAlarmInfo;
import cn.garlefen.eagleking.bean.MsgRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：推送记录和高清监控的报警记录
 */
public class DaoManager extends SQLiteOpenHelper {
    private static DaoManager instance;
    private final MsgRecordDao msgRecordDao = new MsgRecordDao();
    private final GwellAlarmInfoDao gwellAlarmInfoDao = new GwellAlarmInfoDao();

    private DaoManager(Context context) {
        // onCreate runs only when the database file does not exist yet.
        super(context, "eagleking.db", null, 1);
    }

    public static synchronized void init(Context context) {
        // Each call replaces the singleton with a new helper, and the application context is kept
        // rather than the caller's context.
        instance = new DaoManager(context.getApplicationContext());
    }

    public static DaoManager getInstance() {
        return instance;
    }

    /**
     * Same object as getInstance, under another name.
     */
    public static DaoManager getDaoSession() {
        return getInstance();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the first column, so a full-row query returns title at index 1 through time at
        // index 4.
        db.execSQL("CREATE TABLE msg_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, msg TEXT, extras TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE gwell_alarm (_id INTEGER PRIMARY KEY AUTOINCREMENT, src_id TEXT, type INTEGER, channel INTEGER,"
                + " level INTEGER, pir_state INTEGER, body_temp INTEGER, cid TEXT, name TEXT, content TEXT, image_path TEXT,"
                + " data_time INTEGER, alarm_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public MsgRecordDao getMsgRecordDao() {
        return msgRecordDao;
    }

    public GwellAlarmInfoDao getGwellAlarmInfoDao() {
        return gwellAlarmInfoDao;
    }

    public class MsgRecordDao {
        public void insert(MsgRecord record) {
            ContentValues values = new ContentValues();
            values.put("title", record.getTitle());
            values.put("msg", record.getMsg());
            values.put("extras", record.getExtras());
            values.put("time", record.getTime());
            getWritableDatabase().insert("msg_record", null, values);
        }

        /**
         * The records, newest first.
         */
        public List<MsgRecord> loadAll() {
            List<MsgRecord> records = new ArrayList<>();
            // null columns selects every column in table order. Ties on time put the most recently
            // inserted row first; for example, two rows with time 5 and _id 3 and 7 come back with
            // 7 first.
            Cursor cursor = getReadableDatabase().query("msg_record", null, null, null, null, null, "time DESC, _id DESC");
            while (cursor.moveToNext()) {
                MsgRecord record = new MsgRecord();
                // Index 0 is _id, which this bean has no field for.
                record.setTitle(cursor.getString(1));
                record.setMsg(cursor.getString(2));
                record.setExtras(cursor.getString(3));
                record.setTime(cursor.getLong(4));
                records.add(record);
            }
            // The cursor is closed only after the loop, so an exception while reading skips the
            // close.
            cursor.close();
            return records;
        }
    }

    public class GwellAlarmInfoDao {
        public void insert(GwellAlarmInfo info) {
            ContentValues values = new ContentValues();
            values.put("src_id", info.getSrcId());
            values.put("type", info.getType());
            values.put("channel", info.getChannel());
            values.put("level", info.getLevel());
            values.put("pir_state", info.getPirState());
            values.put("body_temp", info.getBodyTemp());
            values.put("cid", info.getCid());
            values.put("name", info.getName());
            values.put("content", info.getContent());
            values.put("image_path", info.getImagePath());
            values.put("data_time", info.getDataTime());
            values.put("alarm_time", info.getAlarmTime());
            getWritableDatabase().insert("gwell_alarm", null, values);
        }

        public void delete(GwellAlarmInfo info) {
            // Matches the row by _id, taken from the id that loadAll put in the bean.
            getWritableDatabase().delete("gwell_alarm", "_id = ?", new String[]{String.valueOf(info.getId())});
        }

        /**
         * The alarms, newest first.
         */
        public List<GwellAlarmInfo> loadAll() {
            List<GwellAlarmInfo> infos = new ArrayList<>();
            Cursor cursor = getReadableDatabase().query("gwell_alarm", null, null, null, null, null, "alarm_time DESC, _id DESC");
            while (cursor.moveToNext()) {
                // Index 0 (_id) becomes the bean's id, so beans loaded here can later be passed to
                // delete.
                infos.add(new GwellAlarmInfo(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
                        cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getString(7), cursor.getString(8),
                        cursor.getString(9), cursor.getString(10), cursor.getInt(11), cursor.getLong(12)));
            }
            cursor.close();
            return infos;
        }
    }
}
