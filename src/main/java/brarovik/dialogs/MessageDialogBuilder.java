/*
 * Builds and shows a single-button message dialog. Chained setters only store values, and onCreate
 * reads them once to fill the layout, so changes made after the dialog is first shown have no
 * effect. The button cancels the dialog, and the cancel listener calls the OkListener, so both a
 * button press and any other cancel, such as a back press, report onOk.
 */
package brarovik.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.custom_view.BulletLineView;

import java.util.ArrayList;
import java.util.List;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.ResId;

public class MessageDialogBuilder extends Dialog {

    private int titleResId = R.string.common_modal_title_error;
    private int buttonResId = R.string.common_button_ok;
    private String message = "";

    /**
     * Starts empty, so onCreate leaves the bullet container hidden unless lines are set.
     */
    private List<String> bulletLines = new ArrayList<>();

    private OkListener okListener;

    public static MessageDialogBuilder create(@NonNull Context context) {
        return new MessageDialogBuilder(context);
    }

    private MessageDialogBuilder(
            @NonNull Context context) {
        super(context, R.style.DialogNoWindowTitle);
    }

    /**
     * Cancels rather than dismisses, so the cancel listener fires and the OkListener is notified.
     */
    private void onOkClicked(View v) {
        cancel();
    }

    private void onCancelled(DialogInterface d) {
        if (okListener != null) {
            okListener.onOk();
        }
    }

    public MessageDialogBuilder setButtonText(@ResId int buttonResId) {
        this.buttonResId = buttonResId;
        return this;
    }

    public MessageDialogBuilder setOkListener(OkListener okListener) {
        this.okListener = okListener;
        return this;
    }

    public MessageDialogBuilder setTitleRes(@ResId int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public MessageDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Resolves the string right away through the dialog's context, so only the text is kept, not
     * the resource id.
     */
    public MessageDialogBuilder setMessage(@ResId int messageResId) {
        return setMessage(getContext().getString(messageResId));
    }

    public MessageDialogBuilder setBulletLines(List<String> bulletLines) {
        this.bulletLines = bulletLines;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error_single_button);

        final Button btnOk = findViewById(R.id.btnOk);
        btnOk.setText(buttonResId);
        btnOk.setOnClickListener(this::onOkClicked);
        setOnCancelListener(this::onCancelled);

        final TextView textView = findViewById(R.id.tvErrorDialogSingleButtonMessage);
        // A null or empty message puts the title string into the message view instead.
        if (TextUtils.isEmpty(message)) {
            textView.setText(titleResId);
        } else {
            textView.setText(message);
        }

        if (!bulletLines.isEmpty()) {
            LinearLayout linearLayout = findViewById(R.id.llBulletLines);
            linearLayout.setVisibility(View.VISIBLE);
            // Bullets go before the container's last existing child, in list order. With children
            // [A, B], viewId starts at 1, so the first bullet lands at 1, giving [A, X, B], and
            // the next at 2, giving [A, X, Y, B].
            int viewId = linearLayout.getChildCount() - 1;

            for (String bulletLine : bulletLines) {
                BulletLineView bulletLineView = new BulletLineView(getContext());
                bulletLineView.setBulletText(bulletLine);
                linearLayout.addView(bulletLineView, viewId);
                viewId++;
            }
        }
    }

    public interface OkListener {
        void onOk();
    }
}
