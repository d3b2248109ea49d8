/*
 * Stand-in for the bank's front machine, written for this project: deposits. No transaction codes yet;
 * they are added here, under this area's own ledger keys.
 */
package standin.front;

import java.util.Map;

final class BankDeposits {

    private BankDeposits() {
    }

    static void register(Map<String, FrontMachine.Handler> handlers) {
        // nothing yet
    }
}
