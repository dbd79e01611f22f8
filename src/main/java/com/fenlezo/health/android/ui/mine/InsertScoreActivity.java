/*
 * Lets the user rate a service and write a comment, then posts both to "Member/InsertScore".
 * startInvoke reads mid, type and serviceid from the intent and registers the activity for rating
 * changes and commit clicks. onRatingChanged keeps the rating as a whole number, and onClick
 * submits only when both a score and a comment are present. A successful reply sets RESULT_OK and
 * closes the screen.
 */
package com.fenlezo.health.android.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;

import java.net.HttpURLConnection;

public class InsertScoreActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {

    @InjectView(R.id.insert_score_ratingbar)
    RatingBar insert_score_ratingbar;

    @InjectView(R.id.insert_score_commit)
    TextView insert_score_commit;

    @InjectView(R.id.insert_score_content)
    EditText insert_score_content;

    /**
     * 0 means not rated yet; onClick refuses to submit while it stays 0.
     */
    private int score = 0;
    private String content;

    private String mid;
    private int type;
    private String serviceid;

    @Override
    protected void setContentView() {
        setContentView(R.layout.insert_score_activity);
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected void startInvoke() {
        setTitleValue("评价");
        mid = getIntent().getStringExtra("mid");
        // A missing "type" extra falls back to 0.
        type = getIntent().getIntExtra("type", 0);
        serviceid = getIntent().getStringExtra("serviceid");

        insert_score_ratingbar.setOnRatingBarChangeListener(this);
        // The activity handles the clicks itself. onClick calls BaseActivity's version first, then
        // handles the commit button.
        insert_score_commit.setOnClickListener(this);
        // Limits the rating bar to a highest value of 5.
        insert_score_ratingbar.setMax(5);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.insert_score_commit:
                // The text is not trimmed, so a comment made only of spaces passes the isEmpty
                // check below.
                content = insert_score_content.getEditableText().toString();
                // Each break leaves the switch early, so one tap shows at most one toast, and a
                // missing score is reported before a missing comment.
                if (score == 0) {
                    showShortToast("请评分");
                    break;
                }
                if (TextUtils.isEmpty(content)) {
                    showShortToast("请输入您的评价");
                    break;
                }
                insertScore();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast truncates: 3.5 becomes 3, and 0.5 becomes 0, which still counts as not rated.
        score = (int) rating;
    }

    private void insertScore() {
        showLoadDialog();
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/InsertScore";
        // The signed-in user's mid and token come from the application; the mid from the intent
        // goes as "bmid".
        httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
        httpRequest.addJsonProperty("bmid", mid);
        // Numbers are sent as strings, for example type 2 as "2".
        httpRequest.addJsonProperty("type", type + "");
        httpRequest.addJsonProperty("serviceid", serviceid);
        httpRequest.addJsonProperty("score", score + "");
        httpRequest.addJsonProperty("comment", content);

        mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int stateCode, String responseValue) {
                dismissLoadDialog();
                if (stateCode == HttpURLConnection.HTTP_OK) {
                    BaseBean bean = IJsonParse.fromJson(responseValue, BaseBean.class);
                    if (bean.isIsSuccess()) {
                        // insert success and result ok
                        setResult(RESULT_OK);
                        // The screen closes only on success, so after an error the rating and
                        // comment stay for another try.
                        finish();
                    } else {
                        showErrorToast(bean);
                    }
                } else {
                    httpError(stateCode);
                }

            }
        });
    }

}
