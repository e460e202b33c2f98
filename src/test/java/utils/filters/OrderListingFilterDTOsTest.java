/*
 * Checks the order-listing filter DTOs: finding a filter by its wire key, reading a list of
 * selections whose element type is chosen by 'key', and flattening selections into a
 * filter-to-strings map with toMap. It also checks that responses are written with a display name.
 * It pins the JSON of the two value kinds as well: date ranges as objects of date strings, string
 * values as bare strings.
 */
package utils.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static utils.JsonTestSupport.MAPPER;
import static utils.JsonTestSupport.assertWritesAs;
import static utils.JsonTestSupport.read;
import static utils.filters.OrderListingFilterDTOs.OrderListingFilter.BUYER_FILTER;
import static utils.filters.OrderListingFilterDTOs.OrderListingFilter.DELIVERY_DATE_FILTER;
import static utils.filters.OrderListingFilterDTOs.OrderListingFilter.STYLE_FILTER;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import obvizo.orders.OrderFieldDTOs.OrderField;

import org.joda.time.LocalDate;
import org.junit.jupiter.api.Test;

import utils.filters.FilterDTOs.DateRangeFilterValue;
import utils.filters.FilterDTOs.StringFilterValue;
import utils.filters.OrderListingFilterDTOs.OrderListingDateRangeFilterResponseDTO;
import utils.filters.OrderListingFilterDTOs.OrderListingDateRangeFilterSelectionDTO;
import utils.filters.OrderListingFilterDTOs.OrderListingFilter;
import utils.filters.OrderListingFilterDTOs.OrderListingFilterResponseDTOLike;
import utils.filters.OrderListingFilterDTOs.OrderListingFilterSelectionDTOLike;
import utils.filters.OrderListingFilterDTOs.OrderListingStringFilterResponseDTO;
import utils.filters.OrderListingFilterDTOs.OrderListingStringFilterSelectionDTO;

class OrderListingFilterDTOsTest {

    /**
     * Selections are read as a list of the common interface, and the 'key' of each element decides
     * which subtype Jackson builds.
     */
    private static final TypeReference<List<OrderListingFilterSelectionDTOLike<? extends FilterDTOs.FilterValue>>> SELECTIONS =
            new TypeReference<>() {
            };

    /**
     * A range from 2026-01-01 to 2026-02-01 with no type; the null type is left out when written.
     */
    private static final DateRangeFilterValue JANUARY =
            new DateRangeFilterValue(new LocalDate(2026, 1, 1), new LocalDate(2026, 2, 1), null);

    @Test
    void filterIsFoundByWireNameIgnoringCase() {
        // fromString ignores case, so 'BUYER' finds the buyer filter, and an unknown key gives
        // empty instead of throwing.
        assertEquals(Optional.of(BUYER_FILTER), OrderListingFilter.fromString("BUYER"));
        assertEquals(Optional.of(DELIVERY_DATE_FILTER), OrderListingFilter.fromString("delivery_date"));
        assertEquals(Optional.empty(), OrderListingFilter.fromString("unknown"));

        assertEquals("buyer", BUYER_FILTER.getKey());
        // The buyer filter's display name is just its key, while delivery date has a spaced title
        // and no matching order field.
        assertEquals("buyer", BUYER_FILTER.getDisplayName());
        assertEquals(Optional.of(OrderField.BUYER), BUYER_FILTER.getOrderField());
        assertEquals("delivery_date", DELIVERY_DATE_FILTER.getKey());
        assertEquals("Delivery Date", DELIVERY_DATE_FILTER.getDisplayName());
        assertEquals(Optional.empty(), DELIVERY_DATE_FILTER.getOrderField());
    }

    @Test
    void selectionsAreReadByKeyAndFlattened() throws Exception {
        final var selections = read("[{'key':'buyer','values':['Acme','Zed']},"
                + "{'key':'delivery_date','values':[{'start':'2026-01-01','end':'2026-02-01'}]}]", SELECTIONS);

        // The key picked the subtype: 'buyer' gives a string selection, 'delivery_date' a
        // date-range one.
        assertInstanceOf(OrderListingStringFilterSelectionDTO.class, selections.get(0));
        assertInstanceOf(OrderListingDateRangeFilterSelectionDTO.class, selections.get(1));
        // toMap flattens each value to strings: string values stay as they are, and a range
        // becomes its start then its end date, so the January range gives
        // ['2026-01-01','2026-02-01'].
        assertEquals(Map.of(BUYER_FILTER, List.of("Acme", "Zed"),
                        DELIVERY_DATE_FILTER, List.of("2026-01-01", "2026-02-01")),
                OrderListingFilterSelectionDTOLike.toMap(selections));
    }

    @Test
    void selectionsWithUnknownOrMissingKeyAreRefused() {
        // A key that names no filter, or no key at all, makes the read fail.
        assertThrows(JsonMappingException.class, () -> read("[{'key':'nope','values':['x']}]", SELECTIONS));
        assertThrows(JsonMappingException.class, () -> read("[{'values':['x']}]", SELECTIONS));
    }

    @Test
    void toMapKeepsTheLaterSelectionOfAKeyAndRefusesTwoDateRanges() {
        final List<OrderListingFilterSelectionDTOLike<? extends FilterDTOs.FilterValue>> sameKeyTwice = List.of(
                new OrderListingStringFilterSelectionDTO(STYLE_FILTER, null, List.of(new StringFilterValue("S1"))),
                new OrderListingStringFilterSelectionDTO(STYLE_FILTER, null, List.of(new StringFilterValue("S2"))));
        // For a repeated key the later selection replaces the earlier one, so only S2 remains.
        assertEquals(Map.of(STYLE_FILTER, List.of("S2")), OrderListingFilterSelectionDTOLike.toMap(sameKeyTwice));

        final List<OrderListingFilterSelectionDTOLike<? extends FilterDTOs.FilterValue>> twoRanges = List.of(
                new OrderListingDateRangeFilterSelectionDTO(DELIVERY_DATE_FILTER, null, List.of(JANUARY, JANUARY)));
        // Two ranges in one date selection are refused with IllegalArgumentException, so a date
        // selection carries at most one range.
        assertThrows(IllegalArgumentException.class, () -> OrderListingFilterSelectionDTOLike.toMap(twoRanges));
    }

    @Test
    void responsesAreWrittenWithDisplayNameAndReadBackByKey() throws Exception {
        final var buyers = new OrderListingStringFilterResponseDTO(BUYER_FILTER, List.of(new StringFilterValue("Acme")));
        final var dates = new OrderListingDateRangeFilterResponseDTO(DELIVERY_DATE_FILTER, List.of(JANUARY));

        // Written responses carry key, displayName and values, with date ranges in the same string
        // form as selections.
        final String written = MAPPER.writeValueAsString(List.of(buyers, dates));
        assertWritesAs("[{'key':'buyer','displayName':'buyer','values':['Acme']},{'key':'delivery_date',"
                + "'displayName':'Delivery Date','values':[{'start':'2026-01-01','end':'2026-02-01'}]}]", List.of(buyers, dates));
        // Reading the written JSON back as a list of response DTOs yields equal objects, again
        // picking each subtype by key.
        assertEquals(List.of(buyers, dates),
                MAPPER.readValue(written, new TypeReference<List<OrderListingFilterResponseDTOLike<?>>>() {
                }));
    }

    @Test
    void dateRangesAreDateStringsAndStringValuesBareStrings() throws Exception {
        assertWritesAs("{'start':'2026-01-01','end':'2026-02-01'}", JANUARY);
        assertWritesAs("{'start':'2026-01-01','end':'2026-02-01','type':'exact'}", JANUARY.toBuilder().type("exact").build());
        assertEquals(JANUARY, read("{'start':'2026-01-01','end':'2026-02-01'}", DateRangeFilterValue.class));
        // Without 'end' the read fails, so both dates are required.
        assertThrows(JsonMappingException.class, () -> read("{'start':'2026-01-01'}", DateRangeFilterValue.class));

        // A string value is written and read as a bare JSON string, not an object.
        assertWritesAs("'Acme'", new StringFilterValue("Acme"));
        assertEquals(new StringFilterValue("Acme"), read("'Acme'", StringFilterValue.class));
    }
}
