/*
 * String keys for order and plan records (buyer, style, quantities, delivery dates, statuses),
 * plus generic names for fields, keys and values. Constants declared in an interface are
 * implicitly public, static and final, so callers use them as CommonUtils.PO or inherit them by
 * implementing the interface.
 */
package utils;

public interface CommonUtils {
    String FACTORY_ID = "factory_id";
    String ACCOUNT_ID = "account_id";
    String ID = "ID";
    String BUYER = "buyer";
    String STYLE = "style";
    String SEASON = "season";
    String ERP = "erp";
    String PO = "po";
    String COLOR = "color";
    String SIZE = "size";
    String PRODUCT_TYPE = "product_type";
    String EXTERNAL_ORDER_REF_KEY = "external_order_ref_key";
    String PRODUCT_CODE = "product_code";
    String SMV = "smv";
    String QTY = "qty";
    String SHIPPABLE_QTY = "shippable_qty";
    String PLANNED_QTY = "planned_qty";
    String PRODUCED_QTY = "produced_qty";
    String TOLERANCE_PERCENTAGE = "tolerance_percentage";
    String DELIVERY_DATE = "delivery_date";
    String ORDER_DATE = "order_date";
    String TYPE_OF_ORDER = "type_of_order";
    String DESTINATION = "destination";
    String SHIPMENT_MODE = "shipment_mode";
    String ORDER_STATUS = "order_status";
    String TNA_STATUS = "tna_status";
    String PLANNED_STATUS = "planned_status";
    String FACTORY_ALLOCATION_STATUS = "factory_allocation_status";
    String PRODUCT_TYPE_INFO = "product_type_info";

    String FIELDS = "fields";

    /**
     * These two use single-letter spellings for the key and value of a pair, unlike the full words
     * used by the other constants.
     */
    String KEY = "k";
    String VALUE = "v";

    String PLAN_ID = "plan_id";
    String ORDER_ITEM_ID = "order_item_id";

    String MIN_DELIVERY_DATE = "min_delivery_date";

    String MAX_DELIVERY_DATE = "max_delivery_date";
}
