// Stands in for LWUIT's Transition (stored, not played: forms are drawn through MIDP LCDUI).
package com.sun.lwuit.animations;

public class Transition
{
}
