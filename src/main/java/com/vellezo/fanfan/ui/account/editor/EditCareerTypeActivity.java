/*
 * Career picker that lists every CareerType by its localized name and returns the chosen one as
 * soon as a row is tapped. Two lists are filled in the same enum order, so a row's position picks
 * both its label and its CareerType. The result is the enum's integer value under RESULT_DATA with
 * RESULT_OK.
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
import com.vellezo.fanfan.domain.dinner.CareerType;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择职业
 *
 */
public class EditCareerTypeActivity extends DefaultActionBarActivity {
	
	public static final String CAREER_TYPE = "CAREER_TYPE";
	public static final String RESULT_DATA = "RESULT_DATA";

	private CareerType careerType;
	List<String> careerNameList;
	List<CareerType> careerTpeList;
	
	@ViewInject(R.id.careerTypeListView)
	private ListView careerTypeListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_career_type_activity);
		ViewUtils.inject(this);
		// The starting type comes from the CAREER_TYPE extra, with 0 as the default when the extra
		// is missing.
		careerType = CareerType.covert(getIntent().getIntExtra(CAREER_TYPE, 0));
		initViews();
	}
	
	private void initViews() {
		careerNameList = new ArrayList<String>();
		careerTpeList = new ArrayList<CareerType>();
		// The name list and the type list are filled in one pass, so index i in both refers to the
		// same CareerType.
		for(CareerType c : CareerType.values()) {
			careerNameList.add(ResourcesHelper.getString(c.getStringResId()));
			careerTpeList.add(c);
		}
		careerTypeListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, careerNameList));
	}
	
	@OnItemClick(R.id.careerTypeListView)
	private void onSelect(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position indexes the type list that matches the adapter's name list, then the
		// screen closes at once.
		careerType = careerTpeList.get(position);
		this.onComplete();
	}

	@Override
	protected String getActionBarTitle() {
		return "选择职业";
	}
	
	public void onComplete() {
		Intent intent = new Intent();
		// The enum's integer value is returned, not its position or label.
		intent.putExtra(RESULT_DATA, careerType.getValue());
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

}
