/*
 * Declares the Arithmetics utility class, which has no members.
 */
package app.genius.common.utils;

public class Arithmetics {
}
