/*
 * Declares a class with no fields or methods.
 */
package com.rendania.ui;

public class UpdateActivity {

}
