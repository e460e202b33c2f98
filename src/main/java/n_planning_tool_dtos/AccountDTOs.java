/*
 * Wraps account and factory ids in two separate value types so one can't stand in for the other;
 * Jackson reads and writes each as the bare id string, and Lombok bases equality on that string.
 */
package n_planning_tool_dtos;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.EqualsAndHashCode;

public interface AccountDTOs {

    /**
     * Read and written as the bare id string.
     */
    @EqualsAndHashCode
    final class AccountId {
        private final String id;

        @JsonCreator
        public AccountId(final String id) {
            this.id = id;
        }

        @JsonValue
        @Override
        public String toString() {
            return id;
        }
    }

    @EqualsAndHashCode
    final class FactoryId {
        private final String id;

        @JsonCreator
        public FactoryId(final String id) {
            this.id = id;
        }

        @JsonValue
        @Override
        public String toString() {
            return id;
        }
    }
}
