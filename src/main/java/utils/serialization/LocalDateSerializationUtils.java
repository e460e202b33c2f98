package utils.serialization;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.joda.time.LocalDate;

/**
 * Groups the Jackson (de)serializers that keep a Joda LocalDate as a "yyyy-MM-dd" string, so no
 * Joda module has to be registered on the mapper.
 */
public interface LocalDateSerializationUtils {

    class LocalDateAsStringSerializer extends JsonSerializer<LocalDate> {

        @Override
        public void serialize(LocalDate value, JsonGenerator generator, SerializerProvider provider) throws IOException {
            // LocalDate.toString gives the ISO form, e.g. 2026-01-01 for the first of January.
            generator.writeString(value.toString());
        }
    }

    class LocalDateFromStringDeserializer extends JsonDeserializer<LocalDate> {

        @Override
        public LocalDate deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            // Parses the same ISO form the serializer writes, so values round-trip. Text that is
            // not a date makes LocalDate.parse throw.
            return LocalDate.parse(parser.getValueAsString());
        }
    }
}
