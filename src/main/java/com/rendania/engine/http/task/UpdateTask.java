/*
 * An empty class; it declares no fields or methods.
 */
package com.rendania.engine.http.task;

public class UpdateTask {

}
