/*
 * Shows the second forgot-password step from a fixed layout and writes its title straight into the
 * inherited title view in startInvoke; the finish button is bound to click.
 */
package com.fenlezo.health.android.ui.mine;

import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseActivity;

public class ForgetPassword2Activity extends BaseActivity {
    @Override
    protected void setContentView() {
        setContentView(R.layout.forget_password2_activity);
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected void startInvoke() {
        mTitleTv.setText("忘记密码");
    }
    @OnClick(R.id.forget_password2_finish_btn)
public void click(){
    }
}
