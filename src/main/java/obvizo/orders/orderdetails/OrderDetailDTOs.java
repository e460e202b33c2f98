/*
 * Holds one OTLId or a list of them as immutable JSON payloads, which Jackson builds through their
 * Lombok builders, using snake_case keys, skipping unknown input keys and leaving out null fields.
 */
package obvizo.orders.orderdetails;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import obvizo.orders.iddefinitions.OTLIdDefinitions;

public interface OrderDetailDTOs {

    /**
     * JSON key id reaches the builder's id method, then build applies the null check.
     */
    @Value
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OTLIdDTO.OTLIdDTOBuilder.class)
    @AllArgsConstructor
    class OTLIdDTO {
        /**
         * A missing or null id makes construction throw NullPointerException, so such JSON fails
         * to parse.
         */
        @NonNull
        OTLIdDefinitions.OTLId id;

        /**
         * Jackson reads these rules from the builder itself; the empty prefix matches Lombok's
         * unprefixed methods.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "")
        public static class OTLIdDTOBuilder {
        }
    }

    @Value
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OTLIdsDTO.OTLIdsDTOBuilder.class)
    @AllArgsConstructor
    class OTLIdsDTO {
        /**
         * Null is rejected, but {"ids": []} yields a DTO with zero ids.
         */
        @NonNull
        List<OTLIdDefinitions.OTLId> ids;

        /**
         * Needed for the same reason as OTLIdDTOBuilder.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
        @JsonPOJOBuilder(withPrefix = "")
        public static class OTLIdsDTOBuilder {
        }
    }

}
