// Stand-in for Minecraft's CrashReportCategory: a named section of a crash report; its details are not kept.
package net.minecraft;

public class CrashReportCategory {
    public CrashReportCategory(String name) {}

    /** setDetail */
    public CrashReportCategory m_128159_(String key, Object value) { return this; }
}
