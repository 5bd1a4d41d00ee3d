/*
 * Shared integer constants: a -1 marker for an undefined step, photo and document type codes, ids
 * 1 to 16 for navigation menu fragments, step codes 40 to 42 and 50, and a thumb height of 512.
 */
package demo.pixlpark.mylibrary;

public interface MyConsts {
    int STEP_IS_NOT_DEFINED = -1;
    int PHOTO_TYPE = 1001;
    int DOCUMENT_TYPE = 100;
    // =========== типы меню навигации =========== //
    int CITY_FRAGMENT_ID = 1;
    int CATEGORY_FRAGMENT = 2;
    int PRODUCT_FRAGMENT = 3;
    int PHOTO_FRAGMENT = 4;
    int SHOPPING_CART_FRAGMENT = 5;
    int FRAGMENT_ID_SHIPPING = 6;
    int ORDER_FORMING_FRAGMENT = 7;
    int PROFILE_FRAGMENT = 8;
    int SIGN_IN_FRAGMENT = 9;
    int SIGN_UP_FRAGMENT = 10;
    int CONFIRMATION_FRAGMENT = 11;
    int PROFILE_EDITING_FRAGMENT = 12;
    int ORDERS_FRAGMENT = 13;
    int DOCUMENT_FRAGMENT = 14;
    int NEWS_FRAGMENT = 15;
    int COMMENT_FRAGMENT = 16;
    // =========== типы меню навигации =========== //

    // =========== шаги =========== //
    int SHOPPING_CART_EDITING_STEP = 40;
    int AFTER_CROP_STEP = 41;
    int SHOPPING_CART_EDITING_AFTER_CROP_STEP = 42;
    int ДОБАВЛЕН_ИЗ_ГАЛЛЕРЕИ = 50;
    // =========== шаги =========== //

    int thumbВысота = 512;
}
