/*
 * Lazily created, process-wide holder of one URL string; getInstance is synchronized so only one
 * instance is made, and both getUrl and setUrl turn null into an empty string.
 */
package com.dorrivan.integrate.network;

import com.dorrivan.integrate.util.LogUtil;

public class HttpUrl {

    private static HttpUrl instance;
    private String url;

    private HttpUrl(){}

    public static synchronized HttpUrl getInstance() {
        if(instance==null)
            instance = new HttpUrl();
        return instance;
    }

    public String getUrl() {
        if(url == null){
            return "";
        }
        return url;
    }

    public void setUrl(String url) {
        LogUtil.d("setUrl=" + url);
        if(url == null){
            // Reassigns the parameter, so the field below stores "" instead of null.
            url = "";
        }
        this.url = url;
    }
}
