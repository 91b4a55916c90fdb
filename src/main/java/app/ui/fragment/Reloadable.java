/*
 * Lets a screen be asked to redisplay its current data through reload.
 */
package app.ui.fragment;

public interface Reloadable {

    void reload();

}
