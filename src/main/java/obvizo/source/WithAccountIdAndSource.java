/*
 * Lets code read account and source from any request implementing it.
 */
package obvizo.source;

import n_planning_tool_dtos.AccountDTOs;

public interface WithAccountIdAndSource {
    AccountDTOs.AccountId getAccountId();

    Source getSource();
}
