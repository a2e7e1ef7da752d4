/*
 * Sends payment calls to a pay adapter that init() gets from ComponentFactory under id 1; a null
 * adapter means simulation mode, which isSimulate reports. In that mode py does nothing,
 * expandablePay shows a dialog of the params, and qzonePay toasts the IDs. expandablePay and
 * qzonePay first require the main thread and present arguments, and they report a failed check
 * through showToast instead of throwing. py marks PAY in InterfaceRecordManager before anything
 * else, so the exit-time integration report counts it even when simulated.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBPayAdapter;
import com.dorrivan.integrate.bean.PayParams;

import java.util.HashMap;

public class DYBPyComponent {
	private static DYBPyComponent instance;
	private DYBPayAdapter pyComponent;

	private DYBPyComponent(){}

	/**
	 * Creates the single instance lazily on first call, without a lock.
	 */
	public static DYBPyComponent getInstance(){
		if(instance == null){
			instance = new DYBPyComponent();
		}
		return instance;
	}

	public void init(){
		pyComponent = (DYBPayAdapter) ComponentFactory.getInstance().initComponent(1);
	}

	public void py(Activity context, PayParams param){
		// Recorded ahead of the null check, so a call in simulation mode still clears the
		// missing-payment line in InterfaceRecordManager.check().
		InterfaceRecordManager.addRecord(InterfaceRecordManager.PAY);
		if(pyComponent == null){
			return;
		}
		pyComponent.pay(context, param);
	}
	
	/**
	 * 是否模拟修改
	 */
	public boolean isSimulate(){
		return pyComponent == null;
	}
	
	/**
	 * 拓展支付
	 */
	public void expandablePay(final Activity context, HashMap<String, String> params){
		// A thread with no Looper gets null from myLooper, which also fails this comparison and is
		// rejected.
		if(Looper.myLooper() != Looper.getMainLooper()){
			showToast(context, "请在主线程调用！");
			return;
		}
		
		// An empty but non-null map passes and is forwarded or shown as-is.
		if(params == null){
			showToast(context, "参数不能为空！");
			return;
		}
		
		if(pyComponent == null){
			SimulateDialog dialog = new SimulateDialog(context, 6, "拓展支付",
					"以下是传入的参数：\n\n"+ params.toString(), "知道了", "");
			dialog.show();
		}else{
			pyComponent.expandablePay(context, params);
		}
	}
	
	/**
	 * qzone礼包
	 */
	public void qzonePay(final Activity context, String serviceId, String roleId){
		if(Looper.myLooper() != Looper.getMainLooper()){
			showToast(context, "请在主线程调用！");
			return;
		}
		
		if(TextUtils.isEmpty(serviceId)){
			showToast(context, "请传入大区ID！");
			return;
		}
		
		if(TextUtils.isEmpty(roleId)){
			showToast(context, "请传入角色ID！");
			return;
		}
		
		// In simulation mode nothing is bought; only a toast echoing serviceId and roleId appears.
		if(pyComponent == null){
			showToast(context, "购买黄钻礼包调用成功: [serviceId="+ serviceId
					+", roleId="+ roleId +"]");
		}else{
			pyComponent.qzonePay(context, serviceId, roleId);
		}
	}
	
	/**
	 * runOnUiThread lets this run from any thread; a null activity drops the message silently.
	 */
	private void showToast(final Activity context, final String msg){
		if(context != null){
			context.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
