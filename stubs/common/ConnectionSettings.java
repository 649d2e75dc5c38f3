// Stand-in for the sign-in service's connection settings (Play services internals, not served here): the account a client connects for.
package common;

public final class ConnectionSettings {
    private final String accountName;

    public ConnectionSettings(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }
}
