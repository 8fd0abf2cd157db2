// Stand-in for the makeup library's Makeup class: only the blush shape the app names.
package com.cloudream.ishow.algorithm;

public class Makeup {
    public enum a_2 {
        DISK
    }
}
