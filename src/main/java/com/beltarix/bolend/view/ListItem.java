package com.beltarix.bolend.view;

/** A list bean whose row may be a swipe-to-delete view; transient: not cached with the bean. */
public class ListItem {

	/**
	 * Java serialization skips it, so a deserialized bean has it null.
	 */
	public transient SlidingDeleteSlideView slideView;
}
