/*
 * Gates Android logging under one fixed tag behind a process-wide level: each output method
 * compares the shared Log_Level with its own threshold and drops the message when the level is
 * lower or the message is null. Because logForceOpen returns false, logOn sets the level to
 * Default_Log_Level and logOff sets it to NON. With Default_Log_Level at NON, every output method
 * returns early until Log_Level changes.
 */
package com.android.miogameplat.utils;

import android.util.Log;

public final class LogUtil
{

    /**
     * Ordered severities: a message passes when Log_Level's value is at least the method's
     * threshold, so PROTO (6) enables every method and NON (0) enables none.
     */
    public static enum LOGLEVEL
    {
        NON( 0 ), VERBOSE( 1 ), DEBUG( 2 ), INFO( 3 ), WARNING( 4 ), ERROR( 5 ), PROTO( 6 );

        private LOGLEVEL(int value)
        {
            mnLevel = value;
        }

        public int GetValue()
        {
            return mnLevel;
        }

        int mnLevel = 0;
    };

    private static final String sTag = "MioGamePlat";

    private static boolean logForceOpen()
    {
        return false;
    }

    private static LOGLEVEL Default_Log_Level = LOGLEVEL.NON;

    private static LOGLEVEL Log_Level = Default_Log_Level;

    public static void logOn()
    {
        if ( logForceOpen() )
            Log_Level = LOGLEVEL.PROTO;
        else
            Log_Level = Default_Log_Level;
    }

    public static void logOff()
    {
        if ( logForceOpen() )
            Log_Level = LOGLEVEL.PROTO;
        else
            Log_Level = LOGLEVEL.NON;
    }

    public static void v(String msg)
    {
        // Example: with Log_Level at DEBUG (2), 2 < 1 is false, so verbose messages are written.
        if ( Log_Level.GetValue() < LOGLEVEL.VERBOSE.GetValue() )
            return;
        if ( msg != null )
            Log.v( sTag, msg );

    }

    public static void d(String msg)
    {
        if ( Log_Level.GetValue() < LOGLEVEL.DEBUG.GetValue() )
            return;
        if ( msg != null )
            Log.d( sTag, msg );
    }

    public static void i(String msg)
    {
        if ( Log_Level.GetValue() < LOGLEVEL.INFO.GetValue() )
            return;
        if ( msg != null )
            Log.i( sTag, msg );
    }

    public static void w(String msg)
    {
        if ( Log_Level.GetValue() < LOGLEVEL.INFO.GetValue() )
            return;
        if ( msg != null )
            Log.w( sTag, msg );
    }

    public static void e(String msg)
    {
        if ( Log_Level.GetValue() < LOGLEVEL.ERROR.GetValue() )
            return;
        if ( msg != null )
            Log.e( sTag, msg );
    }

    public static void e(String msg, Throwable cause)
    {
        if ( Log_Level.GetValue() < LOGLEVEL.ERROR.GetValue() )
            return;
        if ( msg != null )
            Log.e( sTag, msg, cause );
    }

    public static void proto(String msg)
    {
        // Only the top level PROTO lets these through, and they are written at info priority.
        if ( Log_Level.GetValue() < LOGLEVEL.PROTO.GetValue() )
            return;
        if ( msg != null )
            Log.i( sTag, msg );
    }

}
