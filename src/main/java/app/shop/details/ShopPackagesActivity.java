/*
 * Final subclass of ShopActions that declares no members of its own.
 */
package app.shop.details;

public final class ShopPackagesActivity extends ShopActions {

}
