/*
 * Empty class with no fields or methods.
 */
package com.lanrezo.ppmonitor.utils;

public class MyOrientationDetector{
}
