package com.beltarix.common;

import static org.junit.Assert.assertEquals;

import com.beltarix.bolend.bean.Result;

import org.junit.Test;

import java.sql.Timestamp;
import java.util.List;

public class JsonUtilsTest {

	public static class Stamp {
		public String name;
		public Timestamp time;
	}

	@Test
	public void objectAndArrayDataArriveAsTheirJsonText() {
		// Object data is kept as its JSON text, ready for a second fromJson with the target type.
		Result result = JsonUtils.fromJson("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"a\",\"time\":1433124000000}}", Result.class);
		assertEquals(0, result.getCode());
		assertEquals("{\"name\":\"a\",\"time\":1433124000000}", result.getData());

		Stamp stamp = JsonUtils.fromJson(result.getData(), Stamp.class);
		assertEquals("a", stamp.name);
		// Epoch milliseconds become a Timestamp.
		assertEquals(new Timestamp(1433124000000L), stamp.time);

		Result list = JsonUtils.fromJson("{\"code\":0,\"data\":[{\"name\":\"b\"},{\"name\":\"c\"}]}", Result.class);
		// Array data is text as well, parsed by fromJsonList.
		List<Stamp> stamps = JsonUtils.fromJsonList(list.getData(), Stamp.class);
		assertEquals(2, stamps.size());
		assertEquals("c", stamps.get(1).name);
	}
}
