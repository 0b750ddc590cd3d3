// Stand-in for the Bugtags crash/bug reporting SDK: the options the app builds for Bugtags.start;
// they only hold the chosen switches, since the stand-in reports nothing.
package com.bugtags.library;

public class BugtagsOptions {
    private boolean trackingLocation;
    private boolean trackingCrashLog;
    private boolean trackingConsoleLog;
    private boolean trackingUserSteps;

    public static class Builder {
        private final BugtagsOptions options = new BugtagsOptions();

        public Builder trackingLocation(boolean track) {
            options.trackingLocation = track;
            return this;
        }

        public Builder trackingCrashLog(boolean track) {
            options.trackingCrashLog = track;
            return this;
        }

        public Builder trackingConsoleLog(boolean track) {
            options.trackingConsoleLog = track;
            return this;
        }

        public Builder trackingUserSteps(boolean track) {
            options.trackingUserSteps = track;
            return this;
        }

        public BugtagsOptions build() {
            return options;
        }
    }
}
