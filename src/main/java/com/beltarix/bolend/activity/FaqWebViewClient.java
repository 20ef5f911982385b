/*
 * Reuses ProtocolWebViewClient's handling unchanged for the question list's web view.
 */
package com.beltarix.bolend.activity;

class FaqWebViewClient extends ProtocolWebViewClient {

	FaqWebViewClient(QuestionListActivity activity) {
		super(activity);
	}
}
