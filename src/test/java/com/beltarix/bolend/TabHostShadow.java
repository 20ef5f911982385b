package com.beltarix.bolend;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code: Robolectric's default shadow keeps the tabs out of the TabWidget that MainTabs reads. */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

	/** Its tab specs run their own code too. */
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}
}
