/*
 * Tracks whether each required integration call and lifecycle callback has happened, in two static
 * maps keyed by the int codes below. The static block seeds every tracked code as false with a
 * message, and addRecord flips a code to true. check() then builds either a numbered list of the
 * codes still false or a success line, both stamped with the current time. The state is
 * process-wide and nothing shown resets it.
 */
package com.dorrivan.integrate.manager;

import com.dorrivan.integrate.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterfaceRecordManager {
	/**
	 * Each code that should be tracked needs an entry in both maps; a code missing from mMessage
	 * would print as "null" in the report.
	 */
	public final static int APPLICATION = -1;
	public final static int LOGIN = 0;
	public final static int PAY = 5;
	public final static int SET_DATA_BY_ENTER = 1;
	public final static int SET_DATA_BY_CREATE = 2;
	public final static int SET_DATA_BY_LEVELUP = 3;
	public final static int EXIT = 7;
	public final static int SWITCH = 8;
	public final static int INIT_SDK = 6;
	public final static int ON_CREATE = 11;
	public final static int ON_START = 12;
	public final static int ON_RESUME = 13;
	public final static int ON_PAUSE = 14;
	public final static int ON_STOP = 15;
	public final static int ON_RESTART = 16;

	/**
	 * The key set of mRecord decides which calls check() looks at; mMessage only supplies their
	 * text.
	 */
	private static HashMap<Integer, Boolean> mRecord = new HashMap<Integer,Boolean>();
	private static HashMap<Integer, String> mMessage = new HashMap<Integer,String>();

	static {
		mRecord.put(APPLICATION, false);
		mRecord.put(LOGIN, false);
		mRecord.put(PAY, false);
		mRecord.put(SET_DATA_BY_ENTER, false);
		mRecord.put(SET_DATA_BY_CREATE, false);
		mRecord.put(SET_DATA_BY_LEVELUP, false);
		mRecord.put(EXIT, false);
		mRecord.put(SWITCH, false);
		mRecord.put(INIT_SDK, false);
		mRecord.put(ON_CREATE, false);
		mRecord.put(ON_START, false);
		mRecord.put(ON_RESUME, false);
		mRecord.put(ON_PAUSE, false);
		mRecord.put(ON_STOP, false);
		mRecord.put(ON_RESTART, false);

		mMessage.put(APPLICATION, "未按要求配置Application");
		mMessage.put(LOGIN, "未调用登录接口: DYBSDK.login");
		mMessage.put(PAY, "未调用支付接口:DYBSDK.startPay");
		mMessage.put(SET_DATA_BY_ENTER, "未调用提交角色信息接口（进入游戏时）");
		mMessage.put(SET_DATA_BY_CREATE, "未调用提交角色信息接口（创建角色时）");
		mMessage.put(SET_DATA_BY_LEVELUP, "未调用提交角色信息接口（角色升级时）");
		mMessage.put(INIT_SDK, "未调用初始化接口：DYBSDK.initSDK");
		mMessage.put(SWITCH, "未设置切换账号监听：DYBSDK.switchListener");
		mMessage.put(EXIT, "未调用退出游戏：DYBSDK.exit");
		mMessage.put(ON_CREATE, "未回调生命周期：onCreate");
		mMessage.put(ON_START, "未回调生命周期：onStart");
		mMessage.put(ON_RESUME, "未回调生命周期：onResume");
		mMessage.put(ON_PAUSE, "未回调生命周期：onPause");
		mMessage.put(ON_STOP, "未回调生命周期：onStop");
		mMessage.put(ON_RESTART, "未回调生命周期：onRestart");
	}

	/**
	 * Accepts any key; an untracked key is added as true, so it can never appear as missing.
	 */
	public static void addRecord(Integer key) {
		mRecord.put(key, true);
	}
	
	/**
	 * Only keys seeded above or passed to addRecord return a value; for any other key get returns
	 * null, and unboxing it throws NullPointerException.
	 */
	public static boolean hasRecord(Integer key){
		if(mRecord.size() > 0){
			return mRecord.get(key);
		}else{
			return false;
		}
	}

	public static String check() {
		String result = "";
		List<Integer> missingKeys = new ArrayList<Integer>();
		// The map is always non-empty after static initialisation, so the empty-string result is
		// not reached in practice.
		if (mRecord != null && mRecord.size() > 0) {
			// Missing keys are collected in HashMap iteration order, which sets their numbering in
			// the report.
			for (Integer key : mRecord.keySet()) {
				if (!mRecord.get(key)) {
					missingKeys.add(key);
				}
			}

			if (missingKeys.size() > 0) {
				return getMessage(missingKeys);
			} else {
				result = "\n\n\nSDK接入检测：" +
						"\n时间："+ DateUtil.getDefaultTimeStringFormat("yyyy-MM-dd HH:mm:ss") +
						"\n结果：接入正确，请将此框截图发给我方对接运营人员！";
			}

		}
		return result;
	}

	/**
	 * Example: if only LOGIN and PAY are still false, the text after the timestamped header reads
	 * "1、" plus the login message, then "2、" plus the payment message, each on its own line.
	 */
	private static String getMessage(List<Integer> missingKeys) {
		StringBuilder sBuilder = new StringBuilder();
		String result = "\n\n\nSDK接入检测：" +
				"\n时间："+ DateUtil.getDefaultTimeStringFormat("yyyy-MM-dd HH:mm:ss");

		sBuilder.append(result);
		sBuilder.append("\n结果：检测到以下接入问题,请检查代码：\n");
		for (int i = 0; i < missingKeys.size(); i++) {
			sBuilder.append((i + 1) + "、" + mMessage.get(missingKeys.get(i)));
			sBuilder.append("\n");
		}
		return sBuilder.toString();
	}
}
