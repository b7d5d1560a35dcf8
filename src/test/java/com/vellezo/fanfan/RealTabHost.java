/*
 * Two shadow classes for TabHost and its TabSpec that declare nothing of their own. Robolectric
 * therefore has no replacement behaviour of theirs to run for those classes.
 */
package com.vellezo.fanfan;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow puts the tab indicators beside the TabWidget, where a tap switches nothing and the
 * desktop's message badge finds no tab: these empty shadows (robolectric.properties) let every run use the real
 * TabHost.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
