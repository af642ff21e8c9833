package b.a.a;

/**
 * Stand-in for material-dialogs' DialogAction, under its obfuscated name: the button pressed.
 */
public enum c_2 {
    POSITIVE, NEUTRAL, NEGATIVE
}
