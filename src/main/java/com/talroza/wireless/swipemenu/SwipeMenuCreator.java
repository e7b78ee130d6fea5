package com.talroza.wireless.swipemenu;

/**
 * implementation of this interface, item press, to create the corresponding
 * menu
 */
public interface SwipeMenuCreator {

    /**
     * The menu is filled in place, since nothing is returned.
     */
    void create(SwipeMenu menu);

}
