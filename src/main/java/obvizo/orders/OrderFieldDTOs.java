package obvizo.orders;

import com.fasterxml.jackson.annotation.JsonValue;

import utils.CommonUtils;

public interface OrderFieldDTOs {

    /**
     * BCTX fields describe the product (buyer, style, season, color, product type); ORDER fields
     * describe the order itself.
     */
    enum OFFieldType {
        BCTX, ORDER
    }

    /**
     * Each constant pairs its CommonUtils wire key with an OFFieldType; get() supplies the JSON
     * form, so changing a key changes what is read and written.
     */
    enum OrderField {
        /**
         * Moving a constant between BCTX and ORDER changes which group getOFFieldType reports it
         * in.
         */
        TYPE_OF_ORDER(CommonUtils.TYPE_OF_ORDER, OFFieldType.ORDER),
        BUYER(CommonUtils.BUYER, OFFieldType.BCTX),
        STYLE(CommonUtils.STYLE, OFFieldType.BCTX),
        SEASON(CommonUtils.SEASON, OFFieldType.BCTX),
        COLOR(CommonUtils.COLOR, OFFieldType.BCTX),
        PO(CommonUtils.PO, OFFieldType.ORDER),
        ERP(CommonUtils.ERP, OFFieldType.ORDER),
        PRODUCT_TYPE(CommonUtils.PRODUCT_TYPE, OFFieldType.BCTX);

        private final String key;
        private final OFFieldType ofFieldType;

        OrderField(final String key, final OFFieldType ofFieldType) {

            this.key = key;
            this.ofFieldType = ofFieldType;
        }

        /**
         * The key is the JSON form of the field, read and written as a bare string.
         */
        @JsonValue
        public String get() {

            return key;
        }

        public OFFieldType getOFFieldType() {

            return ofFieldType;
        }
    }
}
