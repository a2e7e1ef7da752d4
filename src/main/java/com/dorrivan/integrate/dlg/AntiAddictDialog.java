/*
 * Shows a YSDK anti-addiction notice built from an AntiAddictRet, filling a layout looked up by
 * name with its title and content. The dialog cannot be closed by the back key, an outside touch
 * or cancel. Its one action view closes it; when the notice's modal flag is 1 that click also logs
 * the player out, and in every case it tells the YSDK wrapper to clear its executing state.
 */
package com.dorrivan.integrate.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.sdk.YSDKSDK;
import com.dorrivan.integrate.util.ResourceUtil;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

public class AntiAddictDialog extends Dialog implements OnClickListener, OnKeyListener{
	private Activity mContext;
	private TextView mTitleTv;
	private TextView mContentTv;
	private TextView mActionTv;
	private AntiAddictRet mRet;
	public AntiAddictDialog(Activity context, AntiAddictRet ret) {
		super(context);
		mContext = context;
		mRet = ret;
		initView();
	}
	
	private void initView(){
		// Must come before setContentView, which is why the layout is inflated and set inside this
		// constructor path.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View rootView = getLayoutInflater().inflate(ResourceUtil.getLayoutId(mContext, "dyb_anti_addict_tips"), null);
		mTitleTv = rootView.findViewById(ResourceUtil.getId(mContext, "dyb_anti_title"));
		mContentTv = rootView.findViewById(ResourceUtil.getId(mContext, "dyb_anti_content"));
		mActionTv = rootView.findViewById(ResourceUtil.getId(mContext, "dyb_anti_action"));
		mActionTv.setOnClickListener(this);
		mTitleTv.setText(mRet.title);
		mContentTv.setText(mRet.content);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(this);
		setCancelable(false);
		setContentView(rootView);
	}
	
    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the activity reference so that a dismissed dialog no longer holds it.
        mContext = null;
    }

	@Override
	public void onClick(View v) {
		if(mRet.modal == 1){
			SDKHelper.onLogout();
			System.out.println("YSDK防沉迷通知退出游戏..");
		}
		YSDKSDK.getInstance().changeExecuteState(false);
		dismiss();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } 
        return false;
	}
}
