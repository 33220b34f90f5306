/*
 * DaoManager.MsgRecordDao writes this record to msg_record, and loadAll sorts by its time, newest
 * first. The row's _id is not carried in this class.
 */
package cn.garlefen.eagleking.bean;

/**
 * 推送记录
 */
public class MsgRecord {
    private String title;
    private String msg;
    private String extras;
    private long time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
