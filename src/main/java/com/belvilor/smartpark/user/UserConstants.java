/*
 * Two shared integer state codes, with the values 1 and 6.
 */
package com.belvilor.smartpark.user;

public interface UserConstants {

    public final static int STATE_ONE = 1;

    public final static int STATE_SIX = 6;

}
