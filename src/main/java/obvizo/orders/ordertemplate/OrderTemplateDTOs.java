/*
 * Defines the JSON-mapped value types for an account's order template: an ordered list of field
 * keys with display names, plus spreadsheet settings. Each type serializes in snake_case, omits
 * null properties, and is built by Jackson through its Lombok builder. OrderTemplateDTO looks
 * fields up from key to display name and from display name to key, mostly by scanning fields or
 * rebuilding maps on each call. Only the key-to-field lookups go through a lazily filled cache.
 * The last two types pair a template with a Source or a time zone.
 */
package obvizo.orders.ordertemplate;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.SneakyThrows;
import lombok.Value;
import lombok.experimental.FieldDefaults;
import lombok.extern.jackson.Jacksonized;

import n_planning_tool_dtos.AccountDTOs.AccountId;

import obvizo.orders.OrderFieldDTOs.OFFieldType;
import obvizo.orders.OrderFieldDTOs.OrderField;
import obvizo.source.Source;

import org.joda.time.DateTimeZone;

import static obvizo.orders.OrderFieldDTOs.OrderField.PRODUCT_TYPE;
import static obvizo.orders.OrderFieldDTOs.OrderField.SEASON;

/**
 * Nested classes of an interface are implicitly public and static, so callers name them as
 * OrderTemplateDTOs.OrderTemplateDTO and so on.
 */
public interface OrderTemplateDTOs {

    @Builder
    @AllArgsConstructor
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @FieldDefaults(level = AccessLevel.PRIVATE)
    @Value
    @Jacksonized
    class OrderTemplateFieldDTO {
        /**
         * Lombok's NonNull makes construction throw NullPointerException on a null key or
         * displayName, which the toMap-based methods below need because toMap rejects null values.
         */
        @NonNull OrderField key;
        @NonNull String displayName;
        /**
         * Defaults to 0 when omitted; nothing in this file sorts by it, since every lookup and
         * list follows the order of fields.
         */
        int displayOrder;
    }

    @Builder
    @AllArgsConstructor
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
    @Value
    @Jacksonized
    class ExcelInfoDTO {
        boolean sizeInColumn;
    }

    @Builder
    @AllArgsConstructor
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
    @Value
    @Jacksonized
    class OrderTemplateDTO {
        @NonNull AccountId accountId;
        /**
         * May be empty, but each key and each display name should appear once, because the
         * toMap-based methods throw IllegalStateException on a duplicate.
         */
        @NonNull List<OrderTemplateFieldDTO> fields;
        @NonNull ExcelInfoDTO excelInfo;

        /**
         * Cache for getFieldKeyTemplateFieldMap. It is kept out of JSON and mutated inside an
         * otherwise immutable value, so concurrent first calls can both fill it. It is derived from
         * fields, so equals and hashCode leave it out.
         */
        @JsonIgnore
        @EqualsAndHashCode.Exclude
        Map<OrderField, OrderTemplateFieldDTO> fieldKeyTemplateFieldMap = new HashMap<>();

        /**
         * Scans fields in list order and returns the first match; a key not in the template throws
         * RuntimeException naming the key and account.
         */
        @JsonIgnore
        public String getDisplayName(@NonNull OrderField key) {

            return fields.stream()
                    .filter(orderTemplateFieldDTO -> orderTemplateFieldDTO.getKey().equals(key))
                    .findFirst()
                    .orElseThrow(() -> new RuntimeException(
                            String.format("Order field key: %s not found in the order template for account: %s", key, accountId)
                    ))
                    .getDisplayName();

        }

        /**
         * Builds a new map on each call.
         */
        public Map<OrderField, String> displayNameByOrderField() {
            return fields.stream().collect(Collectors.toMap(
                    OrderTemplateFieldDTO::getKey,
                    OrderTemplateFieldDTO::getDisplayName
            ));
        }

        private Map<String, OrderField> orderFieldByDisplayName() {
            return fields.stream().collect(Collectors.toMap(
                    OrderTemplateFieldDTO::getDisplayName,
                    OrderTemplateFieldDTO::getKey
            ));
        }

        /**
         * Matches exactly and case-sensitively, unlike fromDisplay; a missing or null name throws
         * RuntimeException instead of returning null.
         */
        @JsonIgnore
        public OrderField getOrderFieldByDisplayName(String displayName) {
            return Optional.ofNullable(orderFieldByDisplayName().get(displayName))
                    .orElseThrow(() -> new RuntimeException(
                            String.format("Order field key not found in the order template for account: %s, display name: %s", accountId, displayName)
                    ));
        }

        /**
         * Returns 6 for every template; neither fields nor excelInfo affect it.
         */
        @JsonIgnore
        public Integer getHeaderRow() {
            return 6;
        }

        /**
         * Ignores case and returns the first match in list order, so "SEASON" finds a field
         * displayed as "Season"; a null name matches nothing and gives an empty Optional.
         */
        public Optional<OrderTemplateFieldDTO> fromDisplay(String displayName) {
            return fields.stream()
                    .filter(orderTemplateFieldDTO -> orderTemplateFieldDTO.getDisplayName().equalsIgnoreCase(displayName))
                    .findFirst();
        }

        public Optional<OrderTemplateFieldDTO> findTemplateFieldOpt(OrderField fieldKey) {
            return Optional.ofNullable(getFieldKeyTemplateFieldMap().get(fieldKey));
        }

        /**
         * SneakyThrows lets the checked Exception escape although the signature declares none.
         */
        @SneakyThrows
        public OrderTemplateFieldDTO findTemplateField(OrderField fieldKey) {
            return findTemplateFieldOpt(fieldKey).orElseThrow(() -> new Exception("Missing fieldKey: " + fieldKey + " in the template for accountId: " + accountId));
        }

        @JsonIgnore
        public Map<OrderField, OrderTemplateFieldDTO> getFieldKeyTemplateFieldMap() {
            System.out.println("fieldKeyTemplateFieldMap: " + fieldKeyTemplateFieldMap);
            // An empty map counts as not filled yet, so a template with no fields rebuilds on
            // every call; a repeated key makes toMap throw before putAll, leaving the cache empty.
            if (fieldKeyTemplateFieldMap.isEmpty()) {
                fieldKeyTemplateFieldMap.putAll(
                        fields.stream().collect(Collectors.toMap(
                                OrderTemplateFieldDTO::getKey,
                                v -> v
                        ))
                );
            }
            // Returns the cache itself, so a caller that changes the map changes later lookups
            // too.
            return fieldKeyTemplateFieldMap;
        }

        @JsonIgnore
        public List<OrderField> getOrderFields() {
            return fields.stream().map(OrderTemplateFieldDTO::getKey).collect(Collectors.toList());
        }

        /**
         * Keeps BCTX-typed keys except SEASON, in template order. Example: for fields [SEASON,
         * PRODUCT_TYPE, A], all BCTX, this gives [PRODUCT_TYPE, A] and
         * getProductTypeGroupLevelFields gives [A].
         */
        @JsonIgnore
        public List<OrderField> getBctxOrderFields() {
            return fields.stream()
                    .filter(orderTemplateFieldDTO -> {
                        OrderField key = orderTemplateFieldDTO.getKey();
                        return key.getOFFieldType().equals(OFFieldType.BCTX) && !Arrays.asList(
                                SEASON
                        ).contains(key);
                    })
                    .map(OrderTemplateFieldDTO::getKey)
                    .collect(Collectors.toList());
        }

        /**
         * Same filter as getBctxOrderFields, but also drops PRODUCT_TYPE.
         */
        @JsonIgnore
        public List<OrderField> getProductTypeGroupLevelFields() {
            return fields.stream()
                    .filter(orderTemplateFieldDTO -> {
                        OrderField key = orderTemplateFieldDTO.getKey();
                        return key.getOFFieldType().equals(OFFieldType.BCTX) && !Arrays.asList(
                                SEASON,
                                PRODUCT_TYPE
                        ).contains(key);
                    })
                    .map(OrderTemplateFieldDTO::getKey)
                    .collect(Collectors.toList());
        }

        public List<OrderTemplateFieldDTO> orderTemplateFieldDTOSByOrderFields(List<OrderField> ofIds) {
            Map<OrderField, OrderTemplateFieldDTO> fieldKeyOrderTemplateFieldMap = this.getFieldKeyTemplateFieldMap();
            // One entry per input id, in input order; an id absent from the template yields a null
            // element rather than an error.
            return ofIds.stream().map(fieldKeyOrderTemplateFieldMap::get).collect(Collectors.toList());
        }

    }

    @Builder
    @AllArgsConstructor
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
    @Value
    @Jacksonized
    class AddEditOrderTemplateDTO {
        /**
         * Lombok's NonNull makes both the template and the Source required when built or
         * deserialized.
         */
        @NonNull OrderTemplateDTO template;
        @NonNull Source source;
    }

    @Builder
    @AllArgsConstructor
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
    @FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
    @Value
    @Jacksonized
    class OrderTemplateDTOWithZoneId {
        /**
         * Pairs a template with a Joda DateTimeZone; both are required.
         */
        @NonNull OrderTemplateDTO template;
        @NonNull DateTimeZone timeZone;
    }
}
