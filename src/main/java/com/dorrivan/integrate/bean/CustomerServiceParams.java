/*
 * Holds one number, the position of a customer-service entry. toString gives "position:" followed
 * by it, e.g. "position:2".
 */
package com.dorrivan.integrate.bean;

/**
 * 客服参数实体
 * 
 *
 */
public class CustomerServiceParams {
	private int position;// 入口位置

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("position:" + position);

		return sb.toString();
	}
}
