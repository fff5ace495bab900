/*
 * Declares an empty public class with no fields or methods.
 */
package com.gardevik.tin.mode;

public class CalendarData_$$ExternalSynthetic0 {
}
