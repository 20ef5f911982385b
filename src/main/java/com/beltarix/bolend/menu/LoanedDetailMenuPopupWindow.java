package com.beltarix.bolend.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.beltarix.bolend.R;

/** Loan menu: "撤销借款" returns RESULT_OK with the opener's extras (loanId, bidAmount); the opener cancels the loan. */
public class LoanedDetailMenuPopupWindow extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_loaned_detail_dialog);
		findViewById(R.id.btn_cancelLoan).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancelLoan) {
			setResult(RESULT_OK, getIntent());
		}
		finish();
	}
}
