/*
 * Contract for views: receive their presenter and report server errors.
 */
package in.co.pelnemex;

import in.co.pelnemex.data.retrofit.ServerResponseWrapper;

public interface BaseView<T> {

    void setPresenter(T presenter);

    void onError(ServerResponseWrapper error);

}
