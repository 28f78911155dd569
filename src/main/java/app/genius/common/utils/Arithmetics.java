package app.genius.common.utils;

/**
 * Declares no members, so it has no behaviour to preserve.
 */
public class Arithmetics {
}
