/*
 * Shows one chip that arrives as a serialized DataBean under the "chippdata" intent extra: its
 * title, creation date and a claimed count, plus a collect button. The button opens a
 * non-cancelable dialog. In it, the copy button reports the claim to ChipsWebService, puts the
 * chip's link on the clipboard and closes the dialog, while the close and done buttons only close
 * it. onCreate must find the views and read the extra before bindData, which uses both.
 */
package com.brirorex.freechips;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brirorex.freechips.model.GetChipsModel;
import com.brirorex.freechips.webservice.ChipsWebService;
import com.brirorex.freechips.webservice.ResponseCallback;

public class RewardActivity extends AppCompatActivity {

    TextView titleView, dateView, claimedView, collectView;
    GetChipsModel.DataBean chip;


    /**
     * Picks the clipboard API by SDK level. Below HONEYCOMB it uses
     * android.text.ClipboardManager.setText; otherwise it uses ClipData with
     * android.content.ClipboardManager, written fully qualified because the import names the older
     * class.
     */
    private void copyToClipboard(Context context, String text) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData
                    .newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }


    /**
     * Reports the claim with this device's ANDROID_ID. Both results are only logged and the screen
     * does not change.
     */
    void reportClaim(int chipId) {
        new ChipsWebService().claimChip(new ResponseCallback() {
            @Override
            public void ResponseFailCallBack(Object response) {
                Log.e("responseSuccessf", "" + response.toString());
            }

            @Override
            public void ResponseSuccessCallBack(Object response) {
                Log.e("responseSuccess", "" + response.toString());
            }
        }, chipId, Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }


    void bindData() {
        titleView.setText(chip.getTitle());
        dateView.setText(chip.getCreated_at());


        // claim_count arrives as a string, and Integer.parseInt throws NumberFormatException if it
        // is not a plain integer.
        int total = Integer.parseInt(chip.getClaim_count());

        // The shown count is the server value plus 10; for example, a claim_count of "5" displays
        // 15.
        claimedView.setText("" + (total + 10));


        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showClaimDialog();
            }
        });

    }

    public void showClaimDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // Not cancelable, so back presses and outside taps leave it open and one of its buttons
        // must be used.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_claim);

        Button btnDone = dialog.findViewById(R.id.btn_done);

        ImageView img_close = dialog.findViewById(R.id.img_close);

        Button btnCopy = dialog.findViewById(R.id.btn_copy);

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports first, then copies. The report is asynchronous, so the dialog closes
                // without waiting for it.
                reportClaim(chip.getId());
                copyToClipboard(RewardActivity.this, chip.getLink());
                Toast.makeText(RewardActivity.this, "Copy to clipboard!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        titleView = findViewById(R.id.tvTitle);
        dateView = findViewById(R.id.tvDate);
        claimedView = findViewById(R.id.tvTotalClaimed);
        collectView = findViewById(R.id.txtCollect);

        // The activity's theme must supply an action bar, since getSupportActionBar is used
        // without a null check.
        getSupportActionBar().setTitle("Reward");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getExtras returns null when the intent has no extras, so callers must start this
        // activity with the DataBean under "chippdata".
        chip = (GetChipsModel.DataBean) getIntent().getExtras().getSerializable("chippdata");
        bindData();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The up arrow behaves like the back button.
                onBackPressed();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
