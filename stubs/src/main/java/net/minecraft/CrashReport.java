// Stand-in for Minecraft's CrashReport: what failed, under a title.
package net.minecraft;

public class CrashReport {
    final String title;
    final Throwable exception;

    public CrashReport(String title, Throwable exception) {
        this.title = title;
        this.exception = exception;
    }

    /** forThrowable */
    public static CrashReport m_127521_(Throwable exception, String title) { return new CrashReport(title, exception); }

    /** addCategory */
    public CrashReportCategory m_127514_(String name) { return new CrashReportCategory(name); }
}
