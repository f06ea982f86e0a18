package enterad;

/**
 * Run parameters of the enter (launch) ad, as the ad test screen lists them.
 */
public final class AdRunInfo {
    public String groupName;
    public boolean finishActivityWhenAdOpened;
    public boolean enterAdExecuted;
}
