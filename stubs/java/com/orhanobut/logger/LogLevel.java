// Stand-in for the Logger library's log level (com.orhanobut.logger.LogLevel).
package com.orhanobut.logger;

public enum LogLevel { FULL, NONE }
