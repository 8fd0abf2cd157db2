/*
 * Two public int constants, a and b, whose values differ by one.
 */
package com.xw.repo.b;

public final class a_2 {
    public static final int a = 2131099712;
    public static final int b = 2131099713;
}
