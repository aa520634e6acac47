/*
 * Generic result callback: onSuccess gets model T, onError gets error V.
 */
package in.co.pelnemex.data.retrofit;

public interface DataSourceCallBack<T, V> {
    void onSuccess(T model);

    void onError(V errorModel);
}
