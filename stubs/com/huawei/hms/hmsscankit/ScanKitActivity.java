package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * Stand-in for the HMS Scan Kit's camera scan screen (no registry serves the real SDK, and there is no camera
 * here): the code is typed in. "确定" returns RESULT_OK with an HmsScan in "SCAN_RESULT"; back returns
 * RESULT_CANCELED (the Activity default).
 */
public class ScanKitActivity extends Activity {
    public static final String EXTRA_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint("请输入或扫描二维码");
        input.setSingleLine(true);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(EXTRA_RESULT, new HmsScan(input.getText().toString()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(input, new LinearLayout.LayoutParams(-1, -2));
        root.addView(ok, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }
}
