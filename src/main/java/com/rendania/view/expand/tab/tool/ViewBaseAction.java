/*
 * Declares showMenu and hideMenu, implemented by LeftFilterView and MiddelFilterView.
 */
package com.rendania.view.expand.tab.tool;

public interface ViewBaseAction {

	public void showMenu();

	public void hideMenu();
}
