package dormerix.system;

import dormerix.app.Game;
import dormerix.core.Engine;
import dormerix.screens.MenuScreen;
import dormerix.ui.HeaderBar;
import dormerix.ui.Navigator;

// The options, shown from the main menu and both pause menus: the music on or off. Back returns where it came from.
public final class OptionsScreen extends MenuScreen {
    public OptionsScreen() {
        // The parent is whatever screen is current at construction. This screen must therefore be
        // built while the calling menu is still shown, because back returns to it.
        setParent(Navigator.getCurrent());
        setHeader(new HeaderBar(Game.texts.get(Language.current, "TID_OPTIONS")));
        setSoftKeys(MenuImages.okNormal, MenuImages.okSelected, MenuImages.backNormal, MenuImages.backSelected);
        refreshItems();
    }

    private void refreshItems() {
        clearItems();
        // The single item shows the music state as it is now, and it is rebuilt after each toggle.
        addItem(Game.texts.get(Language.current, Engine.audio.isEnabled() ? "TID_MUSIC_ON" : "TID_MUSIC_OFF"));
        buildList();
    }

    public boolean onConfirm() {
        Engine.audio.setEnabled(!Engine.audio.isEnabled());
        refreshItems();
        return true;
    }

    public boolean onBack() {
        // The parent was entered before, so setScreen calls its onReenter rather than onEnter.
        Navigator.setScreen(getParent());
        return true;
    }
}
