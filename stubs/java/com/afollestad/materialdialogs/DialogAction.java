package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs' DialogAction: the button pressed.
 */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
