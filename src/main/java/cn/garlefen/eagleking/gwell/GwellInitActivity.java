package cn.garlefen.eagleking.gwell;

import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;

public class GwellInitActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_init;
    }

    @OnClick(R.id.btn_start)
    public void onClick() {
        onStartClick();
    }

    private void onStartClick() {
    }
}
