/*
 * Sends user-account calls (login, account switch, role-data submission, exit, logout, forum,
 * real-name, WeChat check) to an adapter that init() gets from ComponentFactory under id 0. While
 * that adapter is null, each call falls back to a simulated dialog, a toast, a no-op or a fixed
 * default. login, exit and setData mark their calls in InterfaceRecordManager, and the simulated
 * exit dialog appends that manager's report. The report therefore reflects everything called
 * earlier in the session. init() must precede init(Activity), which otherwise does nothing.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;
import android.widget.Toast;

import com.dorrivan.achive.RegisterRealNameDialog;
import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.achive.SimulateLgDialog;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;

public class DYBUserComponent {

	private static DYBUserComponent instance;
	private DYBUserAdapter userComponent;

	private DYBUserComponent() {
	}

	public static DYBUserComponent getInstance() {
		if (instance == null) {
			instance = new DYBUserComponent();
		}
		return instance;
	}

	/**
	 * Looks up the adapter; until this runs, every method below takes its fallback branch.
	 */
	public void init() {
		userComponent = (DYBUserAdapter) ComponentFactory.getInstance()
				.initComponent(0);
	}

	public void init(Activity context){
		if(userComponent == null){
			return;
		}
		userComponent.init(context);
	}

	public void login(Activity context, String thirdPartyInfo) {
		// Marked before the null check, so simulated logins also count in the exit report.
		InterfaceRecordManager.addRecord(InterfaceRecordManager.LOGIN);
		if (userComponent == null) {
			SimulateLgDialog lgdialog = new SimulateLgDialog(context,
					0, "登录接口测试",
					"登录", "取消");
			lgdialog.show();
		} else {
			userComponent.login(context, thirdPartyInfo);
		}
	}

	public void switchAccount(Activity context) {
		if (userComponent == null) {
			SimulateLgDialog lgdialog = new SimulateLgDialog(context,
					0, "切换账号接口测试",
					"登录", "取消");
			lgdialog.show();
		} else {
			userComponent.switchAccount(context);
		}
	}

	public void submitExtraData(Activity context,
			SubmitExtraDataParams params) {
		if (userComponent == null) {
			return;
		} else {
			userComponent.submitExtraData(context, params);
		}
	}

	public void exit(Activity context) {
		InterfaceRecordManager.addRecord(InterfaceRecordManager.EXIT);
		if (userComponent == null) {
			// EXIT was recorded just above, so it never shows up as missing in this report.
			String report = InterfaceRecordManager.check();
			SimulateDialog dialog = new SimulateDialog(context, SimulateDialog.TYPE_EXIT, "提示",
					"是否退出游戏？" + report, "是的", "再玩玩");
			dialog.show();
		} else {
			userComponent.exit(context);
		}
	}

	public void setFloatVisible(boolean isvisible) {
		if (userComponent == null) {
			return;
		} else {
			userComponent.setFloatVisible(isvisible);
		}
	}

	/**
	 * 如果上报接口被触发了
	 * */
	public void setData(Activity context, SubmitExtraDataParams params) {
		// The submit type is used directly as the record key: 1 to 3 mark the matching SET_DATA
		// constants, and any other value adds a new key set to true, which check() then never
		// lists as missing.
		InterfaceRecordManager.addRecord(params.getSubmitType());
		if (userComponent == null) {
			showSetDataDialog(context, params);
		} else {
			userComponent.setData(context, params);
		}
	}

	/**
	 * 防沉迷
	 * */
	public void doAntiAddiction(Activity context) {
		if (userComponent == null) {
			return;
		} else {
			userComponent.antiAddiction(context);
		}
	}

	private void showSetDataDialog(Activity context,
			SubmitExtraDataParams params) {
		// A submit type outside 1–4 keeps type -1 and an empty title, yet still falls through to
		// the dialog below.
		int type = -1;
		String title = "";
		switch (params.getSubmitType()) {
		case 1:
			type = 1;
			title = "提交信息接口测试(进入游戏)";
			break;
		case 2:
			type = 2;
			title = "提交信息接口测试(创建角色)";
			break;
		case 3:
			type = 3;
			Toast.makeText(context,
					"角色升级提交数据：\n" + params.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case 4:
			type = 4;
			title = "提交信息接口测试(退出游戏)";
			break;
		}

		// level-up data is only shown as a toast
		if (type != 3) {
			SimulateDialog dialog = new SimulateDialog(context, type, title, "以下是提交的信息：\n\n" + params.toString(),
					"知道了", "");
			dialog.show();
		}

	}

	public boolean isLoginByQQ() {
		if (userComponent != null) {
			return userComponent.isLoginByQQ();
		} else {
			// Without an adapter this reports true.
			return true;
		}
	}

	public void logout(Activity context) {
		if (userComponent == null) {
			SimulateDialog dialog = new SimulateDialog(context, SimulateDialog.TYPE_LOGOUT, "提示",
					"是否退出账号？", "确定", "取消");
			dialog.show();
		} else {
			userComponent.logout(context);
		}
	}

	public void openForum(Activity context) {
		if (userComponent != null) {
			userComponent.openForum(context);
		} else {
			SimulateDialog dialog = new SimulateDialog(context, 13, "提示",
					"待打包渠道SDK后，跳转至渠道游戏社区", "知道了", "");
			dialog.show();
		}
	}

	/**
	 * 是否支持社区
	 * */
	public boolean isSupportForum() {
		if (userComponent != null) {
			return userComponent.isSupportForum();
		} else {
			// Defaults to true without an adapter, where openForum only shows a placeholder
			// dialog.
			return true;
		}
	}

	/**
	 * 获取实名信息
	 * */
	public void getRealNameInfo(Activity context) {
		// Falls back to UserManager when there is no adapter or the adapter reports no real-name
		// support.
		if (userComponent != null && isSupportRealName()) {
			userComponent.getRealNameInfo(context);
		} else {
			UserManager.getInstance().getRealNameInfo(context);
		}
	}

	public void registerRealName(Activity context) {
		// Same condition as getRealNameInfo; the fallback is a local RegisterRealNameDialog.
		if (userComponent != null && isSupportRealName()) {
			userComponent.registerRealName(context);
		} else {
			RegisterRealNameDialog dialog = new RegisterRealNameDialog(context);
			dialog.show();
		}
	}

	/**
	 * 是否支持实名认证
	 * */
	public boolean isSupportRealName(){
		if (userComponent != null) {
			return userComponent.isSupportRealName();
		} else {
			return false;
		}
	}

	/**
	 * 检查微信基础能力
	 */
	public void checkWxAuth(){
		if (userComponent != null) {
			userComponent.checkWxAuth();
		} else {
			// Without an adapter the check is reported as failed through SDKHelper.
			SDKHelper.checkWxAuthFailed();
		}
	}
}
