/*
 * Plain holder pairing a text label with an integer count.
 */
package com.evdaza.xitie.ui.home;

public class LabelCount {

    public int count;
    public String text;
}
