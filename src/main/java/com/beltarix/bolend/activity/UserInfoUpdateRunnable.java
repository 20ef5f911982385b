/*
 * When run, asks FeedBackActivity's feedbackAgent to update the user info.
 */
package com.beltarix.bolend.activity;

class UserInfoUpdateRunnable implements Runnable {

	final FeedBackActivity owner;

	UserInfoUpdateRunnable(FeedBackActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.feedbackAgent.updateUserInfo();
	}
}
