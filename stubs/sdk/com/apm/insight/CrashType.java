// Stand-in for the ByteDance APM Insight crash SDK (com.apm.insight): kinds of crash report.
package com.apm.insight;

public enum CrashType {
    JAVA,
    LAUNCH,
    NATIVE,
    ANR;

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
