/*
 * Declares an empty class with no fields, methods or constants.
 */
package com.eldevia.deskclock.utils;

public class Constants {
}
