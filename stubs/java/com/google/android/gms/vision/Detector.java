// Stand-in for Google's mobile vision Detector: the real library needs Google Play services on a device.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    public abstract SparseArray<T> detect(Frame frame);

    public abstract boolean isOperational();

    public abstract void release();
}
