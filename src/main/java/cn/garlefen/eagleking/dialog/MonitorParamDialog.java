/*
 * Reuses DoorBellParamDialog's switch list and save flow with its own title. Its setter takes the
 * nested listener type and hands it to the parent, which reports the save result the same way.
 */
package cn.garlefen.eagleking.dialog;

import cn.garlefen.eagleking.R;

/**
 * 监控参数设置：监控开关和各传感器的开关
 */
public class MonitorParamDialog extends DoorBellParamDialog {

    public void setOnSaveListener(OnSaveListener listener) {
        super.setOnSaveListener(listener);
    }

    @Override
    protected int getTitleId() {
        return R.string.monitor_set;
    }

    public interface OnSaveListener extends DoorBellParamDialog.OnSaveListener {
    }
}
