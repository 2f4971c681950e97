package menu;

/** A menu: its title. */
public class MenuModel {
    private final CharSequence title;

    public MenuModel(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
