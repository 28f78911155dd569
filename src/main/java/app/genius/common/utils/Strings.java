package app.genius.common.utils;

/**
 * Declares no members, so there is no behaviour here to preserve.
 */
public class Strings {
}
