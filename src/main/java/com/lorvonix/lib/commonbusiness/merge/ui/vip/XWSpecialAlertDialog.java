/*
 * Shows a centered, full-width promotional alert dialog whose top icon, title, message, up to two
 * buttons and close control are configured through the nested Builder. Builder setters only record
 * values, and create() passes the builder to the protected constructor. The constructor sets up
 * the window, inflates the layout and binds each view from those values, hiding views whose values
 * are absent. Button clicks are forwarded to the builder's listeners along with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. The constructor, create() and the click handlers are
 * bracketed by AppMethodBeat.i/o trace markers with matching ids.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.vip;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelix.lib.base.ui.R;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.fentadex.ymm.widget.dialog.XWBaseDialog;
import com.lorvonix.lib.loader.ImageLoader;

public class XWSpecialAlertDialog extends XWBaseDialog {

    /**
     * Builder class for {@link XWSpecialAlertDialog}.
     */
    public static class Builder {

        private Context context;
        private String dialogName;
        private boolean isShowClose;
        /**
         * Button background colors as strings for Color.parseColor, such as "#FF6600"; when null
         * or empty, the button keeps the background it has in the inflated layout.
         */
        private String negBackground;
        private String posBackground;
        private String topIconUrl;
        /**
         * A null title hides the title view. The message, button texts and icon URL are instead
         * checked with TextUtils.isEmpty, so an empty string counts as absent for them.
         */
        private CharSequence title = null;
        private CharSequence message = null;
        private CharSequence posText = null;
        private CharSequence negText = null;
        private DialogInterface.OnClickListener posClickL = null;
        private DialogInterface.OnClickListener negClickL = null;
        /**
         * Drives both back-press cancellation and touch-outside cancellation.
         */
        private boolean cancelable = true;
        /**
         * Applied to the message view only when a non-empty message is set.
         */
        private int messageGravity = Gravity.LEFT;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Get context of the dialog.
         *
         * @return Dialog context.
         */
        public Context getContext() {
            return context;
        }

        public XWSpecialAlertDialog.Builder setNegBackground(String negBackground) {
            this.negBackground = negBackground;
            return this;
        }

        public XWSpecialAlertDialog.Builder setPosBackground(String posBackground) {
            this.posBackground = posBackground;
            return this;
        }

        /**
         * Set top icon url.
         */
        public XWSpecialAlertDialog.Builder setTopIconUrl(String topIconUrl) {
            this.topIconUrl = topIconUrl;
            return this;
        }

        /**
         * Set the title text for the dialog's title View.
         */
        public XWSpecialAlertDialog.Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Set the message for the dialog's content message.
         */
        public XWSpecialAlertDialog.Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Should show top right close btn.
         */
        public XWSpecialAlertDialog.Builder setShowCloseBtn(boolean isShowClose) {
            this.isShowClose = isShowClose;
            return this;
        }

        /**
         * Set the listener to be invoked when positive button is clicked.
         */
        public XWSpecialAlertDialog.Builder setPositiveButton(CharSequence posText, DialogInterface.OnClickListener posClickL) {
            this.posText = posText;
            this.posClickL = posClickL;
            return this;
        }

        /**
         * Set the listener to be invoked when negative button is clicked.
         */
        public XWSpecialAlertDialog.Builder setNegativeButton(CharSequence negText, DialogInterface.OnClickListener negClickL) {
            this.negText = negText;
            this.negClickL = negClickL;
            return this;
        }

        /**
         * Set dialog name.
         */
        public XWSpecialAlertDialog.Builder setDialogName(String dialogName) {
            this.dialogName = dialogName;
            return this;
        }

        /**
         * Set whether the dialog should be canceled on touch outside or "back" button pressed.
         *
         * @see {@link Dialog#setCancelable(boolean)}
         */
        public XWSpecialAlertDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public XWSpecialAlertDialog.Builder setMessageGravity(int gravity) {
            messageGravity = gravity;
            return this;
        }

        /**
         * Builds a new dialog from the builder's current values on every call and does not show
         * it, so the caller must call show().
         */
        public XWSpecialAlertDialog create() {
            AppMethodBeat.i(451464);
            XWSpecialAlertDialog dialog = new XWSpecialAlertDialog(this);
            AppMethodBeat.o(451464);
            return dialog;
        }
    }

    /**
     * Reads every builder field once while building the views, but button listeners are read from
     * the builder only at click time.
     */
    protected XWSpecialAlertDialog(XWSpecialAlertDialog.Builder builder) {
        super(builder.getContext(), R.style.NobackDialog);
        AppMethodBeat.i(451476);
        // init dialogWindow
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before setContentView below, as Android requires
        // window features to be requested before content is added.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.getDecorView().setBackgroundResource(android.R.color.transparent);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // Changes the window's own attribute object so the dialog spans the full screen width
            // instead of wrapping its content.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // The exit trace marker is emitted before the throw so the entry marker still gets its
            // matching exit on this path.
            IllegalStateException exception = new IllegalStateException("Window is null!");
            AppMethodBeat.o(451476);
            throw exception;
        }
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);

        // custom layout
        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.dlg_vip_promotion, null, false);
        // The layout is inflated with a null parent, so its root layout params come from the
        // dialog window rather than from a container.
        setContentView(view);

        setDialogName(builder.dialogName);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        // The anonymous click listeners capture this builder reference. Calling setPositiveButton
        // or setNegativeButton on the same builder after create() therefore changes which listener
        // fires, though not the button text.
        final XWSpecialAlertDialog.Builder finalBuilder = builder;

        ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
        // The icon is loaded asynchronously into the view and shown only when a URL is present;
        // otherwise it is removed from the layout with GONE.
        if (!TextUtils.isEmpty(builder.topIconUrl)) {
            ImageLoader.with(builder.getContext())
                    .load(builder.topIconUrl)
                    .into(ivIcon);
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // An empty but non-null title still shows the title view, with no text.
        if (builder.title != null) {
            tvTitle.setText(builder.title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        TextView tvMsg = (TextView) this.findViewById(R.id.tv_msg);
        // With no message, the message view keeps whatever text and gravity the inflated layout
        // gives it, and stays visible.
        if (!TextUtils.isEmpty(builder.message)) {
            tvMsg.setText(builder.message);
            tvMsg.setGravity(builder.messageGravity);
        }

        TextView btnPos = findViewById(R.id.btn_pos);
        // The spacer is visible only when the positive button is the sole button. The positive
        // branch turns it on, and the negative branch, which runs later, turns it off again.
        View singleBtnBottomSpace = findViewById(R.id.single_btn_bottom_space);
        if (!TextUtils.isEmpty(builder.posText)) {
            btnPos.setVisibility(View.VISIBLE);
            btnPos.setText(builder.posText);
            singleBtnBottomSpace.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // would abort construction of the dialog.
            if (!TextUtils.isEmpty(builder.posBackground)) {
                GradientDrawable posButtonBg = new GradientDrawable();
                // Converts 4dp to pixels for the current screen density; at density 2.0 the corner
                // radius becomes 8px.
                posButtonBg.setCornerRadius(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 4.0F,
                        builder.getContext().getResources().getDisplayMetrics()));
                posButtonBg.setColor(Color.parseColor(builder.posBackground));
                btnPos.setBackground(posButtonBg);
            }
            // Clicking does not dismiss the dialog; the supplied listener must call dismiss() if
            // the dialog should close. With a null listener the click does nothing.
            btnPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(451411);
                    if (finalBuilder.posClickL != null) {
                        finalBuilder.posClickL.onClick(XWSpecialAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                    AppMethodBeat.o(451411);
                }
            });
        } else {
            singleBtnBottomSpace.setVisibility(View.GONE);
            btnPos.setVisibility(View.GONE);
        }

        TextView btnNeg = findViewById(R.id.btn_neg);
        if (!TextUtils.isEmpty(builder.negText)) {
            // Hiding the spacer here overrides the positive branch. For example, if both texts are
            // set, the spacer goes VISIBLE there and then GONE here.
            singleBtnBottomSpace.setVisibility(View.GONE);
            btnNeg.setVisibility(View.VISIBLE);
            btnNeg.setText(builder.negText);
            if (!TextUtils.isEmpty(builder.negBackground)) {
                GradientDrawable negButtonBg = new GradientDrawable();
                negButtonBg.setCornerRadius(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 4.0F,
                        builder.getContext().getResources().getDisplayMetrics()));
                negButtonBg.setColor(Color.parseColor(builder.negBackground));
                btnNeg.setBackground(negButtonBg);
            }
            // Like the positive button, this only forwards to the negative listener and leaves
            // dismissal to it.
            btnNeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(451440);
                    if (finalBuilder.negClickL != null) {
                        finalBuilder.negClickL.onClick(XWSpecialAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    AppMethodBeat.o(451440);
                }
            });
        } else {
            btnNeg.setVisibility(View.GONE);
        }

        View ivClose = findViewById(R.id.btn_exit);
        // The close control only dismisses the dialog and calls neither button listener.
        if (builder.isShowClose) {
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(451447);
                    dismiss();
                    AppMethodBeat.o(451447);
                }
            });
        } else {
            ivClose.setVisibility(View.GONE);
        }
        AppMethodBeat.o(451476);
    }
}
