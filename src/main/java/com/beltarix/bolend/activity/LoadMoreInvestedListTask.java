package com.beltarix.bolend.activity;

/** Load-more of the invested list: InvestedListTask2 moves the cursor and appends. */
class LoadMoreInvestedListTask extends InvestedListTask2 {

	LoadMoreInvestedListTask(InvestedListActivity activity) {
		super(activity);
	}
}
