/*
 * Defines the order-listing filter keys and the JSON-bound objects that pair one of those keys
 * with string or date-range values, on both the selection side and the response side. Each enum
 * constant either wraps an OrderField, using that field's string as both wire value and key, or
 * carries a literal key plus a display name. The concrete DTO classes are deserialized through
 * their Lombok builders. The two Like interfaces send interface-typed input to custom
 * deserializers in OrderListingFiltersSerializationUtils. toMap flattens a list of selections into
 * a map from filter to plain strings.
 */
package utils.filters;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import obvizo.orders.OrderFieldDTOs;

public interface OrderListingFilterDTOs {

    /**
     * The first seven constants take their key from an OrderField and have no display name; the
     * other five take a literal key and a display name.
     */
    enum OrderListingFilter implements FilterDTOs.Filter {

        TYPE_OF_ORDER_FILTER(OrderFieldDTOs.OrderField.TYPE_OF_ORDER),
        BUYER_FILTER(OrderFieldDTOs.OrderField.BUYER),
        STYLE_FILTER(OrderFieldDTOs.OrderField.STYLE),
        SEASON_FILTER(OrderFieldDTOs.OrderField.SEASON),
        COLOR_FILTER(OrderFieldDTOs.OrderField.COLOR),
        PO_FILTER(OrderFieldDTOs.OrderField.PO),
        ERP_FILTER(OrderFieldDTOs.OrderField.ERP),

        ORDER_STATUS_FILTER("order_status", "Order Status"),
        TNA_STATUS_FILTER("tna_status", "TNA Status"),
        PLANNED_STATUS_FILTER("planned_status", "Planned Status"),
        FACTORY_ALLOCATION_FILTER("factory_allocation_status", "Factory Allocation Status"),

        DELIVERY_DATE_FILTER("delivery_date", "Delivery Date");

        /**
         * asString is the JSON form of a constant, and fromString matches against it, so a
         * constant written to JSON can be parsed back.
         */
        @JsonValue
        final String asString;
        /**
         * Present only for constants built from an OrderField, and empty for the literal-key
         * constants.
         */
        final Optional<OrderFieldDTOs.OrderField> orderField;
        final String key;
        /**
         * Empty for OrderField-backed constants, which is why getDisplayName falls back to the
         * key.
         */
        final Optional<String> displayName;

        /**
         * asString and key are both set from orderField.get(), so for these constants the two are
         * always equal.
         */
        OrderListingFilter(@NonNull final OrderFieldDTOs.OrderField orderField) {

            this.asString = orderField.get();
            this.orderField = Optional.of(orderField);
            this.key = orderField.get();
            this.displayName = Optional.empty();
        }

        /**
         * The same string serves as wire value and key: ORDER_STATUS_FILTER has key "order_status"
         * and display name "Order Status".
         */
        OrderListingFilter(final String fieldKeyString, final String displayName) {

            this.asString = fieldKeyString;
            this.orderField = Optional.empty();
            this.key = fieldKeyString;
            this.displayName = Optional.of(displayName);
        }

        /**
         * Returns the wire string rather than the constant name, so ORDER_STATUS_FILTER prints as
         * "order_status".
         */
        @Override
        public String toString() {

            return asString;
        }

        /**
         * Scans the constants in declaration order and compares case-insensitively, so
         * "ORDER_STATUS" finds ORDER_STATUS_FILTER. Input that matches no constant gives an empty
         * Optional, and null input is rejected by Lombok's null check.
         */
        public static Optional<OrderListingFilter> fromString(@NonNull final String fieldKeyString) {

            return Arrays
                    .stream(OrderListingFilter.values())
                    .filter(orderListingFilter -> orderListingFilter.asString.equalsIgnoreCase(fieldKeyString))
                    .findFirst();
        }

        /**
         * BUYER_FILTER has no display name, so this returns its key.
         */
        @Override
        public String getDisplayName() {

            return displayName.orElse(this.key);
        }

        public Optional<OrderFieldDTOs.OrderField> getOrderField() {

            return orderField;
        }

        @Override
        public String getKey() {

            return key;
        }
    }

    /**
     * Selection of a date-range filter. Lombok's null checks make construction fail when key or
     * values is missing, and NON_NULL leaves a null displayName out of the written JSON.
     */
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderListingDateRangeFilterSelectionDTO.OrderListingDateRangeFilterSelectionDTOBuilder.class)
    class OrderListingDateRangeFilterSelectionDTO
            implements OrderListingFilterSelectionDTOLike<FilterDTOs.DateRangeFilterValue> {

        @NonNull
        private final OrderListingFilter key;
        private final String displayName;
        @NonNull
        private final List<FilterDTOs.DateRangeFilterValue> values;

        /**
         * toBuilder = true also generates toBuilder(), which gives a builder pre-filled from an
         * existing instance.
         */
        @Builder(toBuilder = true)
        public OrderListingDateRangeFilterSelectionDTO(@NonNull final OrderListingFilter key,
                                                       final String displayName,
                                                       @NonNull final List<FilterDTOs.DateRangeFilterValue> values) {

            this.key = key;
            this.displayName = displayName;
            this.values = values;
        }

        /**
         * Lombok fills in this builder. The empty prefix lets Jackson call key(...),
         * displayName(...) and values(...) directly from the JSON property names, and unknown
         * properties are skipped here too.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        public static class OrderListingDateRangeFilterSelectionDTOBuilder {

        }
    }

    /**
     * String-valued counterpart of the date-range selection, with the same null rules and the same
     * builder-based deserialization.
     */
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderListingStringFilterSelectionDTO.OrderListingStringFilterSelectionDTOBuilder.class)
    class OrderListingStringFilterSelectionDTO
            implements OrderListingFilterSelectionDTOLike<FilterDTOs.StringFilterValue> {

        @NonNull
        private final OrderListingFilter key;
        private final String displayName;
        @NonNull
        private final List<FilterDTOs.StringFilterValue> values;

        @Builder(toBuilder = true)
        public OrderListingStringFilterSelectionDTO(@NonNull final OrderListingFilter key,
                                                    final String displayName,
                                                    @NonNull final List<FilterDTOs.StringFilterValue> values) {

            this.key = key;
            this.displayName = displayName;
            this.values = values;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        public static class OrderListingStringFilterSelectionDTOBuilder {

        }
    }

    /**
     * JSON bound to this interface type goes to the custom deserializer. The concrete classes
     * carry their own builder annotations, which override this one.
     */
    @JsonDeserialize(using = OrderListingFiltersSerializationUtils.OrderListingFilterSelectionDTODeserializer.class)
    interface OrderListingFilterSelectionDTOLike<V extends FilterDTOs.FilterValue>
            extends FilterDTOs.FilterSelectionDTOLike<OrderListingFilter, V> {

        /**
         * The reduce identity is a single HashMap that the accumulator mutates and returns. A
         * later selection with the same key replaces an earlier one, selections of neither
         * concrete class are skipped, and an empty list yields an empty map.
         */
        static Map<OrderListingFilter, List<String>> toMap(
                final List<OrderListingFilterSelectionDTOLike<? extends FilterDTOs.FilterValue>> filters) {

            return filters
                    .stream()
                    .reduce(new HashMap<>(),
                            (orderListingFilterToValuesMap,
                             orderListingFilterSelectionDTOLike) -> {
                                // String selections map to each value's getValue() result, kept in
                                // list order.
                                if (orderListingFilterSelectionDTOLike instanceof OrderListingStringFilterSelectionDTO) {

                                    final var orderListingStringFilterSelectionDTO
                                            = (OrderListingStringFilterSelectionDTO) orderListingFilterSelectionDTOLike;

                                    orderListingFilterToValuesMap
                                            .put(orderListingFilterSelectionDTOLike.getKey(),
                                                    orderListingStringFilterSelectionDTO
                                                            .getValues()
                                                            .stream()
                                                            .map(FilterDTOs.StringFilterValue::getValue)
                                                            .collect(Collectors.toList()));
                                } else if (orderListingFilterSelectionDTOLike instanceof OrderListingDateRangeFilterSelectionDTO) {

                                    // Only one start/end pair is read from a date-range selection.
                                    final var values =
                                            ((OrderListingDateRangeFilterSelectionDTO) orderListingFilterSelectionDTOLike).getValues();

                                    // a date range filter carries exactly one start/end pair
                                    Preconditions.checkArgument(values.size() == 1,
                                            "Invalid date range filter received in Order listing");

                                    // The check above has passed, so index 0 holds the only range.
                                    final var dateRangeFilterValue = values.get(0);

                                    // Position matters here: index 0 is the start and index 1 is
                                    // the end. Each is the toString() of the range bound, so a
                                    // range becomes a two-element list.
                                    final List<String> rangeStartEnd = new ArrayList<>();
                                    rangeStartEnd.add(dateRangeFilterValue.getStart().toString());
                                    rangeStartEnd.add(dateRangeFilterValue.getEnd().toString());

                                    orderListingFilterToValuesMap
                                            .put(orderListingFilterSelectionDTOLike.getKey(), rangeStartEnd);
                                }

                                // The same map instance is returned so that later elements keep
                                // adding to it.
                                return orderListingFilterToValuesMap;


                            }, (orderListingFilterToValuesMap, orderListingFilterToValuesMap2) -> {

                                // The combiner is used only by parallel streams. putAll makes the
                                // second map's entry win when both hold a key.
                                orderListingFilterToValuesMap.putAll(orderListingFilterToValuesMap2);

                                return orderListingFilterToValuesMap;
                            });

        }

    }

    /**
     * Response-side pairing of a filter with string values. It has no display name field, unlike
     * the selection DTOs.
     */
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderListingStringFilterResponseDTO.OrderListingStringFilterResponseDTOBuilder.class)
    class OrderListingStringFilterResponseDTO
            implements OrderListingFilterResponseDTOLike<FilterDTOs.StringFilterValue> {

        @NonNull
        private final OrderListingFilter key;
        @NonNull
        private final List<FilterDTOs.StringFilterValue> values;

        @Builder(toBuilder = true)
        public OrderListingStringFilterResponseDTO(@NonNull final OrderListingFilter key,
                                                   @NonNull final List<FilterDTOs.StringFilterValue> values) {

            this.key = key;
            this.values = values;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        public static class OrderListingStringFilterResponseDTOBuilder {

        }
    }

    /**
     * Date-range response counterpart. Key and values are required, and deserialization goes
     * through the builder below.
     */
    @Value
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = OrderListingDateRangeFilterResponseDTO.OrderListingDateRangeFilterResponseDTOBuilder.class)
    class OrderListingDateRangeFilterResponseDTO
            implements OrderListingFilterResponseDTOLike<FilterDTOs.DateRangeFilterValue> {

        @NonNull
        private final OrderListingFilter key;
        @NonNull
        private final List<FilterDTOs.DateRangeFilterValue> values;

        @Builder(toBuilder = true)
        public OrderListingDateRangeFilterResponseDTO(@NonNull final OrderListingFilter key,
                                                      @NonNull final List<FilterDTOs.DateRangeFilterValue> values) {

            this.key = key;
            this.values = values;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        public static class OrderListingDateRangeFilterResponseDTOBuilder {

        }
    }

    /**
     * Declares no members of its own. Its annotation routes interface-typed JSON to the response
     * deserializer.
     */
    @JsonDeserialize(using = OrderListingFiltersSerializationUtils.OrderListingFilterResponseDTODeserializer.class)
    interface OrderListingFilterResponseDTOLike<V extends FilterDTOs.FilterValue>
            extends FilterDTOs.FilterResponseDTOLike<OrderListingFilter, V> {

    }
}
