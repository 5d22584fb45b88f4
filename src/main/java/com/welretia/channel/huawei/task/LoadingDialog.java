/*
 * Builds the signing-in dialog from its style and layout resources, and starts the image's spin
 * once the dialog is created.
 */
package com.welretia.channel.huawei.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dravedor.Bacterial.huawei.R;

/**
 * The dialog shown while the player signs in: a turning image.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        ImageView loadingImg = findViewById(R.id.loading_img);
        // The animation is started on the view itself, so it runs for as long as the dialog shows.
        loadingImg.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.img_spin));
    }
}
