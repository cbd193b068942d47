/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.evverel.model.domain.wall;

public class WallQuestion_$$ExternalSynthetic0 {
}
