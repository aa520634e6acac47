package in.co.pelnemex.data.sales.model.response;

import java.io.Serializable;

/**
 * Serializable but fieldless, so it holds no data from any response.
 */
public class RegisterChemistResponseModel implements Serializable {
}
