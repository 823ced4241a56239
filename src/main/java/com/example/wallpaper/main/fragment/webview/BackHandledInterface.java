package com.example.wallpaper.main.fragment.webview;

import com.example.wallpaper.core.fragment.MyFragment;

/**
 * Implemented by hosts that need to know which fragment currently receives back presses.
 */
public interface BackHandledInterface {

    /**
     * Sets the fragment that should handle back presses.
     *
     * @param selectedFragment The selectedFragment to be executed with back pressed
     */
    void setSelectedFragment(MyFragment selectedFragment);
}
