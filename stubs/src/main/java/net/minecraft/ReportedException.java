// Stand-in for Minecraft's ReportedException: a crash report thrown.
package net.minecraft;

public class ReportedException extends RuntimeException {
    public ReportedException(CrashReport report) {
        super(report.title, report.exception);
    }
}
