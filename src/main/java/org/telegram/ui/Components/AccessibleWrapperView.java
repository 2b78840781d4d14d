/*
 * Wraps a layout in an action bar whose accessibility text is read from the wrapped layout's
 * drop-down, so the announced text follows its current label. The type, fixed at construction,
 * picks the class the wrapped object is cast to when the node is built.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import gallery.GalleryLayout;
import org.telegram.ui.ActionBar.ActionBarBase;
import org.telegram.ui.ActionBar.ActionBarTheme;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ChatAttachLayout;

public final class AccessibleWrapperView extends ActionBarBase {
	 public final Object wrappedView;
	 /**
	  * Selects the cast used in onInitializeAccessibilityNodeInfo.
	  */
	 public final int wrapperType;

	 public AccessibleWrapperView(FrameLayout view, Context context, ActionBarTheme theme, ResourcesProvider resourcesProvider, int type) {
		 super(context, theme, 0, 0, false, resourcesProvider);
		 wrapperType = type;
		 wrappedView = view;
	 }

	 public AccessibleWrapperView(ChatAttachLayout view, Context context, ActionBarTheme theme) {
		 super(context, theme, 0);
		 // This constructor always uses type 2, the ChatAttachLayout case.
		 wrapperType = 2;
		 wrappedView = view;
	 }

	 @Override
	 public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		 // The type given to the first constructor must match the wrapped view's real class,
		 // because the cast happens here; any type other than 0, 1 or 2 is treated as
		 // GalleryLayout.
		 switch (wrapperType) {
			 case 0 -> {
				 super.onInitializeAccessibilityNodeInfo(info);
				 info.setText(((ChatAttachAlertPhotoLayout) wrappedView).dropDown.getText());
			 }
			 case 1 -> {
				 super.onInitializeAccessibilityNodeInfo(info);
				 info.setText(((ChatAttachAlertVideoLayout) wrappedView).dropDown.getText());
			 }
			 case 2 -> {
				 super.onInitializeAccessibilityNodeInfo(info);
				 info.setText(((ChatAttachLayout) wrappedView).dropDown.getText());
			 }
			 default -> {
				 super.onInitializeAccessibilityNodeInfo(info);
				 info.setText(((GalleryLayout) wrappedView).dropDown.getText());
			 }
		 }
	 }
 }
