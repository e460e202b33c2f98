/*
 * Immutable value types for order allocation, read and written as snake_case JSON, ignoring
 * unknown fields and leaving out null ones; Jackson builds each through its Lombok builder.
 */
package obvizo.orders.orderdetails;

import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;
import lombok.extern.jackson.Jacksonized;

import n_planning_tool_dtos.AccountDTOs;

public interface OrderAllocationDTOs {

    @Value
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Jacksonized
    @Builder
    @JsonInclude(NON_NULL)
    public class FactoryToAllocatedQtyDTO {
        /**
         * Lombok makes the constructor and builder throw NullPointerException when this is null,
         * so JSON lacking factory_id fails.
         */
        @NonNull
        private AccountDTOs.FactoryId factoryId;
        /**
         * Boxed, so it may be null and then is omitted from output.
         */
        private Integer allocatedQty;
    }

    @Value
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @Jacksonized
    @Builder
    @JsonInclude(NON_NULL)
    public class OrderAllocationListingItemDTO {

    }
}
