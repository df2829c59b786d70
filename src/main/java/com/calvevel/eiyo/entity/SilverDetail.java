/*
 * Declares an empty class with no members at all.
 */
package com.calvevel.eiyo.entity;

public class SilverDetail {
}
