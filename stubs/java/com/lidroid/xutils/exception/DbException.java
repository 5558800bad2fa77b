/*
 * Stand-in for xUtils' DbException (the xUtils library is not served): the failure of a DbUtils call.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
