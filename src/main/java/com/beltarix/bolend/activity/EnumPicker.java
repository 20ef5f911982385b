package com.beltarix.bolend.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.EnumType;
import com.beltarix.bolend.dao.EnumTypeDAO;

import java.util.List;

/** 字典项选择：列出 EnumType 表里某类的各项，选中项的 key 记在 view 的 tag 上，显示其文字。 */
final class EnumPicker {

	static void bind(final TextView view, final String type) {
		// The rows are queried on every click, so the dialog reflects the current table contents.
		view.setOnClickListener(v -> {
			final EnumTypeDAO dao = new EnumTypeDAO(v.getContext());
			final List<EnumType> rows = dao.findByType(type);
			String[] labels = new String[rows.size()];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = rows.get(i).getValue();
			}
			new AlertDialog.Builder(v.getContext()).setTitle(view.getHint()).setItems(labels, (dialog, which) -> {
				int key = rows.get(which).getKey();
				// The tag holds an Integer, which key() later reads back.
				view.setTag(key);
				// The shown text is looked up again by type and key rather than taken from the
				// labels array.
				view.setText(dao.findByTypeAndKey(type, key).getValue());
			}).show();
		});
	}

	/** 每项都已填写或选择时返回 true；否则提示第一项缺少的内容 */
	static boolean filled(BaseActivity activity, TextView... inputs) {
		for (TextView input : inputs) {
			// Whitespace-only text counts as empty.
			if (TextUtils.isEmpty(input.getText().toString().trim())) {
				// The prompt says "fill in" for an EditText and "select" for a picker-style
				// TextView, followed by the field's hint.
				activity.showMessage((input instanceof EditText ? "请填写" : "请选择") + input.getHint());
				return false;
			}
		}
		return true;
	}

	static int key(TextView view) {
		// Returns 0 when nothing has been picked.
		return view.getTag() == null ? 0 : (Integer) view.getTag();
	}
}
