package com.beltarix.common;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 进程内唯一、递增的 id（不小于当前毫秒数）
 */
public final class IdGenerator {

	private static final AtomicLong LAST = new AtomicLong();

	private IdGenerator() {
	}

	public static long generate() {
		return LAST.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
	}
}
