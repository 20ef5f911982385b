package com.beltarix.bolend.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beltarix.bolend.R;
import com.beltarix.bolend.http.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	@Test
	public void offersLoadMoreOnlyAfterAFullPage() {
		XListView list = new XListView(RuntimeEnvironment.getApplication(), null);
		View more = list.findViewById(R.id.xlistview_footer_content);
		// A full page of PAGE_SIZE rows keeps the load-more footer shown.
		list.onRefreshFinished(ApiConstants.PAGE_SIZE, "page");
		assertEquals(View.VISIBLE, more.getVisibility());
		// -1 leaves the footer as it was.
		list.onLoadMoreFinished(-1);
		assertEquals(View.VISIBLE, more.getVisibility());
		// A short page hides it.
		list.onLoadMoreFinished(ApiConstants.PAGE_SIZE - 1);
		assertEquals(View.GONE, more.getVisibility());
		// A short refresh hides it as well.
		list.onRefreshFinished(ApiConstants.PAGE_SIZE - 1, "page");
		assertEquals(View.GONE, more.getVisibility());
	}
}
