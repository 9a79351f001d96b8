package unnamed;

/**
 * The pages that the setup wizard ({@link SetupWizard}) can show: the look and feel with a preview, the
 * consent to send usage statistics, and the announcement from the program's web site.
 */
enum PageType {
    THEME, STATS_REPORT, ANNOUNCEMENT
}
