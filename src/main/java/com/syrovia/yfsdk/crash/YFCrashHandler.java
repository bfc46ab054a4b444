/*
 * Process-wide uncaught exception handler. init installs it as the default handler and remembers
 * the one it replaced. On a crash it writes a log file and then passes the exception on. The
 * player id in CrashInfo must be set before a crash for it to appear in the log.
 */
package com.syrovia.yfsdk.crash;

import android.content.Context;

import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 崩溃收集：未捕获的异常连同当前玩家id写入应用的 files 目录，再交给原来的处理器
 */
public class YFCrashHandler implements Thread.UncaughtExceptionHandler {
    private static YFCrashHandler instance;
    private final CrashInfo crashInfo = new CrashInfo();
    private Thread.UncaughtExceptionHandler previous;
    private Context context;

    public static YFCrashHandler getInstance() {
        if (instance == null) {
            instance = new YFCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Guards against init being called twice. Without this check, previous would become this
        // handler and a crash would call itself in a loop.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public CrashInfo getCrashInfo() {
        return crashInfo;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Writes one file per crash, named crash_ followed by the epoch milliseconds, under
        // getFilesDir; write errors are only logged.
        try (PrintWriter out = new PrintWriter(new FileWriter(context.getFilesDir() + "/crash_" + System.currentTimeMillis() + ".log"))) {
            // player_id prints as "null" if setPlayer_id was never called.
            out.println("player_id=" + crashInfo.player_id + " thread=" + thread.getName());
            ex.printStackTrace(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passing the exception on keeps the platform's normal crash handling. The log is written
        // first so that it exists before that handling runs.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    /** 崩溃报告带上的玩家信息 */
    public static class CrashInfo {
        private String player_id;

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }
    }
}
