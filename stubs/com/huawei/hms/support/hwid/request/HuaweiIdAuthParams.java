// Stand-in for HMS's Huawei ID sign-in parameters; the stand-ins read nothing from them.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {

    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();
}
