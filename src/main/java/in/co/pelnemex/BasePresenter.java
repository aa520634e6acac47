/*
 * Empty marker type that presenters implement; it declares no methods.
 */
package in.co.pelnemex;

public interface BasePresenter {
}
