/*
 * Declares a public class with no fields, methods or behaviour.
 */
package com.simple.poi.excel;

public class EasyPoiUtil {

}
