package menu;

/** Menu presenter callback. */
public interface MenuCallback {
    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    /** True when the callback handled the sub-menu request. */
    boolean onOpenSubMenu(MenuModel menu);
}
