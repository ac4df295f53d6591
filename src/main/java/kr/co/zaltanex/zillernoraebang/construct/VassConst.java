/*
 * Endpoint strings, product codes and request/complete code pairs for the VASS password check and
 * for the month, day and premium check and purchase flows. Each flow has a check URL and a
 * purchase URL, a product code and a pair of codes. All the numeric codes are distinct, so each
 * one names a single step.
 */
package kr.co.zaltanex.zillernoraebang.construct;

public interface VassConst {

    //region * VASS URL
    // Check Password
    String VASS_URL_PASSWORD = "http://vass.example:8080/service/serviceAction.hm?m=checkPurchasePw";
    // Month Check Purchase
    String VASS_URL_CHECK_MONTH = "http://vass.example:8080/service/serviceAction.hm?m=checkPurchasePpmProduct";
    /**
     * The purchase endpoint for the monthly product. VASS_URL_PURCHASE_PREMIUM holds the same
     * string, and VASS_URL_CHECK_PREMIUM likewise equals VASS_URL_CHECK_MONTH.
     */
    String VASS_URL_PURCHASE_MONTH = "http://vass.example:8080/service/serviceAction.hm?m=purchasePpxProduct";
    // Day Check Purchase
    String VASS_URL_CHECK_DAY = "http://vass.example:8080/service/serviceAction.hm?m=checkPurchasePpvProduct";
    /**
     * The day purchase uses the Ppv method name, the same one as its check endpoint.
     */
    String VASS_URL_PURCHASE_DAY = "http://vass.example:8080/service/serviceAction.hm?m=purchasePpvProduct";
    // Premium Check Purchase
    String VASS_URL_CHECK_PREMIUM = "http://vass.example:8080/service/serviceAction.hm?m=checkPurchasePpmProduct";
    String VASS_URL_PURCHASE_PREMIUM = "http://vass.example:8080/service/serviceAction.hm?m=purchasePpxProduct";
    //endregion

    //region * PRODUCT CODE
    String PRODUCT_CODE_MONTH_OLD = "2837473";
    String PRODUCT_CODE_MONTH = "6438928";
    String PRODUCT_CODE_DAY = "2837474";
    /**
     * Same string as PRODUCT_CODE_MONTH_OLD. These are separate constants, so editing one leaves
     * the other unchanged.
     */
    String PRODUCT_CODE_PREMIUM = "2837473";
    //endregion

    //region * CONNECTION CODE
    int VASS_REQUEST_PASSWORD = 16061329;
    /**
     * Each REQUEST code is paired with a COMPLETE code, and in every pair here the complete code
     * is larger than the request code.
     */
    int VASS_COMPLETE_PASSWORD = 16061331;

    /**
     * A separate pair for the old monthly product, kept apart from the current month codes.
     */
    int VASS_REQUEST_CHECK_MONTH_OLD = 18103101;
    int VASS_COMPLETE_CHECK_MONTH_OLD = 18103102;

    /**
     * The month and day codes interleave: check month ends in 01/02, check day in 03/04, purchase
     * month in 05/06 and purchase day in 07/08.
     */
    int VASS_REQUEST_CHECK_MONTH = 16061301;
    int VASS_COMPLETE_CHECK_MONTH = 16061302;
    int VASS_REQUEST_PURCHASE_MONTH = 16061305;
    int VASS_COMPLETE_PURCHASE_MONTH = 16061306;

    int VASS_REQUEST_CHECK_DAY = 16061303;
    int VASS_COMPLETE_CHECK_DAY = 16061304;
    int VASS_REQUEST_PURCHASE_DAY = 16061307;
    int VASS_COMPLETE_PURCHASE_DAY = 16061308;

    /**
     * Premium codes form their own block and match none of the month or day codes.
     */
    int VASS_REQUEST_CHECK_PREMIUM = 16121303;
    int VASS_COMPLETE_CHECK_PREMIUM = 16121304;
    int VASS_REQUEST_PURCHASE_PREMIUM = 16121305;
    int VASS_COMPLETE_PURCHASE_PREMIUM = 16121306;
    //endregion

}
