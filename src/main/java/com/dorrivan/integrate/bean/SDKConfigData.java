/*
 * Wraps a Properties table of SDK configuration strings, filled key by key through put or copied
 * in bulk from another Properties object. Values are read back by key with getValue, which
 * reinterprets the stored text as UTF-8. The nested Params class gathers the key names used for
 * these lookups through contains and getValue.
 */
package com.dorrivan.integrate.bean;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Properties;

public class SDKConfigData {
	private Properties configs = new Properties();
	
	public void put(String key, String value){
		configs.put(key, value);
	}

	public SDKConfigData(){}
	
	/**
	 * Copies each key of pro into this table through put; a null pro leaves the table empty.
	 */
	public SDKConfigData(Properties pro){
		this();
		if(pro != null){
			Iterator<Object> iter = pro.keySet().iterator();
			while(iter.hasNext()){
				String configKey = iter.next().toString();
				String configValue = pro.getProperty(configKey);
				this.put(configKey, configValue);
			}
		}
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}
	
	public String getValue(String key){
		if (configs.containsKey(key)) {
			try {
				// Turns each char back into its ISO-8859-1 byte and decodes those bytes as UTF-8,
				// which recovers UTF-8 text that was read as ISO-8859-1, as
				// Properties.load(InputStream) does.
				return new String(configs.getProperty(key).getBytes("ISO-8859-1"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Reached both for a missing key and after an encoding failure, so callers cannot tell
		// these cases apart.
		return null;
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder("==================================\n");
		if(configs != null){
			for(Iterator<?> iter = configs.keySet().iterator();iter.hasNext();){
				Object key = iter.next();
				sb.append(key.toString()+":"+configs.getProperty(key.toString()) + "\n");
			}
		} 
		sb.append("==================================");
		return sb.toString();
	}
	
	public class Params{
		//SDK 信息
		public static final String SDK_CHANNEL ="SDK_Channel";//SDK渠道
		public static final String SDK_SUBCHANNEL ="subChannel";//SDK二级渠道
		public static final String ADV_CHANNEL ="advChannel";//广告渠道
		public static final String SDK_AUTH_TEST ="authTest";//是否测试
		public static final String SDK_AUTH_CLOSE ="authClose";//是否关闭
		public static final String SDK_PERMISSIONS = "sdkPermissions";//权限信息
		public static final String SDK_VERSION="sdkVersion";//SDK版本(SDK逻辑版本)
		public static final String SDK_URL ="logUrl";//日志上报服务器
		public static final String SDK_APP_ID="appId";//AppId
		public static final String SDK_APP_KEY="logKey";//日志上报Key
		public static final String SDK_APP_SECRET="logSecret";//日志上报Sercet
		public static final String SDK_REPORT_LOG="reportLog";//是否启动日志上报(值:1-启动)
		public static final String SDK_LIMIT_SUBMIT_ROLE="limitSubmitRole";//限制提交角色信息(值:1-启动)
		public static final String SDK_CURRENCY="currency";//货币名称
	}
}
