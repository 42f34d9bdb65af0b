/*
 * Empty class with no fields or methods.
 */
package com.alsavo.zbpt.model;

public class FetchHomeModel {
}
