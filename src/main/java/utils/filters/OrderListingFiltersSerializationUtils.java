/*
 * Turns order-listing filter JSON into concrete DTOs by reading each object into a tree, mapping
 * its "key" text to a filter constant, and converting the tree into the class that matches that
 * filter. Two nested deserializers share this dispatch, one for selection DTOs and one for
 * response DTOs. In both, every string-valued filter goes to a string DTO and the delivery-date
 * filter goes to a date-range DTO. Each deserializer converts with its own static ObjectMapper.
 */
package utils.filters;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public interface OrderListingFiltersSerializationUtils{
    /**
     * Picks the selection DTO class from the filter named in the object's key field.
     */
    class OrderListingFilterSelectionDTODeserializer extends JsonDeserializer<OrderListingFilterDTOs.OrderListingFilterSelectionDTOLike<?>>{

        /**
         * A separate plain mapper, used only to convert the buffered tree into the chosen class.
         */
        private static final ObjectMapper objectMapper = new ObjectMapper();

        @Override
        public OrderListingFilterDTOs.OrderListingFilterSelectionDTOLike<?> deserialize(JsonParser parser, DeserializationContext context) throws IOException, JsonProcessingException {
            // Buffering the whole object lets the key be read before a target type is chosen. The
            // full tree, key included, is then converted.
            final JsonNode tree = parser.readValueAsTree();
            final JsonNode keyNode = tree.get("key");
            // The object must have a "key" field whose text fromString recognises.
            OrderListingFilterDTOs.OrderListingFilter filter = OrderListingFilterDTOs.OrderListingFilter.fromString(keyNode.asText()).get();
            switch (filter){
                case BUYER_FILTER:
                case STYLE_FILTER:
                case SEASON_FILTER:
                case PO_FILTER:
                case ERP_FILTER:
                case COLOR_FILTER:
                case ORDER_STATUS_FILTER:
                case TYPE_OF_ORDER_FILTER:
                case TNA_STATUS_FILTER:
                case PLANNED_STATUS_FILTER:
                case FACTORY_ALLOCATION_FILTER:
                    // All eleven string-valued filters share one DTO class, so they differ only by
                    // key.
                    return objectMapper.convertValue(tree, OrderListingFilterDTOs.OrderListingStringFilterSelectionDTO.class);
                case DELIVERY_DATE_FILTER:
                    return objectMapper.convertValue(tree, OrderListingFilterDTOs.OrderListingDateRangeFilterSelectionDTO.class);
                default:
                    // Reached only for constants not listed above. A new filter constant needs a
                    // case here and in the response deserializer.
                    throw new IllegalStateException("Unexpected value: " + filter);
            }
        }
    }

    /**
     * Uses the same key-to-class dispatch as the selection deserializer, but targets response
     * DTOs. Both switches must list the same filters.
     */
    class OrderListingFilterResponseDTODeserializer extends JsonDeserializer<OrderListingFilterDTOs.OrderListingFilterResponseDTOLike<?>>{
        private static final ObjectMapper objectMapper = new ObjectMapper();

        @Override
        public OrderListingFilterDTOs.OrderListingFilterResponseDTOLike<?> deserialize(JsonParser parser, DeserializationContext context) throws IOException, JsonProcessingException {
            final JsonNode tree = parser.readValueAsTree();
            final JsonNode keyNode = tree.get("key");
            OrderListingFilterDTOs.OrderListingFilter filter = OrderListingFilterDTOs.OrderListingFilter.fromString(keyNode.asText()).get();
            switch (filter){
                case BUYER_FILTER:
                case STYLE_FILTER:
                case SEASON_FILTER:
                case PO_FILTER:
                case ERP_FILTER:
                case COLOR_FILTER:
                case ORDER_STATUS_FILTER:
                case TYPE_OF_ORDER_FILTER:
                case TNA_STATUS_FILTER:
                case PLANNED_STATUS_FILTER:
                case FACTORY_ALLOCATION_FILTER:
                    return objectMapper.convertValue(tree, OrderListingFilterDTOs.OrderListingStringFilterResponseDTO.class);
                case DELIVERY_DATE_FILTER:
                    return objectMapper.convertValue(tree, OrderListingFilterDTOs.OrderListingDateRangeFilterResponseDTO.class);
                default:
                    throw new IllegalStateException("Unexpected value: " + filter);
            }
        }

    }
}
