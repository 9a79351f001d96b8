/*
 * Carries the wizard's outcome. The stats report choice starts enabled, and the wizard's checkbox
 * overwrites it in place.
 */
package unnamed;

public class WizardResult
{
    boolean statsReportEnabled;
    
    public WizardResult() {
        super();
        this.statsReportEnabled = true;
    }
    
    public boolean isStatsReportEnabled() {
        return this.statsReportEnabled;
    }
}
