/*
 * Declares an empty public class with no fields or methods.
 */
package com.calsatec;

public class Nouse {
}
