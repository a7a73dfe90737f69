// Stands in for LWUIT's Layout (stored, not painted: the form is drawn through MIDP LCDUI).
package com.sun.lwuit.layouts;

public abstract class Layout
{
}
