// Stand-in for the Logger library's log level, under its shortened name.
package com.c.a;

public enum b_2 { FULL, NONE }
