/*
 * Holds one alarm row from the gwell_alarm table; GwellAlarmInfoDao.loadAll builds it from the
 * columns in table order. id is the row's _id, which the DAO's delete uses, and it is not written
 * by insert.
 */
package cn.garlefen.eagleking.bean;

import java.io.Serializable;

/**
 * 高清监控设备的报警记录
 */
public class GwellAlarmInfo implements Serializable {
    /**
     * A boxed Long, so a record that was never stored can carry null here.
     */
    private Long id;
    private String srcId;
    private int type;
    private int channel;
    private int level;
    private int pirState;
    private int bodyTemp;
    private String cid;
    private String name;
    private String content;
    private String imagePath;
    private int dataTime;
    private long alarmTime;
    /**
     * transient, so the UI selection flag is never serialized and always starts false in a
     * deserialized copy.
     */
    private transient boolean selected;

    /**
     * The parameter order follows the gwell_alarm column order that loadAll reads by index, so
     * reordering one means reordering the other.
     */
    public GwellAlarmInfo(Long id, String srcId, int type, int channel, int level, int pirState, int bodyTemp,
                          String cid, String name, String content, String imagePath, int dataTime, long alarmTime) {
        this.id = id;
        this.srcId = srcId;
        this.type = type;
        this.channel = channel;
        this.level = level;
        this.pirState = pirState;
        this.bodyTemp = bodyTemp;
        this.cid = cid;
        this.name = name;
        this.content = content;
        this.imagePath = imagePath;
        this.dataTime = dataTime;
        this.alarmTime = alarmTime;
    }

    public Long getId() {
        return id;
    }

    public String getSrcId() {
        return srcId;
    }

    public int getType() {
        return type;
    }

    public int getChannel() {
        return channel;
    }

    public int getLevel() {
        return level;
    }

    public int getPirState() {
        return pirState;
    }

    public int getBodyTemp() {
        return bodyTemp;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getDataTime() {
        return dataTime;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Named setSelect, not setSelected; it pairs with isSelected.
     */
    public void setSelect(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Only id, source, type, image path and alarm time are printed.
        return "GwellAlarmInfo{id=" + id + ", srcId=" + srcId + ", type=" + type + ", imagePath=" + imagePath + ", alarmTime=" + alarmTime + "}";
    }
}
