/*
 * Carries a game order's id, amount and product id to a channel's pay, and back in onPaySuccess
 * and TimerUtil's balance query. toString joins the fields with semicolons, e.g.
 * "orderId:o1;money:6;productId:p1", and prints null for unset fields.
 */
package com.dorrivan.integrate.bean;

/**
 * 支付参数实体
 * 
 *
 */
public class PayParams {
	private String orderId;// 游戏订单号
	private String money;// 金额(元)
	private String productId;// 商品ID

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("orderId:" + orderId);
		sb.append(";money:" + money);
		sb.append(";productId:" + productId);

		return sb.toString();
	}
}
