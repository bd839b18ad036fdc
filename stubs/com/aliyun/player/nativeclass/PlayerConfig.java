// Stand-in for the Aliyun player SDK (not served): the network settings a player is given.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public boolean mClearFrameWhenStop;
    public int mNetworkRetryCount;
    public int mNetworkTimeout = 15000;
    public String mUserAgent;
    private String[] customHeaders = new String[0];

    public void setCustomHeaders(String[] headers) { customHeaders = headers; }

    public String[] getCustomHeaders() { return customHeaders; }
}
