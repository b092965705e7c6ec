// Stand-in for the Logger library's settings (com.orhanobut.logger.Settings): the tag and the log level.
package com.orhanobut.logger;

public final class Settings {
    String tag = "PRETTYLOGGER";
    LogLevel level = LogLevel.FULL;

    public Settings logLevel(LogLevel level) {
        this.level = level;
        return this;
    }
}
