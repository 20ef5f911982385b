package com.beltarix.bolend.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.activity.LoanAddActivity;
import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.common.AccountUtils;

/**
 * A Dialog whose content Builder inflates from one of several layouts.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * One builder can make several dialogs: title, message and buttons apply to each one made, and
	 * contentView is replaced every time.
	 */
	public static class Builder {

		private static final int CURRENT_COLOR = 0xFFFF6600;
		private static final int OTHER_COLOR = 0xFF333333;

		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** The listener gets the dialog and dismisses it itself; without one the button just dismisses. */
		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/** The view of the last dialog made. */
		public View getContentView() {
			return contentView;
		}

		/**
		 * All dialogs except the guide use R.style.Dialog.
		 */
		public CustomDialog create() {
			return make(R.layout.dialog_confirm_layout, R.style.Dialog);
		}

		public CustomDialog createSingleButtonDialog() {
			return make(R.layout.dialog_confirm_layout_2, R.style.Dialog);
		}

		public CustomDialog createAlert() {
			return make(R.layout.dialog_alert_layout, R.style.Dialog);
		}

		/** Identity/education check result: the caller fills nameResult(Img), educationResult(Img), info, info2. */
		public CustomDialog createResultDialog() {
			return make(R.layout.dialog_user_validate_result_layout, R.style.Dialog);
		}

		/** Pay password input: the caller watches pay_password and wires forgot_paypassword. */
		public CustomDialog createPasswordDialog() {
			return make(R.layout.dialog_check_pay_password_layout, R.style.Dialog);
		}

		public CustomDialog createSuccessDialog() {
			return make(R.layout.dialog_bid_success_layout, R.style.Dialog);
		}

		/** Explains how an overdue borrower is exposed. */
		public CustomDialog createExposedExplainDialog() {
			return make(R.layout.dialog_exposed_explain_layout, R.style.Dialog);
		}

		/** Term picker of LoanAddActivity: the chosen number of months goes back into its month field. */
		public CustomDialog createMonthDialog(int current) {
			final CustomDialog dialog = make(R.layout.dialog_month_selector_layout, R.style.Dialog);
			// contentView is the view make just inflated, so this lookup must come after make.
			LinearLayout months = (LinearLayout) contentView.findViewById(R.id.months);
			// Items for 1 to 12 months; only the current term is orange, so a current outside
			// 1..12 marks none.
			for (int m = 1; m <= 12; m++) {
				final int month = m;
				TextView item = new TextView(context);
				item.setText(m + "个月");
				item.setGravity(Gravity.CENTER);
				item.setPadding(0, 24, 0, 24);
				item.setTextColor(m == current ? CURRENT_COLOR : OTHER_COLOR);
				// context must be a LoanAddActivity, or the tap throws ClassCastException.
				item.setOnClickListener(v -> {
					((LoanAddActivity) context).setRepayMonths(month);
					dialog.dismiss();
				});
				months.addView(item);
			}
			return dialog;
		}

		/** Test/dev server picker; saves the choice as AccountUtils' server mode (0 test, 1 dev). */
		public CustomDialog createDevModeDialog(int mode) {
			final CustomDialog dialog = make(R.layout.dialog_dev_model_selector_layout, R.style.Dialog);
			// Any mode other than 0 checks the dev row.
			contentView.findViewById(R.id.testChecekd).setVisibility(mode == 0 ? View.VISIBLE : View.INVISIBLE);
			contentView.findViewById(R.id.devChecekd).setVisibility(mode == 0 ? View.INVISIBLE : View.VISIBLE);
			contentView.findViewById(R.id.testLayout).setOnClickListener(v -> {
				AccountUtils.saveServerMode(context, 0);
				dialog.dismiss();
			});
			contentView.findViewById(R.id.devLayout).setOnClickListener(v -> {
				AccountUtils.saveServerMode(context, 1);
				dialog.dismiss();
			});
			return dialog;
		}

		/** One-time guide over FragmentPage4; once closed it is marked seen in the page cache. */
		public CustomDialog createGuideDialog(final PageContentDAO dao) {
			final CustomDialog dialog = make(R.layout.dialog_guide_fragment_page4_layout, R.style.DialogGuide);
			contentView.setOnClickListener(v -> dialog.dismiss());
			// Marked on every dismiss, including back or an outside touch, not only a tap on the
			// view.
			dialog.setOnDismissListener(d -> dao.putContent(PageContent.fragmentPage4_guide, "1"));
			return dialog;
		}

		/**
		 * Each call inflates a new view into a new dialog and replaces contentView. Title and
		 * message are set only when both the view and the text exist.
		 */
		private CustomDialog make(int layout, int theme) {
			final CustomDialog dialog = new CustomDialog(context, theme);
			contentView = LayoutInflater.from(context).inflate(layout, null);
			dialog.setContentView(contentView);
			TextView titleView = (TextView) contentView.findViewById(R.id.title);
			if (titleView != null && title != null) {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
			TextView messageView = (TextView) contentView.findViewById(R.id.message);
			if (messageView != null && message != null) {
				messageView.setText(message);
			}
			bindButton(dialog, R.id.ok, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, R.id.cancel, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bindButton(final CustomDialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			TextView button = (TextView) contentView.findViewById(id);
			// Layouts without this id get no button; without text the layout's own label stays.
			if (button == null) {
				return;
			}
			if (text != null) {
				button.setText(text);
			}
			button.setOnClickListener(v -> {
				if (listener != null) {
					listener.onClick(dialog, which);
				} else {
					dialog.dismiss();
				}
			});
		}
	}
}
