/*
 * Shows one switch for each entry of the "params" argument map. On save, it sends a command only
 * for each switch whose state differs from its value in that map. save() counts the commands still
 * waiting for an answer in pending, and every callback goes through onSaved. onSaved folds
 * failures into saveFailed and, once the last answer arrives, reports the combined result to the
 * listener and closes. When nothing changed, save() closes at once and the listener is never
 * called; MonitorParamDialog changes only the title.
 */
package cn.garlefen.eagleking.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.network.api.DeviceManager;
import cn.garlefen.eagleking.network.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 门口机参数设置：参数 "params"（参数名 -> 是否打开）一项一个开关，保存时把改过的参数发给设备 "imei"
 */
public class DoorBellParamDialog extends DialogFragment {
    /**
     * Keyed by parameter name; the TreeMap makes save() visit the switches in name order, the same
     * order they were laid out in.
     */
    private final Map<String, Switch> switches = new TreeMap<>();
    private HashMap<String, Boolean> params;
    private OnSaveListener listener;
    /**
     * Commands sent and not yet answered; save() raises it and onSaved() lowers it.
     */
    private int pending;
    private boolean saveFailed;

    public void setOnSaveListener(OnSaveListener listener) {
        this.listener = listener;
    }

    /**
     * Title string resource read once in onCreateView; MonitorParamDialog overrides it.
     */
    protected int getTitleId() {
        return R.string.doorbell_set;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_params, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getTitleId());
        // Must hold a HashMap of parameter names to Booleans; the cast is unchecked, and each key
        // is also looked up as a string resource for the switch label.
        params = (HashMap<String, Boolean>) getArguments().getSerializable("params");
        LinearLayout ll_switches = (LinearLayout) view.findViewById(R.id.ll_switches);
        // Iterating a sorted copy lays the switches out alphabetically, e.g. keys b and a give
        // switch a above switch b, whatever order the HashMap holds.
        for (String key : new TreeMap<>(params).keySet()) {
            Switch item = new Switch(getActivity());
            item.setText(getResources().getIdentifier(key, "string", getActivity().getPackageName()));
            item.setChecked(params.get(key));
            ll_switches.addView(item);
            switches.put(key, item);
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return view;
    }

    private void save() {
        String imei = getArguments().getString("imei");
        saveFailed = false;
        for (Map.Entry<String, Switch> entry : switches.entrySet()) {
            boolean checked = entry.getValue().isChecked();
            // The baseline is always the value passed in, so a switch flipped and flipped back
            // sends nothing.
            if (checked == params.get(entry.getKey())) {
                continue;
            }
            pending++;
            // The key is sent as the command name with "1" for checked and "0" for unchecked.
            DeviceManager.getInstance(getActivity()).sendCommand(entry.getKey(), imei, checked ? "1" : "0", new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    onSaved(true);
                }

                @Override
                public void onFailure(String errorCode) {
                    onSaved(false);
                }
            });
        }
        // With no changed switch no callback will ever reach onSaved, so the dialog closes here
        // without telling the listener.
        if (pending == 0) {
            dismiss();
        }
    }

    private void onSaved(boolean success) {
        // A single failure makes the whole save report false, e.g. three answers true, false, true
        // give onSave(false).
        saveFailed |= !success;
        // Only the last answer gets past here; with two commands the first leaves pending at 1 and
        // returns.
        if (--pending > 0) {
            return;
        }
        if (listener != null) {
            listener.onSave(!saveFailed);
        }
        // The state-loss variant still closes the dialog when an answer arrives after the host has
        // saved its state.
        dismissAllowingStateLoss();
    }

    public interface OnSaveListener {
        void onSave(boolean isSuccess);
    }
}
