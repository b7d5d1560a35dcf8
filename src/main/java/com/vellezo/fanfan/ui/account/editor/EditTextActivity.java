/*
 * Lets the user edit one text value passed in by intent extras and hands the edited text back to
 * the caller. The TITLE extra labels the action bar and, when matched against the title constants,
 * sets the character limit. The CONTENT extra fills the field. Both back paths return RESULT_OK
 * with the current text.
 */
package com.vellezo.fanfan.ui.account.editor;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;

public class EditTextActivity extends DefaultActionBarActivity {

    public static final String EDIT_SIGNATURE = "编辑签名";      //25字以内，
    public static final String EDIT_DESCRIPTION = "编辑备注";        //150字以内，
    public static final String EDIT_REMARK = "饭局备注";

    public static final String TITLE = "TITLE";
    public static final String CONTENT = "CONTENT";
    public static final String RESULT_DATA = "RESULT_DATA";

    private String title;
    private String content;
    @ViewInject(R.id.editInfo_content)
    private EditText contentEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so title and content are already set when the
        // base class setup runs.
        initIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_text_activity);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        // EDIT_REMARK and any unmatched title fall to default and keep this limit of 25.
        int maxLength = 25;
        // a missing title already finishes the activity; avoid switching on null
        switch (title == null ? "" : title) {
            case EDIT_SIGNATURE:
                maxLength = 25;
                break;
            case EDIT_DESCRIPTION:
                maxLength = 150;
                break;
            default:
                break;
        }
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        // setFilters replaces any existing filters. The LengthFilter also cuts text set later, so
        // 200 characters of description content shows as 150.
        contentEditText.setFilters(filters);
        contentEditText.setHintTextColor(getResources().getColor(R.color.light_gray));
        contentEditText.setHint("最多" + maxLength + "个字符");
        contentEditText.setText(content);
    }


    private void initIntent() {
        content = getIntent().getStringExtra(CONTENT);
        title = getIntent().getStringExtra(TITLE);
        if (TextUtils.isEmpty(title)) {
            // finish() only schedules closing, so onCreate still runs to the end.
            finish();
        }
    }

    @Override
    protected String getActionBarTitle() {
        return title;
    }

    @Override
    protected void onGoBack() {
        onComplete();
    }

    public void onComplete() {
        // Clearing the field returns an empty string.
        content = contentEditText.getText().toString() == null ? "" : contentEditText.getText().toString();

        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA, content);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onComplete();
        }
        // True is returned for every key code, so all key-down events stop here.
        return true;
    }
}
