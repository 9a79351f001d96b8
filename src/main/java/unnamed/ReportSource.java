package unnamed;

import java.awt.Component;

/**
 * What an error report of the program holds besides the error: the system it ran on, where reports go, the texts
 * around the report, and the report of an error itself.
 */
interface ReportSource {
    String getSystemInfo();

    /** The title of the server that takes the reports, or null when none is set up. */
    String getTitle();

    /** The details of the server that takes the reports, or null when none is set up. */
    String getDetails();

    String getLabel();

    String getHeading();

    String getFooter();

    /** The window over which the report shows. */
    Component getParentComponent();

    /** A text to add to the report, or null. */
    String getExtraText();

    ErrorReport createReport(Throwable throwable);
}
