/*
 * Holds the store link and promotional text for sharing the app, as mutable static fields.
 */
package com.lorvera.facemakeup.YouFaceMakeup.ui;

public class ShareConstants {

    public static String appUrl = "https://play.google.com/store/apps/details?id=com.example.facemakeup";
    public static String shareText =   "Hey Check Out You Mackup Beauty Plus,Face beauty makeup kit provides all possible options for a trendy makeup";
}
