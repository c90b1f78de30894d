package com.cynemex.passenger.view;

/**
 * EventBus event posted after a side-menu tap; type 1 asks the home screen to close the drawer.
 */
public class MenuClickEvent {
    public final int type;

    public MenuClickEvent(int type) {
        this.type = type;
    }
}
