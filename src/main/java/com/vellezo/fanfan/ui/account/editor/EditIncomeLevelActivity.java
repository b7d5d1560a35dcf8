/*
 * Income picker that lists every IncomeLevel by its localized name and finishes as soon as one is
 * tapped. The names and the levels are kept in two lists built in one pass over the enum, so a
 * tapped position maps straight to its level. The result carries that level's integer value under
 * RESULT_DATA with RESULT_OK.
 */
package com.vellezo.fanfan.ui.account.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.domain.common.IncomeLevel;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收入
 * 
 */
public class EditIncomeLevelActivity extends DefaultActionBarActivity {

	public static final String INCOME_LEVEL = "INCOME_LEVEL";
	public static final String RESULT_DATA = "RESULT_DATA";

	private IncomeLevel incomeLevel;
	List<String> incomeLevelNameList;
	List<IncomeLevel> incomeLevelList;

	@ViewInject(R.id.incomeLevelListView)
	private ListView careerTypeListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_income_level_activity);
		ViewUtils.inject(this);
		// The INCOME_LEVEL extra sets the starting level, with 0 used when the extra is absent.
		incomeLevel = IncomeLevel.covert(getIntent().getIntExtra(INCOME_LEVEL, 0));
		initViews();
	}

	private void initViews() {
		incomeLevelNameList = new ArrayList<String>();
		incomeLevelList = new ArrayList<IncomeLevel>();
		// The names and levels are added in enum order, keeping both lists aligned index for
		// index.
		for (IncomeLevel c : IncomeLevel.values()) {
			incomeLevelNameList.add(ResourcesHelper.getString(c.getStringResId()));
			incomeLevelList.add(c);
		}
		careerTypeListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				incomeLevelNameList));
	}

	@OnItemClick(R.id.incomeLevelListView)
	private void onSelect(AdapterView<?> parent, View view, int position, long id) {
		// The row position selects from the level list, which lines up with the displayed names.
		incomeLevel = incomeLevelList.get(position);
		this.onComplete();
	}

	@Override
	protected String getActionBarTitle() {
		return "选择收入";
	}

	public void onComplete() {
		Intent intent = new Intent();
		// The level's integer value is what callers receive, not its label.
		intent.putExtra(RESULT_DATA, incomeLevel.getValue());
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

}
