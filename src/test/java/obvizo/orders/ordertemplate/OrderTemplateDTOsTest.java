/*
 * Checks the order template DTOs: their snake_case JSON form, the wrappers that add a source or a
 * time zone, and the template's lookups from order field to template field or display name and
 * back. A five-field template built by the helper drives the lookup tests, and a two-field one
 * shows which lookups throw for a field it lacks.
 */
package obvizo.orders.ordertemplate;

import static obvizo.orders.OrderFieldDTOs.OrderField.BUYER;
import static obvizo.orders.OrderFieldDTOs.OrderField.COLOR;
import static obvizo.orders.OrderFieldDTOs.OrderField.PO;
import static obvizo.orders.OrderFieldDTOs.OrderField.PRODUCT_TYPE;
import static obvizo.orders.OrderFieldDTOs.OrderField.SEASON;
import static obvizo.orders.OrderFieldDTOs.OrderField.STYLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static utils.JsonTestSupport.assertWritesAs;
import static utils.JsonTestSupport.read;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import n_planning_tool_dtos.AccountDTOs.AccountId;

import obvizo.orders.ordertemplate.OrderTemplateDTOs.AddEditOrderTemplateDTO;
import obvizo.orders.ordertemplate.OrderTemplateDTOs.ExcelInfoDTO;
import obvizo.orders.ordertemplate.OrderTemplateDTOs.OrderTemplateDTO;
import obvizo.orders.ordertemplate.OrderTemplateDTOs.OrderTemplateDTOWithZoneId;
import obvizo.orders.ordertemplate.OrderTemplateDTOs.OrderTemplateFieldDTO;
import obvizo.source.Source;

import org.joda.time.DateTimeZone;
import org.junit.jupiter.api.Test;

class OrderTemplateDTOsTest {

    /**
     * Field keys are order-field keys: 'buyer' and 'season' read as BUYER and SEASON, as the field
     * list assert shows.
     */
    private static final String TEMPLATE_JSON = "{'account_id':'acc-1','fields':["
            + "{'key':'buyer','display_name':'Buyer','display_order':1},"
            + "{'key':'season','display_name':'Season','display_order':2}],"
            + "'excel_info':{'size_in_column':true}}";

    /**
     * Display orders 1 to 5 follow declaration order; the helper below puts the fields into a
     * template in whatever order it is given.
     */
    private static final OrderTemplateFieldDTO BUYER_FIELD = new OrderTemplateFieldDTO(BUYER, "Buyer", 1);
    private static final OrderTemplateFieldDTO SEASON_FIELD = new OrderTemplateFieldDTO(SEASON, "Season", 2);
    private static final OrderTemplateFieldDTO PRODUCT_TYPE_FIELD = new OrderTemplateFieldDTO(PRODUCT_TYPE, "Product Type", 3);
    private static final OrderTemplateFieldDTO PO_FIELD = new OrderTemplateFieldDTO(PO, "PO", 4);
    private static final OrderTemplateFieldDTO STYLE_FIELD = new OrderTemplateFieldDTO(STYLE, "Style", 5);

    /**
     * Every helper template has account acc-1 and size not in column, so two calls with the same
     * fields build equal templates.
     */
    private static OrderTemplateDTO template(OrderTemplateFieldDTO... fields) {
        return new OrderTemplateDTO(new AccountId("acc-1"), Arrays.asList(fields), new ExcelInfoDTO(false));
    }

    @Test
    void templatesAreReadAndWrittenInSnakeCase() throws Exception {
        final var template = read(TEMPLATE_JSON, OrderTemplateDTO.class);
        assertEquals(new AccountId("acc-1"), template.getAccountId());
        assertEquals(List.of(BUYER_FIELD, SEASON_FIELD), template.getFields());
        assertEquals(true, template.getExcelInfo().isSizeInColumn());
        assertWritesAs(TEMPLATE_JSON, template);

        // The add-edit wrapper nests the whole template and adds the request source as its enum
        // name.
        final String addEdit = "{'template':" + TEMPLATE_JSON + ",'source':'WEB'}";
        assertEquals(Source.WEB, read(addEdit, AddEditOrderTemplateDTO.class).getSource());
        assertWritesAs(addEdit, read(addEdit, AddEditOrderTemplateDTO.class));

        // A time zone is read from and written as its ID string.
        final String withZone = "{'template':" + TEMPLATE_JSON + ",'time_zone':'Asia/Kolkata'}";
        assertEquals(DateTimeZone.forID("Asia/Kolkata"), read(withZone, OrderTemplateDTOWithZoneId.class).getTimeZone());
        assertWritesAs(withZone, read(withZone, OrderTemplateDTOWithZoneId.class));
    }

    @Test
    void templateLooksUpItsFields() {
        final var template = template(BUYER_FIELD, SEASON_FIELD, PRODUCT_TYPE_FIELD, PO_FIELD, STYLE_FIELD);

        assertEquals("Season", template.getDisplayName(SEASON));
        assertEquals(Map.of(BUYER, "Buyer", SEASON, "Season", PRODUCT_TYPE, "Product Type", PO, "PO", STYLE, "Style"),
                template.displayNameByOrderField());
        // The lookup by display name needs the exact text; in the lacking-field test 'buyer' does
        // not match 'Buyer'.
        assertEquals(PRODUCT_TYPE, template.getOrderFieldByDisplayName("Product Type"));
        // fromDisplay matches 'po' to the field shown as 'PO', so unlike the lookup above it
        // ignores case.
        assertEquals(Optional.of(PO_FIELD), template.fromDisplay("po"));
        assertEquals(Optional.of(STYLE_FIELD), template.findTemplateFieldOpt(STYLE));
        // COLOR is not in the template, so the Optional lookup returns empty where
        // findTemplateField throws.
        assertEquals(Optional.empty(), template.findTemplateFieldOpt(COLOR));
        assertEquals(BUYER_FIELD, template.findTemplateField(BUYER));
        assertEquals(List.of(BUYER, SEASON, PRODUCT_TYPE, PO, STYLE), template.getOrderFields());
        // Only buyer, product type and style are expected here, in template order; season and PO
        // are left out.
        assertEquals(List.of(BUYER, PRODUCT_TYPE, STYLE), template.getBctxOrderFields());
        assertEquals(List.of(BUYER, STYLE), template.getProductTypeGroupLevelFields());
        // A field the template lacks yields null at its position, so the result lines up index for
        // index with the argument list.
        assertEquals(Arrays.asList(PO_FIELD, null, BUYER_FIELD),
                template.orderTemplateFieldDTOSByOrderFields(List.of(PO, COLOR, BUYER)));

        // Templates compare by their fields alone, also when a key repeats and no lookup map can be built.
        final var repeated = template(BUYER_FIELD, BUYER_FIELD);
        assertEquals(template(BUYER_FIELD, BUYER_FIELD), repeated);
        assertEquals(template(BUYER_FIELD, BUYER_FIELD).hashCode(), repeated.hashCode());
    }

    @Test
    void lookupsOfAFieldTheTemplateLacksThrow() {
        final var template = template(BUYER_FIELD, SEASON_FIELD);

        // Missing fields throw here rather than returning null.
        assertThrows(RuntimeException.class, () -> template.getDisplayName(COLOR));
        assertThrows(RuntimeException.class, () -> template.getOrderFieldByDisplayName("buyer"));
        assertThrows(Exception.class, () -> template.findTemplateField(COLOR));
    }
}
