/*
 * Shows a centred dialog-style screen that asks the user to confirm, reports the answer over RxBus
 * as an AgreementsEmptyEvent, and then closes itself. The confirm button posts true. The cancel
 * button, a click on the root view, and the back key each post false before the screen closes. The
 * caller never gets an activity result; it has to subscribe to AgreementsEmptyEvent to learn the
 * user's choice.
 */
package com.lanneria.zgplatform.module.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanneria.zgplatform.base.BaseActivity;
import com.lanneria.zgplatform.common.RxBus;
import com.lanneria.zgplatform.databinding.ActivityAgreementsEmptyBinding;
import com.lanneria.zgplatform.event.AgreementsEmptyEvent;
import com.lanneria.zgplatform.util.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;

public class AgreementsEmptyActivity extends BaseActivity {

    /**
     * Starts the screen with no extras; the answer arrives only as an RxBus event, so the caller
     * should subscribe before calling this.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AgreementsEmptyActivity.class);
        context.startActivity(starter);
    }

    private ActivityAgreementsEmptyBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAgreementsEmptyBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        ImmersionBar.with(this).
                init();
        initView();

    }

    private void initView() {
        // The dialog box is sized from the screen width alone, 80% wide and 60% of the width tall;
        // for a 1080 px width that gives 864 x 648, with the int casts truncating any fraction.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams((int) (ScreenUtils.getScreenWidth(this)*0.8),(int)(ScreenUtils.getScreenWidth(this)*0.6));
        layoutParams.gravity= Gravity.CENTER;
        binding.llDialog.setLayoutParams(layoutParams);

        // A click that reaches the root view, outside the dialog box, counts as a refusal.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.post(new AgreementsEmptyEvent(false));
                finish();
            }
        });
        binding.btnCodeNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.post(new AgreementsEmptyEvent(false));
                finish();
            }
        });
        // This is the only path that posts true.
        binding.btnCodeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.post(new AgreementsEmptyEvent(true));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Posting before the default back handling makes sure a subscriber still gets an answer
        // when the user backs out.
        RxBus.post(new AgreementsEmptyEvent(false));
        super.onBackPressed();
    }


}
