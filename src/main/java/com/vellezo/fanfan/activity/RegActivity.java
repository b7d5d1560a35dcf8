/*
 * Runs the phone-number registration screen: the user enters a number, password and verification
 * code, and network requests run on background threads through DownLoadRunnable. Results come back
 * as messages to myHandler, where the numeric what code picks the reaction. onCreate starts a
 * location lookup when the network is up and loads the city list, so a later location message can
 * turn the address into the cityId sent with registration. The code the server returns is kept in
 * yanZhengMa and compared locally with the typed code before the register request is sent.
 */
package com.vellezo.fanfan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.javabean.City;
import com.vellezo.util.DownLoadRunnable;
import com.vellezo.util.GetLoctionInfo;
import com.vellezo.util.UTIL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 * 
 */
@SuppressLint("HandlerLeak")
public class RegActivity extends Activity implements OnClickListener {
	Button regBt, backBt, yanzhengBt,seeBt;
	CheckBox cb;
	EditText etName, etMiMa, etYanZheng;
	TextView addressTv;
	GetLoctionInfo getLoc;
	/**
	 * Stays empty until a 201 message arrives; because empty input is rejected first, registration
	 * cannot pass the code check before a code has been fetched.
	 */
	String yanZhengMa="";// 验证码
	ArrayList<City> citys=null;
	/**
	 * Keeps "0" when location is not started, fails, or matches no city, and is sent as cityID in
	 * the register request.
	 */
	String cityId="0";
	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * views; 101 and 102 carry the error text in obj.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:// 获取验证码错误
				System.out.println((String) msg.obj);
				UTIL.showMsg(RegActivity.this, (String) msg.obj);
				break;
			case 102:// 注册失败
				UTIL.showMsg(RegActivity.this, (String) msg.obj);
				break;
			case 201:// 获取验证码成功
				System.out.println("获取验证码成功");
				 yanZhengMa = (String) msg.obj;
				break;
			case 202:// 注册成功
				System.out.println("注册成功");
				UTIL.showMsg(RegActivity.this, "注册成功");
				RegActivity.this.finish();
				break;
			case 403:// 获取到定位信息
				String addressStr=(String)msg.obj;
	
					// 根据地址获取cityId
					if(addressStr!=null&&addressStr.contains("市")){
						// Example: "北京市海淀区" gives "北京"; endsWith lets a longer prefix such as a
						// province name before the city still match.
						String cityName=addressStr.substring(0, addressStr.indexOf("市"));
						System.out.println(cityName);
						// Messages are handled on the main thread only after onCreate returns, so
						// citys is assigned by then; the first matching city wins.
						for (City city : citys) {
							if (cityName.endsWith(city.cityName)) {
								cityId = city.cityId;
								break;
							}
						}
					}
				
					UTIL.showMsg(RegActivity.this, "cityId:" + cityId
							+ "  地址：" + addressStr);
					addressTv.setText("cityId:" + cityId + "  地址：" + addressStr);
						break;
			case 1000:// 请求错误
				System.out.println("注册失败");
				UTIL.showMsg(RegActivity.this, "注册失败，请检查网络");
				break;

			default:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reg);
		addressTv = (TextView) findViewById(R.id.reg_address_tv);
		cb = (CheckBox) findViewById(R.id.reg_cb);
		etName = (EditText) findViewById(R.id.reg_username);
		etMiMa = (EditText) findViewById(R.id.reg_pass1);
		etYanZheng = (EditText) findViewById(R.id.reg_yanzheng_et);
		regBt = (Button) findViewById(R.id.reg_regbt);
		backBt = (Button) findViewById(R.id.reg_backbt);
		yanzhengBt = (Button) findViewById(R.id.reg_yanzheng_bt);
		seeBt = (Button) findViewById(R.id.reg_see_bt);

		regBt.setOnClickListener(this);
		seeBt.setOnClickListener(this);
		backBt.setOnClickListener(this);
		yanzhengBt.setOnClickListener(this);
		// Disabled until the number field holds exactly 11 characters, as enforced by the watcher
		// below.
		yanzhengBt.setEnabled(false);
	  //手机号码改变监听器
		etName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Uses the untrimmed text, while the click handler trims, so spaces count here but
				// not there.
				if(etName.getText().toString().length()==11){
					yanzhengBt.setEnabled(true);
				}else yanzhengBt.setEnabled(false);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// With no network getLoc stays null, no 403 message comes, and cityId remains "0".
		if(UTIL.checkNet(this)){
		getLoc = new GetLoctionInfo(this, myHandler);
		getLoc.getLoc();
		}else{
			UTIL.showMsg(this, "网络不可用，请检查网络！");
		}
		// 获取城市列表
		citys = UTIL.getCityNum(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_backbt:
			finish();
			break;
		case R.id.reg_yanzheng_bt:// 获取验证码
			try {
				String username = etName.getText().toString().trim();
				if (UTIL.checkNet(RegActivity.this)) {
					if (username.length() > 0) {
						if (username.length() == 11) {
							String urlPath = UTIL.YANZHENGMA;
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("phone", username);
							map.put("op", 0);
							new Thread(new DownLoadRunnable(this,
									myHandler, urlPath, map, 3)).start();
						} else UTIL.showMsg(this,"电话号码不正确");
					} else {
						UTIL.showMsg(this, "电话号码不能为空");
					}
				}else UTIL.showMsg(RegActivity.this, "网络不可用，请检查网络！");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.reg_see_bt://查看密码
			// Only the bare visible-password value counts as visible; any other type, including
			// the layout's starting one, switches to visible, and the masked state restores the
			// text class with the password variation.
			if(etMiMa.getInputType()==InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
				etMiMa.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}else{
				etMiMa.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.reg_regbt:
			checkInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查输入信息
	 */
	private void checkInfo() {
		// 获取用户名密码
		String username = etName.getText().toString().trim();
		String mima = etMiMa.getText().toString().trim();
		String yanZheng = etYanZheng.getText().toString().trim();
		// 检查是否同意协议
		if (cb.isChecked()) {
			// Either check passing is enough to continue.
			if (UTIL.checkNet(this)||UTIL.isWifiConnected(this)) {
				if (username.length() > 0) {
					if (mima.length() > 0) {
						if (yanZheng.length() > 0) {
							// Compares against the server-supplied code stored by the 201 case.
							if(yanZhengMa.equals(yanZheng)){
								// The credentials go into UTIL before the request starts, so they
								// stay set even if registration then fails.
								UTIL.username = username;
								UTIL.password = mima;
								// 请求注册服务器
								try {
									String urlPath = UTIL.REG;
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("phone", username);
									map.put("pass", mima);
									map.put("cityID", cityId);
									map.put("devices", 1);
									map.put("code", yanZheng);
									new Thread(new DownLoadRunnable(
											RegActivity.this, myHandler, urlPath,
											map, 1)).start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								UTIL.showMsg(RegActivity.this, "验证码不正确");
							}
						} else
							UTIL.showMsg(RegActivity.this, "验证码不能为空");
					} else
						UTIL.showMsg(RegActivity.this, "密码不能为空");
				} else
					UTIL.showMsg(RegActivity.this, "用户名不能为空");
			} else {
				UTIL.showMsg(RegActivity.this, "网络不可用，请检查网络！");
			}
		} else
			UTIL.showMsg(RegActivity.this, "请同意用户协议");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// getLoc is null when the network was down in onCreate; the location lookup is released
		// before the activity is torn down.
		if (getLoc != null)
			getLoc.destory();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
}
