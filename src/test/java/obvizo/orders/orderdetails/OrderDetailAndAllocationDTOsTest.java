/*
 * Checks that order-detail and allocation DTOs round-trip through the shared test mapper: OTL ids
 * appear as bare strings under 'id' and 'ids', and an allocation uses the snake_case keys
 * factory_id and allocated_qty.
 */
package obvizo.orders.orderdetails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static utils.JsonTestSupport.assertWritesAs;
import static utils.JsonTestSupport.read;

import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.List;

import n_planning_tool_dtos.AccountDTOs.FactoryId;

import obvizo.orders.iddefinitions.OTLIdDefinitions.OTLId;
import obvizo.orders.orderdetails.OrderAllocationDTOs.FactoryToAllocatedQtyDTO;
import obvizo.orders.orderdetails.OrderAllocationDTOs.OrderAllocationListingItemDTO;
import obvizo.orders.orderdetails.OrderDetailDTOs.OTLIdDTO;
import obvizo.orders.orderdetails.OrderDetailDTOs.OTLIdsDTO;

import org.junit.jupiter.api.Test;

class OrderDetailAndAllocationDTOsTest {

    @Test
    void otlIdsAreReadAndWritten() throws Exception {
        final var id = read("{'id':'otl-1'}", OTLIdDTO.class);
        assertEquals(new OTLId("otl-1"), id.getId());
        assertWritesAs("{'id':'otl-1'}", id);

        final var ids = read("{'ids':['otl-1','otl-2']}", OTLIdsDTO.class);
        assertEquals(List.of(new OTLId("otl-1"), new OTLId("otl-2")), ids.getIds());
        assertWritesAs("{'ids':['otl-1','otl-2']}", ids);

        // An empty object fails for both DTOs, so 'id' and 'ids' are required when reading.
        assertThrows(JsonMappingException.class, () -> read("{}", OTLIdDTO.class));
        assertThrows(JsonMappingException.class, () -> read("{}", OTLIdsDTO.class));
    }

    @Test
    void allocationsAreReadAndWritten() throws Exception {
        final var allocation = read("{'factory_id':'f-1','allocated_qty':40}", FactoryToAllocatedQtyDTO.class);
        assertEquals(new FactoryToAllocatedQtyDTO(new FactoryId("f-1"), 40), allocation);
        assertWritesAs("{'factory_id':'f-1','allocated_qty':40}", allocation);
        // A null quantity is left out of the output rather than written as null.
        assertWritesAs("{'factory_id':'f-1'}", new FactoryToAllocatedQtyDTO(new FactoryId("f-1"), null));

        // A listing item has no required property: {} reads and writes back as {}.
        assertWritesAs("{}", read("{}", OrderAllocationListingItemDTO.class));
    }
}
