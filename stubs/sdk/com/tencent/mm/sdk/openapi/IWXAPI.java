// Stand-in for the WeChat SDK's IWXAPI: the code calls none of its members.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
