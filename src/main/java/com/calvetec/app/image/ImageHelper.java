/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.calvetec.app.image;

public class ImageHelper {

}
