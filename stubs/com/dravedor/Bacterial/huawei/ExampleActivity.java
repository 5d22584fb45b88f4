// Stand-in for the game (a Unity app): only its part towards the SDK. It gives the core its
// settings, starts the Huawei channel and offers 登录, 支付 and 退出.
package com.dravedor.Bacterial.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welretia.channel.huawei.HuaweiSDK;
import com.welretia.channel.huawei.common.HuaweiThread;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.WelretiaSDK;

public class ExampleActivity extends Activity {

    /** The game server's verify URL; the system property of this name points it elsewhere. */
    public static final String VERIFY_URL_PROPERTY = "game.verify.url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button("登录", () -> HuaweiSDK.getInstance().login()));
        layout.addView(button("支付", () -> HuaweiSDK.getInstance().pay(payParams())));
        layout.addView(button("退出", () -> HuaweiSDK.getInstance().exit()));
        setContentView(layout);

        SDKParams params = new SDKParams();
        params.put(HuaweiThread.VERIFY_URL, System.getProperty(VERIFY_URL_PROPERTY, "http://127.0.0.1:8080/huawei/verify"));
        WelretiaSDK.getInstance().init(this, params);
        HuaweiSDK.getInstance().initSDK(this, params);
    }

    private Button button(String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(view -> action.run());
        return button;
    }

    private PayParams payParams() {
        PayParams payParams = new PayParams();
        payParams.setProductId("coins_60");
        payParams.setPrice("6.00");
        payParams.setCpOrderId("order-" + System.currentTimeMillis());
        payParams.setProductDesc("60 coins");
        return payParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WelretiaSDK.getInstance().getActivityCallback().onActivityResult(requestCode, resultCode, data);
    }
}
