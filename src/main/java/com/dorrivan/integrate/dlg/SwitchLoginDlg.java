/*
 * Login-choice dialog with WeChat and QQ image buttons. onCreateView inflates the layout named
 * login and routes each button's click to a callback the host sets through setWxClickListener or
 * setQqClickListener. Width and height come from BaseDialogFragment.
 */
package com.dorrivan.integrate.dlg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrivan.integrate.util.ResourceUtil;

public class SwitchLoginDlg extends BaseDialogFragment {
	private MyDialogClickListener wxDialogClickListener, qqDialogClickListener;// 微信，QQ的点击事件
	private ImageView imgWxLogin, imgQqlogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 去除dialog的默认标题
		getDialog().requestWindowFeature(STYLE_NO_TITLE);
		// 取消背景黑色
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// 获取layout
		View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "login"), container);
		// 初始化微信点击事件
		imgWxLogin = view.findViewById(ResourceUtil.getId(getActivity(), "img_wx_login"));
		// The click handlers call their callback directly, so each setter must be called before
		// the user can tap its button.
		imgWxLogin.setOnClickListener(wxLoginClick);
		// 获取ID
		imgQqlogin = view.findViewById(ResourceUtil.getId(getActivity(), "img_qq_login"));
		// 初始化QQ点击
		imgQqlogin.setOnClickListener(qqLoginClick);
		return view;
	}

	// 微信登录点击
	private OnClickListener wxLoginClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			wxDialogClickListener.onClickListener();
		}
	};

	// QQ登录点击
	private OnClickListener qqLoginClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			qqDialogClickListener.onClickListener();
		}
	};

	/**
	 * 微信点击事件设置
	 * 
	 * @param dialogClickListener
	 */
	public void setWxClickListener(MyDialogClickListener dialogClickListener) {
		// A null argument is ignored, which keeps any callback set earlier instead of clearing it.
		if (dialogClickListener != null) {
			this.wxDialogClickListener = dialogClickListener;
		}
	}

	/**
	 * QQ点击事件设置
	 * 
	 * @param dialogClickListener
	 */
	public void setQqClickListener(MyDialogClickListener dialogClickListener) {
		// Same rule as the WeChat setter: null leaves the current QQ callback in place.
		if (dialogClickListener != null) {
			this.qqDialogClickListener = dialogClickListener;
		}
	}
}
