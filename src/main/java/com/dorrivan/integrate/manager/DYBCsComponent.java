/*
 * Sends customer-service calls to an adapter that init() gets from ComponentFactory under id 3.
 * While that adapter is null, each call falls back locally: openServicePage shows a dialog,
 * isSupport answers false, isSvip reads UploadServer.isVip, and setHistoricalTotalRecharg does
 * nothing. One shared instance holds the adapter.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBCsAdapter;
import com.dorrivan.integrate.bean.CustomerServiceParams;
import com.dorrivan.integrate.dlg.QzonePayDialog;
import com.dorrivan.integrate.helper.UploadServer;

public class DYBCsComponent {
	private static DYBCsComponent instance;
	private DYBCsAdapter csComponent;

	private DYBCsComponent(){}

	/**
	 * Creates the single instance on first use, checking the field again inside a lock on the
	 * class before constructing it.
	 */
	public static DYBCsComponent getInstance(){
		if(instance == null){
			synchronized (DYBCsComponent.class) {
				if(instance == null){
					instance = new DYBCsComponent();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 跳转到客服页面,
	 */
	public void openServicePage(Activity activity, CustomerServiceParams customerServiceParams) {
		// With no adapter, position 3 plus a non-empty UploadServer.vipUrl opens QzonePayDialog on
		// that URL; any other position, or an empty URL, shows a SimulateDialog listing the
		// params.
		if (csComponent == null) {
			if (customerServiceParams.getPosition() == 3 &&
					!TextUtils.isEmpty(UploadServer.vipUrl)){
				QzonePayDialog payDialog = new QzonePayDialog(activity,UploadServer.vipUrl);
				payDialog.show();
			}else{
				SimulateDialog dialog = new SimulateDialog(activity, 10, "调用客服接口",
						"以下是提交的信息：\n\n"+ customerServiceParams.toString(), "知道了", "");
				dialog.show();
			}
		} else {
			csComponent.openServicePage(activity, customerServiceParams);
		}
	}

	/**
	 * 是否支持客服
	 */
	public boolean isSupport() {
		if (csComponent == null) {
			return false;
		} else {
			return csComponent.isSupport();
		}
	}

	public boolean isSvip(){
		// Without an adapter the answer is the static UploadServer.isVip flag rather than a fixed
		// false.
		if (csComponent == null){
			return UploadServer.isVip;
		}else {
			return csComponent.isSvip();
		}
	}

	public void setHistoricalTotalRecharg(String saveMoney){
		if (csComponent != null){
			csComponent.setHistoricalTotalRecharg(saveMoney);
		}
	}

	/**
	 * Must run before the other calls can reach a real adapter; if the factory returns null, every
	 * method stays in its fallback branch.
	 */
	public void init() {
		csComponent = (DYBCsAdapter) ComponentFactory.getInstance().initComponent(3);
	}
}
