/*
 * Declares an empty class with no fields or behavior.
 */
package com.rendania.util;

public class JsonUTF8Request {}
