/*
 * Central list of endpoint URLs and fixed values used by the network tasks. Most entries are
 * templates that a task fills with String.format, supplying arguments in the order the
 * placeholders appear. Entries ending in "=" instead get a value appended by concatenation.
 * Endpoints hang off two bases, SERVER_API and SERVER_METRONIC6_API, plus a few absolute web pages
 * on a separate host.
 */
package com.solrovia.highlight.network;

/**
 * Interface fields are implicitly public static final, so every entry is a compile-time constant
 * read as ServerInfo.NAME without an instance.
 */
public interface ServerInfo {

    String PHONE_ANDROID = "android";
    String SERVER_BASE = "https://photo-store.example/";
    /**
     * Every endpoint built from SERVER_API inherits this prefix, so changing SERVER_BASE moves all
     * of them together. The absolute addresses further down do not follow it.
     */
    String SERVER_API = SERVER_BASE + "/api/";
    String PUT_IMAGE = SERVER_API + "share/putImage.php";
    String DATA_TAG = "data";
    /**
     * Takes three arguments in order: username as %s, a numeric id as %d, and language as %s.
     * Passing a String where %d expects a number throws IllegalFormatConversionException.
     */
    String LOGIN_USER = SERVER_API + "user.php?android=true&username=%s&sapakID=%d&language=%s";

    String UPDATE_CURRENT_THEME = SERVER_API + "updateCurrentTheme.php";
    /**
     * Ends with "=", so the caller appends the value rather than formatting. NOTIFICATIONS and
     * GET_WHATSAPP_SHARELINK_MESS work the same way.
     */
    String GET_ALBUMS_STYLE = SERVER_API + "getAlbumStyle.php?g=";
    String GET_IMAGES = SERVER_API + "getImages7.php";
    String PUT_IMAGEWHATSUP = SERVER_API + "share/putImageWhatsup.php";
    String GET_PHOTOGRAPHER = SERVER_API + "photographerApp.php?android=true&g=YOUR_SUPPLIER_GUID&language=%s";
    String REGISTER_PUSH_TOKEN = SERVER_API + "addUserNotify.php";
    String NOTIFICATIONS = SERVER_API + "notify.php?sapakID=";
    String GET_FACEBOOKIMAGES = SERVER_API + "facebookDet.php?g=YOUR_SUPPLIER_GUID";
    String FACEBOOK_SHARE_API = SERVER_API + "api-for-facebook-php/api.php";


    String GUID = "YOUR_SUPPLIER_GUID";

    /**
     * Second base, used for the guest, event, image and bulk SMS requests. Each of these selects
     * its action through the request query parameter.
     */
    String SERVER_METRONIC6_API = SERVER_BASE + "metronic6/api/";
    String GET_VISTORS_BY_STATUS = SERVER_METRONIC6_API + "server/api.php?request=ListVisitorsByStatus";
    /**
     * Formatted with the numeric user id.
     */
    String GET_STATISTICS = SERVER_METRONIC6_API + "server/api.php?request=statistics_visitors&user_id=%d";
    /**
     * Takes two %d values in order: the user id, then the id of the guest to delete.
     */
    String DELETE_GUEST = SERVER_METRONIC6_API + "server/api.php?request=delete_visitor&user_id=%d&del_id=%d";
    String ADD_GUEST = SERVER_METRONIC6_API + "server/api.php?request=add_visitor";
    String SAVE_GUEST = SERVER_METRONIC6_API + "server/api.php?request=update_single_visitors";
    String UPDATE_EVENT = SERVER_METRONIC6_API + "server/api.php?request=UpdateEvent";
    String UPDATE_IMAGE = SERVER_METRONIC6_API + "server/api.php?request=UpdateImage";
    String BULK_ADD_GUEST = SERVER_METRONIC6_API + "server/api.php?request=BulkAddVisitors";
    /**
     * Has no placeholders, because SendSMSTask sends its data as separate parameters.
     */
    String SMS_SEND_BULK = SERVER_METRONIC6_API + "server/api.php?request=sendBulkSMS";
    String APP_SHARE_URL = "https://play.google.com/store/apps/details?id=com.solrovia.highlight";
    /**
     * The store endpoints select their action through the method parameter. Arguments follow the
     * placeholder order; for example, GET_SHIP_METHOD_API takes the country id as %d, then the
     * GUID, then the token.
     */
    String GET_COUNTIRES = SERVER_API + "store/index.php?format=json&method=getCountriesWithShippingMethodAndroid&uguid=%s&http_token=%s";
    String GET_SHIP_METHOD_API = SERVER_API + "store/index.php?countryID=%d&format=json&method=getShipmentPricingByCountryAndroid&uguid=%s&http_token=%s";
    String ESTIMATE_SHIPMENT_DATE = SERVER_API + "store/index.php?method=estimateShipmentDate&format=json&shippingPriceId=%s&sessionToken=%s";
    String SAVE_ORDER_API = SERVER_API + "store/index.php?format=json&method=saveOrder";
    String GET_CHAIN_PAYMENT_INFO = SERVER_API + "store/index.php?format=json&method=getPaymentSplit&uguid=%s&http_token=%s";
    String GET_CLIENTS_PRODUCTS_WITH_FILTER = SERVER_API + "store/index.php?method=getClientsProductsWithFilter&imagesSelected=%d&categoryID=%d&clientguid=%s&format=json";
    String GET_PRODUCT_BY_CATEGORY = SERVER_API + "store/index.php?categoryID=%d&method=getProductsAndroid&format=json&uguid=%s&allProducts=%s";
    String GET_PRODUCT_PROPERTIES = SERVER_API + "store/index.php?format=json&id=%d&method=getProduct&sapakguid=YOUR_SUPPLIER_GUID";
    String GET_LAST_SHIP_ADDRESS = SERVER_API + "store/index.php?format=json&method=getLastShippingAddress&uguid=%s&http_token=%s";
    /**
     * Takes only the token, and SaveShipAddressTask formats it with WZApplication.token alone.
     */
    String SAVE_SHIP_ADDRESS = SERVER_API + "store/index.php?format=json&method=saveShippingAddress&http_token=%s";
    String GET_PRODUCT_GROUPS = SERVER_API + "store/index.php?clientguid=%s&method=getProductGroupsByGuidAndroid&format=json";
    String GET_PRODUCT_CATEGORY = SERVER_API + "store/index.php?clientguid=%s&method=getProductCategoriesByGuidAndroid&format=json&allProducts=%s";
    String GET_CARTS_API = SERVER_API + "store/index.php?uguid=%s&method=getCart&format=json&http_token=%s";
    String COMPLETE_PRODUCT = SERVER_API + "done.php";
    String UPDATE_DATE_COVER = SERVER_API + "store/index.php?format=json&method=updateDateCover&uguid=%s";
    /**
     * Takes the cart row id as %d. UpdateCartNumTask sends the new count as a separate parameter.
     */
    String UPDATE_CART_NUM_ITEMS = SERVER_API + "store/index.php?format=json&method=updateCartNumItems&id=%d";
    String DELETE_PRODUCT_FROM_CART = SERVER_API + "store/index.php?format=json&method=deleteProductFromCart&http_token=%s";
    String GET_PRODUCT_CATEGORIES_BY_GROUP = SERVER_API + "store/index.php?groupID=%d&clientguid=%s&method=getProductCategoriesByGuidAndroidByGroup&format=json";
    String GET_PRODUCT_CATEGORIES_QUICK_ALBUM = SERVER_API + "store/index.php?method=getProductCategoriesQuickAlbom&imagesSelected=%d&clientguid=%s&format=json";
    /**
     * SaveProductInCartTask fills uguid with the user GUID and http_token with the token, in that
     * order.
     */
    String SAVE_PRODUCT_IN_CART = SERVER_API + "store/index.php?uguid=%s&method=saveProductInCart&format=json&http_token=%s";
    /**
     * This entry and PAYMENT_CANCEL_URL are bare file names, not full URLs, and carry no base.
     */
    String PAYMENT_SUCCESS_URL = "success.php";
    /**
     * Takes six %s values in order: uguid, payment type, key, status, date and token.
     */
    String PAYMENT_SUCCESS_URL_v2 = SERVER_API + "store/" + "payment-success.php?uguid=%s&paymentType=%s&key=%s&status=%s&date=%s&http_token=%s";
    String PAYMENT_CANCEL_URL = "payment-cancel.php";
    String GET_STATES = SERVER_API + "store/index.php?format=json&method=getStates&countryID=%d";
    String DONE_PROOFING = SERVER_API + "galHandlerAlbumFinish.php?uguid=%s&albumkey=%s&finishSelection=1";
    /**
     * Takes two %s values.
     */
    String GET_PAYMENT_URL_FREE_TYPE = SERVER_API + "store/payment-success.php?paymentType=free&uguid=%s$$$none$$$none$$$%s";
    String SHOPPING_CART_PREVIEW_URL = SERVER_API + "store/crop_prev.php?shoppingCartID=%d";

    /**
     * Takes four %s values in order: token, amount, uguid and http token. The amount is a string,
     * so the caller decides its formatting.
     */
    String BRAINTREE_TRANSFER = SERVER_API+"braintree/trans.php?token=%s&amount=%s&uguid=%s&paymentType=braintree&http_token=%s&format=json";
    String GET_PAYMENT_IFRAME = SERVER_API + "store/index.php?method=getPaymentIframe&format=json&http_token=%s";

    String GET_COUNT_CART = SERVER_API + "store/index.php?method=getCountCart&format=json&uguid=%s&http_token=%s";

    String GET_PRIVACY_POLICY = SERVER_API + "store/index.php?format=json&method=getPrivacyPolicy&sapakguid=%s&language=%s";

    String GET_FAVORITE_PRODUCTS = SERVER_API + "store/index.php?format=json&method=getFavoriteList&uguid=%s";
    String ADD_PRODUCT_TO_FAVOURITE = SERVER_API + "store/index.php?format=json&method=addImageToFavourites&uguid=%s";
    String REMOVE_PRODUCT_FROM_FAVOURITE = SERVER_API + "store/index.php?format=json&method=removeImageFromFavourites&uguid=%s";
    String GET_CAROSEL_PRODUCT_BY_CATEGORY = SERVER_API + "store/index.php?method=getProductsAndroid&format=json&uguid=%s&allProducts=%s";
    String GET_SHIPMENT_PRICE_AND_TOTAL = SERVER_API + "store/index.php?shipmentPricingID=%d&uguid=%s&method=getShipmentPricingAndTotalByUguidAndroid&format=json&http_token=%s";
    String ADD_REMOVE_PRODUCT = SERVER_API + "galHandlerAlbum.php";
    String ADD_REMOVE_PRODUCT_DYNAMIC = SERVER_API + "galHandlerAlbumDynamic.php";
    String GET_WHATSAPP_SHARELINK = SERVER_API + "store/index.php?format=json&method=setDynamoLink";
    String GET_WHATSAPP_SHARELINK_MESS = SERVER_API + "store/index.php?format=json&method=setDynamoLinkMess&reference_client_guid=";
    String QUICK_ALBUM_SLIDESHOW = SERVER_API + "store/index.php?format=json&method=getbuyAlbumJsonBuGuid&uguid=%s";
    /**
     * Absolute addresses, not built from SERVER_BASE. They take the user GUID, and the cart item
     * page also takes an item id.
     */
    String QUICK_ALBUM_WEB_VIEW_SLIDE_SHOW = "https://admin.photo-store.example/albums/quick-album/?uguid=%s";

    String CART_PREVIEW_WEB_VIEW_SLIDE_SHOW = "https://admin.photo-store.example/albums/shopping-cart-item/?uguid=%s&id=%s";

    /**
     * SaveProductAndPicInCartTask formats this with the GUID first and the token second.
     */
    String SAVE_PRODUCT_AND_PIC_IN_CART = SERVER_API + "store/index.php?uguid=%s&method=saveProductAndPicInCart&format=json&http_token=%s";

}
