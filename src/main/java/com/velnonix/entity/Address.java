/*
 * Declares an empty serializable type with no fields or methods of its own.
 */
package com.velnonix.entity;

import java.io.Serializable;

public class Address implements Serializable {
}
