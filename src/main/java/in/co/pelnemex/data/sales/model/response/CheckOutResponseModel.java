/*
 * Declares no fields, so Gson maps nothing from the checkout response body.
 */
package in.co.pelnemex.data.sales.model.response;

import java.io.Serializable;

public class CheckOutResponseModel implements Serializable {
}
