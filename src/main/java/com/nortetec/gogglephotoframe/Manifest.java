/*
 * Declares one permission name constant, C2D_MESSAGE, scoped to this package.
 */
package com.nortetec.gogglephotoframe;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.nortetec.gogglephotoframe.permission.C2D_MESSAGE";
    }
}
