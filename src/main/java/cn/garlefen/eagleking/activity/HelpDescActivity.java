/*
 * Shows one question and its answer. initData reads the int extra "number", fetches the whole
 * question list again and fills the two text views from the entry whose number matches. The back
 * view finishes the screen.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.HelpBean;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.util.ToastUtil;

import java.util.List;

/**
 * 一个常见问题的解答，问题编号为 "number"
 */
public class HelpDescActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    View rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_question)
    TextView tv_question;
    @Bind(R.id.tv_answer)
    TextView tv_answer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_desc;
    }

    @Override
    protected void initViews() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.help_guide);
    }

    @Override
    protected void initData() {
        // When the extra is missing the value is 0, so only a question numbered 0 would match.
        final int number = getIntent().getIntExtra("number", 0);
        UserApi.getInstance(this).getQuestions(new ResultCallback<List<HelpBean>>() {
            @Override
            public void onSuccess(List<HelpBean> questions) {
                // The loop scans the whole list without stopping. If several entries share the
                // number, the last one's text stays. If none matches, the views keep their layout
                // text.
                for (HelpBean question : questions) {
                    // The isFinishing check stops writing to views once the screen is closing.
                    if (question.getNumber() == number && !isFinishing()) {
                        tv_question.setText(question.getTitle());
                        tv_answer.setText(question.getContent());
                    }
                }
            }

            @Override
            public void onFailure(String errorCode) {
                ToastUtil.show(getApplicationContext(), R.string.failure);
            }
        });
    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }
}
