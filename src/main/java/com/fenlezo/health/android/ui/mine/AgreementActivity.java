/*
 * Shows the registration agreement from a fixed layout, sets the page title in startInvoke, and
 * closes itself through finish when the back button bound by its injector is clicked.
 */
package com.fenlezo.health.android.ui.mine;

import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseActivity;

public class AgreementActivity extends BaseActivity {
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected void initWidget() {

    }

    @OnClick(R.id.activity_back_btn)
    void back(){
        finish();
    }
    @Override
    protected void startInvoke() {
        setTitleValue("注册协议");
    }
}
