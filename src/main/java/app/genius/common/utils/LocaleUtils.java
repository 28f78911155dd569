package app.genius.common.utils;

/**
 * Declares no members and so carries no behaviour to keep.
 */
public class LocaleUtils {
}
