package com.beltarix.bolend.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.beltarix.bolend.bean.PageContent;
import com.beltarix.bolend.bean.Result;
import com.beltarix.common.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageContentDAOTest {

	@Test
	public void storesReadsAndDeletesByKey() {
		Context context = RuntimeEnvironment.getApplication();
		AccountUtils.saveUsername(context, "13800000000");
		// The helper is reset after the username is saved, so the DAO below opens a fresh one.
		BaseDAO.resetDbHelper();
		PageContentDAO dao = new PageContentDAO(context);

		dao.putContent(PageContent.msgUnreadCount, "3");
		dao.putContent("banners", "{\"code\":5,\"msg\":\"m\"}");
		// A second put on the same key replaces the value. 4 is read back, and the key keeps one
		// row.
		dao.putContent(PageContent.msgUnreadCount, "4");

		assertEquals("4", dao.findById(PageContent.msgUnreadCount).getValue());
		assertEquals(5, dao.getContentAs("banners", Result.class).getCode());

		dao.deleteByField("key", "banners");
		assertNull(dao.findById("banners"));
		// Only msgUnreadCount is left after banners is deleted.
		assertEquals(1, dao.findAll().size());
	}
}
