package example;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import utils.filters.FilterDTOs;
import utils.filters.OrderListingFilterDTOs.OrderListingFilterSelectionDTOLike;

/**
 * Reads the order-listing filter selections in the JSON file named on the command line and prints
 * the map that toMap flattens them into.
 */
public class OrderListingExample {

    /**
     * Without a file argument, args[0] throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws IOException {
        // The anonymous TypeReference keeps the element type, so each selection is read into the
        // subtype its key selects.
        final List<OrderListingFilterSelectionDTOLike<? extends FilterDTOs.FilterValue>> selections =
                new ObjectMapper().readValue(new File(args[0]), new TypeReference<>() {
                });
        System.out.println(OrderListingFilterSelectionDTOLike.toMap(selections));
    }
}
