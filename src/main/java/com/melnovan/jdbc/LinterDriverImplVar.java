package com.melnovan.jdbc;

/**
 * Read by getMajorVersion. The minor version is fixed at 0 in LinterDriverImpl.
 */
class LinterDriverImplVar {

    // major driver version
    public static final int majorVersion = 3;
}
