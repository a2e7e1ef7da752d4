package com.dorrivan.integrate;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.sdk.YSDKPay;
import com.dorrivan.integrate.sdk.YSDKUser;

/**
 * Makes the channel's component for each slot: 0 user, 1 pay, 3 customer service. Without
 * SDK_Channel in the config every slot is null, and the components simulate.
 */
public class ComponentFactory {
	private static ComponentFactory instance;

	private ComponentFactory() {
	}

	public static synchronized ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	public Object initComponent(int type) {
		SDKConfigData params = SDKDYB.getInstance().getSDKParams();
		if (params == null || !params.contains(SDKConfigData.Params.SDK_CHANNEL)) {
			return null;
		}
		switch (type) {
		case 0:
			return new YSDKUser();
		case 1:
			return new YSDKPay();
		default:
			// YSDK has no customer-service component.
			return null;
		}
	}
}
