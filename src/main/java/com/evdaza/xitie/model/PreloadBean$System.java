/*
 * An empty Serializable class with no fields or serialVersionUID.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class PreloadBean$System implements Serializable{
}
