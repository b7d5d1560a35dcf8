/*
 * A press-and-hold voice recorder. Touching down creates a MediaRecorder that writes AMR-NB to a
 * new temporary file, and lifting the finger inside the view passes the file path and whole-second
 * length to a RecordingListener. Dragging outside, a touch cancel or detaching from the window
 * cancels the recording instead. Status changes go through RecordingHandler on the UI thread,
 * which stores the current RecordingStatus and updates the tip text. Two worker threads read that
 * status: one polls amplitude every 100 ms while recording, and the other posts STOP after the
 * optional maximum length.
 */
package com.vellezo.fanfan.ui.common.widget.voice;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.FileHelper;
import com.vellezo.fanfan.context.helper.ToastHelper;
import com.vellezo.fanfan.domain.common.FileType;
import com.vellezo.fanfan.domain.common.IStringResourceAble;
import com.vellezo.fanfan.util.UIUtil;

import java.io.IOException;

public class VoiceRecordingView extends RelativeLayout {
    private Activity activity;
    private RecordingListener recordingListener;

    /** 获取分贝的时间间隔（单位：毫秒） */
    private static final long OBTAIN_DECIBEL_INTERVAL = 100;
    /** 最短录音时间（单位：毫秒） */
    private static final long MIN_RECORD_TIME = 1000;

    @ViewInject(R.id.recordingTipsTextView)
    private TextView recordingTipsTextView;

    private ImageView micDecibelImageView;

    private Context context;

    private String recordFilePath;
    private RecordingStatus recordingStatus = RecordingStatus.NORMAL;
    private MediaRecorder mediaRecorder;
    private ObtainDecibelThread obtainDecibelThread;
    private VoiceLengthLimitThread voiceLengthLimitThread;

    private OnRecordingTouchListener onRecordingTouchListener = new OnRecordingTouchListener();

    /** 录音的开始时间 */
    private long startTime;
    /**
     * Maximum length in milliseconds; the -1 default makes VoiceLengthLimitThread end without
     * posting STOP, so recording is unlimited.
     */
    private long maxVoiceLength = -1L;

    private RecordingHandler recordingHandler = new RecordingHandler();

    public VoiceRecordingView(Context context) {
        super(context);

        init(context);
    }

    public VoiceRecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public VoiceRecordingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRecordingListener(RecordingListener recordingListener) {
        this.recordingListener = recordingListener;
    }

    public void setMaxVoiceLength(long maxVoiceLength) {
        // Only values above MIN_RECORD_TIME are kept: 500 is ignored and the previous limit stays,
        // while 60000 caps recordings at one minute.
        if (maxVoiceLength > MIN_RECORD_TIME) {
            this.maxVoiceLength = maxVoiceLength;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Going through the handler cancels a recording in progress and releases its recorder
        // without calling the listener.
        recordingHandler.sendEmptyMessage(RecordingStatus.CANCEL.what);
    }

    private void init(Context context) {
        this.context = context;

        setBackgroundResource(R.drawable.voice_recording_false);

        View view = LayoutInflater.from(context).inflate(R.layout.view_voice_recording, null);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, LayoutParams.FILL_PARENT);
        addView(view, params);

        ViewUtils.inject(this, view);

        // Posts the initial NORMAL status so the tip text is filled once the message is handled.
        recordingHandler.sendEmptyMessage(recordingStatus.what);
        setOnTouchListener(onRecordingTouchListener);
    }

    private boolean isRecording() {
        // Read from ObtainDecibelThread as well as the UI thread; only PRESSED counts as
        // recording.
        return recordingStatus == RecordingStatus.PRESSED;
    }

    private void updateTips() {
        recordingTipsTextView.setText(recordingStatus.getStringResId());
    }

    /**
     * Maps the recorder's peak amplitude since the last call to four levels via
     * 10·log10(amplitude): 100 gives 20 and level 0, 1000 gives 30 and level 1, 5000 gives about
     * 36 and level 2, and 10000 gives 40 and level 3. A zero reading or a missing recorder yields
     * -1, which the polling thread does not send.
     */
    private int getDecibelIndex() {
        if (mediaRecorder != null) {
            int amplitude = mediaRecorder.getMaxAmplitude();
            if (amplitude != 0) {
                int decibel = (int) (10 * Math.log(amplitude) / Math.log(10));

                if (decibel < 26) {
                    return 0;
                } else if (decibel < 32) {
                    return 1;
                } else if (decibel < 38) {
                    return 2;
                } else {
                    return 3;
                }
            }
        }

        return -1;
    }

    private void reBuildMediaRecorder() {
        releaseMediaRecorder();

        mediaRecorder = new MediaRecorder();

        // MediaRecorder requires the source, then the output format, then the encoder, in this
        // order.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // Each recording gets a fresh temp file, and this path is what onSuccess later reports.
        recordFilePath = FileHelper.createTempFile(FileType.AMR, true).getPath();
        mediaRecorder.setOutputFile(recordFilePath);

        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            // A failed prepare is only logged, so startRecord carries on to start().
            LogUtils.w(e);
        }
    }

    private void releaseMediaRecorder() {
        // The idle background is restored even when no recorder exists.
        setBackgroundResource(R.drawable.voice_recording_false);

        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                LogUtils.w(e);
            }

            // 即使 stop 失败也要释放录音器
            try {
                mediaRecorder.reset();
                mediaRecorder.release();
            } catch (Exception e) {
                LogUtils.w(e);
            }
            mediaRecorder = null;
        }
    }

    private void startRecord() {
        try {
            reBuildMediaRecorder();
            // Taken just before start(); it later drives both the too-short check and the reported
            // length.
            startTime = System.currentTimeMillis();
            mediaRecorder.start();

            voiceLengthLimitThread = new VoiceLengthLimitThread(maxVoiceLength);
            voiceLengthLimitThread.start();

            // Status is set directly, not only through the handler, so the ObtainDecibelThread
            // started below sees PRESSED at once instead of leaving its loop immediately.
            recordingStatus = RecordingStatus.PRESSED;
            recordingHandler.sendEmptyMessage(RecordingStatus.PRESSED.what);

            obtainDecibelThread = new ObtainDecibelThread();
            obtainDecibelThread.start();

            setBackgroundResource(R.drawable.voice_recording_true);
        } catch (Exception e) {
            // A failure in any step is logged, and the steps after it are skipped.
            LogUtils.w(e);
        }
    }

    private void checkPosition(boolean in_view) {
        // Moving outside posts CANCEL, which the handler turns into stopRecord(false); moving
        // inside posts PRESSED.
        recordingHandler.sendEmptyMessage((in_view ? RecordingStatus.PRESSED : RecordingStatus.CANCEL).what);
    }

    private void stopRecord(boolean in_view) {
        if (obtainDecibelThread != null) {
            obtainDecibelThread = null;
        }

        // 取消时长限制，避免已结束的录音稍后再次触发 STOP
        if (voiceLengthLimitThread != null) {
            // Interrupting wakes the thread from its sleep, and it then returns without posting
            // STOP.
            voiceLengthLimitThread.interrupt();
            voiceLengthLimitThread = null;
        }

        releaseMediaRecorder();
        // Once handled, NORMAL resets the tip and makes isRecording false, so the polling thread
        // exits.
        recordingHandler.sendEmptyMessage(RecordingStatus.NORMAL.what);

        if (in_view) {
            // For example, a release after 2600 ms reports 2 seconds because integer division
            // truncates, and a release after 800 ms shows the too-short message instead.
            long intervalTime = System.currentTimeMillis() - startTime;
            if (intervalTime < MIN_RECORD_TIME) {
                showRecordingTimeTooShort();
            } else if (recordingListener != null) {
                recordingListener.onSuccess(recordFilePath, Long.valueOf(intervalTime / 1000L).intValue());
            }
        }
    }

    private void showRecordingTimeTooShort() {
        // Falls back to a toast when no Activity was set, because the Crouton needs one.
        if (activity == null) {
            ToastHelper.show(R.string.message_recording_time_too_short);
        } else {
            CroutonHelper.info(activity, R.string.message_recording_time_too_short);
        }
    }

    private class RecordingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // covert returns null for any code that is not a status, and such messages change
            // nothing.
            RecordingStatus copyOfRecordingStatus = RecordingStatus.covert(msg.what);

            if (copyOfRecordingStatus != null) {
                VoiceRecordingView.this.recordingStatus = copyOfRecordingStatus;

                updateTips();

                // stopRecord then posts NORMAL, so the CANCEL tip shows only until that message is
                // handled.
                if (copyOfRecordingStatus == RecordingStatus.CANCEL) {
                    stopRecord(false);
                }

                if (copyOfRecordingStatus == RecordingStatus.STOP) {
                    stopRecord(true);
                }
            }
        }
    }

    private class VoiceLengthLimitThread extends Thread {
        private final long maxVoiceLength;

        public VoiceLengthLimitThread(long maxVoiceLength) {
            this.maxVoiceLength = maxVoiceLength;
        }

        @Override
        public void run() {
            // A non-positive limit ends the thread at once without posting STOP.
            if (maxVoiceLength > 0) {
                try {
                    Thread.sleep(maxVoiceLength);
                } catch (Exception e) {
                    return;
                }

                // The handler runs stopRecord(true) on the UI thread, just as if the finger were
                // lifted inside the view.
                recordingHandler.sendEmptyMessage(RecordingStatus.STOP.what);
            }
        }
    }

    private class ObtainDecibelThread extends Thread {
        @Override
        public void run() {
            while (isRecording()) {
                try {
                    Thread.sleep(OBTAIN_DECIBEL_INTERVAL);
                } catch (InterruptedException e) {
                    LogUtils.w(e);
                }

                // Checked again after the sleep because the recording may have ended during it.
                if (mediaRecorder == null || !isRecording()) {
                    break;
                }

                int decibelIndex = getDecibelIndex();
                if (decibelIndex >= 0) {
                    recordingHandler.sendEmptyMessage(decibelIndex);
                }
            }
        }
    }

    public class OnRecordingTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startRecord();
                    break;
                case MotionEvent.ACTION_MOVE:
                    checkPosition(UIUtil.inView(VoiceRecordingView.this, event));
                    break;
                case MotionEvent.ACTION_UP:
                    // Skipped when the recorder was already released, for example after the limit
                    // posted STOP, so a finished recording is not stopped and reported again.
                    if (mediaRecorder != null) {
                        stopRecord(UIUtil.inView(VoiceRecordingView.this, event));
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopRecord(false);
                    break;
            }

            // Consuming every event keeps the following MOVE and UP events coming to this view.
            return true;
        }
    }

    private enum RecordingStatus implements IStringResourceAble {
        /**
         * Codes start at 10001 so they never clash with the 0 to 3 decibel indexes sent through
         * the same handler.
         */
        NORMAL(10001, R.string.ui_recording_status_normal),
        PRESSED(10002, R.string.ui_recording_status_pressed),
        CANCEL(10003, R.string.ui_recording_status_cancel),
        /**
         * STOP reuses the NORMAL tip text.
         */
        STOP(10004, R.string.ui_recording_status_normal);

        private final int what;
        private final int stringResId;

        private RecordingStatus(int what, int stringResId) {
            this.what = what;
            this.stringResId = stringResId;
        }

        public static RecordingStatus covert(int what) {
            for (RecordingStatus recordingStatus : values()) {
                if (recordingStatus.what == what) {
                    return recordingStatus;
                }
            }

            return null;
        }

        @Override
        public int getStringResId() {
            return stringResId;
        }
    }

    public interface RecordingListener {
        /**
         * length is in whole seconds, truncated from the elapsed milliseconds and at least 1.
         */
        void onSuccess(String filePath, int length);
    }
}
