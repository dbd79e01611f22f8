/*
 * Base screen for a chat conversation: it loads history page by page into a pull-to-refresh list
 * and lets the user send text, photos and voice clips, while subclasses implement the actual fetch
 * and send. Typed text goes straight to sendMessage as type 0. A camera photo (after cropping) or
 * a gallery JPEG is uploaded first and the returned data is sent as type 1. A clip recorded as MP3
 * while the hold-to-talk area is pressed is uploaded and sent as type 2. The voice button toggles
 * isUseVoice, which swaps the text box for the hold-to-talk area and turns on the recording logic
 * in onTouchEvent; recordState and isSureSendVoice carry one recording from press to release.
 */
package com.fenlezo.health.android.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSONObject;
import com.buihha.audiorecorder.Mp3Recorder;
import com.fenlezo.health.android.R;
import com.fenlezo.health.android.entity.PhotoBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.widget.AutoImageButton;
import com.fenlezo.health.android.ui.widget.listview.XListView;
import com.fenlezo.health.android.util.PhotoUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class ChatBaseActivity extends BaseActivity {


    @InjectView(R.id.consult_room_press_or_cancel_speak)
    ImageView consultRoomPressOrCancelSpeak;
    @InjectView(R.id.consult_room_msg_list_listview)
    protected XListView mListView;
    @InjectView(R.id.consult_room_msg_list_add_btn)
    AutoImageButton consultRoomMsgListAddBtn;
    @InjectView(R.id.consult_room_msg_list_bottom_edit)
    EditText consultRoomMsgListBottomEdit;
    @InjectView(R.id.consult_room_msg_list_send_btn)
    ImageButton consultRoomMsgListSendBtn;
    @InjectView(R.id.consult_room_msg_list_voice_btn)
    AutoImageButton consultRoomMsgListVoiceBtn;
    @InjectView(R.id.consult_room_msg_list_press_voice)
    TextView consultRoomMsgListPressVoice;


    /**
     * True while the bottom bar shows the hold-to-talk area instead of the text box. onTouchEvent
     * records only while it is true.
     */
    private boolean isUseVoice = false;
    /**
     * Set from the finger position on every touch event and forced false on ACTION_CANCEL. When it
     * is false, sendRecordVoice deletes the clip instead of uploading it.
     */
    private boolean isSureSendVoice = true;//是否确定发送语音


    @InjectView(R.id.consult_room_msg_list_bottom_layout)
    protected RelativeLayout consultRoomMsgListBottomLayout;


    /**
     * A subclass supplies this adapter before startInvoke, which installs it on mListView.
     */
    protected BaseAdapter adapter;

    @OnTextChanged(R.id.consult_room_msg_list_bottom_edit)
    void visiableSend(Editable s) {

        // The send button shows whenever the box holds any character, whitespace included. For
        // example, "   " has length 3 and shows the button, but the send branch trims it and sends
        // an empty string.
        if (s.length() == 0) {
            consultRoomMsgListSendBtn.setVisibility(View.GONE);
        } else {
            consultRoomMsgListSendBtn.setVisibility(View.VISIBLE);
        }

    }


    @OnClick({R.id.consult_room_msg_list_voice_btn,
            R.id.consult_room_msg_list_send_btn,
            R.id.consult_room_msg_list_add_btn
    })
    void onViewClicked(View v) {
        // Switching to text shows, focuses and opens the keyboard for the edit box. Switching to
        // voice hides the box and closes the keyboard if it is active. Both paths then make the
        // list always scroll to the bottom when its content changes.
        switch (v.getId()) {
            case R.id.consult_room_msg_list_voice_btn:
                if (isUseVoice) {
                    consultRoomMsgListBottomEdit.setVisibility(View.VISIBLE);
                    consultRoomMsgListPressVoice.setVisibility(View.GONE);
                    consultRoomMsgListVoiceBtn.setImageResource(R.drawable.consult_room_msg_list_voice_icon_bg);
                    isUseVoice = false;
                    consultRoomMsgListBottomEdit.requestFocusFromTouch();
                    imm.showSoftInput(consultRoomMsgListBottomEdit, 0);
                } else {
                    consultRoomMsgListBottomEdit.setVisibility(View.GONE);
                    consultRoomMsgListPressVoice.setVisibility(View.VISIBLE);
                    consultRoomMsgListVoiceBtn.setImageResource(R.drawable.consult_room_msg_list_keyboard_icon_bg);
                    isUseVoice = true;

                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(consultRoomMsgListBottomEdit.getWindowToken(), 0);
                    }
                }

                mListView.setTranscriptMode(mListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                break;
            case R.id.consult_room_msg_list_add_btn:
                showPhotoDialog();
                break;
            case R.id.consult_room_msg_list_send_btn:
                // The text is sent as type 0. Clearing the box afterwards fires visiableSend with
                // empty text, which hides the send button again.
                String content = consultRoomMsgListBottomEdit.getEditableText().toString().trim();
                sendMessage(content, 0);
                consultRoomMsgListBottomEdit.setText("");
                break;
        }

    }

    @OnTouch(R.id.consult_room_msg_list_press_voice)
    boolean pressVoiceTouch(View v, MotionEvent event) {

        // Returning false leaves the touch unconsumed by this listener; recording is driven from
        // onTouchEvent instead.
        return false;
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.consult_room_msg_list_activity);
    }

    @Override
    protected void initWidget() {

        // The voice branch of onViewClicked uses imm, so it has to be set before that button can
        // be tapped.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    protected int page;

    @Override
    protected void startInvoke() {
        // page is reset here and incremented before each fetch, so the first refresh requests page
        // 1, the next page 2, and so on.
        page = 0;
        mListView.setAdapter(adapter);
        mListView.enablePullRefresh();
        mListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                page++;
                getMessageFromServer(page);
            }
        });
        mListView.autoRefresh();

        // onTouchEvent uses dm's height to decide whether the finger is still near the bottom of
        // the screen.
        dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        recordFilePath = getObbDir().getPath();
        System.out.println("录音保存目录:" + recordFilePath);

        // isAllowSendMessage is read only here, so a subclass must set it before startInvoke runs.
        // When it is false, the whole input bar is hidden.
        if (!isAllowSendMessage) {
            consultRoomMsgListBottomLayout.setVisibility(View.GONE);
        }


    }

    /**
     * 是否允许发消息
     */
    protected boolean isAllowSendMessage = true;

    /**
     * 根据页数从服务器获取聊天记录
     */
    protected abstract void getMessageFromServer(int page);


    /**
     * messageType is 0 for typed text, 1 for an uploaded image and 2 for an uploaded voice clip.
     * For types 1 and 2, content is the data string returned by the upload.
     */
    protected abstract void sendMessage(String content, int messageType);

    private DisplayMetrics dm;
    /**
     * Request codes that onActivityResult switches on. Gallery picks use 44 on KitKat and later
     * and 40 before, which selects the matching PhotoUtil method for the result.
     */
    private static final int REQUEST_CODE_CAMERA = 10;
    private static final int REQUEST_CODE_CUT_PHOTO = 20;
    private static final int REQUEST_CODE_SELECT_PIC = 40;
    private static final int REQUEST_CODE_SELECT_PIC_KITKAT = 44;

    private InputMethodManager imm;//打开系统键盘
    private Dialog mPhotoDialog;
    /**
     * The same URI is the camera's output and the crop's output, so the crop overwrites the
     * captured photo in place. It survives recreation through onSaveInstanceState and onCreate.
     */
    private Uri mImageURI = null;
    private String mFileName;
    private String recordFilePath;


    /**
     * 按下录音
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that reach the activity itself arrive here, and they act only while
        // isUseVoice is true. A press starts a new Mp3Recorder, and a release or cancel stops it
        // and hands the file to sendRecordVoice.
        boolean flag = false;
        if (isUseVoice) {

            int[] location = new int[2];
            consultRoomMsgListVoiceBtn.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
            int btn_rc_Y = location[1];
            int btn_rc_X = location[0];
            // this.recordState is 1 when idle and 2 while recording. Recording starts only from 1 and
            // stops only from 2, so no second recorder starts and no stop happens without a start.
            if (event.getAction() == MotionEvent.ACTION_DOWN && this.recordState == 1) {
                if (!Environment.getExternalStorageDirectory().exists()) {
                    Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
                    return flag;
                }
                // Only the voice button's top-left corner is checked; there is no right or bottom
                // edge. For example, with the button at (24, 1700), a press at (300, 1760) starts
                // recording, while one at (300, 1600) is ignored.
                if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
                    consultRoomMsgListPressVoice.setBackgroundResource(R.drawable.consult_room_press_speak_pressed);
                    consultRoomPressOrCancelSpeak.setVisibility(View.VISIBLE);
                    this.recordState = 2;
                    System.out.println("start");

                    mp3Recorder = new Mp3Recorder(recordFilePath + File.separator +
                            new SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.CHINA).format(new Date()) + ".mp3");
                    try {
                        mp3Recorder.startRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // 录音没能开始（如麦克风被占用）：回到空闲并提示
                        consultRoomMsgListPressVoice.setBackgroundResource(R.drawable.consult_room_press_speak_normal);
                        consultRoomPressOrCancelSpeak.setVisibility(View.GONE);
                        this.recordState = 1;
                        showShortToast("录音失败");
                    }

                }
            } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && this.recordState == 2) {
                consultRoomMsgListPressVoice.setBackgroundResource(R.drawable.consult_room_press_speak_normal);
                consultRoomPressOrCancelSpeak.setVisibility(View.GONE);
                this.recordState = 1;
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isSureSendVoice = false;// 手势被系统取消：停止录音，不发送
                }
                // stopRecording runs before sendRecordVoice so the file is complete when it is
                // checked and uploaded. If stopping throws, nothing is sent and the file stays on
                // disk.
                try {
                    mp3Recorder.stopRecording();
                    sendRecordVoice();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This runs after the branches above on every event. On ACTION_UP, sendRecordVoice
            // therefore uses the value left by the previous event, and the value set here applies
            // to the next one. For example, with heightPixels 1920 the limit is 1720: a finger at
            // y 1800 allows sending, while sliding up to y 1500 shows the cancel image and marks
            // the clip for deletion.
            if (event.getY() > dm.heightPixels - 200) {
                consultRoomPressOrCancelSpeak.setImageResource(R.anim.consult_room_press_to_speak);
                isSureSendVoice = true;
            } else {
                consultRoomPressOrCancelSpeak.setImageResource(R.drawable.consult_room_cancel_send);
                isSureSendVoice = false;
            }
        }

        // The event is passed on to the default handling whatever happened above.
        flag = super.onTouchEvent(event);
        return flag;
    }

    /**
     * 发送录音文件
     */
    private void sendRecordVoice() {
        // If the file is missing, nothing happens and no message is shown.
        File file = new File(mp3Recorder.getAudioFilePath());
        if (file.exists()) {
            if (isSureSendVoice) {
                sendVoiceMessage(file.getPath());
            } else {
                file.delete();
            }
        }
    }


    private Mp3Recorder mp3Recorder;

    private int recordState = 1;

    /**
     * 拍照和相册
     */

    private void showPhotoDialog() {
        // The dialog is built once and reused. Its positive button opens the camera and its
        // negative button opens the gallery.
        if (mPhotoDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton("拍照",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startCamera();
                        }
                    }).setNegativeButton("相册选择",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startSelectionDoc();
                        }
                    });
            mPhotoDialog = builder.create();
        }
        mPhotoDialog.show();
    }


    private void startCamera() {
        // The photo goes to a testPhotoUpload folder in external storage, named by the current
        // time to the second. Any file already at that name is replaced by an empty one. If
        // creating it fails, the error is only printed and the camera still starts with the URI.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        File outputImage = new File(Environment
                .getExternalStorageDirectory().getAbsoluteFile()
                + File.separator + "testPhotoUpload");
        if (!outputImage.exists()) {
            outputImage.mkdir();
        }
        mFileName = outputImage.getAbsolutePath() + File.separator
                + dateFormat.format(date) + ".jpg";
        outputImage = new File(mFileName);
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mImageURI = Uri.fromFile(outputImage);

        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageURI);
        startActivityForResult(mIntent, REQUEST_CODE_CAMERA);
    }

    private void startCutPhoto() {
        // Asks for a square 1:1 crop scaled to 800 by 800 pixels, written back to the same URI.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(mImageURI, "image/*");
        cropIntent.putExtra("scale", true);

        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 800);
        cropIntent.putExtra("outputY", 800);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageURI);
        Toast.makeText(ChatBaseActivity.this, "剪裁图片", Toast.LENGTH_SHORT).show();
        startActivityForResult(cropIntent, REQUEST_CODE_CUT_PHOTO);
    }

    /**
     * 选择照片
     */
    private void startSelectionDoc() {
        // Only JPEG images are offered. Both branches send the same intent and differ only in
        // request code.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            startActivityForResult(intent, REQUEST_CODE_SELECT_PIC_KITKAT);
        } else {
            startActivityForResult(intent, REQUEST_CODE_SELECT_PIC);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every bound view must be found here or inject fails, so the layout must already be in
        // place when this runs.
        ButterKnife.inject(this);
        // The camera or crop screen may outlive this one: the picture's URI comes back with the saved state.
        if (savedInstanceState != null) {
            mImageURI = savedInstanceState.getParcelable("image_uri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_uri", mImageURI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String mPath = null;
        // Only successful results are handled, so a cancelled camera, crop or pick leaves mPath
        // null and sends nothing. The camera result sends nothing by itself: it starts the crop,
        // and the path is read from mImageURI when the crop returns.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    startCutPhoto();
                    break;
                case REQUEST_CODE_CUT_PHOTO:
                    mPath = mImageURI.getPath();
                    break;
                case REQUEST_CODE_SELECT_PIC:
                    if (data != null) {
                        mPath = PhotoUtil.getPhotoPathByOld(this, data);
                    }
                    break;
                case REQUEST_CODE_SELECT_PIC_KITKAT:
                    if (data != null) {
                        mPath = PhotoUtil.getPhotoPathByNew(this, data);
                    }
                    break;
            }

        }

        // The image is sent only when mPath is non-empty and ends in jpg, jpeg or png. The match
        // is case-sensitive, so a path ending in .PNG is not sent.
        if (!(TextUtils.isEmpty(mPath) || !(mPath
                .endsWith("jpg") || mPath.endsWith("jpeg") || mPath.endsWith
                ("png")))) {
            sendImageMessage(mPath);
        }
    }


    private void sendImageMessage(String filePath) {
        File file = new File(filePath);

        if (file.exists()) {
            // Only onSuccess is handled. On HTTP 200 with a successful body, the returned data is
            // sent as a type 1 message; a failed body shows its error, and any other status goes
            // to httpError. A missing file is skipped without a message.
            mIhttpClient.postFile(this, "Other/PostFile/",
                    file, new IHttpClient.IHttpClientListener() {
                        @Override
                        public void onSuccess(int code, String responseValue) {

                            if (code == 200) {
                                JSONObject obj = JSONObject.parseObject(responseValue);
                                PhotoBean bean = IJsonParse.fromJson(responseValue, PhotoBean.class);

                                if (bean.isIsSuccess()) {
                                    sendMessage(bean.getData(), 1);
                                } else {
                                    showErrorToast(bean);
                                }
                            } else {
                                httpError(code);
                            }
                        }
                    });
        }
    }


    private void sendVoiceMessage(String filePath) {
        File file = new File(filePath);

        if (file.exists()) {
            // The same flow as the image upload, but to the audio endpoint and sent as type 2.
            // Unlike images, a missing file shows a toast.
            mIhttpClient.postFile(this, "Other/PostFileAudio", file, new IHttpClient.IHttpClientListener() {
                @Override
                public void onSuccess(int code, String responseValue) {
                    if (code == 200) {
                        PhotoBean bean = IJsonParse.fromJson(responseValue, PhotoBean.class);

                        if (bean.isIsSuccess()) {
                            sendMessage(bean.getData(), 2);
                        } else {
                            showErrorToast(bean);
                        }
                    } else {
                        httpError(code);
                    }
                }
            });

        } else {
            showShortToast("录音文件不存在");
        }
    }

}
