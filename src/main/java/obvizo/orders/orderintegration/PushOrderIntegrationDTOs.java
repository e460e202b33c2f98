/*
 * Immutable Jackson-bound value types for pushing orders into the integration. A request pairs one
 * Action with a list of order items, and it can be wrapped together with an account id and a
 * source. A response reports a request id, a count of orders that succeeded and one entry per
 * failed order with its identifying fields and error codes. Each class is a Lombok @Value with a
 * builder that @Jacksonized makes Jackson use when reading JSON. Only the request-side classes
 * ignore unknown JSON properties.
 */
package obvizo.orders.orderintegration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.annotation.Nonnull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.ToString;
import lombok.Value;
import lombok.extern.jackson.Jacksonized;

import n_planning_tool_dtos.AccountDTOs;

import obvizo.source.Source;
import obvizo.source.WithAccountIdAndSource;

public interface PushOrderIntegrationDTOs {

    /**
     * One action applies to every item in a request's orders list, so a single request never mixes
     * creates and deletes.
     */
    enum Action {
        CREATE_UPDATE_ORDER, DELETE_ORDER
    }

    @Value
    @Builder
    @AllArgsConstructor
    @ToString
    @JsonIgnoreProperties(ignoreUnknown = true)
    @Jacksonized
    final class PushOrderReqWithAccSourceDTO implements WithAccountIdAndSource {

        private PushOrderRequestDTO pushOrderRequestDTO;
        @NonNull
        private AccountDTOs.AccountId accountId;
        @NonNull
        private Source source;

    }

    @Value
    @Builder
    @AllArgsConstructor
    @ToString
    @JsonIgnoreProperties(ignoreUnknown = true)
    @Jacksonized
    final class PushOrderRequestDTO {

        @JsonProperty("action")
        @NonNull
        private Action action;

        @JsonProperty("orders")
        @NonNull
        private List<PushOrderItemDTO> orders;
    }

    @Value
    @Builder
    @AllArgsConstructor
    @ToString
    @JsonIgnoreProperties(ignoreUnknown = true)
    @Jacksonized
    final class PushOrderItemDTO {

        @JsonProperty("order_id")
        @Nonnull
        private String orderId;

        @JsonProperty("type_of_order")
        private String typeOfOrder;

        @JsonProperty("buyer")
        @Nonnull
        private String buyer;

        @JsonProperty("style")
        @Nonnull
        private String style;

        @JsonProperty("season")
        @Nonnull
        private String season;

        @JsonProperty("po")
        @Nonnull
        private String po;

        @JsonProperty("color")
        @Nonnull
        private String color;

        @JsonProperty("product_types")
        @Nonnull
        private List<String> productTypes;

        @JsonProperty("smv")
        @Nonnull
        private List<Double> smv;

        @JsonProperty("product_type")
        @Nonnull
        private String productType;

        @JsonProperty("erp")
        private String erp;

        /**
         * This is a primitive, so a JSON body without tolerance_percent yields 0.0 rather than
         * null.
         */
        @JsonProperty("tolerance_percent")
        private double tolerancePercent;

        @JsonProperty("shipment_mode")
        @Nonnull
        private String shipmentMode;

        @JsonProperty("destination")
        @Nonnull
        private String destination;

        /**
         * The boxed Double keeps an absent fob as null, unlike tolerancePercent and orderQty.
         */
        @JsonProperty("fob")
        private Double fob;

        /**
         * Both dates stay raw strings, and nothing here parses or checks their format.
         */
        @JsonProperty("delivery_date")
        @Nonnull
        private String deliveryDate;

        @JsonProperty("order_date")
        @Nonnull
        private String orderDate;

        @JsonProperty("size")
        @Nonnull
        private String size;

        /**
         * An absent order_qty deserializes to 0, which cannot be told apart from an explicit zero.
         */
        @JsonProperty("order_qty")
        private int orderQty;

    }

    /**
     * Without ignoreUnknown, an unexpected JSON property fails deserialization unless the
     * ObjectMapper is configured otherwise.
     */
    @Value
    @Builder
    @ToString
    @AllArgsConstructor
    @Jacksonized
    final class PushOrderResponseDTO {

        @JsonProperty("request_id")
        private String requestId;

        /**
         * These two JSON names are camelCase, unlike the snake_case names used elsewhere, so
         * clients must match them exactly.
         */
        @JsonProperty("succeededOrders")
        private int succeededOrders;

        @JsonProperty("failedResponses")
        private List<PushOrderFailedResponseDTO> failedResponses;

    }

    @Value
    @Builder
    @ToString
    @AllArgsConstructor
    @Jacksonized
    final class PushOrderFailedResponseDTO {

        @JsonProperty("order_info")
        private PushOrderInfoDTO orderInfo;

        @JsonProperty("status")
        private Status status;

        @JsonProperty("errors")
        private List<PushOrderErrorDTO> errors;

    }

    enum Status {
        SUCCESS, FAILURE
    }

    /**
     * Carries only the identifying fields of an item, without quantities, prices or dates, so a
     * failure can be matched back to its submitted order.
     */
    @Value
    @Builder
    @ToString
    @AllArgsConstructor
    @Jacksonized
    final class PushOrderInfoDTO {

        @JsonProperty("order_id")
        private String orderId;

        @JsonProperty("buyer")
        private String buyer;

        @JsonProperty("style")
        private String style;

        @JsonProperty("season")
        private String season;

        @JsonProperty("po")
        private String po;

        @JsonProperty("color")
        private String color;

        @JsonProperty("product_types")
        private List<String> productTypes;

        @JsonProperty("product_type")
        private String productType;

        @JsonProperty("erp")
        private String erp;

        @JsonProperty("size")
        private String size;
    }

    @Value
    @Builder
    @ToString
    @AllArgsConstructor
    @Jacksonized
    final class PushOrderErrorDTO {
        @JsonProperty("error_code")
        private String errorCode;

        @JsonProperty("error_message")
        private String errorMessage;

    }

}
