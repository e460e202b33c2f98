/*
 * Jackson-mapped types for filters. A filter is identified by a non-null key and may carry a
 * display name, and its chosen values are either plain strings or date ranges. Selection types
 * pair a filter key with the values picked for it. Response types also expose a display name,
 * which by default is taken from the key. JSON property names come from the constants declared at
 * the top.
 */
package utils.filters;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

import org.joda.time.LocalDate;

import utils.serialization.LocalDateSerializationUtils;

public interface FilterDTOs {
    String KEY = "key";
    String DISPLAY_NAME = "displayName";
    String VALUES = "values";

    interface Filter {
        @NonNull String getKey();
        String getDisplayName();
    }

    interface FilterValue {
    }

    @Getter
    @EqualsAndHashCode
    final class StringFilterValue implements FilterValue {
        private final String value;

        /**
         * Jackson calls this constructor to build the value from a plain JSON string.
         */
        @JsonCreator
        public StringFilterValue(final String value) {
            this.value = value;
        }

        /**
         * Together with the creator above, this writes the value back as that bare string rather
         * than as an object.
         */
        @JsonValue
        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Jackson reads this class through the builder below. Lombok null checks on start and end make
     * build() throw when either is missing. The type field is optional and is left out of the JSON
     * when null.
     */
    @lombok.Value
    @AllArgsConstructor
    @Builder(toBuilder = true)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize(builder = DateRangeFilterValue.DateRangeFilterValueBuilder.class)
    class DateRangeFilterValue implements FilterValue {
        @NonNull
        @JsonSerialize(using = LocalDateSerializationUtils.LocalDateAsStringSerializer.class)
        @JsonDeserialize(using = LocalDateSerializationUtils.LocalDateFromStringDeserializer.class)
        private final LocalDate start;

        @NonNull
        @JsonSerialize(using = LocalDateSerializationUtils.LocalDateAsStringSerializer.class)
        @JsonDeserialize(using = LocalDateSerializationUtils.LocalDateFromStringDeserializer.class)
        private final LocalDate end;

        private final String type;

        /**
         * With an empty prefix, Jackson matches JSON properties to builder methods named exactly
         * start, end and type.
         */
        @JsonPOJOBuilder(withPrefix = "")
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class DateRangeFilterValueBuilder {
            /**
             * Declaring this setter by hand lets the string-to-LocalDate deserializer be applied
             * when reading through the builder.
             */
            @JsonDeserialize(using = LocalDateSerializationUtils.LocalDateFromStringDeserializer.class)
            public DateRangeFilterValueBuilder start(@NonNull final LocalDate start) {
                this.start = start;
                return this;
            }

            @JsonDeserialize(using = LocalDateSerializationUtils.LocalDateFromStringDeserializer.class)
            public DateRangeFilterValueBuilder end(@NonNull final LocalDate end) {
                this.end = end;
                return this;
            }
        }
    }

    interface FilterSelectionDTOLike<K extends Filter, V extends FilterValue> {
        @JsonProperty(KEY)
        @NonNull K getKey();

        @JsonProperty(VALUES)
        @NonNull List<V> getValues();
    }

    interface FilterResponseDTOLike<K extends Filter, V extends FilterValue> {
        @JsonProperty(KEY)
        @NonNull K getKey();

        /**
         * The name comes from the key, so implementations need not store it separately.
         */
        @JsonProperty(DISPLAY_NAME)
        @NonNull
        default String getDisplayName() {
            return getKey().getDisplayName();
        }

        @JsonProperty(VALUES)
        List<V> getValues();
    }
}
