package com.lanrorix.guessfruit.utils;

/**
 * The lobby's name for the SDK task class; it adds nothing.
 */
public abstract class MioAsyncTask<Params, Progress, Result> extends com.android.miogameplat.utils.MioAsyncTask<Params, Progress, Result> {
}
