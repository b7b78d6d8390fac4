// Stands in for the WeChat SDK's send-message request: a = transaction, c = message, d = scene (1 = Moments).
package com.tencent.mm.sdk.modelmsg;

public class h {
    public String a;
    public WXMediaMessage c;
    public int d;
}
