/*
 * Prints tagged messages: info to standard output, errors to standard error.
 */
package com.pelvador.hrl.huawei.utils;

public class logger
{
    public static void info(String s)
    {
        System.out.println("【华为SDK日志】:" + s);
    }

    public static void error(String s)
    {
        System.err.println("【华为SDK日志】:" + s);
    }
}
