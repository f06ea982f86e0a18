/*
 * Callback handed the ProductInfo of a product that changed.
 */
package app.billing;

public interface ProductListener {

    void onProductChanged(ProductInfo product);
}
