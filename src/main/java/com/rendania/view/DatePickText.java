/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.rendania.view;

public class DatePickText {
}
