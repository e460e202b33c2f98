/*
 * Wraps an OTL id in a value type that Jackson reads and writes as the bare id string; Lombok
 * bases equality and hash on that string, so ids compare by content.
 */
package obvizo.orders.iddefinitions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.EqualsAndHashCode;

public interface OTLIdDefinitions {

    /**
     * Read and written as the bare id string.
     */
    @EqualsAndHashCode
    final class OTLId {
        private final String id;

        @JsonCreator
        public OTLId(final String id) {
            this.id = id;
        }

        @JsonValue
        @Override
        public String toString() {
            return id;
        }
    }
}
