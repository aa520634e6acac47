/*
 * Lets a hosted sales fragment ask its activity to show the image picking options.
 */
package in.co.pelnemex.sales;

public interface SalesFragmentsCallBack {
    void showImagePickingOptions();
}
