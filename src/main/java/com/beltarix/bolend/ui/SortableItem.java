package com.beltarix.bolend.ui;

/** An item sorted by its index letter ("@" first, "#" last). */
public interface SortableItem {
	String getSortKey();
}
