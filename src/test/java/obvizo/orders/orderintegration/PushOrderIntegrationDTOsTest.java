/*
 * Reads push-order integration JSON through the shared test mapper and checks what arrives: the
 * request wrapper with account, source and a list of orders, and the response with its failed
 * orders and their errors. The item helper supplies one complete order, so each test varies only
 * the id or the envelope. The tests also pin which DTO tolerates unknown properties and which
 * field is required.
 */
package obvizo.orders.orderintegration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static utils.JsonTestSupport.MAPPER;
import static utils.JsonTestSupport.read;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;

import java.util.List;

import n_planning_tool_dtos.AccountDTOs.AccountId;

import obvizo.orders.orderintegration.PushOrderIntegrationDTOs.Action;
import obvizo.orders.orderintegration.PushOrderIntegrationDTOs.PushOrderReqWithAccSourceDTO;
import obvizo.orders.orderintegration.PushOrderIntegrationDTOs.PushOrderResponseDTO;
import obvizo.orders.orderintegration.PushOrderIntegrationDTOs.Status;
import obvizo.source.Source;
import obvizo.source.WithAccountIdAndSource;

import org.junit.jupiter.api.Test;

class PushOrderIntegrationDTOsTest {

    /**
     * Builds one complete order item in single-quoted JSON, with snake_case keys and every field
     * but erp; only the order id varies, so a test can tell items apart.
     */
    private static String item(String orderId) {
        return "{'order_id':'" + orderId + "','type_of_order':'bulk','buyer':'Acme','style':'S1','season':'SS26',"
                + "'po':'PO-1','color':'red','product_types':['shirt'],'smv':[1.5,2.0],'product_type':'shirt',"
                + "'tolerance_percent':2.5,'shipment_mode':'sea','destination':'NL','fob':3.25,"
                + "'delivery_date':'2026-03-01','order_date':'2026-01-01','size':'M','order_qty':100}";
    }

    @Test
    void pushOrderRequestIsReadWithAccountAndSource() throws Exception {
        // The envelope keys accountId and source are camelCase, unlike the items, and the unknown
        // 'extra' key is accepted, so this wrapper tolerates unknown properties.
        final WithAccountIdAndSource request = read("{'accountId':'acc-1','source':'INTEGRATION','extra':1,"
                + "'pushOrderRequestDTO':{'action':'CREATE_UPDATE_ORDER','orders':[" + item("o-1") + "," + item("o-2") + "]}}",
                PushOrderReqWithAccSourceDTO.class);

        assertEquals(new AccountId("acc-1"), request.getAccountId());
        assertEquals(Source.INTEGRATION, request.getSource());
        // The cast is needed because the variable is typed as the interface, which exposes only
        // account and source.
        final var pushOrderRequest = ((PushOrderReqWithAccSourceDTO) request).getPushOrderRequestDTO();
        assertEquals(Action.CREATE_UPDATE_ORDER, pushOrderRequest.getAction());
        assertEquals(2, pushOrderRequest.getOrders().size());
        // Checking the second item shows the list keeps the order of the JSON array.
        final var second = pushOrderRequest.getOrders().get(1);
        assertEquals("o-2", second.getOrderId());
        assertEquals("bulk", second.getTypeOfOrder());
        assertEquals(List.of(1.5, 2.0), second.getSmv());
        assertEquals(2.5, second.getTolerancePercent());
        assertEquals(3.25, second.getFob());
        assertEquals("2026-03-01", second.getDeliveryDate());
        assertEquals(100, second.getOrderQty());
        // The item has no erp key, so it reads as null.
        assertNull(second.getErp());
    }

    @Test
    void pushOrderRequestWithoutActionIsRefused() {
        // Omitting action makes the read fail, so action is required and the orders alone are not
        // enough.
        assertThrows(JsonMappingException.class, () -> read("{'accountId':'acc-1','source':'INTEGRATION',"
                + "'pushOrderRequestDTO':{'orders':[" + item("o-1") + "]}}", PushOrderReqWithAccSourceDTO.class));
    }

    @Test
    void pushOrderResponseIsWrittenAndRead() throws Exception {
        // The response mixes snake_case keys (request_id, order_info, error_code) with camelCase
        // ones (succeededOrders, failedResponses).
        final String json = "{'request_id':'r-1','succeededOrders':3,'failedResponses':[{'order_info':"
                + "{'order_id':'o-2','buyer':'Acme','product_types':['shirt']},'status':'FAILURE',"
                + "'errors':[{'error_code':'E1','error_message':'no style'}]}]}";
        final var response = read(json, PushOrderResponseDTO.class);

        assertEquals("r-1", response.getRequestId());
        assertEquals(3, response.getSucceededOrders());
        final var failed = response.getFailedResponses().get(0);
        assertEquals("o-2", failed.getOrderInfo().getOrderId());
        assertEquals(List.of("shirt"), failed.getOrderInfo().getProductTypes());
        assertEquals(Status.FAILURE, failed.getStatus());
        assertEquals("E1", failed.getErrors().get(0).getErrorCode());
        // Writing the response and reading it back must give an equal DTO, so no field is lost or
        // renamed on the way out.
        assertEquals(response, MAPPER.readValue(MAPPER.writeValueAsString(response), PushOrderResponseDTO.class));

        // Unlike the request wrapper, the response refuses unknown properties.
        assertThrows(UnrecognizedPropertyException.class,
                () -> read("{'request_id':'r-1','unknown':true}", PushOrderResponseDTO.class));
    }
}
