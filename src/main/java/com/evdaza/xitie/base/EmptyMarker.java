/*
 * Class with no fields or methods, so instances carry no data.
 */
package com.evdaza.xitie.base;

public class EmptyMarker {
}
